/*
 * A header of week, month, year and date tabs above a non-swiping pager that holds week, month and
 * year fragments plus an empty placeholder. The constructors only inflate the layout and look up
 * the views. setPeriodType must run before the tabs respond, because it attaches the click
 * listeners, builds the fragments and the adapter, stores the period in TypeHolder, and selects
 * the matching tab. Each tab switch shows a single indicator and moves the pager without
 * animation, and getType reads the period back from the current page.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.adapter.TimeFragmentAdapter;
import com.selravo.travel.api.model.TimePickModel;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.travel.fragment.PeriodTypeProvider;
import com.selravo.travel.fragment.period.MonthFragment;
import com.selravo.travel.fragment.period.WeekFragment;
import com.selravo.travel.fragment.period.YearFragment;
import com.selravo.travel.global.period.TypeHolder;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 年月周view
 *
 */
public class YearMonthWeekView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout weekLayout, monthLayout, yearLayout, dateLayout;
    private View weekView, monthView, yearView, dateView;
    private LinearLayout topLayout;
    private View lineView;

    private XViewPager viewPager;
    private List<Fragment> fragments;

    public YearMonthWeekView(Context context) {
        this(context, null);
    }

    public YearMonthWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearMonthWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // Clears the shared period type so that a value left by an earlier instance does not
        // persist until setPeriodType stores a new one.
        TypeHolder.periodType = "";
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the root and attaches the result, so the views found below
        // are children of this LinearLayout.
        View view = inflater.inflate(R.layout.layout_year_month_week_view, YearMonthWeekView.this);

        topLayout = (LinearLayout) view.findViewById(R.id.lilay_top_week_month_year_date);

        weekLayout = (RelativeLayout) view.findViewById(R.id.lilay_week_id);
        monthLayout = (RelativeLayout) view.findViewById(R.id.lilay_month_id);
        yearLayout = (RelativeLayout) view.findViewById(R.id.lilay_year_id);
        dateLayout = (RelativeLayout) view.findViewById(R.id.lilay_date_id);

        viewPager = (XViewPager) view.findViewById(R.id.xviewpager_id);

        weekView = view.findViewById(R.id.view_week_id);
        monthView = view.findViewById(R.id.view_month_id);
        yearView = view.findViewById(R.id.view_year_id);
        dateView = view.findViewById(R.id.view_date_id);

        lineView = view.findViewById(R.id.view_line_yearmonthweek_id);
    }

    public void postMonthType() {
        // Does nothing until setPeriodType has created the fragments; otherwise it selects the
        // month page and posts event code 213 carrying type MONTH and the current month on the
        // default EventBus.
        if (fragments != null) {
            showMonthTab();

            YearMonthWeekModel yearMonthWeekModel = new YearMonthWeekModel();
            yearMonthWeekModel.setType("MONTH");
            yearMonthWeekModel.setContent(DateUtils.getCurrentMonth());
            EventBus.getDefault().post(new EventMessage<>(213, yearMonthWeekModel));
        }
    }

    public String getType() {
        // Returns an empty string before any adapter is set; a page that implements
        // PeriodTypeProvider reports its own type, and any other page, such as the placeholder at
        // index 3, reports "custom".
        String type = "";
        if (viewPager.getAdapter() != null) {
            TimeFragmentAdapter adapter = (TimeFragmentAdapter) viewPager.getAdapter();
            Fragment fragment = adapter.getFragment(viewPager.getCurrentItem());
            if (fragment instanceof PeriodTypeProvider) {
                PeriodTypeProvider item = (PeriodTypeProvider) fragment;
                type = item.getPeriodType();
            } else {
                type = "custom";
            }
        }
        return type;
    }

    public void setPeriodType(String type) {
        // Each call discards the old list and installs a new adapter over a new set of fragments.
        if (fragments != null) {
            fragments.clear();
        }

        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        yearLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);

        TypeHolder.periodType = type;
        fragments = new ArrayList<>();
        fragments.add(new WeekFragment());
        fragments.add(new MonthFragment());
        fragments.add(new YearFragment());
        // The plain Fragment fills index 3 so that the pager has four pages; no method here
        // selects that page.
        fragments.add(new Fragment());
        // The context must be a Base activity, because its support FragmentManager hosts the
        // pages; any other context throws ClassCastException.
        Base base = (Base) context;
        // An offscreen limit equal to the page count (4) keeps every page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(fragments.size());
        TimeFragmentAdapter adapter = new TimeFragmentAdapter(base.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // "custom" and any unrecognised string both select the month page (index 1); "lastweek"
        // selects index 0 and "thisyear" index 2. A null type throws NullPointerException at the
        // switch.
        switch (type) {
            case "custom":
            default:
                showMonthTab();
                break;
            case "lastweek":
            case "thisweek":
                showWeekTab();
                break;
            case "lastmonth":
            case "thismonth":
                showMonthTab();
                break;
            case "thisyear":
                showYearTab();
                break;
        }

    }


    public void showWeekTab() {
        weekView.setVisibility(View.VISIBLE);
        monthView.setVisibility(View.GONE);
        yearView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);

        viewPager.setCurrentItem(0, false);
    }

    public void showMonthTab() {
        weekView.setVisibility(View.GONE);
        monthView.setVisibility(View.VISIBLE);
        yearView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);

        viewPager.setCurrentItem(1, false);
    }

    public void showYearTab() {
        weekView.setVisibility(View.GONE);
        monthView.setVisibility(View.GONE);
        yearView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.GONE);

        viewPager.setCurrentItem(2, false);
    }

    public void hideHeader() {
        topLayout.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        // Besides hiding the tab row and the divider, this forces the year page, index 2.
        viewPager.setCurrentItem(2, false);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        YearMonthWeekModel yearMonthWeekModel = null;
        switch (v.getId()) {
            case R.id.lilay_week_id:
                showWeekTab();
                break;
            case R.id.lilay_month_id:
                showMonthTab();
                break;
            case R.id.lilay_year_id:
                showYearTab();
                break;
            case R.id.lilay_date_id:
                // The date tab changes neither the indicator nor the page; it only stores a DATE
                // model in the TimePickModel singleton.
                yearMonthWeekModel = new YearMonthWeekModel();
                yearMonthWeekModel.setType("DATE");
                TimePickModel.getIns().setYearMonthWeekModel(yearMonthWeekModel);
                break;
        }
    }

    public List<Fragment> getListFragments() {
        return fragments;
    }

}
