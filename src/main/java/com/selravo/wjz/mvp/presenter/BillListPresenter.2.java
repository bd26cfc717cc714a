/*
 * Drives a bill list screen. It reads a BillQueryReq from the launch extras, sets the query's date
 * range from a period keyword, loads grouped bills and expense/income totals off the main thread
 * through MergeSheetDao, and passes them to BillListHelper and the summary view. Choosing a period
 * in the sliding date pager or the custom dialog rewrites the query's begin and end, then reloads
 * from the first page. Reaching the footer fetches further pages, starting from the model's oldest
 * loaded day. Save and delete events patch the model's bill map in place and re-query the totals,
 * and long-press deletes are sent to TaskService.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.travel.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.billlist.BillItemListener;
import com.selravo.wjz.adapter.billlist.BillListHelper;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.HpBillList;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.Finance;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.model.BillListModel;
import com.selravo.wjz.mvp.view.BillDetailView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.DatePickDialog;
import com.selravo.wjz.ui.view.LayoutResultCostIncome;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.ViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Listens for clicks on the date header and the picker overlay, and for clicks and long presses on
 * list rows.
 */
public class BillListPresenter extends ActivityPresenter<BillDetailView, BillListModel> implements View.OnClickListener, BillItemListener {

    /**
     * The constructor casts the view to Base, so any view passed in must also be a Base. It is the
     * context for dialogs, resources and services.
     */
    Base activity;
    private TextView dateTextView;
    private RecyclerViewWithFooter recyclerView;
    private LayoutResultCostIncome costIncomeView;
    private BillListHelper listHelper;
    /**
     * Shared query state: begin, end, type, reqtype, minday and days are all changed here and read
     * by every DAO call, so range changes and paging both go through this one object.
     */
    private BillQueryReq query;
    /**
     * Passed to the query as its days value in initData.
     */
    private int pageSize = 10;
    private BillListModel billModel;
    private RespMonthStatClass monthStat;
    /**
     * Non-null only while the long-press menu is showing. The dismiss listener resets it, which
     * lets a later long press build a new menu.
     */
    private MaterialDialog.Builder billMenuDialog;
    /**
     * Only the title "自定义" opens the custom date dialog; other titles are ignored here.
     */
    private SlidingPageView.OnTitleClickListener titleClickListener = new SlidingPageView.OnTitleClickListener() {
        @Override
        public void onTitleClick(String type, TextView textVIew) {
            if (type.equals("自定义")) {
                DatePickDialog pickDialog = new DatePickDialog(activity, 0L, 0L, new DatePickDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(YearMonthWeekModel data) {
                        // Closes the picker overlay and turns the arrow back before loading, the
                        // same hidden state that toggleDatePicker produces.
                        getMvpView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
                        ViewUtils.rotateArrow(getMvpView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                        // applyDateRange sets reqtype again from its argument, which here is the
                        // same value.
                        query.setReqtype("自定义");
                        applyDateRange(data, "自定义");
                    }

                });
                pickDialog.show();
            }
        }
    };

    public BillListPresenter(BillDetailView view) {
        super(view);
        activity = (Base) view;
    }

    /**
     * Expects extras to carry a BillQueryReq under "billQueryReq", since every step after setModel
     * reads query. Order matters: setModel comes before loading because the AsyncTasks use
     * getModel(); bindViews comes before setupFooter because that uses recyclerView;
     * initDefaultRange fills begin and end before refreshBills queries with them.
     */
    public void initData(Bundle extras) {
        if (extras != null) {
            query = (BillQueryReq) extras.getSerializable("billQueryReq");
        }
        billModel = new BillListModel(activity);
        setModel(billModel);
        bindViews();
        setupFooter();
        query.setDays(pageSize);
        initDefaultRange();
        refreshBills();
    }


    @Override
    public void onClick(View v) {
        // ll_date toggles the picker. Tapping the ll_time_pick overlay itself closes it, keeping
        // the arrow rotation in step with visibility.
        switch (v.getId()) {
            case R.id.ll_date:
                toggleDatePicker();
                break;
            case R.id.ll_time_pick:
                getMvpView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
                ViewUtils.rotateArrow(getMvpView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
                break;
        }
    }

    /**
     * Turns the query's type keyword into begin and end times. The past periods and "自定义月份" set
     * both ends. "本周", "本月" and "本年" set only begin and leave end as it was. "所有" sets both to 0.
     * Any other type, including "自定义", leaves them untouched.
     */
    private void setBillRange() {
        String currentScroll;
        switch (query.getType()) {
            case "上周":
                YearMonthWeekModel lastYearMonthWeek = DateUtils.getLastWeek();
                query.setBegin(lastYearMonthWeek.getStartTime());
                query.setEnd(lastYearMonthWeek.getEndTime());
                break;
            case "本周":
                YearMonthWeekModel thisYearMonthWeek = DateUtils.getThisWeek();
                query.setBegin(thisYearMonthWeek.getStartTime());
                break;
            case "上月":
                long lastMonthTimeFmM = DateUtils.getMonthStart(DateUtils.getLastMonthTime());
                long lastMonth = DateUtils.getMonthEnd(lastMonthTimeFmM);
                query.setBegin(lastMonthTimeFmM);
                query.setEnd(lastMonth);
                break;
            case "本月":
                long monthTimeF = DateUtils.getMonthStart(DateUtils.getCurrentTime(true));
                query.setBegin(monthTimeF);
                break;
            case "自定义月份":
                // The scrolled month is a yyyyMM string; it is widened to the start of its first
                // day and the end of its last day.
                currentScroll = query.getCurrentScrllMonth();
                Date cuDate = new Date(DateUtils.parse(currentScroll, "yyyyMM"));

                Date firstDayOfMonth = DateUtils.getFirstDayOfMonth(cuDate);
                long monthTimeD = DateUtils.getDayStart(firstDayOfMonth.getTime());

                Date lastDayOfMonth = DateUtils.getLastDayOfMonth(cuDate);
                long lastDay = DateUtils.getDayEnd(lastDayOfMonth.getTime());

                query.setBegin(monthTimeD);
                query.setEnd(lastDay);

                break;
            case "本年":
                int year = Calendar.getInstance().get(Calendar.YEAR);
                long yearTimeF = DateUtils.getYearStart(year).getTime();
                query.setBegin(yearTimeF);
                break;
            case "去年":
                int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
                long lastYearTimeF = DateUtils.getYearStart(lastYear).getTime();
                long lastYearTimeL = DateUtils.getYearEnd(lastYear).getTime();

                query.setBegin(lastYearTimeF);
                query.setEnd(lastYearTimeL);
                break;
            case "所有":
                query.setBegin(0);
                query.setEnd(0);
                break;
        }
    }

    /**
     * Calls setBillRange first so begin and end are current. It then sets the header text and
     * picks the pager tab (0 week, 1 month, 2 year) and the latest selectable date for
     * setupDatePager. If query or its type is null, nothing happens and no pager is built.
     */
    private void updateDateLabel(long currentTime) {
        int defautViewPagerPosition = 0;
        long maxDate = 0;
        if (query != null && query.getType() != null) {
            setBillRange();
            switch (query.getType()) {
                case "上周":
                    YearMonthWeekModel ymw = DateUtils.getLastWeek();
                    dateTextView.setText(ymw.getContent() + "");
                    defautViewPagerPosition = 0;
                    // 604800000 ms is 7 × 24 × 3600 × 1000, one week, so the week page stops one
                    // week before now.
                    maxDate = currentTime - 604800000L;
                    break;
                case "本周":
                    YearMonthWeekModel ymw2 = DateUtils.getThisWeek();
                    dateTextView.setText(ymw2.getContent() + "");
                    defautViewPagerPosition = 0;
                    maxDate = currentTime;
                    break;
                case "上月":
                    defautViewPagerPosition = 1;
                    // setBillRange has just set begin; the fallback label is used only when begin
                    // is 0 or less.
                    if (query.getBegin() > 0) {
                        dateTextView.setText(DateUtils.format(query.getBegin(), "yyyy年M月"));
                    } else {
                        dateTextView.setText(DateUtils.getCurrentYear() + "年" + DateUtils.getLastMonth() + "月");
                    }
                    // Calendar.add steps back one calendar month, so the month page cannot go past
                    // last month.
                    Calendar cu = Calendar.getInstance();
                    cu.setTimeInMillis(currentTime);
                    cu.add(Calendar.MONTH, -1);
                    maxDate = cu.getTimeInMillis();
                    break;
                case "本月":
                    defautViewPagerPosition = 1;
                    if (query.getBegin() > 0) {
                        dateTextView.setText(DateUtils.format(query.getBegin(), "yyyy年M月"));
                    } else {
                        dateTextView.setText(DateUtils.getCurrentYear() + "年" + DateUtils.getCurrentMonth() + "月");
                    }
                    maxDate = currentTime;
                    break;
                case "自定义月份":
                    defautViewPagerPosition = 1;
                    if (query.getBegin() > 0) {
                        dateTextView.setText(DateUtils.format(query.getBegin(), "yyyy年M月"));
                        maxDate = query.getEnd();
                    } else {
                        dateTextView.setText(DateUtils.getCurrentYear() + "年" + DateUtils.getCurrentMonth() + "月");
                        maxDate = currentTime;
                    }
                    break;
                case "本年":
                    defautViewPagerPosition = 2;
                    dateTextView.setText(DateUtils.getCurrentYear() + "年");
                    maxDate = currentTime;
                    break;
                case "去年":
                    defautViewPagerPosition = 2;
                    int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
                    dateTextView.setText(lastYear + "年");
                    // setBillRange has already set end to the end of last year.
                    maxDate = query.getEnd();
                    break;
                // maxDate stays 0 for this type.
                case "自定义":
                    defautViewPagerPosition = 1;
                    dateTextView.setText(DateUtils.formatRange(query.getBegin(), query.getEnd()));
                    break;
                // Covers "所有" and any unknown type: shows the all-data label and selects the month
                // tab.
                default:
                    defautViewPagerPosition = 1;
                    dateTextView.setText(activity.getString(com.selravo.wjz.R.string.all_data));
                    break;
            }
            setupDatePager(defautViewPagerPosition, maxDate, currentTime);//设置导航
        }
    }

    /**
     * setupRecyclerView must run first so the layout manager and listHelper exist before the
     * footer and load-more listener attach.
     */
    private void setupFooter() {
        setupRecyclerView();
        recyclerView.setFootItem(new com.selravo.wjz.ui.recycleview.FooterItem());
        recyclerView.setOnLoadMoreListener(new com.selravo.wjz.ui.recycleview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    protected void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setEmptyItem(new com.selravo.wjz.ui.recycleview.EmptyItem());
        listHelper = new BillListHelper(activity, recyclerView, this);
    }

    /**
     * Loads the first page. doInBackground clears minday so the query is not bounded by a
     * previously loaded day, then reads the grouped bills and the totals. onPostExecute replaces
     * the list contents on the main thread.
     */
    private void loadBills() {

        new AsyncTask<Void, Void, HpBillList>() {
            @Override
            protected HpBillList doInBackground(Void... params) {
                query.setMinday(null);
                LinkedHashMap<SectionUserBill, List<UserBill>> billMap = MergeSheetDao.getInstance().queryBillMap(query);
                // The map is stored in the model from the background thread. onBillsLoaded reads
                // it back from the model, not from the returned HpBillList.
                getModel().setBillMap(billMap);
                Finance finance = MergeSheetDao.getInstance().queryFinance(query);
                HpBillList billList = new HpBillList();
                RespMonthStatClass stat = new RespMonthStatClass();
                stat.setCost(finance.getExpenditure());
                stat.setIncome(finance.getIncome());
                billList.setStat(stat);
                billList.setBill_list(billMap);
                return billList;
            }

            @Override
            protected void onPostExecute(HpBillList billList) {
                onBillsLoaded(billList);
            }

            protected void onBillsLoaded(HpBillList list) {
                if (listHelper != null) {
                    listHelper.clear();
                    listHelper.setData(getModel().getBillMap());
                }
                monthStat = list.getStat();
                updateSummary(list.getStat());
                // Paging stops when fewer sections came back than getApiDay(). For example, with
                // an api day of 10, a map of 7 sections marks no more data, while 10 sections keep
                // the footer loading.
                if (list.getBill_list().size() < getModel().getApiDay()) {
                    recyclerView.setNoMoreData();
                } else {
                    recyclerView.setHasMoreData();
                }

                // The empty message depends on the model's expanded bill list, not on the section
                // count.
                if (getModel().getExpandedBills().size() == 0) {
                    recyclerView.setEmpty(activity.getResources().getString(com.selravo.wjz.R.string.list_search_no_data));
                }
            }

        }.execute();
    }

    private void refreshBills() {
        loadBills();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 6 carries a RespBillAdd and type 17 the Long id of a deleted bill. Both patch the
        // in-memory map instead of reloading pages.
        switch (eventMessage.getType()) {
            case 6://保存记账
                RespBillAdd billAdd = (RespBillAdd) eventMessage.getData();
                if (billAdd.getData() != null) {
                    UserBill userBillEntiy = getModel().replaceBill(billAdd.getData());

                    if (listHelper != null) {
                        listHelper.setData(getModel().getBillMap());
                    }

                    // Totals are re-queried only when replaceBill returned a bill; the delete case
                    // always re-queries.
                    if (userBillEntiy != null) {
                        refreshSummary();
                    }
                }
                break;

            case 17://删除记账
                // The data is cast to Long and unboxed, so it must be a non-null Long.
                final long id = (Long) eventMessage.getData();
                getModel().removeBillById(id);

                if (listHelper != null) {
                    listHelper.setData(getModel().getBillMap());
                }
                refreshSummary();
                break;
        }

    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * Re-reads expenditure and income for the same query synchronously on the calling thread, then
     * pushes them to the summary view and keeps monthStat in step.
     */
    private void refreshSummary() {
        Finance finance = MergeSheetDao.getInstance().queryFinance(query);
        RespMonthStatClass stat = new RespMonthStatClass();
        stat.setCost(finance.getExpenditure());
        stat.setIncome(finance.getIncome());
        monthStat = stat;
        updateSummary(stat);
    }

    private void loadMore() {
        loadMoreBills();
    }

    /**
     * Fetches the next page. minday is set to the model's oldest loaded day, and updateBillMap
     * merges the result into the existing map. The result is true when the page had fewer sections
     * than getApiDay(), which ends paging.
     */
    private void loadMoreBills() {
        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                query.setMinday(getModel().getMinDay());
                LinkedHashMap<SectionUserBill, List<UserBill>> billMap = MergeSheetDao.getInstance().queryBillMap(query);
                billModel.updateBillMap(billMap);
                return  billMap.size() < getModel().getApiDay();
            }

            @Override
            protected void onPostExecute(Boolean noMore) {
                onLoadMoreDone(noMore);
            }

            protected void onLoadMoreDone(Boolean noMore) {
                if (noMore) {
                    recyclerView.setNoMoreData();
                } else {
                    recyclerView.setHasMoreData();
                }

                if (listHelper != null) {
                    // The helper receives the whole merged map, not only the new page.
                    listHelper.setData(getModel().getBillMap());
                }
            }

        }.execute();
    }
    /**
     * Caches the header text, list and summary views, and registers this presenter for the two
     * click targets handled in onClick.
     */
    private void bindViews() {
        dateTextView = ((TextView) getMvpView().getView(com.selravo.wjz.R.id.tv_date_top_id));
        recyclerView = (RecyclerViewWithFooter) getMvpView().getView(com.selravo.wjz.R.id.recyclerview);
        costIncomeView = (LayoutResultCostIncome) getMvpView().getView(com.selravo.wjz.R.id.account_top_recore_viewid);
        ((BillDetailView) getMvpView()).getView(R.id.ll_date).setOnClickListener(this);
        ((BillDetailView) getMvpView()).getView(R.id.ll_time_pick).setOnClickListener(this);
    }

    /**
     * Uses the current time as the pager's reference point for the initial range.
     */
    private void initDefaultRange() {
        long currentTime = DateUtils.getCurrentTime(true);
        updateDateLabel(currentTime);
    }

    /**
     * A pager selection applies the range and reloads first, then closes the picker and resets the
     * arrow.
     */
    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener() {
        @Override
        public void onDateClick(DatePageView parent, String type, YearMonthWeekModel data) {
            applyDateRange(data, type);
            getMvpView().getView(R.id.ll_time_pick).setVisibility(View.GONE);
            ViewUtils.rotateArrow(getMvpView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
        }
    };

    public void onDateChanged(YearMonthWeekModel yearMonthWeekModel) {

    }

    /**
     * Rebuilds the pager with week, month and year pages of 9, 12 and 12 entries, bounded below by
     * the parsed 19900101 date. Only the page matching type gets currentTime as its selected time;
     * the others get 0. The by_date array must hold at least four entries, the fourth naming the
     * custom page. A type outside 0 to 2 adds only the custom page.
     */
    private void setupDatePager(int type, long maxDate, long currentTime) {
        SlidingDatePagerView datePagerView = (SlidingDatePagerView) getMvpView().getView(com.selravo.wjz.R.id.sdpv_date);
        datePagerView.setThemeColor(TintUtils.getThemeColor());
        datePagerView.setDateClickListener(dateClickListener);
        datePagerView.setOnTitleClickListener(titleClickListener);
        datePagerView.setDefaultItem(type);
        long minDate = DateUtils.parse("19900101", "yyyyMMdd");
        String[] txts = activity.getResources().getStringArray(com.selravo.wjz.R.array.by_date);
        switch (type) {
            case 0:
                datePagerView.addPage("byweek", txts[0], 9, minDate, maxDate, currentTime);
                datePagerView.addPage("bymonth", txts[1], 12, minDate, maxDate, 0);
                datePagerView.addPage("byyear", txts[2], 12, minDate, maxDate, 0);
                break;
            case 1:
                // If no scrolled month is stored and AppUtils reports the current month as not
                // started, the selected month moves back one, so the month page opens on the
                // previous month.
                if (currentTime > 0) {
                    if (!StringUtils.isNotEmpty(query.getCurrentScrllMonth())) {
                        Calendar cu = Calendar.getInstance();
                        cu.setTimeInMillis(currentTime);
                        if (!AppUtils.isCurrentMonthStarted()) {
                            cu.add(Calendar.MONTH, -1);
                        }
                        currentTime = cu.getTimeInMillis();
                    }
                }

                datePagerView.addPage("byweek", txts[0], 9, minDate, maxDate, 0);
                // The month page's upper bound is the start of the current month, not maxDate.
                long currentDate = DateUtils.getMonthStart(DateUtils.getCurrentTime(true));
                datePagerView.addPage("bymonth", txts[1], 12, minDate, currentDate, currentTime);
                datePagerView.addPage("byyear", txts[2], 12, minDate, maxDate, 0);
                break;
            case 2:
                datePagerView.addPage("byweek", txts[0], 9, minDate, maxDate, 0);
                datePagerView.addPage("bymonth", txts[1], 12, minDate, maxDate, 0);
                datePagerView.addPage("byyear", txts[2], 12, minDate, maxDate, currentTime);
                break;
            default:
                break;
        }
        datePagerView.addCustomPage(txts[3]);
        datePagerView.build();
    }

    /**
     * Labels and applies a range chosen from the pager or the custom dialog. YEAR uses
     * format_year, MONTH formats the end time, and WEEK shows start-end. DATE shows one day when
     * both ends format the same, otherwise start-end. MONTH bounds are widened to whole days;
     * other types are used as given.
     */
    private void applyDateRange(YearMonthWeekModel now, String reqtype) {
        String dateText = null;
        switch (now.getType()) {
            case "YEAR":
                dateText = String.format(activity.getString(com.selravo.wjz.R.string.format_year), now.getContent());
                break;
            case "MONTH":
                dateText = DateUtils.format(now.getEndTime(), "yyyy年M月");
                break;
            case "WEEK":
                dateText = DateUtils.format(now.getStartTime(), "M月d日") + "-" + DateUtils.format(now.getEndTime(), "M月d日");
                break;
            case "DATE":
                dateText = DateUtils.format(now.getStartTime(), "M月d日");
                String endDate = DateUtils.format(now.getEndTime(), "M月d日");
                if (!dateText.equals(endDate)) {
                    dateText += "-" + endDate;
                }
                break;
        }

        if ("MONTH".equalsIgnoreCase(now.getType())) {
            query.setBegin(DateUtils.getDayStart(now.getStartTime()));
            query.setEnd(DateUtils.getDayEnd(now.getEndTime()));
        } else {
            query.setBegin(now.getStartTime());
            query.setEnd(now.getEndTime());
        }
        query.setReqtype(reqtype);
        // setBillRange has no case for "自定义", so the explicit begin and end survive a later
        // updateDateLabel call.
        query.setType("自定义");
        // If the model type matched no case, dateText stays null and the old header text is kept.
        if (StringUtils.isNotEmpty(dateText)) {
            ((TextView) getMvpView().getView(com.selravo.wjz.R.id.tv_date_top_id)).setText(dateText);
        }
        // Reloads from the first page with the new range.
        refreshBills();
    }

    /**
     * Shows or hides the picker based on isShown, rotating the arrow up when opening and back when
     * closing.
     */
    public void toggleDatePicker() {
        View pickView = ((BillDetailView) getMvpView()).getView(R.id.ll_time_pick);
        if (pickView.isShown()) {
            ViewUtils.rotateArrow(getMvpView().getView(com.selravo.wjz.R.id.iv_date_top_id), false);
            pickView.setVisibility(View.GONE);
        } else {
            ViewUtils.rotateArrow(getMvpView().getView(com.selravo.wjz.R.id.iv_date_top_id), true);
            pickView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null summary or null field becomes 0. When the query's baoxiao_had is 1, only the expense
     * goes to setBaoXiaoHad; otherwise cost and income are both shown.
     */
    public void updateSummary(RespMonthStatClass summary) {
        Double income = 0d;
        Double expense = 0d;
        if (summary != null) {
            expense = summary.getCost();
            income = summary.getIncome();
        }
        if (expense == null) {
            expense = 0d;
        }
        if (income == null) {
            income = 0d;
        }

        if (query.getBaoxiao_had() != null && query.getBaoxiao_had() == 1) {
            costIncomeView.setBaoXiaoHad(expense);
        } else {
            costIncomeView.setCostAndIncome(expense, income);
        }

    }

    @Override
    public void onBillClick(UserBill bill) {
        openBillDetail(bill);
    }

    /**
     * While a menu is open, further long presses do nothing because billMenuDialog is non-null.
     * The callback keeps the bill from the press that built the menu. Only item 0, delete, is
     * handled; other items do nothing.
     */
    @Override
    public void onBillLongClick(final UserBill bill) {
        if (billMenuDialog == null) {
            billMenuDialog = new MaterialDialog.Builder(activity);
            billMenuDialog.title("请选择")
                    .items(com.selravo.wjz.R.array.items_alter_and_delte)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            switch (position) {
                                case 0: {
                                    deleteBill(bill);
                                    break;
                                }
                            }
                        }
                    });

            billMenuDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    billMenuDialog = null;
                }
            });
        }
    }

    /**
     * Marks the bill as another user's when its uid differs from UserManager's uid. Passes a
     * VUserBill built from it, with operate type -1, to BillDetailsActivity.
     */
    private void openBillDetail(UserBill bill) {
        HashMap<String, Object> data = new HashMap<>();
        if (bill.getUid() == UserManager.getInstance().getUid()) {
            data.put("RespText2BillOther", false);
        } else {
            data.put("RespText2BillOther", true);
        }
        VUserBill billEntity = new VUserBill().assignment(bill);
        data.put("bill_operate_type", -1);
        data.put("RespText2Bill", billEntity);
        Navigator.startActivity(activity, BillDetailsActivity.class, data);
    }

    /**
     * Converts the bill into a UserBillDb and hands it to TaskService in a BillSaveTask with code
     * -2, via the "task_type" extra. The list itself is not changed here.
     */
    private void deleteBill(UserBill bill) {
        UserBillDb billDb = new UserBillDb().assignment(bill);
        BillSaveTask saveTask = new BillSaveTask(billDb, -2);
        Intent intent = new Intent(activity, TaskService.class);
        intent.putExtra("task_type", saveTask);
        activity.startService(intent);
    }
}
