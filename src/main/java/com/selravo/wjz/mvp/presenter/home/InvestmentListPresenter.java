/*
 * Shows the current sheet's investment entries on the home page. refresh and onTabSelected each
 * install a new view model and then call updateHeadLayout, which inflates the list layout and
 * wires the add button, pull-to-refresh and item clicks. It then starts loadData. loadData reads
 * rows and month statistics on an AsyncTask worker, then copies the rows into the shown model on
 * the main thread, notifies the adapter and passes the statistics to loadMonthStat. Long-press
 * leads through a choice dialog to a delete confirmation. Event-bus messages trigger reloads,
 * guides, inserts, year changes and renames.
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
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.adapter.InvestmentListAdapter;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.model.InvestmentViewModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class InvestmentListPresenter extends HomepageBillPresenter<InvestmentViewModel> {
    /**
     * Found in the inflated layout by updateHeadLayout and given the adapter there.
     */
    private RecyclerView recyclerView;

    /**
     * Set while the delete confirmation is up and cleared again when it is dismissed.
     */
    private PopupDialog deleteDialog;

    /**
     * Non-null only while the long-press choice dialog is open; the long-press handler uses this
     * as a guard so a second long-press cannot stack another dialog.
     */
    private MaterialDialog.Builder dialogBuilder;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Null until updateHeadLayout has run, which is why every method that notifies it checks for
     * null first.
     */
    private InvestmentListAdapter adapter;

    public InvestmentListPresenter(BillEditView billEditView) {
        super(billEditView);
    }

    @Override
    public void refresh() {
        // The month statistics map is replaced with an empty one before the base refresh runs.
        monthStatMap = new LinkedHashMap<>();
        super.refresh();
        // A new model must be set before updateHeadLayout, because the adapter built there binds
        // to this model's investment list.
        setModel(new InvestmentViewModel());
        updateHeadLayout();
    }

    @Override
    public void onTabSelected(int type) {
        super.onTabSelected(type);
        // Same order as refresh: the new model must exist before the adapter is created over its
        // list.
        setModel(new InvestmentViewModel());
        updateHeadLayout();
    }

    private void updateHeadLayout() {
        // Inflated with no parent and then added to centerContentLayout, so the layout is attached
        // only through that addView call.
        rootView = baseActivity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);
        showGuide(GuideOverlay.GUIDE_CREATE_A_INVESTMENT);
        centerContentLayout.addView(rootView);

        FloatingActionButton fab = findViewById2(R.id.fabbutton_id);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPage();
            }
        });
        swipeRefreshLayout = findViewById2(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeColors(TintUtils.getStartColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView = findViewById2(R.id.swipe_target);
        LinearLayoutManager lm = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(lm);
        // The adapter is built over the model's own investment list; loadData later refills that
        // same list in place (clear, then addAll) rather than handing the adapter a new one.
        adapter = new InvestmentListAdapter(baseActivity, getModel().getInvestments());
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new ListItemListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // Only InvestmentCostIncomeClass items open the child list page; any other object
                // in the list is ignored on click.
                if (item instanceof InvestmentCostIncomeClass) {
                    InvestmentCostIncomeClass model = (InvestmentCostIncomeClass) item;

                    Navigator.open(baseActivity, TravelSheetChildListActivity.class, "User_sheet_child_invsettemt", model);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, final Object item, int position) {
                // Both conditions must hold: the item is an investment entry, and no choice dialog
                // is currently open (dialogBuilder is reset to null on dismiss).
                if (item instanceof InvestmentCostIncomeClass && dialogBuilder == null) {
                    dialogBuilder = new MaterialDialog.Builder(baseActivity);
                    dialogBuilder.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // Only the first menu item (index 0) is acted on, and it leads to the
                            // delete confirmation; other indices fall through with no effect.
                            switch (i) {
                                case 0:
                                    confirmDelete(item);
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

        // The first load starts only after the adapter and listeners are in place, so the result
        // has somewhere to go.
        loadData();

        applyTheme(TintUtils.getThemeId(), TintUtils.getStartColor(), TintUtils.getEndColor());

    }

    private void confirmDelete(Object item) {
        // The cast is reached only from the long-press path, which has already checked that the
        // item is an InvestmentCostIncomeClass.
        final InvestmentCostIncomeClass model = (InvestmentCostIncomeClass) item;
        // Example entries are not deleted from storage. Instead the "example_new" preference is
        // set to false and the list is reloaded, with no confirmation dialog.
        if (model.isExample()) {
            new PreferenceHelper(getView().getBaseActivity()).put("example_new", false);
            loadData();
            return;
        }
        deleteDialog = new PopupDialog(getView().getBaseActivity(), R.string.delete_prompt, R.string.delete_investment_real, R.string.cancel, R.string.delete, new PopupDialog.DialogCallback() {
            @Override
            public void onClick(int whichButton) {
                // Only the positive button deletes; cancel, or dismissing the dialog, leaves the
                // entry untouched.
                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        removeInvestment(model);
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
     * Runs in three steps. onPreExecute shows the loading view on the main thread. The worker
     * deletes the stored rows and builds the month statistics. onDeleted then hides the loading
     * view, removes the entry from the shown model, notifies the adapter and hands the statistics
     * to loadMonthStat.
     */
    private void removeInvestment(final InvestmentCostIncomeClass model) {
        new AsyncTask<Void, Void, RespMonthStatClass>() {

            @Override
            protected RespMonthStatClass doInBackground(Void... params) {
                return deleteInBackground(params);
            }

            @Override
            protected void onPostExecute(RespMonthStatClass statClass) {
                onDeleted(statClass);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                getView().getBaseActivity().showLoadingView(true);
            }

            protected RespMonthStatClass deleteInBackground(Void... params) {
                // Both stores are cleared by the same user_sheet_child_id, so the entry goes from
                // each.
                InvestmentDataManager.getInstance().delete(model.getUser_sheet_child_id());
                MergeSheetDao.getInstance().delete(model.getUser_sheet_child_id());
                return buildMonthStat();
            }

            protected void onDeleted(RespMonthStatClass statClass) {
                getView().getBaseActivity().hideLoadingView(false);

                // The shown model is changed only here on the main thread, after the worker has
                // finished with storage.
                InvestmentListPresenter.this.getModel().removeInvestment(model);

                if (adapter != null) {
                    adapter.notifyDataChanged();
                }
                loadMonthStat(statClass);
            }
        }.execute();

    }

    @Override
    public void applyTheme(long themeId, @ColorInt int primaryColor, @ColorInt int rightColor) {
        FloatingActionButton fab = findViewById2(R.id.fabbutton_id);
        // Does nothing when the button is not found in the current layout.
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

    private void loadData() {
        // Loads only when the current sheet id is positive; otherwise no task starts and the list
        // stays as it is.
        if (UserSheetController.getInstance().getCurrentSheetId() > 0) {
            new AsyncTask<Void, Void, RespMonthStatClass>() {

                // Each run gets its own model, so overlapping loads fill separate lists.
                private final InvestmentViewModel loaded = new InvestmentViewModel();

                @Override
                protected RespMonthStatClass doInBackground(Void... params) {

                    return loadInBackground(params);
                }

                @Override
                protected void onPostExecute(RespMonthStatClass statClass) {
                    onLoaded(statClass);
                }

                protected RespMonthStatClass loadInBackground(Void... params) {
                    // The rows are loaded into a separate model on the worker thread. The shown
                    // list is replaced and the adapter told only in onLoaded, on the main thread.
                    loaded.replaceSheetChildren(InvestmentDataManager.getInstance().queryInvestments(getView().getPageType()));

                    // The month statistics are also built on the worker, alongside the rows.
                    return buildMonthStat();
                }

                protected void onLoaded(RespMonthStatClass statClass) {
                    super.onPostExecute(statClass);
                    List<Object> investments = getModel().getInvestments();
                    // Refilled in place so the list the adapter holds stays the one that changes;
                    // the rows are the ones gathered by this run.
                    investments.clear();
                    investments.addAll(loaded.getInvestments());
                    // Stops the pull-to-refresh spinner whether the load was started by a pull or
                    // by something else.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataChanged();
                    }
                    loadMonthStat(statClass);
                }
            }.execute();
        }
    }

    public void openAddPage() {
        Navigator.open(baseActivity, InvestmentAddModifyActivity.class);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Types 4, 6 and 17 only reload, and 21 shows the long-press guide. 304 carries a new
        // entry, 305 a year as an Integer, and 313 an entry whose name changed.
        switch (event.getType()) {
            case 4:
            case 6:
            case 17:
                loadData();
                break;
            case 21:      //  引导用户
                showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT);
                break;
            case 304:
                addInvestment((InvestmentCostIncomeClass) event.getData());
                break;
            case 305:
                // Unboxes the event data, so the data must be a non-null Integer. The next line
                // also needs an entry for currentMonth in monthStatMap.
                int year = (int) event.getData();
                monthStatMap.get(currentMonth).setCurrentYearScreen(year);
                getView().setBillType(year);
                loadData();
                break;
            case 313:
                updateInvestmentName((InvestmentCostIncomeClass) event.getData());
                break;
            default:
                break;
        }
    }

    /**
     * Scans for the first item with the same user_sheet_child_id, copies the new name onto it,
     * notifies the adapter once and stops. A null model matches nothing.
     */
    private void updateInvestmentName(InvestmentCostIncomeClass model) {
        List<Object> arrays = getModel().getInvestments();
        for (int i = 0, size = arrays.size(); i < size; i++) {
            Object object = arrays.get(i);
            if (object instanceof InvestmentCostIncomeClass) {
                if (model != null && model.getUser_sheet_child_id() == ((InvestmentCostIncomeClass) object).getUser_sheet_child_id()) {
                    ((InvestmentCostIncomeClass) object).setName(model.getName());
                    if (adapter != null) {
                        adapter.notifyDataChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Does nothing until the adapter exists. Once the list holds exactly two entries after the
     * add, the long-press guide is shown; going from one entry to two is that case.
     */
    public void addInvestment(InvestmentCostIncomeClass model) {
        if (adapter != null) {
            getModel().addInvestment(model);
            adapter.notifyDataChanged();

            if (getModel().getInvestments().size() == 2) {
                showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT);
            }
        }
    }

    @Override
    public void onSyncData(RespSyncData respSyncData) {
        super.onSyncData(respSyncData);
        // Reloads only when the sync response carries a non-empty bill list; a null or empty list
        // leaves the screen unchanged.
        if (respSyncData.getUser_bill_list() != null && respSyncData.getUser_bill_list().size() > 0) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // The base refresh runs first, then the list and statistics are reloaded.
        super.onRefresh();

        loadData();
    }

    @Override
    protected View getAnchorView() {
        // Looked up by id on each call, so it returns null before the layout is inflated.
        return findViewById2(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return findViewById2(R.id.swipe_target);
    }


}
