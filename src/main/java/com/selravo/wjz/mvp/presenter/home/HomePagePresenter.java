/*
 * Drives the home page's borrowing list. Each refresh or tab switch replaces the model, inflates a
 * fresh list layout into the center area and reloads the items on a background task. Every reload
 * or delete ends in updateStatistics, which sums the open balances into the month-stat header
 * through loadMonthStat. Tapping an item opens its details, long-pressing leads to a delete path,
 * and the floating button opens a new-bill screen for the current sheet. Bus events and sync
 * results trigger further reloads, and the shared "example_new" preference flag decides whether
 * any totals are counted.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.adapter.HomeAdapter;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.model.HomePageModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomePagePresenter extends HomepageBillPresenter<HomePageModel> {

    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Non-null only while the long-press menu is open. The dismiss listener clears it, and a long
     * press that finds it still set returns without opening a second menu.
     */
    private MaterialDialog.Builder itemDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a delete confirmation is built and cleared again when that dialog is dismissed.
     */
    private PopupDialog deleteDialog;

    public HomePagePresenter(BillEditView view) {
        super(view);
    }

    @Override
    public void refresh() {
        // The month-stat map is replaced before super.refresh(), so that call sees an empty map.
        monthStatMap = new LinkedHashMap<>();
        super.refresh();

        // A new model is set before updateHeadLayout, which writes an empty list into it and
        // builds the adapter from that list.
        setModel(new HomePageModel());

        updateHeadLayout();

    }

    @Override
    public void onTabSelected(int tabPosition) {
        super.onTabSelected(tabPosition);
        // As in refresh, a fresh model and layout are built for the selected tab, and the list is
        // loaded again.
        setModel(new HomePageModel());
        updateHeadLayout();
    }

    private void updateHeadLayout() {
        // Inflated with no parent. It is attached to centerContentLayout two lines down, after the
        // lend-money guide is requested.
        this.rootView = baseActivity.getLayoutInflater().inflate(R.layout.layout_home_page_travel_list, null);

        showGuide(GuideOverlay.GUIDE_CREATE_A_LEND_MONEY);
        centerContentLayout.addView(this.rootView);

        FloatingActionButton fab = (FloatingActionButton) findViewById2(R.id.fabbutton_id);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetLayout();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById2(R.id.id_swipe_ly);
        swipeRefreshLayout.setColorSchemeColors(TintUtils.getNormalColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user id of zero or less means no logged-in user, so only a toast is shown and
                // no sync starts. Otherwise a self-sync task runs for just the current sheet's id.
                if (UserManager.getInstance().getUserId() <= 0) {
                    Toaster.getInstance().show("登录后数据可备份至云端");
                } else {
                    List<Long> ids = new ArrayList<>();
                    ids.add(getCurrentSheetId());
                    Navigator.startTask(baseActivity, new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, ids));
                }

                // The background step does no work, so onPostExecute clears the spinner right
                // after the pull, independently of when the sync task finishes.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }.execute();
            }
        });

        // The list must exist before the adapter is built, because the adapter is constructed from
        // getModel().getList().
        getModel().setList(new ArrayList<>());
        recyclerView = (RecyclerView) findViewById2(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        recyclerView.setLayoutManager(manager);
        adapter = new HomeAdapter(baseActivity, getModel().getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new ListItemListener() {
            @Override
            public void onItemClick(ViewGroup parent, View clickedView, Object data, int position) {
                // Only BorrowingBillClass items react to a tap; the tapped item is passed as an
                // extra to the borrowing list screen.
                if (data instanceof BorrowingBillClass) {
                    BorrowingBillClass bbc = (BorrowingBillClass) data;
                    Navigator.startActivityWithExtra(baseActivity, BorrowingListActivity.class, "User_sheet_child_borrowing", bbc);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View clickedView, final Object item, int position) {
                if (item instanceof BorrowingBillClass) {
                    // A builder that is still held means a menu is already open, so this press is
                    // ignored; the dismiss listener below resets it to null.
                    if (itemDialog == null) {
                        itemDialog = new MaterialDialog.Builder(baseActivity);
                    } else {
                        return false;
                    }

                    // Position 0 of the menu passes the long-pressed item to showItemOptions.
                    itemDialog.title("请选择").items(R.array.items_alter_and_delte).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                case 0:
                                    showItemOptions(item);
                                    break;
                                default:

                                    break;
                            }
                        }
                    });
                    itemDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            itemDialog = null;
                        }
                    });
                }
                // Returns false whether or not a menu was shown.
                return false;
            }
        });
        // Loads items asynchronously with action type 0, which never triggers the long-click
        // guide. The button is then tinted with the current theme colors.
        getChildItemView(0);
        applyTheme(TintUtils.getTheme(), TintUtils.getNormalColor(), TintUtils.getPressedColor());
    }

    private void showItemOptions(final Object item) {
        final BorrowingBillClass bill = (BorrowingBillClass) item;
        // An example bill is not deleted from storage. Instead the "example_new" flag is cleared
        // and the list is reloaded, after which updateStatistics starts summing balances; it skips
        // them while the flag is true.
        if (bill.isExample()) {
            PreferenceHelper ph = new PreferenceHelper(getView().getBaseActivity());
            ph.putBoolean("example_new", false);
            getChildItemView(0);
        } else {
            // Real bills get a confirmation dialog, and only the positive button deletes.
            deleteDialog = new PopupDialog(getView().getBaseActivity(), R.string.delete_prompt, R.string.delete_borrowing_real,
                    R.string.cancel, R.string.delete, new PopupDialog.DialogCallback() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case DialogInterface.BUTTON_POSITIVE:
                            deleteBorrowing(bill);
                            break;
                        default:
                            break;
                    }
                }
            });
            if (deleteDialog != null) {
                deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        deleteDialog = null;
                    }
                });
                deleteDialog.setCancelable(true);
                deleteDialog.show();
            }
        }
    }

    private void deleteBorrowing(final BorrowingBillClass bill) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Both stores are cleared by the bill's id on the background thread. The model and
                // totals change only afterwards, on the main thread.
                InvestmentDataManager.getInstance().deleteById(bill.getId());
                MergeSheetDao.getInstance().deleteById(bill.getId());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                getView().getBaseActivity().hideLoadingView(false);
                // The item is removed from the model before the totals are recomputed, so its
                // balance no longer counts.
                getModel().removeItem(bill);
                updateStatistics();
                if (adapter != null) {
                    adapter.refresh();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().getBaseActivity().showLoadingView(true);
            }
        }.execute();

    }

    private void updateStatistics() {
        // For each BorrowingBillClass whose getFinished() is not 1, the remainder getBenjin() -
        // getAmount() is floored at 0. It goes to cost when isJieru() is true and to income
        // otherwise. For example, benjin 1000 and amount 300 add 700, while amount 1200 adds 0.
        // While "example_new" is true (the default when the flag is unset), both totals stay 0.
        RespMonthStatClass rmsc = new RespMonthStatClass();
        double cost = 0;
        double income = 0;
        PreferenceHelper ph = new PreferenceHelper(MyApplication.getInstance().getBaseContext());
        Boolean isNew = ph.getBoolean("example_new", true);
        if (!isNew) {
            int count = getModel().getList().size();
            for (int i = 0; i < count; i++) {
                Object item = getModel().getList().get(i);
                if (item instanceof BorrowingBillClass) {
                    BorrowingBillClass bbc = (BorrowingBillClass) item;
                    if (bbc.getFinished() != 1) {
                        double r = bbc.getBenjin() - bbc.getAmount();
                        if (r < 0) {
                            r = 0;
                        }
                        if (bbc.isJieru()) {
                            cost += r;
                        } else {
                            income += r;
                        }
                    }
                }
            }
        }
        rmsc.setCost(cost);
        rmsc.setIncome(income);
        loadMonthStat(rmsc);
    }

    @Override
    public void applyTheme(long theme, @ColorInt int normalColor, @ColorInt int pressedColor) {
        FloatingActionButton fab = (FloatingActionButton) findViewById2(R.id.fabbutton_id);
        if (fab != null) {
            // The pressed state comes first because a ColorStateList returns the first matching
            // entry, and the empty state set then matches every other state. Tinting is skipped
            // when the button is not found.
            int states[][] = {{android.R.attr.state_pressed}, {}};
            int colors[] = {pressedColor, normalColor};
            ColorStateList csl = new ColorStateList(states, colors);
            fab.setBackgroundTintList(csl);
        }

    }


    private void getChildItemView(final int actionType) {
        // The action type travels through doInBackground to onPostExecute as sheetid. Only a value
        // of 5 with exactly two loaded items shows the long-click guide, so callers passing 0
        // never show it. The loaded list is kept on the task so the main thread can install it in
        // the model.
        new AsyncTask<Integer, Void, Integer>() {

            private List<Object> loaded;

            @Override
            protected Integer doInBackground(Integer... sheetids) {
                loaded = InvestmentDataManager.getInstance().queryList();
                return sheetids[0];
            }

            @Override
            protected void onPostExecute(Integer sheetid) {
                ((HomePageModel) getModel()).setList(loaded);
                if (adapter != null) {
                    adapter.refresh();
                }
                if (sheetid == 5 && getModel().getList().size() == 2) {
                    showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY);
                }
                updateStatistics();
            }
        }.execute(new Integer[]{actionType});
    }


    public void resetLayout() {
        // Opens the bill editor preset with the current sheet, the current time and the rate
        // applied by BillHelper, using operate type -4 and presenter type 0.
        Intent intent = new Intent(baseActivity, BillDetailsActivity.class);
        intent.putExtra("bill_operate_type", -4);
        VUserBill bill = new VUserBill();
        bill.user_sheet_id.set(getCurrentSheetId());
        bill.transformTime(DateUtils.currentTime(true));
        BillHelper.applyRateToBill(bill);
        intent.putExtra("presenter_type", 0);
        intent.putExtra("RespText2Bill", bill);
        baseActivity.startActivity(intent);
    }


    @Override
    protected View getAnchorView() {
        return findViewById2(R.id.fabbutton_id);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById2(R.id.swipe_target);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Type 5 clears "example_new" and then falls through to a reload with action 5, which can
        // show the long-click guide once loading finishes. Types 4, 6 and 17 only reload, and 21
        // shows the guide at once.
        switch (event.getType()) {
            case 5:
                PreferenceHelper ph = new PreferenceHelper(getView().getBaseActivity());
                ph.putBoolean("example_new", false);
                // 继续执行刷新
            case 4:
            case 6:
            case 17:
                reloadBills(event.getType());
                break;
            case 21:
                showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY);
                break;
            default:
                break;
        }
    }

    private void reloadBills(int action) {
        getChildItemView(action);
    }

    @Override
    public void onSyncData(RespSyncData data) {
        super.onSyncData(data);
        // Reloads only when the sync brought at least one user bill; a null or empty list leaves
        // the current items unchanged.
        if (data.getUser_bill_list() != null && data.getUser_bill_list().size() > 0) {
            getChildItemView(0);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads with action 0 after the base refresh has run.
        getChildItemView(0);
    }
}
