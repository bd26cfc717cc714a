/*
 * Loads every catalog icon code off the main thread, wraps each in a VCatelogIcon with its
 * drawable resource, and then tells the caller through the callback. The callback receives null,
 * so the icons are read back with getIcons(). The screen picks one icon with setSelectedIcon, and
 * createCatalog then turns that icon, a name, the income type and the current sheet into a new
 * UserSheetCatalogDb.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.view.VCatelogIcon;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类图标
 */
public class CatalogIconViewModel extends SheetBaseViewModel {
    private short incomeType;
    private List<VCatelogIcon> icons = new ArrayList<>();
    private VCatelogIcon selectedIcon;

    public CatalogIconViewModel(Bundle extras) {
        // A missing "is_income" extra leaves the type at 0. The same value later picks the sort
        // order and is written into the new catalog.
        incomeType = extras.getShort("is_income", (short) 0);
    }

    @Override
    public void initDataFinish(final ResultCallback callback, int subscriberTag) {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                return loadCodes();
            }

            @Override
            protected void onPostExecute(List<String> codes) {
                buildIcons(codes);
            }

            /**
             * 加载所有图标代码
             */
            protected List<String> loadCodes() {
                return CatalogCache.getInstance().loadCodes();
            }

            /**
             * 根据图标代码生成图标并保存到结构中
             */
            protected void buildIcons(List<String> codes) {
                // Clearing first lets a repeated initDataFinish rebuild the list rather than
                // append a second copy. This step runs on the main thread in onPostExecute.
                icons.clear();
                for (String code : codes) {
                    VCatelogIcon catelogIcon = new VCatelogIcon();
                    catelogIcon.setCode(code);
                    catelogIcon.setDrawableId(BillHelper.getCatalogIconRes(code));
                    icons.add(catelogIcon);
                }
                callback.onResult(null);
            }
        }.execute();
    }

    public short getIncomeType() {
        return incomeType;
    }

    public VCatelogIcon getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(VCatelogIcon selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    /**
     * 创建一个类别
     */
    public UserSheetCatalogDb createCatalog(String catalogName) {
        // Reads the next sort order among this sheet's catalogs of the same income type; it is
        // narrowed to int when stored below.
        long nextSortOrder = CatalogDao.getInstance().getNextSortOrder(getSheetId(), incomeType);
        UserSheetCatalogDb catalog = new UserSheetCatalogDb();
        catalog.setId(AppUtils.generateId());
        catalog.setName(catalogName);
        // setSelectedIcon must have been called before this, since the icon code is read from the
        // selected icon.
        catalog.setIcon_code(selectedIcon.getCode());
        catalog.setUid(UserManager.getInstance().getUserId());
        catalog.setCreated(DateUtils.getCurrentTime(true));
        catalog.setUpdated(catalog.getCreated());
        // The catalog id is the same generated value as the row id, and updated starts equal to
        // created.
        catalog.setCatalog_id(catalog.getId());
        catalog.setUser_sheet_id(getSheetId());
        catalog.setIsincome(incomeType);
        catalog.setSort_order((int) nextSortOrder);

        return catalog;
    }

    public List<VCatelogIcon> getIcons() {
        return icons;
    }
}
