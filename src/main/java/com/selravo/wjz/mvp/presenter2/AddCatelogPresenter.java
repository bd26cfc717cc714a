/*
 * Lets the user pick an icon from a six-column grid and add a new income or expense catalog under
 * the current sheet. onStart sizes the cells from the list width, builds the adapter over the
 * model's icon list and refreshes it once the model finishes loading; the adapter then calls back
 * into this class to create and bind each cell. Tapping a cell stores the icon in the model and
 * shows it in the preview image. addCatelog reads that selection, writes the catalog through
 * CatalogDao and CatalogCache, queues a sync and closes the screen.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.AddCatelogActivity;
import com.selravo.wjz.analysis.AdapterCallback;
import com.selravo.wjz.analysis.CatelogAdapter;
import com.selravo.wjz.analysis.CatelogViewHolder;
import com.selravo.wjz.analysis.ItemViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VCatelogIcon;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.CatalogIconViewModel;
import com.selravo.wjz.mvp.view.SplashView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class AddCatelogPresenter
        extends BasePresenter<SplashView,CatalogIconViewModel>
        implements AdapterCallback<VCatelogIcon> {

    @Override
    protected Base getActivity() {
        return getAddCatelogActivity();
    }

    public AddCatelogPresenter(SplashView view) {
        super(view);
        // getBundle reads the activity intent's extras through getView, so super(view) must have
        // stored the view before this line runs.
        setModel(new CatalogIconViewModel(getBundle()));
    }

    /**
     * Padding in pixels applied to all four sides of every icon cell; it is set in onStart, so any
     * cell created before onStart runs gets zero.
     */
    private int itemPadding;

    @Override
    public void onStart() {
        super.onStart();
        // six icons per row, padding split evenly on both sides of each icon
        int winw = getView().getView(R.id.rlv_datalist).getWidth();
        int cellw = getAddCatelogActivity().getResources().getDimensionPixelSize(R.dimen.thirty_two_dp);
        // The row width minus six icon widths is shared out as twelve half-gaps. Example: a 1080
        // px list with 96 px icons gives (1080 - 576) / 12 = 42 px per side. Integer division
        // drops any remainder.
        itemPadding = (winw - (cellw * 6)) / (12);
        // The adapter and the cells share the model's icon list, so the adapter is built before
        // loading ends and redraws when the callback fires.
        adapter = new CatelogAdapter<>(getModel().getIcons(),this);
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                adapter.notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<VCatelogIcon> holder, int position) {
        // Only the icon image is bound; the text under it is hidden when the cell is created.
        VCatelogIcon catelogIcon = getModel().getIcons().get(position);
        ((ImageView) holder.findViewById(R.id.iv_top_image)).setImageResource(catelogIcon.getDrawableId());
    }

    @Override
    public CatelogViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(getAddCatelogActivity())
                .inflate(R.layout.layout_top_image_bottom_text, parent, false);
        // Equal padding on every side keeps each cell evenly spaced around the fixed-size icon.
        view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        view.findViewById(R.id.tv_text).setVisibility(View.GONE);
        return new CatelogViewHolder<>(view, getModel().getIcons(),
                itemListener);
    }

    /**
     * Sends cell taps to selectIcon; long presses are consumed without any action by returning
     * true.
     */
    private ListItemListener<VCatelogIcon> itemListener =
            new ListItemListener<VCatelogIcon>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, VCatelogIcon o, int position) {
                    selectIcon(parent, view, o, position);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, VCatelogIcon o, int position) {
                    return true;
                }

                public void selectIcon(ViewGroup parent, View view, VCatelogIcon o, int pos){
                    // Stores the choice in the model, where addCatelog requires it, and mirrors it
                    // in the preview image.
                    getModel().setSelectedIcon(o);
                    ((ImageView) getView().getView(R.id.iv_catelog))
                            .setImageResource(o.getDrawableId());
                }
            };

    private CatelogAdapter<VCatelogIcon> adapter;

    /**
     * Checks the name, then inserts a new catalog, revives one of the same name whose status is
     * -1, or refuses a duplicate. Both writing paths sync, notify UserSheetController and finish
     * the activity.
     */
    public void addCatelog(String adderName) {
        if (StringUtils.isNotEmpty(adderName)) {
            // Any name containing 其他 is refused, even as part of a longer name.
            if (adderName.contains("其他")) {
                getAddCatelogActivity().showToast("自定义类别不允许建含 其他 字眼的分类");
            } else {
                if(getModel().getSelectedIcon() == null){
                    getAddCatelogActivity().showToast("请选一个图标");
                    return;
                }
                // The lookup is scoped to the current sheet and the model's income type, so the
                // same name may exist under the other type.
                UserSheetCatalogDb catalogDb = CatalogDao.getInstance().findByName(getCurrentSheetId(),
                        getModel().getIncomeType(), adderName);
                if(catalogDb == null) {
                    // The new catalog sorts after all existing ones in the sheet: a highest sort
                    // order of 7 gives 8.
                    int maxSort = CatalogDao.getInstance().getMaxSortOrder(getCurrentSheetId())+1;
                    catalogDb = getModel().createCatalog(adderName);
                    catalogDb.setSort_order(maxSort);
                    // The id read before save is written back afterwards, so the cache key and the
                    // change notice use that id whatever save does to the field.
                    long oid = catalogDb.getId();
                    CatalogDao.getInstance().save(catalogDb);
                    catalogDb.setId(oid);
                    CatalogCache.get(getCurrentSheetId()).put(catalogDb.getId(),
                            catalogDb);
                    saveCatelogList();
                    UserSheetController.getInstance().notifyCatalogChanged(catalogDb,1);
                    getAddCatelogActivity().finish();
                } else if (catalogDb.getStatus() == -1) {
                    // The cached copy, if any, gets the same icon and status, so screens reading
                    // CatalogCache match the database without a reload.
                    UserSheetCatalogDb cacheCatalog = CatalogCache.get(getCurrentSheetId()).get(catalogDb.getId());
                    if(cacheCatalog != null) {
                        cacheCatalog.setIcon_code(getModel().getSelectedIcon().getCode());
                        cacheCatalog.setStatus(1);
                    }
                    catalogDb.setIcon_code(getModel().getSelectedIcon().getCode());
                    catalogDb.setStatus(1);
                    // Sync status 9 or -1 is reset to 1 so the revived row is sent by the next
                    // sync; other values are left as they are.
                    if(catalogDb.getSyncstatus() == 9 || catalogDb.getSyncstatus() == -1){
                        catalogDb.setSyncstatus(1);
                    }
                    CatalogDao.getInstance().update(catalogDb);
                    saveCatelogList();
                    UserSheetController.getInstance().notifyCatalogChanged(catalogDb,1);
                    getAddCatelogActivity().finish();
                } else {
                    getAddCatelogActivity().showToast("该账本下分类名称重复");
                }
            }
        } else {
            getAddCatelogActivity().showToast(getAddCatelogActivity().getString(R.string.please_input_catelog_name));
        }
    }

    private void saveCatelogList() {
        HashMap<String, Object> params = new HashMap<>();
        // The version key is always present, so the map holds more than one entry only when the
        // active-catalog list was non-empty and the list and sheet id were added.
        params.put("user_sheet_catalog_max_updated", CatalogDao.getInstance()
                .getLatestVersion(getCurrentSheetId()));
        List<UserSheetCatalogDb> list = CatalogDao.getInstance().listActiveCatalogs(getCurrentSheetId());
        if (list != null && list.size() > 0) {
            params.put("user_sheet_catalog_list", list);
            params.put("user_sheet_id", getCurrentSheetId());
        }

        // With no active catalogs, no SyncTask of kind 5 is started.
        if (params.size() > 1) {
            Navigator.startTask(getAddCatelogActivity(),
                    new SyncTask(params, 5));
        }
    }

    public CatelogAdapter<VCatelogIcon> getAdapter() {
        return adapter;
    }

    private Bundle getBundle() {
        return getAddCatelogActivity().getIntent().getExtras();
    }

    /**
     * The cast holds only while the view given to the constructor is an AddCatelogActivity;
     * getActivity, getBundle and every toast go through it.
     */
    protected AddCatelogActivity getAddCatelogActivity() {
        return ((AddCatelogActivity) getView());
    }

    public void setupNavigationBar(NavigationBar navigationBar, int level) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setMenu(new int[]{R.menu.menu_sure});
        // Income type 1 fills the title format with the income label; any other value uses the
        // cash label.
        navigationBar.setTitle(String.format(getAddCatelogActivity().getString(
                R.string.add_format_catelog), (getModel().getIncomeType() == 1 ?
                getAddCatelogActivity().getString(R.string.income) :
                getAddCatelogActivity().getString(R.string.cash))));
    }
}
