/*
 * Loads the current sheet's catalogs of one income type in the background through CatalogDao and
 * keeps them in a list that the callback receives. Later edits keep that list in step: addCatalog
 * inserts a new catalog at a position chosen by its count, and removeSelectedCatalog deletes the
 * chosen one from the database and from the list. Both return the list position they changed.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserCatelogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账目类别
 */
public class UserCatalogViewModel extends SheetBaseViewModel {
    private List<VUserCatelogManager> catalogs = new ArrayList<>();
    private VUserCatelogManager selectedCatalog;
    private short incomeType;

    public UserCatalogViewModel(Bundle extras) {
        incomeType = extras.getShort("is_income", (short) 0);
    }

    @Override
    public void initDataFinish(final ResultCallback callback, int subscriberTag) {
        new AsyncTask<Void, Void, List<VUserCatelogManager>>() {
            @Override
            protected List<VUserCatelogManager> doInBackground(Void... params) {
                return loadCatalogs();
            }

            @Override
            protected void onPostExecute(List<VUserCatelogManager> catelogs) {
                showCatalogs(catelogs);
            }

            /**
             * 加载类别信息
             */
            protected List<VUserCatelogManager> loadCatalogs() {
                return CatalogDao.getInstance().loadCatalogs(getSheetId(), incomeType);
            }

            /**
             * 保存类别到数据结构中
             */
            protected void showCatalogs(List<VUserCatelogManager> catelogs) {
                // The callback receives this same list object, so later edits through addCatalog
                // or removeSelectedCatalog show up in it.
                catalogs.clear();
                catalogs.addAll(catelogs);
                callback.onResult(catalogs);
            }
        }.execute();
    }

    public List<VUserCatelogManager> getCatalogs() {
        return catalogs;
    }

    /**
     * 向列表加入一个类别
     *
     * @param catalog
     * @return int 插入到列表中的位置
     */
    public int addCatalog(UserSheetCatalogDb catalog) {
        VUserCatelogManager view = new VUserCatelogManager().assignment(catalog);
        int insertIndex = catalogs.size();
        // Keeps counts in falling order. Scanning from the end, the new catalog goes right after
        // the last entry whose count is at least its own, or at index 0 if there is none. Example:
        // counts 5, 3, 1 with a new count of 3 give index 2 (5, 3, 3, 1); a count of 9 gives index
        // 0. A zero count or an empty list appends at the end.
        if (view.getCount() != 0 && !catalogs.isEmpty()) {
            for (int i = catalogs.size() - 1; i >= 0; i--) {
                if (catalogs.get(i).getCount() >= view.getCount()) {
                    insertIndex = i + 1;
                    catalogs.add(insertIndex, view);
                    break;
                } else if (i == 0) {
                    insertIndex = 0;
                    catalogs.add(insertIndex, view);
                    break;
                }
            }
        } else {
            insertIndex = catalogs.size();
            catalogs.add(view);
        }
        return insertIndex;
    }

    public VUserCatelogManager getSelectedCatalog() {
        return selectedCatalog;
    }

    public void setSelectedCatalog(VUserCatelogManager selectedCatalog) {
        this.selectedCatalog = selectedCatalog;
    }

    /**
     * 删掉选中的类别
     */
    public int removeSelectedCatalog() {
        if (selectedCatalog != null) {
            // The database row is deleted first, whether or not the catalog is found in the list.
            // -1 comes back when nothing is selected or no list entry has the same id.
            CatalogDao.getInstance().deleteCatalog(selectedCatalog.getId());
            int len = catalogs.size();
            for (int i = 0; i < len; i++) {
                if (catalogs.get(i).getId() == selectedCatalog.getId()) {
                    catalogs.remove(i);
                    return i;
                }
            }
        }
        return -1;
    }

    public short getIncomeType() {
        return incomeType;
    }
}
