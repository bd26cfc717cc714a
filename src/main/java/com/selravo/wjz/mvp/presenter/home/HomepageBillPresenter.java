/*
 * Presenter for the home bill screen that hands most work to a delegate presenter chosen by page
 * type, and itself builds the cost and income header. createDelegate picks the delegate. refresh,
 * onTabSelected and the other lifecycle calls rebuild the header and then pass the call on to that
 * delegate. buildMonthStat queries the DAOs for each header cell key, and loadMonthStat stores the
 * result for the current month in monthStatMap before each update method copies values from that
 * map into its cell. Guides are posted to views that subclasses supply through getAnchorView and
 * getRecyclerView.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.dao.UserBillBudgetManager;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to UserSheetController for sheet changes, sync state and sync data. It reacts to those
 * only while the current sheet matches, or when the delegate has to be notified.
 */
public class HomepageBillPresenter<U extends SheetBaseViewModel> extends ActivityPresenter<BillEditView, U> implements
        UserSheetController.OnSyncStateListener,
        UserSheetController.OnUserSheetChangedListener, UserSheetController.OnSyncDataListener {


    /**
     * Refreshed from the view on every refresh and onTabSelected. The guides,
     * isActivityManagerShown and onUserSheetChanged all read it.
     */
    protected Base baseActivity;
    protected RelativeLayout centerContentLayout;

    /**
     * Statistics per month, keyed by the month string that applyMonthStat builds.
     * updateMonthExpense and updateMonthIncome parse that string as yyyyMM. Every update method
     * reads its entry from here, so the entry for the month must exist before they run.
     */
    protected LinkedHashMap<String, RespMonthStatClass> monthStatMap;

    /**
     * Set only by applyMonthStat. refreshAllLayouts and every update call read it as the month
     * being shown.
     */
    protected String currentMonth;
    /**
     * Set to the same value as currentMonth each time applyMonthStat runs.
     */
    protected String lastMonth;
    /**
     * Root for findViewById2. While it is null, lookups return null.
     */
    protected View rootView;
    /**
     * Shows one of three creation guides, anchored on getAnchorView(). Any other flag shows
     * nothing. The anchor must not be null, because post is called on it directly.
     */
    protected void showGuide(final int guideFlag) {

        // Posting runs the guide on the UI thread after work already queued on the view, such as a
        // pending layout pass, so the anchor has its final position.
        getAnchorView().post(new Runnable() {
            @Override
            public void run() {
                if (guideFlag == GuideOverlay.GUIDE_CREATE_A_TRAVEL) {
                    GuideHelper.showTravelGuide(baseActivity, getAnchorView());
                } else if (guideFlag == GuideOverlay.GUIDE_CREATE_A_INVESTMENT) {
                    GuideHelper.showInvestmentGuide(baseActivity, getAnchorView());

                } else if (guideFlag == GuideOverlay.GUIDE_CREATE_A_LEND_MONEY) {
                    GuideHelper.showLendMoneyGuide(baseActivity, getAnchorView());
                }


            }
        });
    }

    // 所有账本下的条目合计不超过一条时，在列表项上显示引导
    protected void showAnimatedGuide(final int guideFlag) {
        
        // Counts the items of every sheet under the current template on a background thread, then
        // picks a list row and shows the guide on the UI thread in onPostExecute.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Running total across all sheets. The loop returns false as soon as it passes 1.
                // For example, sheets holding 1 and 1 items give 2 after the second sheet, and the
                // guide is skipped. An empty sheet list returns true.
                int length = 0;
                List<UserSheetDb> list = SheetDao.getInstance().getSheetsByTempleteId(UserSheetController.getInstance().getTempleteId());
                Iterator<UserSheetDb> iterator = list.iterator();
                while (iterator.hasNext()) {
                    UserSheetDb userSheetDb = iterator.next();
                    length += InvestmentDataManager.getInstance().getListBySheetId(userSheetDb.getId()).size();
                    if (length > 1) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the UI thread, so the RecyclerView can be read inside
                // onResult.
                onResult(result);
            }

            protected void onResult(Boolean result) {

                // A result of true means one item or none exists across the sheets, so the guide
                // is shown.
                if (result) {
                    if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_BILL) {
                        // The template's chart setting decides which row holds the first bill. A
                        // missing template, or an empty setting, falls back to "0".
                        SheetTempleteDb db = UserSheetController.getInstance().getTemplete();
                        String chartShape = "0";
                        if (db != null) {
                            // A book id greater than 0 selects the child home chart setting;
                            // otherwise the home chart setting is used.
                            if (getView().getBookId() > 0) {
                                chartShape = db.getChild_home_chart();
                            } else {
                                chartShape = db.getHome_chart();
                            }

                            if (StringUtils.isEmpty(chartShape)) {
                                chartShape = "0";
                            }
                        }

                        // Chart shape "0" puts the guide on row 1, and any other value uses row 2.
                        // An example: a template whose home chart is empty becomes "0", so row 1
                        // is used.
                        if (chartShape.equals("0")) {
                            childView = getChildItemView(1);
                        } else {
                            childView = getChildItemView(2);
                        }


                    } else if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT) {
                        childView = getChildItemView(1);
                    } else if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL) {
                        childView = getChildItemView(0);
                    } else if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY) {
                        childView = getChildItemView(1);
                    }


                    // getChildItemView returns null when the row is not laid out, or when no
                    // RecyclerView or LayoutManager is present. In that case no guide is shown.
                    if (childView != null) {
                        childView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because childView is a shared field, and the
                                // posted runnable runs later than the assignment.
                                if (childView != null) {
                                    if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_BILL) {
                                        GuideHelper.showDeleteBillGuide(baseActivity, childView);
                                    }

                                    if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_TRAVEL) {
                                        GuideHelper.showDeleteInvestmentGuide(baseActivity, childView);
                                    } else if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT) {
                                        GuideHelper.showDeleteGuide(baseActivity, childView);
                                    } else if (guideFlag == GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_OR_FINISH_A_LEND_MONEY) {
                                        GuideHelper.showDeleteSheetGuide(baseActivity, childView);
                                    }
                                }
                            }
                        });
                    }
                }


            }
        }.execute();
    }

    /**
     * The view is handed to ActivityPresenter. Delegates made in createDelegate get the same view.
     */
    public HomepageBillPresenter(BillEditView view) {
        super(view);
    }

    /**
     * Clears and rebuilds the header before the delegate refreshes, so the delegate works on an
     * empty center layout.
     */
    public void refresh() {
        this.baseActivity = getView().getBaseActivity();

        resetLayout();


        if (null != delegate) {
            delegate.refresh();
        }

    }

    /**
     * Rebuilds the header the same way refresh does, then passes the tab value on.
     * onUserSheetChanged also calls this with the sheet's start day of the month.
     */
    public void onTabSelected(int tab) {
        this.baseActivity = getView().getBaseActivity();
        resetLayout();
        if (null != delegate) {
            delegate.onTabSelected(tab);
        }
    }

    /**
     * Presenter that does the page's real work. It stays null until createDelegate runs, and each
     * forwarding method checks for null first.
     */
    private HomepageBillPresenter delegate;
    /**
     * Row view chosen by showAnimatedGuide, read later by its posted runnable.
     */
    private View childView;

    /**
     * Reloads the page's data; forwarded to the delegate like refresh.
     */
    public void reload() {
        if (null != delegate) {
            delegate.reload();
        }
    }

    /**
     * Page types 0 to 3 pick a presenter; any other value falls back to the bill list presenter.
     * The previous delegate is stopped, so it no longer hears the events of the new one.
     */
    public void createDelegate(int pageType) {
        if (null != delegate) {
            delegate.onStop();
        }
        // Each delegate is built with the same view, so it draws into the layout this presenter
        // just reset. The new delegate is not registered with EventBus until onStart.
        switch (pageType) {
            case 0:
                this.delegate = new HomeBillListPresenter(getView());
                break;
            case 1:
                this.delegate = new TravelListPresenter(getView());
                break;
            case 2:
                this.delegate = new InvestmentListPresenter(getView());
                break;

            case 3:
                this.delegate = new HomePagePresenter(getView());
                break;
            default:
                this.delegate = new HomeBillListPresenter(getView());
                break;
        }

    }

    @Override
    public void applyTheme(long sheetId, @ColorInt int bgColor, @ColorInt int contentTextColor) {

        if (null != delegate) {
            delegate.applyTheme(sheetId, bgColor, contentTextColor);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only delegates that ask for it and are not already registered. EventBus throws
        // if the same subscriber is registered twice.
        if (null != delegate && delegate.shouldRegisterEventBus() && !EventBus.getDefault().isRegistered(delegate)) {
            EventBus.getDefault().register(delegate);
        }
    }

    /**
     * The superclass stops first, then the delegate.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != delegate) {
            delegate.onStop();
        }
    }

    /**
     * Must run before the delegate draws. It empties the center content and the header cells, then
     * adds the header cells for the current book again.
     */
    private void resetLayout() {
        this.centerContentLayout = (RelativeLayout) getView().getView(R.id.relay_center_homepage_content);
        // Also caches centerContentLayout. That lookup assumes the view returns a RelativeLayout
        // for this id.
        centerContentLayout.removeAllViews();
        getView().getCostIncomeView().removeAllViews();
        updateHeadLayout();
    }

    private void updateHeadLayout() {
        // A book id greater than 0 uses the child home header set; otherwise the top-level home
        // header set is used.
        if (getView().getBookId() > 0) {
            getView().getCostIncomeView().addHeadViews(SheetTempleteCache.getInstance().getCurrentChildHomeHead());
        } else {
            getView().getCostIncomeView().addHeadViews(SheetTempleteCache.getInstance().getCurrentHomeHead());
        }
        // An empty map means no header cells were added, so the navigation bar's head view is
        // hidden.
        if (getView().getCostIncomeView().getMapView().size() == 0) {
            getView().getBaseActivity().getNavigationBar().hideHeadView();
        }
    }

    /**
     * Fills one stats object by querying the DAO for each header cell key in the map. Keys with no
     * case are ignored. Several keys write the same field: cost from "1", "2" and "24", income
     * from "21", "22", "12" and "4". When several are present, the key iterated last wins.
     */
    protected RespMonthStatClass buildMonthStat() {
        RespMonthStatClass rmsc = new RespMonthStatClass();
        // Raw Iterator and Map.Entry, so each key is cast to String in the switch below.
        Iterator it = getView().getCostIncomeView().getMapView().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            switch ((String) entry.getKey()) {
                case "1":
                    // 默认
                    long time = 0l;
                    long endTime = 0l;
                    // Case "1" sums cost over the current calendar month. The time and endTime
                    // declared in this case are, by Java's switch scoping, the same variables that
                    // the later cases assign.
                    long start = DateUtils.getMonthStartTime(0l);
                    long end = DateUtils.getMonthEndTime(0l);
                    rmsc.setCost(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), start, end, true));

                    break;

                case "2":

                    // 默认
                    time = 0l;
                    endTime = 0l;

                    // A page type greater than 0 selects a date range from DateUtils. Otherwise
                    // sumAmount receives 0 and 0, and what that range covers is up to sumAmount.
                    if (getView().getPageType() > 0) {
                        time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                        endTime = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                    }
                    rmsc.setCost(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), time, endTime, true));

                    break;
                // Income for the current month. It mirrors case "1", with false selecting income
                // in place of cost.
                case "21":
                    long curTime = DateUtils.getMonthStartTime(0l);
                    long endCurTime = DateUtils.getMonthEndTime(0l);

                    rmsc.setIncome(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), curTime, endCurTime, false));
                    break;
                case "22":
                    // 默认
                    time = 0l;
                    endTime = 0l;

                    if (getView().getPageType() > 0) {
                        time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                        endTime = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                    }

                    rmsc.setIncome(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), time, endTime, false));
                    break;
                case "12":
                    time = 0l;
                    endTime = 0l;

                    if (getView().getPageType() > 0) {
                        time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                        endTime = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                    }

                    rmsc.setIncome(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), time, endTime, false));
                    break;

                // Loads the years the year-screen cell can offer for this book.
                case "3":
                    rmsc.setListYearScreenTime(MergeSheetDao.getInstance().getYearScreenTimes(getView().getBookId()));
                    break;
                // With a budget record, its amount is copied and the check is set only when its
                // status is 1. With no record, the check is still set, so updateBudgetBalance
                // shows "not set" in place of the balance.
                case "11":

                    UserBillBudgetDb db = UserBillBudgetManager.getInstance().getBudgetBySheetChildId(getView().getBookId());
                    if (null != db) {
                        rmsc.setBudget(db.getBudget());
                        if (db.getStatus() == 1) {
                            rmsc.setBudgetCheck(true);// 如果设置了预算
                        }

                    } else {
                        rmsc.setBudgetCheck(true);// 如果没设置预算
                    }
                    break;
                // Unlike "11", a missing record leaves the budget check false.
                case "13":
                    UserBillBudgetDb db2 = UserBillBudgetManager.getInstance().getBudgetBySheetChildId(getView().getBookId());
                    if (null != db2) {
                        rmsc.setBudget(db2.getBudget());
                        if (db2.getStatus() == 1) {
                            rmsc.setBudgetCheck(true);// 如果设置了预算
                        }
                    }

                    break;
                // Count of bills for the book within the range, which updateBillCount and
                // changeBillCount then show.
                case "23":
                    time = 0l;
                    endTime = 0l;
                    if (getView().getPageType() > 0) {
                        time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                        endTime = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                    }

                    rmsc.setCount(MergeSheetDao.getInstance().countBills(time, endTime, getView().getBookId()));

                    break;
                // Payable debt total. It overwrites cost only when positive, so a zero or negative
                // sum keeps any cost written earlier.
                case "24":
                    // 默认
                    time = 0l;
                    endTime = 0l;

                    if (getView().getPageType() > 0) {
                        time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                        endTime = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                    }
                    double payable = MergeSheetDao.getInstance().sumDebtAmount(true, time, endTime);
                    // A zero or negative payable sum leaves the stored cost unchanged.
                    if (payable > 0)
                        rmsc.setCost(payable);

                    break;
                // Receivable debt total. It overwrites income only when positive, in the same way
                // as payable for cost.
                case "4":
                    // 默认
                    time = 0l;
                    endTime = 0l;

                    if (getView().getPageType() > 0) {
                        time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                        endTime = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                    }
                    double receivable = MergeSheetDao.getInstance().sumDebtAmount(false, time, endTime);
                    if (receivable > 0)
                        rmsc.setIncome(receivable);

                    break;
                default:
                    break;
            }
        }

        // Not stored here. loadMonthStat stores it under the current month.
        return rmsc;
    }

    /**
     * Stores the statistics under the current month, then updates each header cell whose key is in
     * the map, in the map's order.
     */
    public void loadMonthStat(RespMonthStatClass rmsc) {
        // The empty month string makes applyMonthStat use the current month. This sets
        // currentMonth before the update calls below read it.
        applyMonthStat(rmsc, "");
        // Keys without a case, such as ones with no updater here, are skipped.
        Iterator it = getView().getCostIncomeView().getMapView().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            switch ((String) entry.getKey()) {
                case "1":
                    updateMonthExpense(currentMonth);
                    break;
                case "2":
                    bindExpenseLayout(currentMonth);
                    break;
                case "21":
                    updateMonthIncome(currentMonth);
                    break;
                case "22":
                    updateIncome(currentMonth);
                    break;
                case "3":
                    updateYearScreen(currentMonth);
                    break;
                case "11":
                    updateBudgetBalance(currentMonth);
                    break;
                case "13":
                    updateBudgetLayout(currentMonth);
                    break;
                case "12":
                    updateBalance(currentMonth);
                    break;
                case "23":
                    updateBillCount(currentMonth);
                    break;
                case "24":
                    updatePayable(currentMonth);
                    break;
                case "4":
                    updateReceivable(currentMonth);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Writes the page type into the month's stats as the chosen year screen, then sends that
     * choice and the list of years to cell "3".
     */
    public void updateYearScreen(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("3") != null) {
                // The stored page type is read back right away, so the cell shows the same value.
                monthStatMap.get(theMonth).setCurrentYearScreen(getView().getPageType());
                ((CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("3")).setTextViewShowYearScreenTxt(monthStatMap.get(theMonth).getCurrentYearScreen());
                ((CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("3")).setListYearTime(monthStatMap.get(theMonth).getListYearScreenTime());
            }
        }


    }

    /**
     * Records the statistics for a month. A non-empty requestMonth is used as given; otherwise the
     * current month is formatted. The month is also written into the stats object.
     */
    private void applyMonthStat(RespMonthStatClass rmsc, String requestMonth) {
        // 是否返回的有月数据
        if (StringUtils.isNotEmpty(requestMonth)) {
            this.currentMonth = requestMonth;
        } else {

            // Uses the same formatter that produces the yyyyMM strings parsed elsewhere in this
            // class.
            this.currentMonth = DateUtils.formatMonth(DateUtils.getCurrentMonth(true));
        }
        rmsc.setMonth(this.currentMonth);

        // lastMonth and currentMonth both end up equal to the month just applied.
        lastMonth = currentMonth;

        // Replaces any earlier stats stored for the same month.
        monthStatMap.put(currentMonth, rmsc);
    }

    /**
     * Cell "1" shows the month's cost, labelled with the month number. A month string ending in
     * "03" gives the label "3月支出".
     */
    protected void updateMonthExpense(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("1") != null) {
                double cost = monthStatMap.get(theMonth).getCost();

                // Converts the yyyyMM key to the month number without a leading zero.
                String monthStr = DateUtils.convertFormat(theMonth, "yyyyMM", "M");
                String items = monthStr + "月支出";
                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("1");
                view.setCostData(items, cost);
                view.setCurrentScrllmonth(theMonth);
            }
        }
    }

    /**
     * Cell "24" shows the stored cost as the amount payable, which buildMonthStat filled from the
     * debt sum.
     */
    protected void updatePayable(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("24") != null) {
                double cost = monthStatMap.get(theMonth).getCost();
                String items = "应付";
                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("24");
                view.setCostData(items, cost);
            }
        }
    }

    /**
     * Recomputes cost, income and year list for the current month, creating an empty entry if none
     * exists yet. It then redraws the cells. Bill count, payable and receivable are not recomputed
     * here.
     */
    protected void refreshAllLayouts() {
        RespMonthStatClass rmsc = monthStatMap.get(currentMonth);
        // Creates the entry first, so the update calls below find stats for currentMonth.
        if (rmsc == null) {
            rmsc = new RespMonthStatClass();
            monthStatMap.put(currentMonth, rmsc);
        }
        if (getView().getCostIncomeView() != null) {
            // Cost is needed both by the expense cell "2" and by the balance cell "12", which
            // subtracts it.
            if (getView().getCostIncomeView().getMapView().get("2") != null || getView().getCostIncomeView().getMapView().get("12") != null) {
                long time = 0;
                long end = 0;
                if (getView().getPageType() > 0) {


                    time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                    end = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                }


                rmsc.setCost(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), time, end, true));

            }
            if (getView().getCostIncomeView().getMapView().get("22") != null || getView().getCostIncomeView().getMapView().get("12") != null) {
                long time = 0;
                long end = 0;
                if (getView().getPageType() > 0) {


                    time = DateUtils.getRangeStartDate(getView().getPageType()).getTime();
                    end = DateUtils.getRangeEndDate(getView().getPageType()).getTime();
                }

                rmsc.setIncome(MergeSheetDao.getInstance().sumAmount(getView().getBookId(), time, end, false));

            }
            if (getView().getCostIncomeView().getMapView().get("3") != null) {

                rmsc.setListYearScreenTime(MergeSheetDao.getInstance().getYearScreenTimes(getView().getBookId()));
            }
        }
        // Each updater returns early if its cell is missing, so calling all of them is harmless.
        bindExpenseLayout(currentMonth);
        updateIncome(currentMonth);
        updateBalance(currentMonth);
        updateYearScreen(currentMonth);

        // 如果有支出布局 就不更新预算
        if (getView().getCostIncomeView().getMapView().get("1") == null) {
            // Runs only when cell "1" is absent.
            updateBudgetBalance(currentMonth);
            updateBudgetLayout(currentMonth);
        }
    }

    /**
     * Cell "2" shows the cost for the selected range, and it is also given the book id.
     */
    protected void bindExpenseLayout(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("2") != null) {
                double cost = monthStatMap.get(theMonth).getCost();
                String items = "支出";
                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("2");

                view.setCostData(items, cost);
                // Passes the book id to the cell along with the amount.
                view.setUserSheetChildId(getView().getBookId());
            }
        }
    }

    /**
     * Cell "21" shows the month's income, labelled with the month number in the same way as
     * updateMonthExpense.
     */
    protected void updateMonthIncome(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("21") != null) {
                double income = monthStatMap.get(theMonth).getIncome();

                String monthStr = DateUtils.convertFormat(theMonth, "yyyyMM", "M");
                String items = monthStr + "月收入";
                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("21");

                view.setIncomeData(items, income);
                view.setCurrentScrllmonth(theMonth);
            }
        }
    }

    /**
     * Cell "4" shows the stored income as the amount receivable.
     */
    protected void updateReceivable(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("4") != null) {
                double income = monthStatMap.get(theMonth).getIncome();
                String items = "应收";
                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("4");
                view.setIncomeData(items, income);

            }
        }
    }

    /**
     * Cell "22" shows the income for the range, together with the book id.
     */
    protected void updateIncome(String theMonth) {
        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("22") != null) {
                double income = monthStatMap.get(theMonth).getIncome();

                String items = "收入";
                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("22");

                view.setIncomeData(items, income);

                view.setUserSheetChildId(getView().getBookId());
            }
        }
    }

    /**
     * Cell "12" shows income minus cost, rounded. For example, income 500 and cost 320.5 show
     * 179.5 under the cost style. Unlike the other updaters, it does not check getCostIncomeView
     * for null.
     */
    public void updateBalance(String theMonth) {
        if (getView().getCostIncomeView().getMapView().get("12") != null) {
            CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("12");
            double cost = monthStatMap.get(theMonth).getCost();
            // Cost may come from whichever key last set it, as described at buildMonthStat.
            double balance = monthStatMap.get(theMonth).getIncome() - cost;
            view.setCostData("收支差额", MoneyFormatter.round(balance));

        }
    }

    /**
     * Cell "11" shows budget minus cost when a budget is checked and non-zero. For example, a
     * budget of 1000 and a cost of 250 show 750. A checked but empty or zero budget shows "not
     * set", and an unchecked one shows income minus cost.
     */
    protected void updateBudgetBalance(String theMonth) {
        if (getView().getCostIncomeView().getMapView().get("11") != null) {
            // The budget and the check come from currentMonth, while cost and income come from
            // theMonth. loadMonthStat and refreshAllLayouts pass the same month for both.
            Double budget = monthStatMap.get(currentMonth).getBudget();
            double cost = monthStatMap.get(theMonth).getCost();

            CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("11");
            // When buildMonthStat finds no budget record for key "11", the check is still true, so
            // this branch runs and shows "not set".
            if (monthStatMap.get(currentMonth).isBudgetCheck()) {
                if (budget != null && budget != 0) {// 设置了预算金额
                    view.setIncomeData("预算余额", MoneyFormatter.round(Double.valueOf(budget - cost)));
                } else {// 没设置预算金额
                    view.setBudgetTxt("预算\n未设置");
                }

            } else {// 没有设置预算
                view.setIncomeData("收支差额", MoneyFormatter.round(Double.valueOf(monthStatMap.get(theMonth).getIncome() - cost)));
            }

            view.setBudgetCurrentMonth(monthStatMap.get(theMonth));
            view.setUserSheetChildId(getView().getBookId());
        }
    }

    /**
     * Cell "13" shows the remaining budget only when the budget is non-zero and checked. Every
     * other case shows "not set".
     */
    protected void updateBudgetLayout(String theMonth) {
        if (getView().getCostIncomeView().getMapView().get("13") != null) {
            Double budget = monthStatMap.get(currentMonth).getBudget();
            double cost = monthStatMap.get(theMonth).getCost();

            CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("13");

            // Null and zero are treated the same, as no budget.
            if (budget != null && budget != 0) {// 设置了预算金额
                if (monthStatMap.get(currentMonth).isBudgetCheck()) {
                    view.setIncomeData("预算余额", MoneyFormatter.round(Double.valueOf(budget - cost)));
                } else {
                    view.setBudgetTxt("预算\n未设置");
                }


            } else {// 没设置预算金额
                view.setBudgetTxt("预算\n未设置");
            }
            view.setBudgetCurrentMonth(monthStatMap.get(theMonth));
            view.setUserSheetChildId(getView().getBookId());

        }


    }

    /**
     * Adds or removes one bill from the stored count and redraws cell "23". This avoids running
     * the count query again.
     */
    public void changeBillCount(String theMonth, boolean isAdd) {

        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("23") != null) {
                Long billCount = monthStatMap.get(theMonth).getCount();
                // A missing count starts from 0.
                if (billCount == null) {
                    billCount = 0l;
                }
                if (isAdd) {
                    billCount++;
                } else {
                    billCount--;
                }
                // Clamped at 0. For example, removing a bill from a count of 0 gives -1, which is
                // stored as 0.
                if (billCount < 0) {
                    billCount = 0l;
                }
                // Written back to the map so later redraws show the same count.
                monthStatMap.get(theMonth).setCount(billCount);

                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("23");
                view.setBillCount(billCount);
            }
        }
    }

    /**
     * Redraws cell "23" from the stored count without changing it.
     */
    public void updateBillCount(String theMonth) {

        if (getView().getCostIncomeView() != null) {
            if (getView().getCostIncomeView().getMapView().get("23") != null) {
                Long billCount = monthStatMap.get(theMonth).getCount();

                CostIncomeHeadLayout view = (CostIncomeHeadLayout) getView().getCostIncomeView().getMapView().get("23");
                view.setBillCount(billCount);
            }
        }
    }


    /**
     * Uses the bill's cash time, judged against the current period by AppUtils.
     */
    protected boolean isBillInCurrentPeriod(UserBill userBill) {
        long billTime = userBill.getCash_time();
        return AppUtils.isInCurrentPeriod(billTime);
    }

    /**
     * Forwarded only; nothing else happens here when there is no delegate.
     */
    public void onPause2() {
        if (null != delegate) {
            delegate.onPause2();
        }

    }

    /**
     * Searches under rootView only, not the whole activity. The result is cast to the caller's
     * view type.
     */
    public <T extends View> T findViewById2(int resId) {
        if (rootView != null) {
            return rootView.findViewById(resId);
        }
        return null;
    }

    /**
     * Forwarded unchanged; this class does not look at the request code itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (null != delegate) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * False when there is no delegate.
     */
    public boolean hasTopOverlay() {
        boolean flag = false;
        if (null != delegate) {
            flag = delegate.hasTopOverlay();
        }

        return flag;
    }

    /**
     * True when the last child of the window's decor view is the activity-manager layout. Any
     * exception while checking is printed and gives false.
     */
    public boolean isActivityManagerShown() {
        try {
            FrameLayout mDecorView = (FrameLayout) baseActivity.getWindow().getDecorView();
            // The last child is the one drawn on top. With no children, getChildAt returns null,
            // and the resulting exception is caught below.
            View topView = mDecorView.getChildAt(mDecorView.getChildCount() - 1);
            if (topView.getId() == R.id.relayout_activity_manager_id) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Falls through to the false returned below.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reacts to changes of the current sheet, and also to change types 6, 0 and 1 from any sheet.
     * Type 5 compares the new sheet with the current one to refresh or reselect the tab.
     */
    @Override
    public void onUserSheetChanged(UserSheetDb userSheetDb, int changeType) {

        // The && binds tighter than ||. The sheet id is compared only for type 2, so types 6, 0
        // and 1 match any sheet, even a null one.
        if (changeType == 6 || changeType == 0 || changeType == 1 || changeType == 2 && userSheetDb.getId() == getCurrentSheetId()) {
            // A null sheet, which can only arrive with types 6, 0 or 1, resets the title to the
            // app name.
            if (userSheetDb != null) {
                baseActivity.getNavigationBar().setTitleText(userSheetDb.getName());
                if (delegate != null) {
                    delegate.onStop();
                }
                // Stops the old delegate before passing the sheet's template id to the view.
                getView().setBillId(userSheetDb.getSheet_templete_id());
            } else {
                baseActivity.getNavigationBar().setTitleRes(R.string.app_name);
            }

        } else if (changeType == 5 && userSheetDb.getId() == getCurrentSheetId()) {

            // A changed currency rebuilds the page through refresh.
            if (!userSheetDb.getCurrency().equals(getCurrentUserSheet().getCurrency())) {
                Logger.log("userSheetsChange", "homepagebillpresenter 本币变化了");
                refresh();
            }

            // A changed start day of the month affects only the month cells "1" and "21", and it
            // reselects the tab with the new start day.
            if (userSheetDb.getBegin_of_month() != getCurrentUserSheet().getBegin_of_month()) {
                Logger.log("userSheetsChange", "homepagebillpresenter 月起始日变化了");

                // Neither month cell shown means nothing depends on the start day.
                if (getView().getCostIncomeView().getMapView().get("1") != null || getView().getCostIncomeView().getMapView().get("21") != null) {

                    onTabSelected(userSheetDb.getBegin_of_month());
                }
            }
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> listUserSheetDb, int changeType) {
    }

    /**
     * Without a delegate, the view rebuilds itself from its stored arguments. With one, only a
     * non-null payload is passed on.
     */
    @Override
    public void onSyncData(RespTBase<RespSyncData> syncData, int changeType) {

        if (delegate == null) {
            getView().restoreState(getView().getArguments2());
        } else {
            if (null != syncData && null != syncData.getData()) {
                delegate.onSyncData(syncData.getData());
            }
        }
    }

    /**
     * Does nothing in this class. The delegate's own version runs when the call is forwarded.
     */
    public void onSyncData(RespSyncData respSyncData) {

    }

    /**
     * Acts only when a sync starts for the sheet on screen; a sheet id of 0 or less is ignored.
     */
    @Override
    public void onSyncStateChanged(boolean isSyncing, long sheetId) {

        // Without a delegate, the view restores its state the same way onSyncData does. Otherwise
        // the delegate is asked to refresh.
        if (isSyncing && sheetId > 0 && sheetId == getCurrentSheetId()) {
            if (delegate == null) {
                getView().restoreState(getView().getArguments2());
            } else {
                delegate.onRefresh();
            }

        }


    }

    /**
     * Does nothing in this class. The delegate's version runs when onSyncStateChanged forwards.
     */
    public void onRefresh() {

    }

    /**
     * Returns null here. showGuide calls post on this view, so it needs a view to be returned.
     */
    protected View getAnchorView() {
        return null;
    }

    /**
     * Returns null here, which makes getChildItemView return null and skips the row guides.
     */
    protected RecyclerView getRecyclerView() {
        return null;
    }

    /**
     * Returns the laid-out row at this adapter position, or null when there is no RecyclerView or
     * LayoutManager.
     */
    private View getChildItemView(int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() != null) {
                // findViewByPosition returns null for a position that is not currently laid out.
                return recyclerView.getLayoutManager().findViewByPosition(position);
            }
        }
        return null;
    }
}
