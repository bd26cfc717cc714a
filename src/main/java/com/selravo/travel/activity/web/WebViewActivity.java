/*
 * Hosts an X5 web view whose page, toolbar and extra behaviour are chosen from the launching
 * intent's extras. onCreate reads the flags and appends a poiswitch preference to the URL. When
 * the time picker is on, it also appends the current month's or year's range before loading. Later
 * picks from the year/month/week panel arrive through ShowDataPick, which rebuilds the range in
 * initDate and reloads. Every load goes through loadUrl, which first copies the stored cookies
 * into the web view's cookie manager, and the fields url, beginTime, endTime, mType and yearChoose
 * carry state between these steps.
 */
package com.selravo.travel.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.travel.api.model.TimePickModel;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.net.cookie.CookieStore;
import com.selravo.wjz.guide.ShareHelper;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.DatePickDialog;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.travel.ui.view.YearMonthWeekView;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.AppBootstrap;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ThemeUtils;
import com.ppdai.loan.PPDLoanAgent;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewActivity extends BaseSwipeBackActivity {

    /**
     * These fields are package-visible so WebViewActivity$$ViewBinder can assign them.
     */
    @Bind(R.id.web_browserlayout_view_id)
    X5WebView tsWebview;

    @Bind(R.id.my_profile_tracker)
    ProgressBar mProgressBar;

    @Bind(R.id.year_month_week_id)
    YearMonthWeekView year_month_week_id;

    @Bind(R.id.relay_topview_date_id)
    RelativeLayout relay_topview_date_id;

    @Bind(R.id.tv_date_top_id)
    TextView tvTopDate;

    @Bind(R.id.iv_date_top_id)
    ImageView ivTopArrow;

    @Bind(R.id.lilay_year_viewid)
    LinearLayout lilay_year_viewid;

    @Bind(R.id.view_black_id)
    View viewBlackid;

    private GfNoticeClass gfNoticeClass;

    /**
     * Replaced with a fresh yyyyMMdd formatter on every getDateToString call.
     */
    SimpleDateFormat sf = null;
    /**
     * In the picker flows url keeps only the base address plus poiswitch; each range is appended
     * to a copy, so repeated picks never stack parameters.
     */
    String url, beginTime, endTime;
    //是否显示时间选择器
    boolean isShowTimePicker = false;
    boolean isShowTimePickerOnlyYear = false;
    //是否显示左上角的文字标识
    boolean show_label = false;
    /**
     * Set from the nofinish extra; turns on URL upload reporting, web back navigation, the loan
     * agent lifecycle calls and the replaced toolbar back action.
     */
    boolean isjiegeqian = false;
    /**
     * Read only when nofinish is false; it installs MakeMoneyWebViewClient and enables web back
     * navigation.
     */
    private boolean isMakeMoney = false;
    /**
     * 是否需要实现长按下载
     */
    private boolean needPicHold;


    /**
     * Set only by a YEAR pick in initDate; the year-only reload reads it.
     */
    private String yearChoose;

    /**
     * Period type sent with the initial month range; later picks overwrite it from
     * year_month_week_id.
     */
    String mType = "bymonth";
    String toobar_title;

    /**
     * Created with the activity and detached again in onDestroy.
     */
    private X5WebView.WebViewLoadListener loadListener = new PageLoadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // Callers must pass extras, because the bundle is used without a null check.
            isjiegeqian = bundle.getBoolean("nofinish");
            if (!isjiegeqian) {
                isMakeMoney = bundle.getBoolean("make_money");
                if (isMakeMoney) {
                    tsWebview.setWebViewClient(new MakeMoneyWebViewClient(this));
                }
            }
            // tsWebview is used right after super.onCreate, so the views must already be bound by
            // then.
            tsWebview.setNeedUploadUrl(isjiegeqian);
            gfNoticeClass = (GfNoticeClass) bundle.getSerializable("notice_class");
            // A notice with a link loads that link at once; the same notice later enables the
            // share menu in initRefreshToolbar.
            if (null != gfNoticeClass && StringUtils.isNotEmpty(gfNoticeClass.getLink())) {
                loadUrl(gfNoticeClass.getLink());
            }
            url = bundle.getString("URL");
            if (StringUtils.isNotEmpty(url)) {
                // The value comes from the show-address preference and defaults to 1. For example,
                // an address without a query becomes address?poiswitch=1, and one that has a query
                // gets &poiswitch=1. Either way a query now exists, so later parameters can start
                // with &.
                if (url.contains("?")) {
                    url += "&poiswitch=" + String.valueOf(new PreferenceHelper(this).get("set_key_show_address", Integer.valueOf(1)));
                } else {
                    url += "?poiswitch=" + String.valueOf(new PreferenceHelper(this).get("set_key_show_address", Integer.valueOf(1)));
                }
            }
            isShowTimePicker = bundle.getBoolean("show_time_picker", false);
            isShowTimePickerOnlyYear = bundle.getBoolean("show_time_picker_only_year", false);
            needPicHold = bundle.getBoolean("needPicHold", true);

            show_label = bundle.getBoolean("show_label", false);
            toobar_title = bundle.getString("tool_bar_title", "");

            if (StringUtils.isNotEmpty(url)) {
                if (isShowTimePicker) {
                    relay_topview_date_id.setVisibility(View.VISIBLE);
                    if (isShowTimePickerOnlyYear) {
                        // Year-only mode shrinks the picker to a fixed height, hides its header
                        // and starts on the current year.
                        int year_layout_height = getResources().getDimensionPixelSize(R.dimen.top_only_year_choose_height);
                        year_month_week_id.setPeriodType("thisyear");
                        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                year_layout_height);
                        year_month_week_id.setLayoutParams(paramsButton);
                        year_month_week_id.hideHeader();
                        loadUrl(initYear());
                    } else {
                        // Otherwise the picker starts on this month and the page gets the current
                        // month's begin/end range.
                        year_month_week_id.setPeriodType("thismonth");
                        loadUrl(initTime());
                    }
                } else {
                    // Compared against the raw extra, because url already carries poiswitch and
                    // would no longer match.
                    if ("http://api.ledger.example/html/monthdb_2.0.html".equals(bundle.getString("URL"))) {
                        // getNowYear appends the current year to url before it loads.
                        getNowYear();
                    }
                    if ("http://api.ledger.example/html/feedback.html".equalsIgnoreCase(bundle.getString("URL"))) {
                        // url already carries "?poiswitch=", so the device info joins with "&".
                        url += "&" + ThemeUtils.getDeviceInfo(this).substring(1);
                    }
                    loadUrl(url);
                }
            }
        }

        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        tsWebview.setWebViewLoadListener(loadListener);
        initRefreshToolbar();
        onlongClickListenerMethod();
        // The date bar, its label and the dimming view all toggle the same picker panel.
        relay_topview_date_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoneDateView();
            }
        });
        tvTopDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoneDateView();
            }
        });
        viewBlackid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoneDateView();
            }
        });
        // Label mode sets its own title and report menu, so tool_bar_title is used only outside
        // label mode.
        if (show_label) {
            getNavigationBar().setTitle(getResources().getString(R.string.ta_bill));
            getNavigationBar().inflateMenu(new int[]{R.menu.menu_family_report_forms});
        }
        if (StringUtils.isNotEmpty(toobar_title) && !show_label) {
            getNavigationBar().setTitle(toobar_title);
        }
        if (isjiegeqian && null != getNavigationBar()) {
            getNavigationBar().getToolbar().setNavigationOnClickListener(new NavigationBackListener(this));
        }

        // Paired with onLaunchResume in onResume; both run only in nofinish mode.
        if (isjiegeqian) {
            PPDLoanAgent.getInstance().onLaunchCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isjiegeqian) {
            PPDLoanAgent.getInstance().onLaunchResume(this);
        }
    }

    /**
     * Builds the label and range for the current month. Calendar.MONTH is zero-based, so when
     * AppBootstrap.useOneBasedMonth() is true the index is raised by 1; for example, a MONTH of 2
     * becomes 3. The same number feeds both the label and DateUtils.getMonthRange. Returns url
     * plus begin and end as yyyyMMdd and type, using the current mType.
     */
    public String initTime() {
        Calendar c = Calendar.getInstance();
        int curryear = c.get(Calendar.YEAR);
        int curryearweek;
        if (AppBootstrap.useOneBasedMonth()) {
            curryearweek = c.get(Calendar.MONTH) + 1;
        } else {
            curryearweek = c.get(Calendar.MONTH);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(curryear);
        builder.append("年");
        builder.append(curryearweek);
        builder.append("月");
        tvTopDate.setText(builder.toString());
        beginTime = getDateToString(DateUtils.getMonthRange(curryear, curryearweek).getTime());
        endTime = getDateToString(DateUtils.getMonthRange(curryear, curryearweek, true).getTime());
        return url + "&begin=" + beginTime + "&end=" + endTime + "&type=" + mType;
    }


    /**
     * Shows the current year in the label and returns url with only a year parameter, because
     * year-only pages take no begin/end range.
     */
    private String initYear() {
        Calendar c = Calendar.getInstance();
        int curryear = c.get(Calendar.YEAR);
        StringBuilder builder = new StringBuilder();
        builder.append(curryear);
        builder.append("年");
        tvTopDate.setText(builder.toString());
        return url + "&year=" + curryear;
    }

    /**
     * Appends the current four-digit year to url itself, so it becomes part of what loadUrl
     * receives afterwards. It uses a local formatter, not the sf field.
     */
    public void getNowYear() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy");
        String date = sf.format(new Date(System.currentTimeMillis()));
        url += "&year=" + date;
    }

    /**
     * 长按图片下载
     */
    private void onlongClickListenerMethod() {
        // Long-press saving is on unless the needPicHold extra is false, since that extra defaults
        // to true.
        if (!needPicHold) {
            return;
        }
        tsWebview.getView().setOnLongClickListener(new ImageLongClickListener(this));
        tsWebview.getView().setOnCreateContextMenuListener(new ImageContextMenuListener(this));
    }

    /**
     * Offers the photo_hold_items choices for the image at url, and HoldImageItemCallback gets the
     * same url for the chosen action.
     */
    final void showHoldImgDialog(String url) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title("保存图片").items(R.array.photo_hold_items)
                .itemsCallback(new HoldImageItemCallback(this, url)).show();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener so the web view stops holding it, since the listener was built with
        // this activity.
        if (null != tsWebview) {
            tsWebview.setWebViewLoadListener(null);
        }
        super.onDestroy();
    }

    final void downLoadImagePic(String url) {
        // ImageLoader fetches the image, and ImageSaveListener, built with this activity, receives
        // the result.
        ImageLoader.getInstance().loadImage(url, new ImageSaveListener(this));
    }

    private void initRefreshToolbar() {
        // The share menu exists only when a notice was passed, which showShareDialog relies on
        // because it reads gfNoticeClass without a null check.
        if (null != gfNoticeClass) {
            getNavigationBar().inflateMenu(new int[]{R.menu.menu_share});
        }
    }

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id) {
            case R.id.action_unite_report_forms://联合报表
                // Opens a new instance of this screen on the label report page, with the time
                // picker on and the label_bill title.
                HashMap<String, Object> map = new HashMap<>();
                map.put("URL", "http://api.ledger.example/html/islabel_2.0.html?family=ta");
                map.put("show_time_picker", true);
                map.put("tool_bar_title", getString(R.string.label_bill));
                Navigator.start(this, WebViewActivity.class, map);
                break;
            case R.id.action_notice_share: //分享
                showShareDialog();
                break;
            default:
                super.onItemSelectListener(id);
                break;
        }
        // Returns true for every id, including ids passed on to the base class.
        return true;
    }

    /**
     * 监听键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In nofinish or make-money mode, Back first steps through the web history; with no
            // history left it falls through to the default handling.
            if (isjiegeqian || isMakeMoney) {
                if (tsWebview != null && tsWebview.canGoBack()) {
                    tsWebview.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is shown before its buttons get listeners. Both share buttons receive the
     * notice's title, content and link, a 100x100 thumbnail built from its share picture, and the
     * dialog itself.
     */
    private void showShareDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_share, null);
        BottomShareDialog dialog = new BottomShareDialog(this, contentView, 1);
        dialog.setCancelOnTouchOutside(true);
        dialog.show();

        TextView tv_session = (TextView) contentView.findViewById(R.id.tv_wxchat);
        TextView tv_timeline = (TextView) contentView.findViewById(R.id.tv_wxchat_circle);

        final ShareHelper shareHelper = new ShareHelper(this);
        String share_title = gfNoticeClass.getTitle();
        String share_content = gfNoticeClass.getContent();
        String share_link = gfNoticeClass.getLink();
        String share_pic_thumb = ImageUrlBuilder.buildSizedPathNoName(gfNoticeClass.getShare_pic(), 100, 100);

        tv_session.setOnClickListener(new WechatShareListener(this, shareHelper,
                share_title,
                share_content,
                share_link,
                share_pic_thumb,
                dialog));

        tv_timeline.setOnClickListener(new WechatCircleShareListener(this, shareHelper,
                share_title,
                share_content,
                share_link,
                share_pic_thumb,
                dialog));
    }

    /**
     * url：地址
     */
    private void loadUrl(String url) {
        // Before each load, every cookie in CookieStore is written for the shared parent domain,
        // followed by a domain attribute cookie. A null or empty map skips straight to the domain
        // cookie.
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            Map<String, String> map = CookieStore.getCookies();
            if (null != map && !map.isEmpty()) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = map.get(key);
                    cookieManager.setCookie(".ledger.example", key + "=" + value);
                }
            }
            String domain = "domain=api.ledger.example";
            cookieManager.setCookie(".ledger.example", domain);
            Log.d("test", "url " + url);
            tsWebview.loadUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int color) {
        navigationBar.setBackIcon(R.drawable.ic_back_white);
    }

    @Override
    public void ShowDataPick(YearMonthWeekModel yearMonthWeekModel) {
        if (null != lilay_year_viewid) {
            lilay_year_viewid.setVisibility(View.GONE);
        }
        ivTopArrow.setRotation(0);
        initDate(yearMonthWeekModel);
    }

    final void showGoneDateView() {
        TimePickModel.getIns().setActivity(this);
        // isShown decides the direction. A visible panel is hidden with the arrow at 0 degrees;
        // otherwise it is shown with the arrow turned 180. The activity is registered with
        // TimePickModel first on each toggle.
        if (lilay_year_viewid.isShown()) {
            ivTopArrow.setRotation(0);
            lilay_year_viewid.setVisibility(View.GONE);
        } else {
            ivTopArrow.setRotation(180);
            lilay_year_viewid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats a millisecond time as yyyyMMdd in the default time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        sf = new SimpleDateFormat("yyyyMMdd");
        return sf.format(d);
    }

    /**
     * Fills tvTopDate, beginTime, endTime and mType for the picked type, then reloads. YEAR spans
     * the whole year and records yearChoose. MONTH pairs getYearforyear with the content as the
     * month number. WEEK and DATE use the model's start and end times directly.
     */
    final void initDate(YearMonthWeekModel yearMonthWeekModel) {
        if ("YEAR".equals(yearMonthWeekModel.getType())) {
            StringBuilder builder = new StringBuilder();
            builder.append(yearMonthWeekModel.getContent());
            builder.append("年");
            yearChoose = yearMonthWeekModel.getContent();
            tvTopDate.setText(builder.toString());
            beginTime = getDateToString(DateUtils.getYearRange(Integer.parseInt(yearMonthWeekModel.getContent())).getTime());
            endTime = getDateToString(DateUtils.getYearRangeEnd(Integer.parseInt(yearMonthWeekModel.getContent())).getTime());
            mType = year_month_week_id.getType();
        } else if ("MONTH".equals(yearMonthWeekModel.getType())) {
            StringBuilder builder = new StringBuilder();
            builder.append(yearMonthWeekModel.getYearforyear());
            builder.append("年");
            builder.append(yearMonthWeekModel.getContent());
            builder.append("月");
            tvTopDate.setText(builder.toString());
            int month = Integer.parseInt(yearMonthWeekModel.getContent());
            int year = yearMonthWeekModel.getYearforyear();
            beginTime = getDateToString(DateUtils.getMonthRange(year, month).getTime());
            endTime = getDateToString(DateUtils.getMonthRange(year, month, true).getTime());
            mType = year_month_week_id.getType();
        } else if ("WEEK".equals(yearMonthWeekModel.getType())) {
            String fmt = "M月d日";
            String startStr = DateUtils.formatDate(yearMonthWeekModel.getStartTime(), fmt);
            String endStr = DateUtils.formatDate(yearMonthWeekModel.getEndTime(), fmt);
            tvTopDate.setText(startStr + "-" + endStr);
            beginTime = getDateToString(yearMonthWeekModel.getStartTime());
            endTime = getDateToString(yearMonthWeekModel.getEndTime());
            mType = year_month_week_id.getType();
        } else if ("DATE".equals(yearMonthWeekModel.getType())) {
            // A custom range missing either bound opens an empty DatePickDialog and returns
            // without reloading.
            if (yearMonthWeekModel.getStartTime() <= 0 ||
                    yearMonthWeekModel.getEndTime() <= 0) {
                new DatePickDialog(this, 0L, 0L,
                        new DateRangeEmptyListener(this)).show();
                return;
            }

            String fmt = "M月d日";
            String startStr = DateUtils.formatDate(yearMonthWeekModel.getStartTime(), fmt);
            String endStr = DateUtils.formatDate(yearMonthWeekModel.getEndTime(), fmt);

            // A one-day range shows a single date and keeps the previous mType; only a multi-day
            // range takes the picker's type.
            if (startStr.equals(endStr)) {
                tvTopDate.setText(startStr);
            } else {
                mType = year_month_week_id.getType();
                tvTopDate.setText(startStr + "-" + endStr);
            }
            beginTime = getDateToString(yearMonthWeekModel.getStartTime());
            endTime = getDateToString(yearMonthWeekModel.getEndTime());
        }

        // Year-only pages get only year=yearChoose; every other page gets the begin/end range.
        if (isShowTimePickerOnlyYear) {
            loadUrl(url + "&year=" + yearChoose);
        } else {
            String rangeUrl = url + "&begin=" + beginTime + "&end=" + endTime;
            // type is added only when mType is non-empty.
            if (StringUtils.isNotEmpty(mType)) {
                rangeUrl = rangeUrl + "&type=" + mType;
            }
            loadUrl(rangeUrl);
        }
    }
}
