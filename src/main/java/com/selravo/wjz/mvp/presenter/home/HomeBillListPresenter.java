/*
 * Drives the home-page bill list. It inflates a swipe-to-refresh list into the center content
 * area, loads pages of day-grouped bills from MergeSheetDao on background AsyncTasks, and hands
 * the resulting map to BillListAdapter. An optional chart header, chosen by a '|'-separated chart
 * string from SheetTempleteCache, holds pie and line charts; their data is queried in the
 * background and pushed into the layouts afterward. Event-bus messages add, replace or remove
 * single bills and adjust the cached per-month cost and income in monthStatMap in place, without a
 * reload, while scrolling picks the header month from the first visible row. initPage, reached
 * through refresh or onTabSelected, must run first because it creates the model, views and adapter
 * that the rest uses.
 */
package com.selravo.wjz.mvp.presenter.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.billlist.BillItemListener;
import com.selravo.wjz.adapter.billlist.BillListAdapter;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.guide.ActivityPopup;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.guide.ImmerseGuideView;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.ChartHeaderItem;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.BillListPresenter;
import com.selravo.wjz.mvp.view.BillEditView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.DefaultFootItem;
import com.selravo.wjz.ui.recycleview.OnLoadMoreListener;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.SwipeRefreshLayout;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.ui.view.MarqueeView;
import com.selravo.wjz.ui.view.PieChartHomeShowLayout;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.ViewpagerHomeChart;
import com.selravo.wjz.utils.BillLoader;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.SoundPlayer;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页账单列表
 *
 * @see BillEditView
 */
public class HomeBillListPresenter extends HomepageBillPresenter<BillListPresenter> implements BillItemListener, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound in bindViews. The refresh indicator is cleared by the onPostExecute of both list loads
     * and by onRefresh.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds at most one marquee notice view, because showMarquee removes all children before
     * adding one; onPause calls updateScroll on its first child.
     */
    private LinearLayout      noticeLayout;
    /**
     * The footer shows either load finished or no more data, depending on whether the last page
     * came back short.
     */
    private RecyclerViewWithFooter recyclerView;
    /**
     * Recreated by initChartView on every initPage; the null checks elsewhere cover events that
     * arrive before the first initPage has built it.
     */
    private BillListAdapter        billListAdapter;  //适配器
    /**
     * Created in initPage and passed to setModel. Some code reads it through this field and some
     * through getModel().
     */
    private BillListPresenter      model;
    /**
     * Maps each chart key from the chart string to its layout: keys 1 and 2 hold pie layouts and
     * keys 11 and 12 hold line layouts. The pager adapter looks views up here, and the data and
     * refresh loops iterate it.
     */
    private HashMap<String,LinearLayout> chartLayouts;
    /**
     * Set only when initChartView inflates the chart header; refreshChartIfNeeded and
     * refreshCharts check it before doing chart work.
     */
    private ViewpagerHomeChart      chartPager;

    /**
     * Non-null while a long-press dialog is showing; the dismiss listener clears it, and the null
     * check in onItemLongClick stops a second press from opening another dialog.
     */
    private MaterialDialog.Builder  billActionDialog;

    /**
     * Filled by initSounds; getChildItemView plays index 0 when the bill direction is 1 and index
     * 1 otherwise.
     */
    private String[] soundPaths = new String[2];

    public HomeBillListPresenter(BillEditView view) {
        super(view);
    }

    /**
     * Resets the shown month to the current month from the clock, then rebuilds the whole page,
     * including the model, views, charts and first data load.
     */
    @Override
    public void refresh() {
        super.refresh();
        currentMonth = DateUtils.formatMonth(DateUtils.getNowTime(true));
        initPage();
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        // The tab position is passed to DateUtils.offsetMonth as a month offset from the current
        // time, and the page is rebuilt for that month.
        currentMonth = DateUtils.offsetMonth(DateUtils.getNowTime(true), position);
        initPage();
    }

    /**
     * Order matters: the month cache and model are replaced first, setupViews binds the views the
     * chart code needs, and initCharts builds the adapter before it triggers the first load. The
     * new LinkedHashMap drops totals cached for the previous tab.
     */
    private void initPage() {
        monthStatMap = new LinkedHashMap<>();
        model = new BillListPresenter(baseActivity);
        setModel(model);
        setupViews();
        initSounds();
        initCharts();

    }

    private void bindViews() {
        // Inflating with attachToRoot true adds the layout to centerContentLayout and returns that
        // container, so rootView ends up as the container itself.
        rootView = baseActivity.getLayoutInflater().inflate(com.selravo.wjz.R.layout.layout_home_page_bill_section_list, centerContentLayout, true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById2(com.selravo.wjz.R.id.id_swipe_ly);
        noticeLayout = (LinearLayout) getView().getView(com.selravo.wjz.R.id.li_notice_layout_id);
        recyclerView = (RecyclerViewWithFooter) findViewById2(R.id.swipe_target);
    }

    private void setupViews() {
        bindViews();
        swipeRefreshLayout.setColorSchemeResources(TintUtils.getColorSchemes());
        swipeRefreshLayout.setOnRefreshListener(this);
        // A page showing a query result gets pull-to-refresh turned off; the listener is still set
        // but cannot fire.
        if (getView().getQueryRequest() != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        recyclerView.setFootItem(new DefaultFootItem());
        recyclerView.setOnLoadMoreListener(this);
        // When scrolling stops, the header month follows the first visible row: a section header
        // supplies its day string and a bill supplies its cash_time.
        recyclerView.setViewScrollListener(new RecyclerViewWithFooter.OnViewScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // 0 matches RecyclerView.SCROLL_STATE_IDLE, so the lookup runs once when scrolling
                // settles rather than on every scroll step.
                if (newState == 0) {
                    try {
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof LinearLayoutManager) {
                            LinearLayoutManager lm = (LinearLayoutManager) manager;
                            int pos = lm.findFirstVisibleItemPosition();
                            if (billListAdapter != null && billListAdapter.getItems().size() > 0) {
                                // pos can be -1 when nothing is laid out; the resulting exception
                                // is caught below, and the month is simply left as it was.
                                Object object = billListAdapter.getItems().get(pos);
                                if (object != null) {
                                    // When the chart header sits at the top, item 1 (the first row
                                    // under it) decides the month instead; a null there stops the
                                    // update.
                                    if (object instanceof ChartHeaderItem) {
                                        if (billListAdapter != null && billListAdapter.getItems().size() > 1) {
                                            object = billListAdapter.getItems().get(1);
                                            if (object == null) {
                                                return;
                                            }
                                        }
                                    }
                                    if (object instanceof SectionUserBill) {
                                        SectionUserBill bill = (SectionUserBill) object;
                                        // The section's day string is parsed back to millis;
                                        // updateMonth treats a result of 0 or less as the current
                                        // time.
                                        String billDate = bill.getClientSelfUserDate();
                                        updateMonth(DateUtils.parseTime(billDate, ""));
                                    } else if (object instanceof UserBill) {
                                        UserBill bill = (UserBill) object;
                                        long dummyTime = bill.getCash_time();
                                        updateMonth(dummyTime);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure in the lookup only skips this header update; scrolling and
                        // the list are unaffected.
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    //设置当前的图形控件
    private void setupChartPager(ViewPager pager, CirclePageIndicator guideIndicator, String currentChart) {
        // The chart string is split on '|' into ordered keys; for example "1|11" gives a pie page
        // for key 1 followed by a line page for key 11.
        if (StringUtils.isNotEmpty(currentChart)) {
            String[] types =currentChart.split("\\|");
            if (types != null) {
                // A new map replaces the earlier one, so loadChartData and refreshCharts work on
                // the layouts of the latest pager.
                chartLayouts = new HashMap<>();
                for (String type : types) {
                    switch (type) {
                        case "1":
                        case "2":
                            chartLayouts.put(type, new PieChartHomeShowLayout(baseActivity));
                            break;
                        case "11":
                        case "12":
                            chartLayouts.put(type, new LineChartLayout(baseActivity));
                            break;
                    }
                }
                // The adapter keeps the key array for page order and takes the views from
                // chartLayouts. Setting the offscreen limit to the page count keeps every chart
                // page attached, so drawn data survives paging.
                pager.setAdapter(new ChartPagerAdapter(types));
                pager.setOffscreenPageLimit(types.length);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                guideIndicator.setViewPager(pager);
            }
        }
    }

    /**
     * Queries chart data off the main thread and applies it in onPostExecute. onPreExecute runs
     * first on the main thread to choose the time range from the view.
     */
    private void loadChartData() {
        new AsyncTask<Void,Void,Void>(){
            // Both stay 0 unless onPreExecute picks a range, and they are passed to the DAO as
            // they are.
            long startTime = 0;
            long endTime = 0;
            @Override
            protected Void doInBackground(Void... voids) {
                // Keys 1 and 2 use queryGroupByCatelog1, and keys 11 and 12 use
                // queryGroupByCatelog. The flag is false for the first key of each pair and true
                // for the second. Results are stored on the model for refreshCharts to read.
                for (Map.Entry<String,LinearLayout> entry:chartLayouts.entrySet()){
                    switch (entry.getKey()){
                        case "1":
                            getModel().setCatelogListExtra(MergeSheetDao.getInstance()
                                    .queryGroupByCatelog1(startTime, endTime, getView().getBookId(), false));

                            break;
                        case "2":
                            getModel().setCatelogList(MergeSheetDao.getInstance()
                                    .queryGroupByCatelog1(startTime, endTime, getView().getBookId(), true));
                            break;
                        case "11":
                            getModel().setArchivedSheetInfos(MergeSheetDao.getInstance()
                                    .queryGroupByCatelog(startTime, endTime, getView().getBookId(), false));

                            break;
                        case "12":
                            getModel().setSheetInfos(MergeSheetDao.getInstance()
                                    .queryGroupByCatelog(startTime, endTime, getView().getBookId(), true));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                refreshCharts();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // When both conditions hold, the current-month range under map key "1" wins,
                // because it is assigned second.
                if (getView().getCostIncomeView().getMapView().get("3") != null && getView().getPageType() > 0) {
                    startTime = DateUtils.getStartDate(getView().getPageType()).getTime();
                    endTime = DateUtils.getEndDate(getView().getPageType()).getTime();
                }
                if (getView().getCostIncomeView().getMapView().get("1") != null) {
                    startTime = DateUtils.getMonthStart(0);
                    endTime = DateUtils.getMonthEnd(0);
                }
            }
        }.execute();
    }

    //更新图表显示
    private void refreshCharts() {
        // Runs on the main thread after the data task. The casts rely on setupChartPager having
        // put pie layouts under keys 1 and 2 and line layouts under keys 11 and 12.
        for (Map.Entry<String,LinearLayout> entry:chartLayouts.entrySet()){
            switch (entry.getKey()){
                case "1":
                    ((PieChartHomeShowLayout)entry.getValue()).setData(
                            getModel().getCatelogListExtra(),false);
                    break;
                case "2":
                    ((PieChartHomeShowLayout)entry.getValue()).setData(
                            getModel().getCatelogList(),true);
                    break;
                case "11":
                    // Both line charts get the start of the current month (offset 0) as their time
                    // base. Key 11 is drawn in one color with flag false, and key 12 in another
                    // color with flag true.
                    long startTime = DateUtils.getMonthStart(0);
                    ((LineChartLayout) entry.getValue()).setData( "", ContextCompat.getColor(getView().getBaseActivity(), com.selravo.wjz.R.color.color_40c1aa),
                            getModel().getArchivedSheetInfos(),startTime,false);
                    break;
                case "12":
                    long startTime1 = DateUtils.getMonthStart(0);
                   ((LineChartLayout) entry.getValue()).setData( "", ContextCompat.getColor(getView().getBaseActivity(), com.selravo.wjz.R.color.color_ff5a5b),
                            getModel().getSheetInfos(),startTime1,true);
                    break;
            }
        }
        if (chartPager != null) {
            // The pages are the same layout objects that setData just changed; notifying the pager
            // adapter makes the pager revisit them.
            chartPager.getAdapter().notifyDataSetChanged();
        }
    }

    private void initCharts() {
        // The adapter is created before reloadData, so the first load's onPreExecute resets it and
        // its onPostExecute fills it.
        initChartView();
        reloadData();
    }

    //初始化声音
    private void initSounds() {
        // Relative paths handed to SoundPlayer.play by getChildItemView.
        soundPaths[0] = "sounds/coins.mp3";
        soundPaths[1] = "sounds/cash.mp3";
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Dispatches on the numeric event type. Each branch casts event.getData() to the payload
        // type that event carries, so a wrong payload type throws ClassCastException here.
        switch (event.getType()) {

            case 1:
                // An amount of -1 turns the budget off for currentMonth; any other value turns it
                // on and stores it. The cached stat for currentMonth has to exist, or get()
                // returns null.
                double amount = (Double) event.getData();
                Logger.log("EB_CHANGE_ACCOUNT_BUDGET_TXT",amount + "");
                String dummyDate = DateUtils.formatMonth(DateUtils.getNowTime(true));
                if (amount == -1){
                    //取消显示
                    monthStatMap.get(currentMonth).setBudgetCheck(false);
                } else {
                    monthStatMap.get(currentMonth).setBudgetCheck(true);
                    //更新值
                    monthStatMap.get(currentMonth).setBudget(amount);
                }

                updateBudgetBalance(dummyDate);
                updateBudgetLayout(dummyDate);
                break;
            case 6:
                // An edited bill replaces its copy in the model, and updateBill adjusts the month
                // totals from the old and new values; then the charts reload and all layouts
                // refresh.
                RespBillAdd respBillAdd = (RespBillAdd) event.getData();
                updateBill(respBillAdd.getData());
                refreshChartIfNeeded();
                refreshAllLayouts();
                break;
            case 17:
                // A deletion first clears example bills if they are still flagged, then removes
                // the bill by id and lowers the month totals.
                checkExampleBill();
                handleBillDeleted((Long) event.getData());
                refreshChartIfNeeded();
                refreshAllLayouts();
                break;
            case 12:
                // Full reload of the first page and the month stat.
                onPause2();
                break;
            case 4:
                // A new bill adjusts the cached month of its cash_time before insertBill; with no
                // old bill, recalcMonthStat simply adds the amount.
                checkExampleBill();

                UserBill newBill = ((RespBillAdd) event.getData()).getData();
                //同步到相关界面
                recalcMonthStat(newBill, null);

                if (getView().getQueryRequest() == null) {
                    // The key sound plays only on the plain list, not on a query result page; the
                    // direction selects the sound.
                    getChildItemView(newBill.getDirection().shortValue());
                }
                getModel().insertBill(newBill);
                if (billListAdapter != null) {
                    billListAdapter.setData(getModel().getBillMap());
                }
                showRecordHint(newBill);
                // Called with true here and with false from handleBillDeleted.
                changeBillCount(currentMonth,true);
                refreshChartIfNeeded();
                refreshAllLayouts();
                break;

            case 20:
                int flag = (Integer) event.getData();
                switch (flag) {

                    case 1:
                        // Only flag 1 shows a guide; any other flag does nothing.
                        showAnimatedGuide(GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_BILL);
                        break;
                }
                break;
            case 58:
                //显示公告信息
                PreferenceHelper helper = new PreferenceHelper(baseActivity);
                helper.init("push_user_like_data");
                if (!ImmerseGuideView.isGuideShown()&&!getView().isFromEdit()) {
                    if (StringUtils.isEmpty(helper.getString("push_user_like_data", ""))) {
                        GfNoticeClass notice = (GfNoticeClass) event.getData();
                        ActivityPopup pop = new ActivityPopup(baseActivity, notice);
                        pop.show();
                    }
                }
                break;
            case 310:
                // The model reapplies its expansion state, and the same bill map is handed back to
                // the adapter.
                getModel().reapplyExpansion();
                if (billListAdapter != null){
                    billListAdapter.setData(getModel().getBillMap());
                }
                break;
            case 303:
                getView().getBaseActivity().finish();
                break;
            case 302:
                // Events 302 and 313 both set the page's bill name: 302 from a travel sheet child
                // and 313 from an investment class.
                getView().setBillName(((TravelSheetChildModel) event.getData()).getName());
                break;
            case 313:
                InvestmentCostIncomeClass invesClass = (InvestmentCostIncomeClass) event
                        .getData();
                getView().setBillName(invesClass.getName());
                break;

            case 212:
                // A new marquee notice replaces any existing one.
                showMarquee((RespBootPic.AdMarquee)event.getData());
                break;
            case 305:
                int year = (Integer) event.getData();
                // The year is stored on the current month's stat and on the view; then the charts
                // reload and the list reloads through onPause2.
                monthStatMap.get(currentMonth).setCurrentYearScreen(year);
                getView().setBillType(year);
                refreshChartIfNeeded();
                onPause2();
                break;
        }
    }

    private void checkExampleBill() {
        // Acts only while example_new is true, and it defaults to true when unset. The first such
        // call sets the flag false and strips example bills from the model; later calls do
        // nothing.
        PreferenceHelper helper = new PreferenceHelper(getView().getBaseActivity());
        boolean isNew = helper.getBoolean("example_new", true);
        if (isNew) {
            helper.putBoolean("example_new", false);
            getModel().removeExampleBills();
        }
    }

    private void refreshChartIfNeeded() {
        //变更图表显示
        if (getView().getQueryRequest() == null && chartPager != null) {
            loadChartData();
        }
    }

    /**
     * A guide shows at every tenth hand-recorded bill, at most three times. resultType 0, 1 and 2
     * pick the text guide, the voice guide and the second text guide, and the type is incremented
     * after each. For example, count 20 with resultType 1 shows the voice guide and stores 2,
     * while count 25 shows nothing.
     */
    private void showRecordHint(UserBill newBill) {
        // Defaults to 1, so a missing template or an empty bill_field still allows the hint; the
        // template's JSON bill_field can disable it by holding another bill2text value.
        int bill2text = 1;
        SheetTempleteDb currentTempletDb = UserSheetController.getInstance().getTemplete();
        if (currentTempletDb != null) {
            String billFieldJsonString = currentTempletDb.getBill_field();
            if (StringUtils.isNotEmpty(billFieldJsonString)) {
                Gson gson = new Gson();
                BillField billField = gson.fromJson(billFieldJsonString,
                        BillField.class);
                bill2text = billField.getBill2text();
            }
        }
        if (bill2text == 1) {
            PreferenceHelper preferenceHelper =new PreferenceHelper(baseActivity);
            int count = preferenceHelper.getInt("record_count_hand",0);
            int resultType = preferenceHelper.getInt("record_count_hand_sum",0);
            // count 0 is excluded because 0 % 10 is also 0.
            if (count != 0 && resultType < 3) {
                    if (count % 10 == 0) {
                        if (resultType == 0) {
                            showTenBillGuide(GuideOverlay.GUIDE_TEXT_RECORD2_TEN_HAND, newBill);
                        } else if (resultType == 1) {
                            showTenBillVoiceGuide(newBill);
                        } else {
                            showTenBillGuide(GuideOverlay.GUIDE_TEXT_RECORD2_TEN_HAND2, newBill);
                        }
                        resultType++;
                        preferenceHelper.putInt("record_count_hand_sum", resultType);
                    }
            }
        }
    }


    @Override
    public void onPause(){
        // When the host pauses, updateScroll is called on the marquee text inside the first notice
        // child, if one is present.
        super.onPause();
        if (noticeLayout.getChildAt(0) != null) {
            MarqueeView txt = (MarqueeView) noticeLayout.getChildAt(0).findViewById(R.id.tv_top_notice_txtid);
            if (txt != null) {
                txt.updateScroll();
            }
        }
    }


    private void showMarquee(final RespBootPic.AdMarquee ad) {
        // The notice view is inflated without a parent and then added. Its close button removes it
        // and stores true under "admarquee" plus the ad id in the ad_filename preferences.
        noticeLayout.removeAllViews();
        View noticeView = baseActivity.getLayoutInflater().inflate(com.selravo.wjz.R.layout.layout_marquee_textview, null);
        ImageView close = (ImageView) noticeView.findViewById(com.selravo.wjz.R.id.iv_close_marquee);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.removeAllViews();
                PreferenceHelper adHelp = new PreferenceHelper(baseActivity, "ad_filename");
                adHelp.putBoolean("admarquee" + ad.getId(), true);
            }
        });
        MarqueeView txt = (MarqueeView) noticeView.findViewById(com.selravo.wjz.R.id.tv_top_notice_txtid);
        txt.setText(ad.getContent());
        noticeLayout.addView(noticeView);
        txt.updateScroll();
        if (billListAdapter != null) {
            // After the notice is added, the adapter is asked to refresh its view.
            billListAdapter.refreshView();
        }

    }

    protected void updateBill(UserBill newBill) {
        // Null bills are ignored. replaceBill returns the previous copy, and the month totals are
        // adjusted only when one was found; otherwise only the adapter data is reset.
        if (newBill != null) {
            UserBill oldBill = getModel().replaceBill(newBill);
            if (billListAdapter != null) {
                billListAdapter.setData(getModel().getBillMap());
            }
            if (oldBill != null) {
                updateBillStats(newBill, oldBill);
            }
        }
    }

    protected void handleBillDeleted(Long id) {
        // The count is lowered before removal. removeBillById returns the removed bill, and
        // updateMonthAfterDelete ignores null, so an id that is not in the model leaves the totals
        // unchanged.
        changeBillCount(currentMonth,false);
        UserBill delBill = getModel().removeBillById(id);
        if (billListAdapter != null) {
            billListAdapter.setData(getModel().getBillMap());
        }
        updateMonthAfterDelete(delBill);
    }

    /**
     * The hint text is built from the bill day, then the catalog name and cash when the catalog is
     * found, then the currency name when known. It is formatted into the ten-bill string and shown
     * anchored to the ll_bottom layout with an eight-dp margin.
     */
    private void showTenBillGuide(int type,UserBill newBill) {
        RelativeLayout bottomLayout = (RelativeLayout) baseActivity.findViewById(com.selravo.wjz.R.id.ll_bottom);
        int margin = baseActivity.getResources().getDimensionPixelSize(com.selravo.wjz.R.dimen.eight_dp);
        GuideOverlay guideOverlay = new GuideOverlay(baseActivity);
        String dummyCash = DateUtils.formatDay(newBill.getCash_time(),"");
        UserSheetCatalogDb catalogDb = BillHelper.findCatalog(newBill.getUser_sheet_id(), newBill.getCatelog1());
        if (catalogDb != null) {
            dummyCash += catalogDb.getName() + newBill.getCash();
        }
        if (StringUtils.isNotEmpty(newBill.getCurrency())) {
            CountryExchangeDb exchangeDb = CountryExchangeCache
                    .getInstance().findByCurrency(newBill.getCurrency());
            if (exchangeDb != null) {
                dummyCash += exchangeDb.getCurrency_name();
            }
        }

        guideOverlay.showAtAnchor(bottomLayout, 3,
                R.drawable.ic_guide_down_right_green, type,
                margin,
                String.format(baseActivity.getString(R.string.cound_smart_text_record_ten_bill), dummyCash));
    }

    /**
     * Builds the same text as showTenBillGuide, but shows it through the static
     * GuideOverlay.showGuide with the voice string and the ten-to-voice guide type.
     */
    private void showTenBillVoiceGuide(UserBill newBill) {
        String dummyCash = DateUtils.formatDay(newBill.getCash_time(),"");
        UserSheetCatalogDb catalogDb = BillHelper.findCatalog(newBill.getUser_sheet_id(), newBill.getCatelog1());
        if (catalogDb != null) {
            dummyCash += catalogDb.getName() + newBill.getCash();
        }
        if (StringUtils.isNotEmpty(newBill.getCurrency())) {
            CountryExchangeDb exchangeDb = CountryExchangeCache
                    .getInstance().findByCurrency(newBill.getCurrency());
            if (exchangeDb != null) {
                dummyCash += exchangeDb.getCurrency_name();
            }
        }
        String msg = String.format(baseActivity.getString(R.string.cound_smart_text_record_ten_bill_voice), dummyCash);
        RelativeLayout layout = (RelativeLayout) baseActivity.findViewById(R.id.ll_bottom);
        GuideOverlay.showGuide(baseActivity, layout, 2, R.drawable.ic_guide_down_center_green, GuideOverlay.GUIDE_TEXT_RECORD2_TEN_HAND_TO_VOICE, 0, msg);
    }

    private void initChartView() {
        // The chart header exists only on the plain list when the book's chart string is non-empty
        // and not "0"; a query result page never gets one.
        boolean isShow = false;
        View headView = null;
        String currentChart = null;
        if (getView().getQueryRequest() != null) {
            isShow = false;
        } else {
            currentChart = SheetTempleteCache.getInstance().getCurrentChart(getView().getBookId());
            if (StringUtils.isNotEmpty(currentChart) && !"0".equals(currentChart)) {
                isShow = true;
                headView = baseActivity.getLayoutInflater().inflate(com.selravo.wjz.R.layout.adapter_item_home_chart_view, null);
            }
        }
        // Each call builds a new adapter on the same recycler view, with this presenter as item
        // listener, replacing the previous one.
        billListAdapter = new BillListAdapter(baseActivity,recyclerView,this);
        if (headView != null) {
            // The header is added and its pager set up before setShowHeader, and the first chart
            // load starts here.
            billListAdapter.addHeaderView(headView);
            chartPager = (ViewpagerHomeChart) headView.findViewById(com.selravo.wjz.R.id.viewpager_topchart_id);
            CirclePageIndicator indicator = (CirclePageIndicator) headView.findViewById(com.selravo.wjz.R.id.guide_indicator);
            setupChartPager(chartPager, indicator, currentChart);
            loadChartData();
        }
        billListAdapter.setShowHeader(isShow);
    }


    @Override
    public void onPause2() {
        // Reloads the first page of bills and the month stat for the current sheet, and does
        // nothing when the sheet id is 0 or less. The charts reload in parallel through
        // refreshChartIfNeeded.
        if (UserSheetController.getInstance().getCurrentSheetId() > 0) {
            refreshChartIfNeeded();
            new AsyncTask<Void,Void,RespMonthStatClass>(){
                boolean isSuccess = true;
                @Override
                protected RespMonthStatClass doInBackground(Void... voids) {
                    // minDay is cleared before the query, while onLoadMore passes whatever minDay
                    // the model holds.
                    getModel().setMinDay(null);
                    LinkedHashMap<SectionUserBill,List<UserBill>> billMap;
                    // A query request takes priority over the page type. Otherwise the range is 0
                    // and 0 unless a pageType above 0 selects the DateUtils start and end dates.
                    if (getView().getQueryRequest() != null) {
                        billMap = MergeSheetDao.getInstance()
                                .queryByRequest(getModel().getApiDay(),
                                getModel().getMinDay(),getView().getQueryRequest());
                        getModel().setBillMap(billMap);
                    } else {
                        long startDay = 0;
                        long endDay = 0;
                        if (getView().getPageType() > 0) {
                            startDay = DateUtils.getStartDate(getView().getPageType()).getTime();
                            endDay = DateUtils.getEndDate(getView().getPageType()).getTime();
                        }

                            billMap = MergeSheetDao.getInstance()
                                    .queryByTime(startDay, endDay, getModel().getApiDay(),
                                            getModel().getMinDay(), getView().getBookId());
                        getModel().setBillMap(billMap);
                        //从例表查询数据
                        getModel().loadExampleIfEmpty(getCurrentUserSheet().getSheet_templete_id(),getView().getBookId());
                    }

                    // Fewer day sections than getApiDay() means the end was reached. For example,
                    // with apiDay 10 and 7 sections the footer shows no more data.
                    if(billMap.size() < getModel().getApiDay()){
                        isSuccess = false;
                    }
                    // buildMonthStat also runs on the background thread, after the bill map is
                    // set.
                    return buildMonthStat();
                }

                @Override
                protected void onPostExecute(RespMonthStatClass statClass) {
                    // On the main thread, the footer, spinner, stat, adapter data and month header
                    // are updated in that order.
                    Logger.log("loadDataRefreshFromDb", "查询完成界面刷新操作");                    if (isSuccess) {
                        recyclerView.showLoadFinished();
                    } else {
                        recyclerView.showNoMoreData();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    model.setStatClass(statClass);
                    if (billListAdapter != null) {
                        billListAdapter.setData(getModel().getBillMap());
                    }

                    loadMonthStat(statClass);
                    // fillMonthStat may override cost, income or count from an investment or
                    // travel model and redisplay.
                    fillMonthStat(statClass);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The footer is reset and the adapter cleared before the query starts, so
                    // stale rows are gone while it loads.
                    if (recyclerView != null) {
                        recyclerView.showLoadFinished();
                    }
                    // the list's views are touched on the main thread only
                    if (billListAdapter != null) {
                        billListAdapter.reset();
                    }
                }
            }.execute();
        }
    }



    private void fillMonthStat(RespMonthStatClass statClass) {
        try {
            // Acts only for a non-zero book while example_new is true and the permission check
            // passes. Actions and the speech button are disabled, and the totals come from the
            // investment model (cost, income) or the travel model (cost, count, then the catelog
            // chart).
            if (getView().getBookId() != 0 && new PreferenceHelper(MyApplication.getInstance().getBaseContext()).getBoolean("example_new", true) && getView().checkPermission(false)) {
                getView().getCostIncomeView().disableActions();
                findViewById2(R.id.tav_press_speech).setEnabled(false);
                if (getView().getInvestmentModel() != null) {
                    statClass
                            .setCost(getView().getInvestmentModel().getCost());
                    statClass
                            .setIncome(getView().getInvestmentModel().getIncome());
                    loadMonthStat(statClass);
                } else if (getView().getTravelSheetModel() != null) {
                    statClass
                            .setCost(getView().getTravelSheetModel().getCostAll());
                    statClass
                            .setCount(getView().getTravelSheetModel().getCount());
                    loadMonthStat(statClass);
                    refreshMonthChart();
                }
            }
        } catch (Exception ex) {
            // Any exception is printed, and the stat stays as loaded.
            ex.printStackTrace();
        }
    }

    private void refreshMonthChart() {
        // Loads the book's catelog list on the calling thread, which is the main thread when
        // coming from onPostExecute, then redraws all charts.
        getModel().setCatelogList(BillLoader.getInstance().loadCatelogList(getView().getBookId()));

        refreshCharts();

    }

    public void onLoadMore() {
        // Appends the next page with the same query as onPause2, but without clearing minDay, and
        // hands the result to updateBillMap instead of setBillMap. It does nothing when no sheet
        // is selected.
        if (UserSheetController.getInstance().getCurrentSheetId() > 0) {
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... voids) {
                    LinkedHashMap<SectionUserBill, List<UserBill>> billMap;
                    if (getView().getQueryRequest() != null) {
                        billMap = MergeSheetDao.getInstance().queryByRequest(getModel().getApiDay(),
                                getModel().getMinDay(),getView().getQueryRequest());
                    } else {
                        long startDay = 0;
                        long endDay = 0;
                        if (getView().getPageType() > 0) {
                            startDay = DateUtils.getStartDate(getView().getPageType()).getTime();
                            endDay = DateUtils.getEndDate(getView().getPageType()).getTime();
                        }
                        billMap = MergeSheetDao.getInstance().queryByTime(
                                startDay,endDay
                                ,getModel().getApiDay(),
                                getModel().getMinDay(), getView().getBookId());
                    }
                    Logger.log("loadmoredata", billMap.size() + "");
                    // The model is changed on the background thread, and the adapter reads it
                    // afterwards in onPostExecute.
                    model.updateBillMap(billMap);
                    // A short page returns true, so the footer shows no more data; a full page
                    // keeps loading enabled.
                    if (billMap.size() < getModel().getApiDay()) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean aVoid) {
                    Logger.log("loadDataRefreshFromDb", "查询完成界面刷新操作");
                    swipeRefreshLayout.setRefreshing(false);
                    if (aVoid) {
                        recyclerView.showNoMoreData();
                    } else {
                        recyclerView.showLoadFinished();
                    }
                    if (billListAdapter != null) {
                        billListAdapter.setData(getModel().getBillMap());
                    }

                }
            }.execute();
        }
    }

    //滚动的时候加载月数据
    private void updateMonth(long dummyTime) {
        // A non-positive time falls back to the current time.
        if (dummyTime <= 0) {
            dummyTime = DateUtils.getNowTime(true);
        }
        String month = DateUtils.formatMonth(dummyTime);
        // Work happens only when the month differs from lastMonth. A cached stat is shown at once;
        // otherwise that month's totals are summed in the background, cached and then shown.
        if (lastMonth == null || !lastMonth.equals(month)) {

            RespMonthStatClass statClass = monthStatMap.get(month);
            if (statClass != null) {
                onMonthLoaded(month, statClass);
            } else {
                long monthLong = dummyTime;
                new AsyncTask<Void,Void,RespMonthStatClass>(){
                    @Override
                    protected RespMonthStatClass doInBackground(Void... voids) {
                        RespMonthStatClass statMapView = new RespMonthStatClass();
                        long startTime = DateUtils.getMonthStart(monthLong);
                        long endTime = DateUtils.getMonthEnd(monthLong);
                        // getCostByTime with true gives the cost sum and with false the income sum
                        // for the book between the month bounds.
                        statMapView.setCost(MergeSheetDao.getInstance()
                                .getCostByTime(getView().getBookId(),startTime,endTime,true));
                        statMapView.setIncome(MergeSheetDao.getInstance()
                                .getCostByTime(getView().getBookId(),startTime,endTime,false));
                        statMapView.setMonth(month);
                        // The cache is filled from the background thread, so a later scroll to the
                        // same month is served without a query.
                        monthStatMap.put(month,statMapView);
                        return statMapView;
                    }

                    @Override
                    protected void onPostExecute(RespMonthStatClass statClass) {
                        super.onPostExecute(statClass);
                        onMonthLoaded(month, statClass);
                    }
                }.execute();
            }
        }
    }

    private void onMonthLoaded(String month, RespMonthStatClass statMapList) {
        // lastMonth is set only when a stat exists, so a null result lets the next scroll try that
        // month again.
        if (statMapList != null) {
            lastMonth = month;
            updateMonthExpense(month);
            updateMonthIncome(month);
            updateBudgetBalance(month);
            updateBudgetLayout(month);
        }
    }

    private void updateMonthAfterDelete(UserBill newBill) {
        // Subtracts a removed bill from its cached month, found by cash_time, and only when the
        // cost/income view has entry "1" and that month is cached. The header labels refresh only
        // when it is the shown month.
        if (getView().getCostIncomeView() != null &&getView().getCostIncomeView().getMapView().get("1")!= null && newBill != null){
            String month = DateUtils.formatMonth(newBill.getCash_time());

            RespMonthStatClass statClass = monthStatMap.get(month);
            if (statClass != null) {
                if (newBill.getDirection() == UserBill.DIRECT_OUT) {
                    // An expense that allows reimbursement is subtracted only while baoxiao_had is
                    // 0. For example, a 50 cost with had 1 leaves the cost unchanged, while with
                    // had 0 the cost drops by 50.
                    if (newBill.getBaoxiao_allow() == 1) {
                        if (newBill.getBaoxiao_had() != null) {
                            if (newBill.getBaoxiao_had() == 0) {
                                statClass.setCost(statClass.getCost() -
                                        newBill.getCash());
                            } else if (newBill.getBaoxiao_had() == 1) {

                            }
                        }

                    } else {
                        statClass.setCost(statClass.getCost() - newBill.getCash());
                    }
                    if (month.equals(currentMonth)){
                        updateMonthExpense(month);
                        updateBudgetBalance(month);
                        updateBudgetLayout(month);
                    }
                } else {
                    // Any non-expense direction is subtracted from income.
                    statClass.setIncome(statClass.getIncome() - newBill.getCash());
                    if (month.equals(currentMonth)){
                        updateMonthIncome(month);
                    }
                }
                model.setStatClass(statClass);
            }
        }
    }

    private long getBillDayMillis(UserBill newBill) {
        // Truncates a bill time to its day by formatting and then parsing the day string, so two
        // times on the same day compare equal.
        String billDate = DateUtils.formatDay(newBill.getCash_time(),"");
        return DateUtils.parseTime(billDate,"");
    }

    private void updateBillStats(UserBill newBill, UserBill oldBill) {
        if (getView().getCostIncomeView() != null && getView().getCostIncomeView().getMapView().get("1") != null) {
            // On the same day, both bills are applied together. On a different day, the old bill
            // is subtracted as if deleted and the new one added as new, which also handles a move
            // to another month.
            if (getBillDayMillis(oldBill) == getBillDayMillis(newBill)) {
                recalcMonthStat(newBill, oldBill);
            } else {
                updateMonthAfterDelete(oldBill);
                recalcMonthStat(newBill, null);
            }
        }
    }

    private void recalcMonthStat(UserBill newBill, UserBill oldBill) {
        // Applies an added or edited bill to the cached stat of the new bill's month: with oldBill
        // null the cash is added, otherwise the difference is applied. Nothing happens unless view
        // entry "1" is present and the month is cached.
        if (getView().getCostIncomeView() == null || getView().getCostIncomeView().getMapView().get("1")== null) {
            return;
        }
        double memory = 0;

        // Taken from the old bill when there is one; it gates the expense label refresh when an
        // expense turns into income.
        boolean isZeroMonth = false;

        if (oldBill == null) {
            isZeroMonth = isBillInCurrentPeriod(newBill);
        } else {
            isZeroMonth = isBillInCurrentPeriod(oldBill);
        }
        String month = DateUtils.formatMonth(newBill.getCash_time());
        // For income with the same direction, income becomes cached + new − old; for example, 100
        // cached with 30 edited to 45 gives 115. A change of direction first removes the old cash
        // from cost.
        if (newBill.getDirection() == UserBill.DIRECT_IN) {
            RespMonthStatClass statClass = monthStatMap.get(month);

            if (statClass != null) {
                if (oldBill != null) {
                    if (oldBill.getDirection().intValue() == newBill.getDirection().intValue()) {
                        memory = statClass.getIncome() + newBill.getCash() - oldBill.getCash();
                    } else {
                        if (statClass != null) {
                            statClass.setCost(statClass.getCost() - oldBill.getCash());
                            if (isZeroMonth){
                                updateMonthExpense(month);
                                updateBudgetBalance(month);
                                updateBudgetLayout(month);
                            }
                            memory = statClass.getIncome() + newBill.getCash();
                        }
                    }
                } else {
                    if (statClass != null) {
                        memory = statClass.getIncome() + newBill.getCash();
                    }
                }
                if (statClass != null) {
                    statClass.setIncome(memory);
                }
                // Labels refresh only for the shown month, but the stat is updated for any cached
                // month.
                if (month.equals(currentMonth)){
                    updateMonthIncome(month);
                }
                model.setStatClass(statClass);
            }
        } else {
            RespMonthStatClass statClass = monthStatMap.get(month);

            if (statClass != null) {
                if (oldBill != null) {
                    if (oldBill.getDirection().intValue() == newBill.getDirection().intValue()) {
                        // compareReimburse decides how cost moves. For example, an old 40 bill
                        // that was not reimbursed and is now reimbursed gives case 1, so cost
                        // falls by 40.
                        switch (compareReimburse(newBill, oldBill, statClass)) {
                            case 0:
                                memory = statClass.getCost() + newBill.getCash() - oldBill.getCash();
                                break;
                            case 1:
                                memory = statClass.getCost() - oldBill.getCash();
                                break;
                            case 2:
                                memory = statClass.getCost() + newBill.getCash();
                                break;
                            case 3:
                                memory = statClass.getCost();
                                break;
                        }
                    } else {
                        if (statClass != null) {
                            // When income becomes an expense, the old cash leaves income at once,
                            // and the new cash joins cost unless the new bill is already
                            // reimbursed.
                            memory = statClass.getIncome() - oldBill.getCash();
                            statClass.setIncome(memory);
                            switch (getReimbursedState(newBill)) {
                                case 0:
                                    memory = statClass.getCost() + newBill.getCash();
                                    break;
                                case 1:
                                    memory = statClass.getCost();
                                    break;
                            }
                        }
                    }
                } else {
                    if (statClass != null) {
                        // For a new expense, its cash is added to cost.
                        memory = statClass.getCost() + newBill.getCash();
                    }
                }
                if (statClass != null) {
                    statClass.setCost(memory);
                }
                // Expense edits can also change income through a direction switch, so both labels
                // and the budget refresh for the shown month.
                if (month.equals(currentMonth)){
                    updateMonthExpense(month);
                    updateMonthIncome(month);
                    updateBudgetBalance(month);
                    updateBudgetLayout(month);
                }
                model.setStatClass(statClass);
            }
        }
    }

    // 1: 已报销的账单不计入支出, 0: 计入支出
    private int getReimbursedState(UserBill newBill) {
        // A null baoxiao_had counts as not reimbursed, returning 0.
        int compare = 0;
        if (newBill.getBaoxiao_allow() == 1 && newBill.getBaoxiao_had() != null &&
                newBill.getBaoxiao_had() == 1) {
            compare = 1;
        }
        return compare;
    }

    // 0: 加新减旧, 1: 减去旧金额, 2: 加上新金额, 3: 不变
    private int compareReimburse(UserBill newBill, UserBill oldBill, RespMonthStatClass
            statClass) {
        // Examples: old allow 1 had 0, new had 1 gives 1; old had 1, new had 0 gives 2; both had 1
        // gives 3; new allow 0 after a reimbursed old bill gives 2. Old allow 1 with a null had
        // gives 0.
        int compare = 0;
        if (newBill.getBaoxiao_allow() == 1) {
            if (oldBill.getBaoxiao_allow() == 1) {
                if (oldBill.getBaoxiao_had() != null) {
                    if (oldBill.getBaoxiao_had() == 0) {
                        if (newBill.getBaoxiao_had() != null &&
                                newBill.getBaoxiao_had() == 1) {
                            compare = 1;
                        }
                    } else if (oldBill.getBaoxiao_had() == 1) {
                        if (newBill.getBaoxiao_had() != null) {
                            if (newBill.getBaoxiao_had() == 0) {
                                compare = 2;
                            } else if (newBill.getBaoxiao_had() == 1) {
                                compare = 3;
                            }
                        }
                    }
                }
            } else {
                if (newBill.getBaoxiao_had() != null && newBill.getBaoxiao_had() == 1) {
                    if (statClass != null) {
                        compare = 1;
                    }
                }
            }
        } else {
            if (oldBill.getBaoxiao_allow() == 1) {
                if (oldBill.getBaoxiao_had() != null && oldBill.getBaoxiao_had() == 1) {
                    if (statClass != null) {
                        compare = 2;
                    }
                }
            }
        }
        return compare;
    }

    private void getChildItemView(int type) {
        // The key-sound preference defaults to on.
        PreferenceHelper helper = new PreferenceHelper(baseActivity);
        boolean showSound = helper.getBoolean("set_keysound", true);
        if (showSound) {
            SoundPlayer.play(type==1?soundPaths[0]:soundPaths[1]);
        }
    }

    /**
     * 流水条目事件
     */
    @Override
    public void onItemClick(UserBill files) {
        openBillDetails(files);
    }

    @Override
    public void onItemLongClick(final UserBill files) {
        // Bills owned by another uid are ignored, and a null uid counts as the user's own bill.
        if (files.getUid() != null && files.getUid() != UserManager.getInstance().getUid()) {
            return;
        }

        // This if has no braces, so it governs only the dialog block below it: example bills in a
        // book with id above 0 get no dialog.
        if (!files.isExample() || getView().getBookId() <= 0)
            if (billActionDialog == null) {
                billActionDialog = new MaterialDialog.Builder(baseActivity);
                billActionDialog.title("")
                    .items(com.selravo.wjz.R.array.items_alter_and_delte)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog
                                              dialog,
                                      View view, int which, CharSequence text) {
                                // Only item 0 acts, deleting the bill; choosing any other item
                                // just closes the dialog.
                                switch (which) {
                                    case 0:
                                        deleteBill(files);
                                        break;
                                }
                        }
                    });
                // show() returns the dialog, and its dismiss listener clears the builder field.
                billActionDialog.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        billActionDialog = null;
                    }
                });
            }
    }

    private void openBillDetails(UserBill files) {
        HashMap<String, Object> serializableMap = new HashMap<>();
        // Passes BillDetailsActivity a flag for whether the bill belongs to someone else, the
        // example flag, operate type -1 and a view copy of the bill.
        if (files.getUid() == UserManager.getInstance().getUid()){
            serializableMap.put("RespText2BillOther",false);
        } else {
            serializableMap.put("RespText2BillOther",true);
        }

        serializableMap.put("Example_new",files.isExample());
        VUserBill viewBill = new VUserBill().assignment(files);
        serializableMap.put("bill_operate_type", -1);

        serializableMap.put("RespText2Bill", viewBill);
        Navigator.startActivity(baseActivity, BillDetailsActivity.class, serializableMap);
    }

    private void deleteBill(UserBill files) {
        // An example bill while example_new is still true is removed locally through
        // checkExampleBill. Anything else is converted to a db row and sent to TaskService as a
        // BillSaveTask with type -2.
        if (files != null && files.isExample()
                && new PreferenceHelper(getView().getBaseActivity()).getBoolean("example_new", true)) {
            checkExampleBill();
        } else {
            UserBillDb billDb = new UserBillDb().assignment(files);
            BillSaveTask billSync = new BillSaveTask(billDb, -2);
            Intent intent = new Intent(baseActivity, TaskService.class);
            intent.putExtra("task_type", billSync);
            baseActivity.startService(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Guests get a login hint, and signed-in users start a self sync of the current sheet.
        // Either way, the task below clears the spinner in onPostExecute, and data reloads come
        // through onSyncData.
        if (UserManager.getInstance().getUid() <= 0) {
            Toaster.getInstance().show("登录后数据可备份至云端");
        } else {
            List<Long> sheets = new ArrayList<>();
            sheets.add(getCurrentSheetId());
            SyncTask task = new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, sheets);
            Navigator.startTask(baseActivity, task);
        }

        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... voids) {

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                swipeRefreshLayout.setRefreshing(false);
            }
        }.execute();
    }

    private void reloadData() {
        onPause2();
    }


    public void resetLayout() {
        // Runs a load-more pass rather than a full reload.
        onLoadMore();
    }

    @Override
    public void onSyncData(RespSyncData respData) {
        super.onSyncData(respData);
        // Only a sync that returned bills reloads the list.
        if (respData.getUser_bill_list()!= null && respData.getUser_bill_list().size() > 0) {
            onPause2();
        }
    }

    @Override
    public void reload() {
        super.reload();
        onPause2();
    }

    /**
     * Pages are the shared layouts in chartLayouts in key order; each page's object is its view,
     * which isViewFromObject compares with equals. instantiateItem adds the layout to the pager,
     * destroyItem removes it, and no state is saved.
     */
    private class ChartPagerAdapter extends PagerAdapter {
        private String[] chartKeys;

        public ChartPagerAdapter(String[] chartKeys) {
            this.chartKeys = chartKeys;
        }

        @Override
        public int getCount() {
            // A null key array gives no pages.
            return chartKeys == null ? 0 : chartKeys.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public void restoreState(Parcelable pl, ClassLoader cl) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createChartView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createChartView(ViewGroup viewGroup, int pos) {
            // A view can have only one parent, so re-adding a layout depends on destroyItem having
            // removed it first.
            String key = chartKeys[pos];
            LinearLayout chartLayout = chartLayouts.get(key);
            viewGroup.addView(chartLayout);
            return chartLayout;
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Looks the list up again by id instead of returning the field.
        return (RecyclerView) findViewById2(R.id.swipe_target);
    }

}
