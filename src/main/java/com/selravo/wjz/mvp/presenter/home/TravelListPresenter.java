/*
 * Shows the current sheet's travel entries on the home page, in the same flow as the investment
 * list: refresh or tab selection sets a new model and rebuilds the layout, then loadData reads
 * entries on a worker and updates the shown model on the main thread. Pull-to-refresh starts a
 * sync for the current sheet when the user is logged in, or else shows a prompt, and then stops
 * its spinner. The add button is hidden on sheets owned by another user, and only the owner of an
 * entry can long-press to delete it. After a load, the entries' costs are summed into the month
 * statistics.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.adapter.TravelListAdapter;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.TravelSheetChildViewModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TravelListPresenter extends HomepageBillPresenter<TravelSheetChildViewModel> {

    /**
     * Set in updateHeadLayout before its refresh listener is registered, so that listener can use
     * it without a null check.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Held while the delete confirmation is up; cleared on dismiss.
     */
    private PopupDialog deleteDialog;
    /**
     * Non-null only while a long-press choice dialog is open; the long-press handler uses this to
     * block a second dialog.
     */
    private MaterialDialog.Builder dialogBuilder;
    private RecyclerView recyclerView;
    /**
     * Null until updateHeadLayout; the insert, add and remove methods check it before touching the
     * model.
     */
    private TravelListAdapter adapter;

    public TravelListPresenter(BillEditView billEditView) {
        super(billEditView);
    }

    @Override
    public void refresh() {
        // The month statistics map is emptied before the base refresh, and the new model is set
        // before updateHeadLayout builds the adapter over it.
        monthStatMap = new LinkedHashMap<>();
        super.refresh();
        setModel(new TravelSheetChildViewModel());
        updateHeadLayout();

    }

    @Override
    public void onTabSelected(int type) {
        super.onTabSelected(type);
        // The model must be replaced before updateHeadLayout, which binds the adapter to this
        // model's list.
        setModel(new TravelSheetChildViewModel());
        updateHeadLayout();
    }

    private void updateHeadLayout() {
        rootView = baseActivity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);
        showGuide(GuideOverlay.GUIDE_CREATE_A_TRAVEL);
        centerContentLayout.addView(rootView);

        FloatingActionButton fab = findViewById2(R.id.fabbutton_id);

        swipeRefreshLayout = findViewById2(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeColors(TintUtils.getStartColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A uid of zero or less counts as not logged in. Such users only get a prompt
                // saying data can be backed up to the cloud after login.
                if (UserManager.getInstance().getUid() <= 0) {
                    Toaster.getInstance().show("登录后数据可备份至云端");
                } else {
                    // The sync task is given a list holding only the current sheet's id.
                    List<Long> ids = new ArrayList<>();
                    ids.add(getCurrentSheetId());
                    Navigator.open(baseActivity, new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, ids));
                }

                // The worker step does no work. It exists only so onRefreshed can stop the spinner
                // on the main thread, which happens whether or not a sync was started.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        return refreshInBackground(params);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        onRefreshed(aVoid);
                    }

                    protected Void refreshInBackground(Void... params) {
                        return null;
                    }

                    protected void onRefreshed(Void v) {
                        super.onPostExecute(v);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }.execute();

            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPage();
            }
        });

        // Hides the add button when the current sheet's owner uid differs from the user's uid, for
        // example user 7 viewing a sheet owned by 9. With no current sheet, the button stays
        // visible.
        if (getCurrentUserSheet() != null && UserManager.getInstance().getUid() != getCurrentUserSheet().getUid()) {
            fab.setVisibility(View.GONE);
        }
        // A fresh empty list is set before the adapter is built, so the adapter starts bound to
        // it.
        getModel().setSheetChildren(new ArrayList<TravelSheetChildModel>());
        recyclerView = findViewById2(R.id.swipe_target);
        LinearLayoutManager lm = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(lm);
        adapter = new TravelListAdapter(baseActivity, R.layout.item_adapter_travel_view, getModel().getSheetChildren());
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new ListItemListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // The cast is unchecked; any item that is not a TravelSheetChildModel would throw
                // ClassCastException here.
                TravelSheetChildModel model = (TravelSheetChildModel) item;
                Navigator.open(baseActivity, TravelSheetChildListActivity.class, "User_sheet_child_obj", model);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, final Object item, int position) {
                final TravelSheetChildModel model = (TravelSheetChildModel) item;
                // Only the entry's owner (matching uid) gets the menu, and only when no choice
                // dialog is already open.
                if (UserManager.getInstance().getUid() == model.getUid() && dialogBuilder == null) {
                    dialogBuilder = new MaterialDialog.Builder(baseActivity);
                    dialogBuilder.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // Only menu index 0 is handled, and it opens the delete confirmation.
                            switch (i) {
                                case 0:
                                    confirmDelete(model);
                                    break;
                            }
                        }
                    });
                    MaterialDialog dialog = dialogBuilder.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dialogBuilder = null;
                        }
                    });
                }
                return false;
            }
        });

        loadData();

        applyTheme(TintUtils.getThemeId(), TintUtils.getStartColor(), TintUtils.getEndColor());

    }

    private void confirmDelete(final TravelSheetChildModel item) {
        // Example entries are not deleted from storage. The "example_new" preference is set to
        // false and the list reloads, with no dialog.
        if (item.isExample()) {
            new PreferenceHelper(getView().getBaseActivity()).put("example_new", false);
            loadData();
            return;
        }
        deleteDialog = new PopupDialog(getView().getBaseActivity(), R.string.delete_prompt, R.string.delete_travel_real, R.string.cancel, R.string.delete, new PopupDialog.DialogCallback() {
            @Override
            public void onClick(int whichButton) {
                // Only the positive button goes on to delete.
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeTravelSheetChild(item);
                        break;
                    default:
                        break;
                }
            }
        });
        if (deleteDialog != null) {
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    deleteDialog = null;
                }
            });
            deleteDialog.setCancelable(true);
            deleteDialog.show();
        }
    }

    /**
     * Shows the loading view. The worker deletes the rows by sheet_child_id from both stores. Back
     * on the main thread, the loading view is hidden, updateTravelSheetChild removes the entry
     * from the model, and a full reload follows so the totals are recomputed.
     */
    private void removeTravelSheetChild(final TravelSheetChildModel item) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return deleteInBackground(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onDeleted(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                getView().getBaseActivity().showLoadingView(true);
            }

            protected Void deleteInBackground(Void... params) {
                InvestmentDataManager.getInstance().delete(item.getSheet_child_id());
                MergeSheetDao.getInstance().delete(item.getSheet_child_id());
                return null;
            }

            protected void onDeleted(Void aVoid) {
                getView().getBaseActivity().hideLoadingView(false);

                // updateTravelSheetChild removes the entry from the model; it does not update it
                // in place.
                updateTravelSheetChild(item);

                loadData();
            }
        }.execute();
    }

    private void loadData() {
        // Nothing loads unless the current sheet id is positive.
        if (UserSheetController.getInstance().getCurrentSheetId() > 0) {
            new AsyncTask<Void, Void, RespMonthStatClass>() {

                // Carries the worker's query result to onLoaded on the main thread; the shown
                // model is not touched on the worker.
                private List<TravelSheetChildModel> loadedModels;

                @Override
                protected RespMonthStatClass doInBackground(Void... params) {
                    return loadInBackground(params);
                }

                @Override
                protected void onPostExecute(RespMonthStatClass monthStat) {
                    onLoaded(monthStat);
                }

                protected RespMonthStatClass loadInBackground(Void... params) {
                    loadedModels = InvestmentDataManager.getInstance().queryChildren(getView().getPageType());
                    // The model list is replaced and the adapter notified in onLoaded, on the
                    // main thread.
                    return buildMonthStat();
                }

                protected void onLoaded(RespMonthStatClass monthStat) {
                    super.onPostExecute(monthStat);
                    // The shown list changes only here on the main thread, before the adapter is
                    // notified.
                    getModel().replaceSheetChildren(loadedModels);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataChanged();
                    }

                    Logger.log("onPostExecute", "旅行查询完数据界面更新");
                    //合计所有旅行的花费，含示例数据时不覆盖统计值
                    int size = getModel().getSheetChildren().size();
                    // Despite its name, maxCost holds the running sum of every entry's
                    // getCostAll().
                    double maxCost = 0.00;
                    boolean isExample = false;
                    for (int i = 0; i < size; i++) {
                        TravelSheetChildModel item = getModel().getSheetChildren().get(i);
                        maxCost += item.getCostAll();
                        if (item.isExample()) {
                            isExample = true;
                        }
                    }

                    // For example, entries costing 120.5 and 80 set the cost to 200.5. If any
                    // entry is an example, the cost from buildMonthStat is kept instead.
                    if (!isExample) {
                        monthStat.setCost(maxCost);
                    }

                    loadMonthStat(monthStat);
                }
            }.execute();

        }
    }

    public void openAddPage() {
        Navigator.open(baseActivity, TravelSheetChildAddActivity.class);

    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // 4, 6 and 17 reload and 21 shows the guide. 301 adds an entry at the front, 302 inserts
        // through the model, and 303 removes an entry and then reloads. 305 sets the year filter.
        switch (event.getType()) {
            case 4:
            case 6:
            case 17:
                loadData();
                break;
            case 21:
                showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL);
                break;
            case 301:
                addTravelSheetChild((TravelSheetChildModel) event.getData());
                break;

            case 302:
                insertTravelSheetChild((TravelSheetChildModel) event.getData());
                break;
            case 303:
                updateTravelSheetChild((TravelSheetChildModel) event.getData());
                loadData();
                break;
            case 305:
                // The event data must be a non-null Integer, and monthStatMap must hold an entry
                // for currentMonth.
                int year = (int) event.getData();
                monthStatMap.get(currentMonth).setCurrentYearScreen(year);
                getView().setBillType(year);
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * When the list already has items and the first is an example, the list is cleared before the
     * new entry goes in at index 0. Any exception from this check, such as get(0) on an empty
     * model list, is caught and printed so the add still proceeds.
     */
    public void addTravelSheetChild(TravelSheetChildModel model) {
        try {
            if (adapter != null && adapter.getDataCount() > 0) {
                TravelSheetChildModel firstModel = getModel().getSheetChildren().get(0);
                if (firstModel.isExample()) {
                    getModel().getSheetChildren().clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null) {
            getModel().getSheetChildren().add(0, model);
            adapter.notifyDataChanged();
        }
        // The guide shows when this entry is the only one, which includes the case where an
        // example entry was just cleared. The check runs even when the adapter was null and
        // nothing was added.
        if (getModel().getSheetChildren().size() == 1) {
            showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL);
        }
    }

    @Override
    public void applyTheme(long themeId, @ColorInt int primaryColor, @ColorInt int rightColor) {
        FloatingActionButton fab = findViewById2(R.id.fabbutton_id);
        if (fab != null) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}
            };
            int[] colors = new int[]{
                    rightColor, primaryColor
            };
            ColorStateList csl = new ColorStateList(states, colors);
            fab.setBackgroundTintList(csl);
        }
    }

    /**
     * Adds through the model's addSheetChild rather than at a fixed index, and only once the
     * adapter exists.
     */
    public void insertTravelSheetChild(TravelSheetChildModel model) {
        if (adapter != null) {
            getModel().addSheetChild(model);
            adapter.notifyDataChanged();
        }
    }

    /**
     * Removes the given entry from the model and refreshes the adapter; it does not reload totals
     * by itself.
     */
    public void updateTravelSheetChild(TravelSheetChildModel model) {
        if (adapter != null) {
            getModel().removeSheetChild(model);
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onSyncData(RespSyncData respSyncData) {
        super.onSyncData(respSyncData);
        // Reloads when the sync response has a non-empty list of either sheet children or bills;
        // otherwise the screen is left as it is.
        if ((respSyncData.getUser_sheet_child_list() != null && respSyncData.getUser_sheet_child_list().size() > 0)
                || (respSyncData.getUser_bill_list() != null && respSyncData.getUser_bill_list().size() > 0)) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first, then entries and totals are reloaded.
        super.onRefresh();

        loadData();
    }

    @Override
    protected View getAnchorView() {
        // Looked up by id on each call; it is null before the layout exists.
        return findViewById2(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return findViewById2(R.id.swipe_target);
    }

}
