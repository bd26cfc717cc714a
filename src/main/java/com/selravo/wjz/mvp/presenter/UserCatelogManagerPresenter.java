/*
 * Runs a screen that lists the catalogs of one income type and lets the user add one or delete one
 * by long press. The model is built from the activity's intent extras, and catalogAdapter is built
 * over the model's catalog list, so adapter positions are list indices. A long press selects an
 * item and opens a one-entry items dialog with request code 0. onDialogButtonClick turns that into
 * a confirm dialog, and onDeleteConfirmed removes the selected catalog from the model, marks it in
 * CatalogCache, starts a sync and notifies UserSheetController. onCatalogChanged inserts catalogs
 * the controller reports with type 1.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.AddCatelogActivity;
import com.selravo.wjz.activity.sheet.UserCatelogManagerActivity;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.binding.ItemBinding;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.UserSheetController.OnCatalogChangedListener;
import com.selravo.wjz.mvp.presenter.UserCatalogViewModel;
import com.selravo.wjz.mvp.view.DialogView;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.Navigator;

import java.util.HashMap;
import java.util.List;

public class UserCatelogManagerPresenter extends BasePresenter<DialogView, UserCatalogViewModel> implements AdapterDataListener, OnCatalogChangedListener {
    protected Base getBase() {
        // Returns the same view as getCatelogManagerActivity, so the view must be a
        // UserCatelogManagerActivity.
        return getCatelogManagerActivity();
    }

    public UserCatelogManagerPresenter(DialogView dialogView) {
        super(dialogView);
        // The model must be set before the adapter is created, because the adapter takes its list
        // from getModel().getCatalogs().
        setModel(new UserCatalogViewModel(getIntentExtras()));
        catalogAdapter = new RecyclerAdapter<>(getModel().getCatalogs(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads the model data with request 0 and redraws the whole list when the load finishes.
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                catalogAdapter.notifyDataChanged();
            }
        }, 0);
    }

    public void addCatalog() {
        // Caps the list at 29 entries. With 29 or more a toast is shown; with 28 the add screen
        // opens and receives the income type under "is_income".
        if (getModel().getCatalogs().size() >= 29) {
            getCatelogManagerActivity().showToast(getCatelogManagerActivity().getString(R.string.you_can_add_29_catelogs_at_most));
        } else {
            Intent intent = new Intent(getCatelogManagerActivity(), AddCatelogActivity.class);
            intent.putExtra("is_income", getModel().getIncomeType());
            getCatelogManagerActivity().startActivity(intent);
        }
    }

    public void onDeleteConfirmed(int which) {
        // -1: the positive dialog button
        if (which == -1) {
            // The selected catalog is still read after removal, to build the change event and find
            // the cache entry, so clearing it must stay the last step.
            int position = getModel().removeSelectedCatalog();
            catalogAdapter.notifyRemoved(position);
            // The catalog sent to the controller carries only the id and income flag of the
            // selected item.
            UserSheetCatalogDb catalog = new UserSheetCatalogDb();
            catalog.setId(getModel().getSelectedCatalog().getId());
            catalog.setIsincome(getModel().getIncomeType());
            // The cached entry for the current sheet, looked up by catalog_id, gets status -1; a
            // missing entry is skipped without error.
            UserSheetCatalogDb sheetCatalogDb = CatalogCache.getCatalogMap(getCurrentSheetId()).get(getModel().getSelectedCatalog().getCatalog_id());
            if (sheetCatalogDb != null) {
                sheetCatalogDb.setStatus(-1);
            }
            // The sync task is queued before the controller is told of the change with type 3.
            syncCatalogCache();
            UserSheetController.getInstance().notifyCatalogChanged(catalog, 3);
            getModel().setSelectedCatalog(null);
        }
    }

    public void onDialogButtonClick(int requestCode, int which) {
        // Only request code 0 is handled and which is ignored, so choosing the single entry of the
        // long-press dialog always opens the delete confirmation.
        switch (requestCode) {
            case 0:
                getView().showDialog(R.string.delete_prompt, getCatelogManagerActivity().getString(R.string.sure_delete_catelog), R.string.cancel, R.string.sure, 0);
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is read from the model by position, and its icon resource is chosen by
        // BillHelper from icon_code after the binding has run.
        VUserCatelogManager item = getModel().getCatalogs().get(position);
        // 7: data binding variable id of the catalog item
        holder.getBinding().setVariable(7, item);
        holder.getBinding().executePendingBindings();
        ((ImageView) holder.getView(R.id.iv_catelog)).setImageResource(BillHelper.getCatalogIconRes(item.getIcon_code()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the item view itself; each
        // holder gets the model list and catalogListener.
        View itemView = LayoutInflater.from(getCatelogManagerActivity()).inflate(R.layout.layout_user_catelog_manager_item, parent, false);
        ItemBinding binding = DataBindingUtil.bind(itemView);
        return new ViewHolder<>(itemView, binding, getModel().getCatalogs(), catalogListener);
    }

    @Override
    public void onCatalogChanged(UserSheetCatalogDb catalog, int type) {
        // Only type 1 is handled: the catalog is added to the model and the adapter is told of an
        // insert at the returned position. Other types are ignored.
        switch (type) {
            case 1:
                int position = getModel().addCatalog(catalog);
                catalogAdapter.notifyInserted(position);
                break;
        }
    }


    public RecyclerAdapter<VUserCatelogManager> getAdapter() {
        return catalogAdapter;
    }

    protected UserCatelogManagerActivity getCatelogManagerActivity() {
        return (UserCatelogManagerActivity) getView();
    }

    private Bundle getIntentExtras() {
        return getCatelogManagerActivity().getIntent().getExtras();
    }

    private void syncCatalogCache() {
        // The max updated value is always sent, while the catalog list is added only when the
        // current sheet has at least one catalog. The task runs with request code 5.
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sheet_catalog_max_updated", CatalogDao.getInstance().getMaxUpdated(getCurrentSheetId()));
        List<UserSheetCatalogDb> sheetCatalogDbs = CatalogDao.getInstance().getCatalogList(getCurrentSheetId());
        if (sheetCatalogDbs != null && sheetCatalogDbs.size() > 0) {
            params.put("user_sheet_catalog_list", sheetCatalogDbs);
        }
        Navigator.runTask(getCatelogManagerActivity(), new SyncTask(params, 5));
    }

    private ListItemListener<VUserCatelogManager> catalogListener = new ListItemListener<VUserCatelogManager>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserCatelogManager item, int position) {
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserCatelogManager item, int position) {
            // Catalogs whose name contains the "other" string cannot be deleted and only show a
            // formatted toast; the long press is consumed in both cases.
            if (!item.name.get().contains(getCatelogManagerActivity().getString(R.string.other))) {
                getModel().setSelectedCatalog(item);
                String[] items = new String[]{getCatelogManagerActivity().getString(R.string.delete)};
                getView().showItemsDialog(getCatelogManagerActivity().getString(R.string.label_please_choose), items, 0);
            } else {
                String format = String.format(getCatelogManagerActivity().getString(R.string.format_can_not_delete), item.name.get());
                getCatelogManagerActivity().showToast(format);
            }
            return true;
        }
    };

    private RecyclerAdapter<VUserCatelogManager> catalogAdapter;

}
