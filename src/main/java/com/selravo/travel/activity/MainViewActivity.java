/*
 * Runs the main screen: a side drawer whose radio-button entries pick fragments through
 * MainPresenter, plus entries that open other activities or web pages. The activity is the
 * presenter's MainView, so the presenter reaches the screen back through getView, setText,
 * setVisibility, loadImage and the dialog methods. onCreate restores the fragment named in saved
 * state or checks the account entry, and every onResume rebinds and refreshes the presenter and
 * may rebuild the model switch. Back presses are handled in a fixed order: close the drawer, hide
 * a showing record view, switch to the account entry, else send the task to the home screen.
 */
package com.selravo.travel.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.wjz.activity.other.NoticeGfActivity;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.travel.activity.setting.FeedbackActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.travel.activity.web.WebViewActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.travel.fragment.PickerFragment;
import com.selravo.travel.fragment.RecordingRecorder;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.travel.mvp.presenter.MainPresenter;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.travel.utils.ActivityNavigator;
import com.selravo.travel.utils.AnalyticsUtils;
import com.selravo.travel.utils.AppSettings2;
import com.selravo.travel.utils.PreferenceStore;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.travel.utils.ThemeUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class MainViewActivity extends BaseActivity implements     View.OnClickListener,MainView{

    /**
     * Built once and attached to each replacement switch that changeSwitchColor inflates, so
     * swapping the switch view keeps the same handler.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeHandler(this);

    DrawerLayout drawerLayout;
    MainPresenter mPresenter;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so both logged durations start from the same instant.
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "super.onCreate耗时：" + (System.currentTimeMillis() - startTime));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Must be found here, because dispatchKeyEvent and onClickNavigitionViewItem use
        // drawerLayout without a null check.
        drawerLayout = (DrawerLayout) getView(R.id.drawerLayout);
        // Each id gets this activity as its click listener, and on restore the list is scanned in
        // order for the view whose tag equals the saved fragment tag.
        final int[] clickViews = new int[]{
                R.id.profile_image,
                R.id.rb_app_account_id,
                R.id.rb_bills_check_id,
                R.id.rb_app_report_id,
                R.id.rb_app_family_id,
                R.id.rb_notice_id,
                R.id.rb_bank_id,
                R.id.rl_daikuan,
                R.id.tv_setting_app_text,
                R.id.tv_gf_notice_text,
                R.id.rl_make_money,
                R.id.fl_feedback_view,
                R.id.tv_gf_notice_text,
                R.id.rl_make_money
        };

        for (int id : clickViews) {
            // Each listed id must exist in the content layout; otherwise getView returns null and
            // this call throws.
            getView(id).setOnClickListener(this);
        }

        themeChange();

        mPresenter = new MainPresenter(this);

        // On recreation the string saved under "tag" names the fragment to bring back; if it is
        // missing or empty, no fragment is restored and no radio button is checked.
        if (savedInstanceState != null) {
            String type = savedInstanceState.getString("tag");
            if (StringUtils.isNotEmpty(type)) {
                mPresenter.restoreFragment(type);
                for (int id : clickViews) {
                    // Calling equals on the saved tag means a view with a null tag simply does not
                    // match.
                    if (type.equals(getView(id).getTag())) {
                        setRadioGroupClick(id);
                        break;
                    }
                }
                // QbSdk.preInit runs only on this restore path with a non-empty tag, not on a
                // fresh start.
                QbSdk.preInit(this);
            }
        } else {
            // On a fresh start this only marks the account button; no showFragment call is made
            // here.
            setRadioGroupClick(R.id.rb_app_account_id);
        }

        setPresenter(mPresenter);

        Logger.log(TAG, "onCreate耗时：" + (System.currentTimeMillis() - startTime));
    }


    @Override
    protected void themeChange() {
        // Fully qualified because the project's own ThemeUtils is the imported one.
        com.bilibili.magicasakura.utils.ThemeUtils.refreshUI(this, new ThemeChangeCallback(this));
    }

    private void setRadioGroupClick(int id) {

        RadioGroup radioGroup = (RadioGroup) getView(R.id.rg_app_account_id);
        // A missing radio group makes this a no-op instead of a crash.
        if (radioGroup != null) {
            radioGroup.check(id);
        }
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer toggle may be null; syncing after restore brings its indicator in line with
        // the restored drawer state.
        if (mPresenter.getDrawerToggle() != null) {
            mPresenter.getDrawerToggle().syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter.getDrawerToggle() != null) {
            mPresenter.getDrawerToggle().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void showCustomToast(String str) {
        showToast(str);
    }

    public boolean isRecordState() {
        PickerFragment pickerFragment = mPresenter.getCurrentFragment();
        // True only when the current fragment is a RecordingRecorder and its record view is
        // showing.
        return pickerFragment instanceof RecordingRecorder && ((RecordingRecorder) pickerFragment).isRecordShowing();
    }

    public void hideRecord() {
        PickerFragment pickerFragment = mPresenter.getCurrentFragment();
        if (pickerFragment instanceof RecordingRecorder && ((RecordingRecorder) pickerFragment).isRecordShowing()) {
            ((RecordingRecorder) pickerFragment).hideRecordView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any exception below is printed and the event is reported as handled by returning true.
        boolean result = false;
        try {
            // Only the back key's ACTION_DOWN is handled here; its ACTION_UP and all other keys go
            // to the superclass.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Closing the drawer returns false, so the event counts as not consumed even
                // though the drawer closes.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    return false;
                }

                if (isRecordState()) {
                    hideRecord();
                    return true;
                }

                // From any other fragment, back switches to the account entry with tag "bill_add"
                // instead of leaving; a later back press leaves only if the fragment then current
                // is a RecordingRecorder.
                if (!(mPresenter.getCurrentFragment() instanceof RecordingRecorder)) {
                    onClickNavigitionViewItem(R.id.rb_app_account_id, "bill_add");
                    return false;
                }

                // The task is moved back and the home screen started; the event is consumed here.
                moveTaskToBack(true);
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
            }
            result = super.dispatchKeyEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    /**
     * Checks the matching radio button and calls drawerLayout.closeDrawer before the presenter shows the
     * fragment for the tag and records the menu click.
     */
    @Override
    public void onClickNavigitionViewItem(int id, String tag) {
        setRadioGroupClick(id);
        drawerLayout.closeDrawer(Gravity.START);

        mPresenter.showFragment(tag);
        mPresenter.onMenuItemClicked(tag);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null-checked so a save that happens before the presenter exists does not throw.
        if (mPresenter != null) {
            mPresenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public View getAutoTravelModelView(String area, String title) {
        // Inflated without a parent for the caller to place; its three buttons route to onClick:
        // tv_turn_on sets model 1, tv_setObode calls the presenter and closes, iv_close only
        // closes.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_travel_model, null);
        view.findViewById(R.id.tv_turn_on).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView mTvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_setObode).setOnClickListener(this);
        // The area is put into the location_city_is string with String.format.
        mTvArea.setText(String.format(getString(R.string.location_city_is), area));
        mTvTitle.setText(title);
        return view;
    }

    @Override
    public void showCustomViewDialog(View view, int type) {
        // Any dialog already open is dismissed and replaced, so mDialog holds at most one live
        // BottomShareDialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = new BottomShareDialog(this, view, 2);
        mDialog.setIndex(type);

        showDialog();
    }

    /**
     * The dialog now shown; onClick also dismisses it when the travel-model view's buttons are
     * pressed.
     */
    BottomShareDialog mDialog;

    @Override
    public void showDialog(int tip, int subTip, int postiveData, int negativeData, int index) {

        if (mDialog != null) {
            mDialog.dismiss();
        }

        // Text arguments are passed as int values, and the dialog gets its own
        // DialogActionCallback bound to this activity.
        mDialog = new BottomShareDialog(this, tip, subTip, postiveData, negativeData, new DialogActionCallback(this));

        mDialog.setIndex(index);

        showDialog();
    }

    /**
     * Shared tail of both show methods: attaches a fresh DialogCallback, makes the dialog
     * cancelable and shows it; it does nothing while mDialog is null.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.setDialogListener(new DialogCallback(this));
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    public void showGuide(View target, int bestLeft, int bestTop, int offsetX, int offsetY,String text) {
        new GuideHelper(this).showGuide(target, bestLeft, bestTop, offsetX, offsetY,text);
    }

    @Override
    public void hideRefreshAnimation() {
        // Either the menu view or the item may be absent, so each is checked on its own before the
        // animation is cleared and the item hidden.
        View view = getNavitionBar().getMenuItemView(R.id.action_report_click);
        MenuItem item = getNavitionBar().getMenuItem(R.id.action_report_click);
        if (view != null) {
            view.clearAnimation();
        }
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Drawer radio entries pass their own id and view tag, which must be a String, to
        // onClickNavigitionViewItem; two of them first send an analytics event.
        switch (view.getId()) {
            case R.id.profile_image:
                ActivityNavigator.startActivity(this, AccountSettingActivity.class);
                break;
            case R.id.tv_setting_app_text:
                ActivityNavigator.startActivity(this, SettingAppActivity.class);
                break;
            case R.id.fl_feedback_view:
                ActivityNavigator.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.tv_gf_notice_text:
                ActivityNavigator.startActivity(this, NoticeGfActivity.class);
                break;
            case R.id.rb_app_account_id:
                onClickNavigitionViewItem(view.getId(), (String) view.getTag());
                break;
            case R.id.rb_bills_check_id:
                AnalyticsUtils.onEvent(this, "click_menu_bill_query");
                onClickNavigitionViewItem(view.getId(), (String) view.getTag());
                break;

            case R.id.rb_app_report_id:
                onClickNavigitionViewItem(view.getId(), (String) view.getTag());
                break;
            case R.id.rb_app_family_id:
                AnalyticsUtils.onEvent(this, "click_menu_family_bill");
                onClickNavigitionViewItem(view.getId(), (String) view.getTag());
                break;
            case R.id.rb_notice_id:
                onClickNavigitionViewItem(view.getId(), (String) view.getTag());
                break;

            case R.id.rb_bank_id:
                onClickNavigitionViewItem(view.getId(), (String) view.getTag());
                break;

            case R.id.rl_daikuan:{
                // The loan and profit entries read their URL from preferences with a built-in
                // default and open WebViewActivity with a flag extra; they neither switch
                // fragments nor close the drawer.
                mPresenter.onMenuItemClicked("daikuan");
                HashMap<String, Object> map = new HashMap<>();
                map.put("URL", new PreferenceStore(this).getString("html_jqgn", "http://api.travel.example/html/jieqian.html"));
                map.put("nofinish", true);
                ActivityNavigator.startActivityWithExtras(this, WebViewActivity.class, map);
             }
                break;
            case R.id.rl_make_money:{
                mPresenter.onMenuItemClicked("profit");
                HashMap<String, Object> map = new HashMap<>();
                map.put("URL", new PreferenceStore(this).getString("html_make_money", "http://api.travel.example/html/profit.html"));
                map.put("make_money", true);
                ActivityNavigator.startActivityWithExtras(this, WebViewActivity.class, map);
            }
            break;
            case R.id.tv_setObode:
                mPresenter.setObode();
                // falls through to close the dialog
            case R.id.iv_close:
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                break;
            case R.id.tv_turn_on:
                // Setting model 1 and checking the current sc_model switch keeps the stored
                // setting and the drawer switch in step.
                AppSettings2.getInstance().setModel(1, true);
                ((SwitchCompat)getView(R.id.sc_model)).setChecked(true);
                if (mDialog!=null){
                    mDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the superclass has handled them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // An unchecked cast: a view of the wrong type fails with ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(viewId);
    }

    @Override
    public void setText(int viewId, String text) {

        // A null text leaves the old text in place, and a view that is not a TextView is skipped.
        if (text != null) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    @Override
    public void loadImage(int viewId, String url, DisplayImageOptions options) {
        ImageView view = getView(viewId);
        // The ImageView is handed to ImageLoader without a null check.
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass is not called; the presenter receives every permission result.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mainview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // The presenter is rebound and refreshed on every resume, not only the first.
            mPresenter.bindActivity(this);
            mPresenter.refresh();
        }
        // Runs on every resume, but rebuilds the switch only when the theme's switch layout id has
        // changed.
        changeSwitchColor();
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }

    @Override
    protected boolean isControlStateBarBySelf() {
        return true;
    }

    public void setDrawerLayoutListener(MainPresenter.DrawerListener listener) {
        mPresenter.setDrawerLayoutListener(listener);
    }


    private void changeSwitchColor() {
        int resId = ThemeUtils.getSwitchLayoutId(this);
        // mSwitchLayoutId starts at 0 and a layout resource id is never 0, so the first call
        // always rebuilds.
        if (mSwitchLayoutId != resId) {
            mSwitchLayoutId = resId;

            SwitchCompat sc = getView(R.id.sc_model);
            SwitchCompat mSwitch = (SwitchCompat) LayoutInflater.from(this).inflate(mSwitchLayoutId, null);

            // The listener is set before setChecked, so the handler runs if setChecked changes the
            // inflated switch's initial state.
            mSwitch.setOnCheckedChangeListener(checkedChangeListener);
            // The new switch takes the old one's layout params and id, so RelativeLayout rules and
            // later getView(R.id.sc_model) calls find the replacement.
            mSwitch.setLayoutParams(sc.getLayoutParams());

            if (AppSettings2.getInstance().getModel() == 1) {
                mSwitch.setChecked(true);
            } else {
                mSwitch.setChecked(false);
            }

            mSwitch.setId(sc.getId());

            RelativeLayout parent = getView(R.id.rl_travel_model);
            // The old switch is removed before the new one is added, so the parent never holds two
            // views with the same id.
            parent.removeView(sc);
            parent.addView(mSwitch);
        }
    }

    /**
     * Switch layout id last applied; 0 until changeSwitchColor first runs.
     */
    private int mSwitchLayoutId;

}
