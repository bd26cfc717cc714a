/*
 * Base presenter for screens filtered by a date range. It fills a SlidingDatePagerView with day,
 * month and year pages, turns picks from the pager, the date dialog, sheet changes and events into
 * start and end milliseconds, and passes them to onRangeChanged, which subclasses override along
 * with onDataChanged and onDatePageSelected. The pager, title view, arrow and selector layout come
 * from getters that return null here, so a subclass must override them before onStart runs. The
 * current month is chosen through AppUtils.isMonthStartCurrent, and the result shifts back one
 * month when that check fails. A catalog chosen through event 311 is stored and also triggers
 * onDataChanged.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.UserSheetController.OnUserSheetChangedListener;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.ExportView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.DatePickDialog;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ViewUtils;

import java.util.Calendar;
import java.util.List;

public class DateRangePresenter extends ActivityPresenter<ExportView, SheetBaseViewModel> implements OnUserSheetChangedListener {

    long startTime;
    long endTime;
    UserCatelogNameIconCount catelog;
    /**
     * Set by setCatelog and cleared only by clearCatelogSelected; subclasses read it through
     * isCatelogSelected.
     */
    boolean catelogSelected = false;

    public DateRangePresenter(ExportView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupDatePager();
    }

    private void setupDatePager() {

        SlidingDatePagerView slidingDatePagerView = getDatePager();
        slidingDatePagerView.setThemeColor(TintUtils.getThemeColor());
        slidingDatePagerView.setDateClickListener(dateClickListener);

        // Pages are built only when getTitle gives an empty value; a subclass returning a
        // non-empty title skips page setup, though refreshDateRange below still runs.
        if (StringUtils.isEmpty(getTitle())) {
            long sTime = DateUtils.parseMillis("", "");
            long eTime = DateUtils.getCurrentMillis(true);
            slidingDatePagerView.setOnTitleClickListener(titleClickListener);
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(eTime);

            int month=0;

            // If the current month's cycle has not started yet, the previous month is used
            // instead.
            if (AppUtils.isMonthStartCurrent()) {
                month = calStart.get(Calendar.MONTH);
            } else {
                month = calStart.get(Calendar.MONTH) - 1;
            }
            // add is used rather than set so the year rolls over. In January (MONTH 0) with the
            // cycle not started, month is -1, the calendar moves back one month and lands on
            // December of the previous year.
            calStart.add(Calendar.MONTH, month - calStart.get(Calendar.MONTH));


            // The array needs at least four entries: three page titles plus the default title.
            String[] dateTitles = this.getActivity().getResources().getStringArray(R.array.by_date);

            //按日
            slidingDatePagerView.addPage("", dateTitles[0], 9, sTime, eTime, 0);
            //按月
            slidingDatePagerView.addPage("bymonth", dateTitles[1], 12, sTime, eTime, calStart.getTimeInMillis());//月历
            //按年
            slidingDatePagerView.addPage("byyear", dateTitles[2], 12, sTime, eTime, 0);//年历
            slidingDatePagerView.setDefaultTitle(dateTitles[3]);
            // Index 1 is the month page, the second one added; onUserSheetChanged and
            // selectCurrentMonth also cast page 1 to DatePageView.
            slidingDatePagerView.setDefaultItem(1);
            slidingDatePagerView.build();
        }
        // Passing 0 makes refreshDateRange use the app-wide month-start check and plain month
        // bounds.
        refreshDateRange(0);
    }

    @Override
    public void onUserSheetChanged(UserSheetDb sheetDb, int type) {
        int mChange = 0;
        switch (type) {
            case 0:
                selectCurrentMonth();
                break;
            case 5:
                if (sheetDb.getId() == getCurrentSheetId()) {
                    boolean currencyChange = !sheetDb.getCurrency().equals(getCurrentUserSheet().getCurrency());
                    if (currencyChange) {
                        mChange = 1;
                    }
                    boolean beginMonthChange = sheetDb.getBegin_of_month() != getCurrentUserSheet().getBegin_of_month();
                    if (beginMonthChange) {
                        mChange = 2;
                    }
                }
                break;
        }
        if (mChange == 1) {
            onDataChanged();
        } else if (mChange == 2) {
            try {
                int begin_of_month = sheetDb.getBegin_of_month();
                long eTime = DateUtils.getCurrentMillis(true);
                Calendar calStart = Calendar.getInstance();
                calStart.setTimeInMillis(eTime);

                int month=0;
                // Uses the sheet's new begin_of_month rather than the stored setting to decide
                // whether the current cycle has started.
                if (AppUtils.isMonthStartCurrent(begin_of_month)) {
                    month = calStart.get(Calendar.MONTH);
                } else {
                    month = calStart.get(Calendar.MONTH) - 1;
                }
                calStart.add(Calendar.MONTH, month - calStart.get(Calendar.MONTH));

                // Assumes the pager holds at least two pages and that page 1 is a DatePageView;
                // any failure is caught and printed below, and the range is then not refreshed.
                DatePageView mDatePager = (DatePageView) getDatePager().getmViews().get(1);
                mDatePager.setSelTime(calStart.getTimeInMillis());
                // Passing the new begin_of_month makes refreshDateRange compute cycle-based bounds
                // instead of calendar-month bounds.
                refreshDateRange(begin_of_month);
                onDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> sheets, int type) {

    }

    private SlidingPageView.OnTitleClickListener titleClickListener = new SlidingPageView.OnTitleClickListener() {
        @Override
        public void onTitleClick(String key, TextView textView) {
            DateRangePresenter.this.onTitleClick(key, textView);
        }
    };

    /**
     * Only the day page's title opens the date picker; title clicks on the month and year pages do
     * nothing.
     */
    private void onTitleClick(String key, TextView textView) {
        if (key.equals("")) {//按日
            showDatePicker();
        }
    }

    protected String getTitle() {
        return null;
    }
    
    /**
     * Moves the pager back to the current cycle month. With more than one page, the month page
     * gets the cycle month; with a single page, that page gets today's time.
     */
    public void selectCurrentMonth() {
        try {
            long eTime = DateUtils.getCurrentMillis(true);
            Calendar calStart = Calendar.getInstance();
            calStart.setTimeInMillis(eTime);


            int month=0;
            if (AppUtils.isMonthStartCurrent()) {
                month = calStart.get(Calendar.MONTH);
            } else {
                month = calStart.get(Calendar.MONTH) - 1;
            }
            calStart.add(Calendar.MONTH, month - calStart.get(Calendar.MONTH));


            SlidingDatePagerView datePager = getDatePager();
            if (datePager.getmViews().size() > 1) {
                DatePageView mDatePager = (DatePageView) datePager.getmViews().get(1);  // 选择月历
                mDatePager.setSelTime(calStart.getTimeInMillis());
            } else {
                DatePageView mDatePager = (DatePageView) datePager.getmViews().get(0);  // 按天
                mDatePager.setSelTime(eTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the range and title are still refreshed even if updating the page
        // threw.
        refreshDateRange(0);
    }

    public void refresh() {
        onDataChanged();
    }

    /**
     * Empty hook, called after catalog, currency or cycle changes; subclasses reload their data
     * here.
     */
    protected void onDataChanged() {

    }

    private DatePageView.OnDatePageSelectedListener dateClickListener = new DatePageView.OnDatePageSelectedListener() {

        @Override
        public void onDatePageSelected(DatePageView datePage, String key, YearMonthWeekModel model) {
            // The title and range are updated before the subclass hook onDatePageSelected sees the
            // selection.
            DateRangePresenter.this.onDateSelected(model,key);
            DateRangePresenter.this.onDatePageSelected(datePage,key,model);
        }

    };

    /**
     * Chooses the month as in setupDatePager, sets the title and forwards the month's range. A
     * positive begin_of_month uses the sheet-specific start check and getCycleStart/getCycleEnd.
     * Zero or less uses the app-wide check and the day start of the first day and day end of the
     * last day.
     */
    protected void refreshDateRange(int begin_of_month) {

        long eTime = DateUtils.getCurrentMillis(true);
        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(eTime);

        int year = calStart.get(Calendar.YEAR);
        int month=0;
        if (begin_of_month > 0){
            if (AppUtils.isMonthStartCurrent(begin_of_month)) {
                month = calStart.get(Calendar.MONTH);
            } else {
                month = calStart.get(Calendar.MONTH) - 1;
            }
        } else {
            if (AppUtils.isMonthStartCurrent()) {
                month = calStart.get(Calendar.MONTH);
            } else {
                month = calStart.get(Calendar.MONTH) - 1;
            }
        }
        // Calendar is lenient by default, so a month of -1 here resolves to December of the
        // previous year for the title date.
        calStart.set(year, month, 5);
        // Incremented only after the title date is set, so the DateUtils month helpers below get
        // month plus one, while Calendar used its 0-based month.
        month+=1;
        String title = DateUtils.formatDate(calStart.getTimeInMillis(), "");
        setTitle(title);


        Logger.log("evenlog_top_data", title);

        if (begin_of_month > 0) {
            onRangeChanged(DateUtils.getCycleStart(DateUtils.getMonthStart(year, month).getTime(), begin_of_month), DateUtils.getCycleEnd(DateUtils.getMonthEnd(year, month,true).getTime(), begin_of_month));
            Logger.log("evenlog",""+DateUtils.formatDate(DateUtils.getMonthStart(year, month).getTime(),"yyyy年M月d日 HH:mm")+""+DateUtils.formatDate(DateUtils.getMonthEnd(year, month,true).getTime(),"yyyy年M月d日 HH:mm"));
            Logger.log("evenlog",""+DateUtils.formatDate(DateUtils.getCycleStart(DateUtils.getMonthStart(year, month).getTime(),begin_of_month),"yyyy年M月d日 HH:mm")+""+DateUtils.formatDate(DateUtils.getCycleEnd(DateUtils.getMonthEnd(year, month,true).getTime(),begin_of_month),"yyyy年M月d日 HH:mm"));
        } else {

            onRangeChanged(DateUtils.getDayStart(DateUtils.getMonthStart(year, month).getTime()), DateUtils.getDayEnd(DateUtils.getMonthEnd(year, month,true).getTime()));
            Logger.log("evenlog",""+DateUtils.formatDate(DateUtils.getMonthStart(year, month).getTime(),"yyyy年M月d日 HH:mm")+""+DateUtils.formatDate(DateUtils.getMonthEnd(year, month,true).getTime(),"yyyy年M月d日 HH:mm"));
            Logger.log("evenlog",""+DateUtils.formatDate(DateUtils.getDayStart(DateUtils.getMonthStart(year, month).getTime()),"yyyy年M月d日 HH:mm")+""+DateUtils.formatDate(DateUtils.getDayEnd(DateUtils.getMonthEnd(year, month,true).getTime()),"yyyy年M月d日 HH:mm"));
        }
    }

    protected void onDatePageSelected(DatePageView datePage,String type,YearMonthWeekModel model){

    }

    /**
     * Builds a title for each selection type. YEAR uses format_year. MONTH copies the model with
     * its start moved to the start of its day and its end to the end of its day. WEEK shows
     * start-end. DATE shows one date when both ends format alike, otherwise a range. A DATE
     * without positive start and end times opens the picker and returns, leaving the title and
     * range untouched. Any other type leaves the title null, but the range is still forwarded.
     */
    protected void onDateSelected(YearMonthWeekModel model,String type){
        String title = null;
        YearMonthWeekModel retModel=null;
        switch (model.getType()) {

            case "YEAR": {
                title = String.format(getActivity().getString(R.string.format_year), model.getContent());
                break;
            }
            case "MONTH": {
                Logger.log("evenlog",""+DateUtils.formatDate(model.getStartTime(),"yyyy年M月d日 HH:mm")+""+DateUtils.formatDate(model.getEndTime(),"yyyy年M月d日 HH:mm"));
                retModel=new YearMonthWeekModel();
                retModel.setContent(model.getContent());
                retModel.setStartTime(DateUtils.getDayStart(model.getStartTime()));
                retModel.setEndTime(DateUtils.getDayEnd(model.getEndTime()));
                title = DateUtils.formatDate(retModel.getStartTime(), "");
                Logger.log("evenlog",""+DateUtils.formatDate(retModel.getStartTime(),"yyyy年M月d日 HH:mm")+""+DateUtils.formatDate(retModel.getEndTime(),"yyyy年M月d日 HH:mm"));
                break;
            }
            case "WEEK": {
                title = DateUtils.formatDate(model.getStartTime(), "") + "-" + DateUtils.formatDate(model.getEndTime(), "");
                break;
            }
            case "DATE":
                if (model.getStartTime() > 0 && model.getEndTime() > 0) {
                    String sDate = DateUtils.formatDate(model.getStartTime(), "");
                    String eDate = DateUtils.formatDate(model.getEndTime(), "");
                    if (sDate.equals(eDate)) {
                        title = sDate;
                    } else {
                        title = sDate + "-" + eDate;
                    }
                } else {
                    showDatePicker();
                    return;
                }
                break;
        }
        // A null or empty title keeps the one already shown.
        if (StringUtils.isNotEmpty(title)) {
            setTitle(title);
        }

        hideSelector();

        if(model.getType()=="MONTH"&&retModel!=null){
            onRangeChanged(retModel.getStartTime(), retModel.getEndTime());
        }else {
            onRangeChanged(model.getStartTime(), model.getEndTime());
        }

    }

    /**
     * Empty hook that receives every new start and end in milliseconds; subclasses query their
     * data here.
     */
    public void onRangeChanged(long sTime, long eTime){

    }

    /**
     * Toggles the panel with id circleId and its arrow together. On showing, the pager is
     * recoloured only if its selection colour differs from the current theme colour.
     */
    public void toggleView(int circleId, int arrowId) {
        View view = getView().getView(circleId);
        if (view.isShown()) {
            ViewUtils.setVisible(getView().getView(arrowId), false);
            view.setVisibility(View.GONE);
        } else {
            ViewUtils.setVisible(getView().getView(arrowId), true);
            view.setVisibility(View.VISIBLE);
            SlidingDatePagerView slidingDatePagerView = getDatePager();
            int themeColor = TintUtils.getThemeColor();
            if (slidingDatePagerView.getmSelectColor() != themeColor) {
                slidingDatePagerView.setThemeColor(themeColor);
            }
        }
    }

    public void showDatePicker() {
        new DatePickDialog(getActivity(), 0, 0, new DatePickDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(YearMonthWeekModel model) {
                // A picked date runs through onDateSelected and then refreshPager, so the pager
                // reflects the dialog's choice.
                DateRangePresenter.this.onPickerDateSelected(model);
            }
        }).show();
    }

    protected SlidingDatePagerView getDatePager(){
        return null;
    }
    public  void  onPickerDateSelected(YearMonthWeekModel model){
        onDateSelected(model,model.getType());
        getDatePager().refreshPager();
    }

    protected void setTitle(String title){
        getTitleView().setText(title);
    }

    protected TextView getTitleView(){
        return null;
    }

    protected ImageView getArrowView(){
        return null;
    }

    public void hideDateSelector(){
        hideSelector();
    }

    public void hideSelector(){
        // Acts only while the layout is visible; getSelectorLayout must be overridden, or this
        // call throws a NullPointerException.
        if(getSelectorLayout().getVisibility()== View.VISIBLE) {
            getSelectorLayout().setVisibility(View.GONE);
            ViewUtils.setVisible(getArrowView(),false);
        }
    }

    protected LinearLayout getSelectorLayout(){
        return null;
    }

    @Override
    public void onEventMainThread(EventMessage eventMsg) {
        switch (eventMsg.getType()) {
            // Event 3 moves the pager's selection to the current cycle month, computed the same
            // way as in setupDatePager.
            case 3:
                Calendar calStart = Calendar.getInstance();
                calStart.setTimeInMillis(DateUtils.getCurrentMillis(true));
                int month=0;
                if(AppUtils.isMonthStartCurrent()){
                    month=calStart.get(Calendar.MONTH);
                }else{
                    month=calStart.get(Calendar.MONTH)-1;
                }
                calStart.add(Calendar.MONTH, month - calStart.get(Calendar.MONTH));

                getDatePager().setSelectedTime(calStart.getTimeInMillis());
                break;
            case 311:
                // The event data must be a UserCatelogNameIconCount, or the cast fails.
                setCatelog((UserCatelogNameIconCount)eventMsg.getData());
                break;
        }
    }

    /**
     * Marks a catalog as chosen and calls the onDataChanged hook so subclasses can reload with it.
     */
    public void setCatelog(UserCatelogNameIconCount catelog){
        catelogSelected=true;
        this.catelog=catelog;
        onDataChanged();
    }

    public boolean isCatelogSelected(){
        return catelogSelected;
    }

    public void clearCatelogSelected(){
        catelogSelected=false;
    }

    public UserCatelogNameIconCount getCatelog(){
        return catelog;
    }
}
