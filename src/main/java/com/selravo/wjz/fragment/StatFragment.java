/*
 * Counts one month of the current ledger's bills and fills the statistics tab from those counts.
 * monthTime and cost are the only state the user changes: the arrows move monthTime to the
 * previous or next month, and the two tabs set cost. Every click, the first setup and each return
 * to the tab end in loadData, which reads all figures from MergeSheetDao again. loadData fills the
 * header, the category bars and pie, the member bars and the day-by-day line, with colours taken
 * by position from COLORS.
 */
package com.selravo.wjz.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.ChartChildActivity;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.HorizontallyBarWithInfoLayout;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.ui.view.PieChartHomeShowLayout;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The statistics tab of the main screen: the current ledger's spending or income in a chosen
 * month, by category with shares (a pie and one bar a category; a bar opens ChartChildActivity with
 * its bills), by member and day by day, counted from the bills in the database.
 */
public class StatFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Colours given out by list position, wrapping after eight; index 0 colours the cost line and
     * index 1 the income line.
     */
    private static final int[] COLORS = {0xFFFF5A5B, 0xFF40C1AA, 0xFF41A1DB, 0xFFFFB74D, 0xFF9575CD,
            0xFF4DB6AC, 0xFFF06292, 0xFFA1887F};

    /**
     * Any instant inside the shown month; loadData derives the month's bounds from it.
     */
    private long monthTime = System.currentTimeMillis();
    /**
     * true shows spending, false shows income; it is passed to every count.
     */
    private boolean cost = true;
    private PieChartHomeShowLayout pieChart;
    private LineChartLayout lineChart;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stat;
    }

    @Override
    protected void onInitData() {
        // The charts are made in code and added to placeholder frames; loadData returns early
        // until they exist.
        pieChart = new PieChartHomeShowLayout(activity);
        ((FrameLayout) rootView.findViewById(R.id.fl_stat_pie)).addView(pieChart);
        lineChart = new LineChartLayout(activity);
        ((FrameLayout) rootView.findViewById(R.id.fl_stat_line)).addView(lineChart);
        int[] clickable = {R.id.tv_stat_prev, R.id.tv_stat_next, R.id.tv_stat_cost, R.id.tv_stat_income};
        for (int id : clickable) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        loadData();
    }

    @Override
    protected void onFragmentShow() {
        loadData();
    }

    @Override
    public void setupMenu(NavigationBar navigationBar, int type) {
        navigationBar.clearMenu();
        navigationBar.setTitleRes(R.string.bill_stat);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_stat_prev:
                // One millisecond before the month start lies in the previous month, and one after
                // the month end lies in the next, whatever day monthTime held. For example, any
                // time in March steps back to the last instant of February.
                monthTime = DateUtils.getMonthStart(monthTime) - 1;
                break;
            case R.id.tv_stat_next:
                monthTime = DateUtils.getMonthEnd(monthTime) + 1;
                break;
            case R.id.tv_stat_cost:
                cost = true;
                break;
            case R.id.tv_stat_income:
                cost = false;
                break;
        }
        // Every branch, and an id not listed, ends in a full reload.
        loadData();
    }

    /** Counts the shown month again from the database. */
    @Override
    public void loadData() {
        // Guards calls that come before onInitData has built the view and the charts.
        if (rootView == null || pieChart == null) {
            return;
        }
        long sheetId = UserSheetController.getInstance().getCurrentSheetId();
        final long begin = DateUtils.getMonthStart(monthTime);
        final long end = DateUtils.getMonthEnd(monthTime);
        ((TextView) rootView.findViewById(R.id.tv_stat_period)).setText(DateUtils.format(begin, "yyyy-MM"));
        int on = ContextCompat.getColor(activity, R.color.color_ff5a5b);
        ((TextView) rootView.findViewById(R.id.tv_stat_cost)).setTextColor(cost ? on : 0xFF999999);
        ((TextView) rootView.findViewById(R.id.tv_stat_income)).setTextColor(cost ? 0xFF999999 : on);

        MergeSheetDao dao = MergeSheetDao.getInstance();
        // The period total also feeds each bar's share. A zero total shows the empty notice, and
        // addBar then gives every share as 0.
        double total = dao.sumCash(0, begin, end, cost);
        ((TextView) rootView.findViewById(R.id.tv_stat_total)).setText(MoneyFormatter.format(total));
        rootView.findViewById(R.id.tv_stat_empty).setVisibility(total == 0 ? View.VISIBLE : View.GONE);

        List<UserCatelogNameIconCount> catelogs = dao.queryGroupByCatelog1(begin, end, 0, cost);
        LinearLayout items = (LinearLayout) rootView.findViewById(R.id.ll_stat_items);
        items.removeAllViews();
        // Each category gets its colour by position and the month total for its share; the same
        // colored list then goes to the pie.
        for (int i = 0; i < catelogs.size(); i++) {
            final UserCatelogNameIconCount catelog = catelogs.get(i);
            catelog.setColor(COLORS[i % COLORS.length]);
            catelog.setTotalValue(total);
            HorizontallyBarWithInfoLayout bar = addBar(items, catelog);
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens that category's bills for the same period bounds that built
                    // the bar, captured as finals.
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("begin_time", begin);
                    extras.put("end_time", end);
                    extras.put("label_type", catelog);
                    Navigator.start(activity, ChartChildActivity.class, extras);
                }
            });
        }
        pieChart.setData(catelogs, cost);

        LinearLayout members = (LinearLayout) rootView.findViewById(R.id.ll_stat_members);
        members.removeAllViews();
        List<Long> memberIds = new ArrayList<>();
        for (UserMemberDb member : UserMemberManager.getInstance().listMembersOfSheet(sheetId)) {
            memberIds.add(member.getId());
        }
        // Id 0 is added after the ledger's members, so bills without a member get their own bar
        // under the stat_no_member name.
        memberIds.add(0L);
        for (int i = 0; i < memberIds.size(); i++) {
            UserCatelogNameIconCount member = dao.queryMemberCount(begin, end, 0, memberIds.get(i), cost,
                    getString(R.string.stat_no_member));
            // A member with no bills gets no bar but still uses up a colour, so colours follow the
            // member's position, not the bar's.
            if (member.getCount() > 0) {
                member.setColor(COLORS[i % COLORS.length]);
                member.setTotalValue(total);
                addBar(members, member);
            }
        }

        List<UserSheetInfoClass> days = new ArrayList<>();
        // One entry per day from the month start, each day starting one millisecond after the
        // previous day's end. A 30-day month gives 30 entries, each from its own sum query.
        for (long day = begin; day <= end; day = DateUtils.getDayEnd(day) + 1) {
            UserSheetInfoClass info = new UserSheetInfoClass();
            info.setCash(dao.sumCash(0, day, DateUtils.getDayEnd(day), cost));
            days.add(info);
        }
        lineChart.setData(getString(R.string.stat_by_day), COLORS[cost ? 0 : 1], days, begin, cost);
    }

    /**
     * The share is cash over the total, 0 when the total is not positive. For example, 250 of 1000
     * gives 0.25, shown as 25% after the name, with the bill count beside it.
     */
    private HorizontallyBarWithInfoLayout addBar(ViewGroup parent, UserCatelogNameIconCount item) {
        HorizontallyBarWithInfoLayout bar = new HorizontallyBarWithInfoLayout(activity);
        bar.setColor(item.getColor());
        double share = item.getTotalValue() > 0 ? item.getCash() / item.getTotalValue() : 0;
        bar.setInfo(item.getIconId(), item.getCatelogName() + " " + Math.round(share * 100) + "%",
                item.getCount() + getString(R.string.num_pen), item.getCash(), share);
        parent.addView(bar);
        return bar;
    }
}
