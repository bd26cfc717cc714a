/*
 * Abstract activity base that runs each screen's setup and teardown around hooks subclasses can
 * override. onCreate applies the theme, pushes the activity onto ActivityStack, sets the
 * transition, status bar color, layout, ButterKnife binding, navigation bar and optional EventBus
 * registration. onDestroy undoes the stack entry and these bindings and registrations. onStop and
 * onResume use MyApplication.lastShakeTime to time how long the app stays in the background and
 * open LockActivity after ten seconds when a lock is enabled. An optional BasePresenter2 gets the
 * matching lifecycle calls, and helpers cover one shared loading dialog, toasts and runtime
 * permissions.
 */
package com.selravo.travel.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.selravo.travel.R;
import com.selravo.travel.activity.setting.LockActivity;
import com.selravo.travel.api.model.YearMonthWeekModel;
import com.selravo.travel.listener.NavigationItemListener;
import com.selravo.wjz.common.Logger;
import com.selravo.travel.mvp.BasePresenter2;
import com.selravo.wjz.other.EventMessage;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.ui.view.ToastManager;
import com.selravo.travel.ui.view.dialog.LoadingDialog;
import com.selravo.travel.utils.ActivityNavigator;
import com.selravo.travel.utils.AnalyticsUtils;
import com.selravo.travel.utils.AppSettings;
import com.selravo.travel.utils.LogUtils;
import com.selravo.travel.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 屏幕主窗口类积累
 * 提供功能：
 * 3、Butter Knife
 * 4、EventBus
 * 5、控制界面跳转动画
 */
public abstract class Base extends AppCompatActivity implements NavigationItemListener {
    /**
     * Simple name of the concrete subclass, so each screen logs under its own name.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Stays null when needCreateNavigitionBar returns false, so callers of getNavitionBar must
     * allow for null.
     */
    private NavigationBar mNavBar;
    /**
     * Only one listener is held; setting a new one replaces the last.
     */
    private PermissionResultListener mRequestPermission;
    /**
     * Created on the first showLoadingView and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Guards the dialog so repeated show or hide calls act only once per change.
     */
    private boolean isLoadingShow;
    private BasePresenter2 mPresenter;
    /**
     * Set at the start of onCreate and reset to 0 after the first onResume, so the launch time is
     * measured only once per instance.
     */
    private long startTime;
    /**
     * Set to 1 on resume and to the value of LogUtils.getAppState on stop.
     */
    private int mState;

    /**
     * Order matters: the theme and transition are set before super.onCreate, the layout before
     * ButterKnife.bind, which looks views up in it, and the navigation bar after both.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if(isApplyTheme()){
            //应用皮肤的全局设置
            ThemeUtils.applyTheme(this);
        }
        startTime = System.currentTimeMillis();
        // The entry lasts for the activity's lifetime: onDestroy removes it, and toCheckGesture
        // searches the stack for LockActivity.
        ActivityStack.getInstance().push(this);
        startAnime();
        super.onCreate(savedInstanceState);
        if (!isControlStateBarBySelf()) {
            setStateBarColor();
        }
        // A value of 0 or less skips setContentView.
        if (getContentView() > 0){
            setContentView(getContentView());
        }
        if(isApplyButterKnife()) {
            ButterKnife.bind(this);
        }
        if(needCreateNavigitionBar()) {
            mNavBar = new NavigationBar(this);
            setNavigationBarStatus(this);
            // Mode 1 tells updateNavigationBarStyle that it is being called from onCreate.
            if(needUpdateNavigationBarOnCreate()) {
                updateNavigationBarStyle(mNavBar,1);
            }
        }
        if(isApplyEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Posting defers DecorViewPostTask until the decor view's message queue runs it, after
        // this onCreate has returned.
        getWindow().getDecorView().post(new DecorViewPostTask(this));
    }

    public Context getContext(){
        return this;
    }

    protected void initAfterDecorViewPost(){}

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so inflated views can use custom
        // fonts, unless needCalligraphyContextWrapper returns false.
        super.attachBaseContext(needCalligraphyContextWrapper()?CalligraphyContextWrapper.wrap(newBase):newBase);
    }

    protected boolean needCalligraphyContextWrapper() {
        return true;
    }


    /**
     * Launch time is recorded once. For example, onCreate at 1000 ms and a first resume at 1350 ms
     * log 350 ms, while later resumes find startTime at 0 and record 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int duration = 0;
        if(startTime != 0){
            duration = (int) (System.currentTimeMillis() - startTime);
            Logger.log(getClass().getSimpleName(),"界面启动耗时："+duration+"毫秒");
            startTime = 0;
        }
        // Mode 2 marks a call from onResume; needUpdateNavigationBarOnResume turns this off by
        // default.
        if(mNavBar != null && needUpdateNavigationBarOnResume()) {
            updateNavigationBarStyle(mNavBar, 2);
        }
        MobclickAgent.onResume(this);
        HashMap<String,String> infoMap = new HashMap<>();
        infoMap.put("activity", getClass().getSimpleName());
        AnalyticsUtils.recordDuration(this, "android_activity_start_time", infoMap, duration);
        Bugtags.onResume(this);
        if(mPresenter!=null) {
            mPresenter.onResume();
        }

        mState = 1;

        // Runs on every resume, after mState is set, to decide whether the lock screen must be
        // shown.
        toCheckGesture();//从后台切换回前台检查手势解锁

        // Shake detection is on only while a screen is in the foreground; onPause turns it off
        // again.
        MyApplication.getInstance().registerSensor();
        MyApplication.getInstance().setShakeEnabled(true);
        MyApplication.getInstance().setShakeTriggered(false);
    }

    /**
     * Going to the background stores a timestamp in MyApplication.lastShakeTime; 0 means no time
     * is pending.
     */
    public long getLockScreenTime() {
        return MyApplication.getInstance().lastShakeTime;
    }

    @Override
    protected void onStop() {
        // The state is read before super.onStop; when LogUtils.getAppState returns 2, screenOff
        // stamps the background time.
        mState = LogUtils.getAppState(this);
        if(mState == 2){
            //切换到后台
            screenOff();
        }
        super.onStop();
    }

    public void screenOff(){
        // Stores a time only when the lock is enabled and none is stored yet, so the first screen
        // to stop keeps the earliest time.
        if(haveLock() && getLockScreenTime() == 0){
            MyApplication.getInstance().lastShakeTime = System.currentTimeMillis();
        }
    }

    public NavigationBar getNavitionBar(){
        return mNavBar;
    }

    /**
     * Acts only when the app state is 1 and the lock is enabled. It opens LockActivity if a time
     * is stored, at least 10000 ms have passed and no LockActivity is on the stack. Example: a
     * stored 50000 and now 61000 give 11000 ms, so the lock opens; now 55000 gives 5000 ms and the
     * time is only cleared.
     */
    public void toCheckGesture() {
        int state = LogUtils.getAppState(this);
        if (haveLock() && state == 1){
            //切换到前台
            if(getLockScreenTime()!=0 && System.currentTimeMillis()-getLockScreenTime()>=10000L && ActivityStack.getInstance().findActivity(LockActivity.class.getName())==null) {
                //当已设置手势密码并且后台10s后再切换回前台，而且手势密码解锁界面没被打开, 那么打开手势密码解锁界面
                ActivityNavigator.navigate(this, LockActivity.class);
            }
            // Cleared whether or not the lock opened, so the next background period is timed
            // afresh.
            MyApplication.getInstance().lastShakeTime = 0;
        }
    }

    public boolean haveLock() {
        // Reads the lock switch from AppSettings on each call.
        return AppSettings.getInstance().isLockEnabled();
    }

    @Override
    protected void onPause() {
        // Analytics pause before super.onPause, the presenter after it, and then shake sensing
        // stops while the screen is not in the foreground.
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        super.onPause();
        if(mPresenter!=null) {
            mPresenter.onPause();
        }

        MyApplication.getInstance().setShakeEnabled(false);
        MyApplication.getInstance().unregisterSensor();
    }

    public BasePresenter2 getPresenter(){
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        //发出销毁记录广播
        EventBus.getDefault().post(new EventMessage<>(36, Integer.valueOf(hashCode())));
        // isApplyEventBus must return the same value here as in onCreate, so that registration and
        // unregistration pair up.
        if(isApplyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if(isApplyButterKnife()) {
            ButterKnife.unbind(this);
        }
        // Dismisses at once, without animation, because the activity is being destroyed.
        hideLoadingView(true);

        if(mPresenter!=null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to Bugtags first; the result comes from normal dispatch.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Delivered on the main thread, and only to subclasses whose isApplyEventBus returns true.
     * Type 210 refreshes the skin first, then every message, including 210, is passed to
     * onEventComing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg){
        if(msg!=null) {
            if (210 == msg.getType()) {
                skinchangeDialogShow();
            }
            onEventComing(msg);
        }
    }
    /**
     * Empty hook that subclasses override to handle their events.
     */
    protected void onEventComing(EventMessage msg){
    }

    private void skinchangeDialogShow() {
        // Screens that color their own status bar get only themeChange. All others pass a
        // ThemeChangeCallback to MagicaSakura ThemeUtils.refreshUI instead.
        if (isControlStateBarBySelf()){
            themeChange();
        } else {
            com.bilibili.magicasakura.utils.ThemeUtils.refreshUI(this, new ThemeChangeCallback(this));
        }
    }

    final void setStateBarColor() {
        // Only on API 21 and above: the recents entry takes colorPrimary and the status bar takes
        // theme_color_primary_dark, both resolved through MagicaSakura ThemeUtils.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            int primaryColor = com.bilibili.magicasakura.utils.ThemeUtils.getThemeAttrColor(this,android.R.attr.colorPrimary);
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(null,null,primaryColor);
            setTaskDescription(description);
            int primaryDarkColor = com.bilibili.magicasakura.utils.ThemeUtils.getColorById(this, R.color.theme_color_primary_dark);
            getWindow().setStatusBarColor(primaryDarkColor);
        }
    }
    public void setPresenter(BasePresenter2 presenter){
        // Calls onAttach on the new presenter; passing null stops lifecycle forwarding.
        mPresenter = presenter;
        if(mPresenter!=null) {
            mPresenter.onAttach();
        }
    }
    /*
     * 过场动画默认右侧出现
     */
    @Override
    public void finish() {
        super.finish();
        // Running startAnime after super.finish applies the chosen transition to the exit as well
        // as the entry.
        startAnime();
    }

    /**
     * NULL selects no animation, passing 0 and 0 as the resources.
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, BOTTOMSLOW,SCALE,FADE,NULL
    }

    /**
     * Layout resource inflated in onCreate; return 0 or less to skip setContentView.
     */
    protected abstract int getContentView();

    /**
     * Returning true skips setStateBarColor in onCreate and, on a skin change, calls themeChange
     * instead of refreshUI.
     */
    protected boolean isControlStateBarBySelf(){return false;}

    /**
     * 皮肤切换时需处理的内容，可用于主题颜色的改变或者背景图片的切换
     */
    protected void themeChange(){

    }

    private void startAnime(){
        // Does nothing when toggleOverridePendingTransition is false. While
        // MyApplication.isLaunched is true, the bottom animation is used and the flag is cleared,
        // so only that one call ignores the subclass's mode.
        if (toggleOverridePendingTransition()) {
            if (MyApplication.getInstance().isLaunched) {
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                MyApplication.getInstance().isLaunched = false;
            } else {
                switch (getOverridePendingTransitionMode()) {
                    case LEFT:
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        break;
                    case RIGHT:
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        break;
                    case TOP:
                        overridePendingTransition(R.anim.top_in, R.anim.top_out);
                        break;
                    case BOTTOM:
                        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                        break;
                    case BOTTOMSLOW:
                        overridePendingTransition(R.anim.bottom_in_slow, R.anim.bottom_out_slow);
                        break;
                    case SCALE:
                        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
                        break;
                    case FADE:
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;
                    case NULL:
                    default:
                        overridePendingTransition(0, 0);
                        break;
                }
            }
        }
    }

    protected TransitionMode getOverridePendingTransitionMode() {
        // Right-side animations are used for both entry and exit by default.
        return TransitionMode.RIGHT;
    }

    protected boolean toggleOverridePendingTransition(){
        return true;
    }

    /**
     * ButterKnife is on and EventBus off by default; onDestroy reads each value again.
     */
    protected boolean isApplyButterKnife(){return true;}
    protected boolean isApplyEventBus(){return false;}

    /**
     * When false, mNavBar stays null and both navigation bar style updates are skipped.
     */
    protected boolean needCreateNavigitionBar(){return true;}

    public boolean needUpdateNavigationBarOnCreate(){return true;}
    public boolean needUpdateNavigationBarOnResume(){return false;}
    public boolean isApplyTheme(){return true;}



    /**
     * resolveAttribute follows references, so data holds the final color; if the attribute is not
     * found, the new TypedValue keeps data at 0 and 0 is returned.
     */
    protected int getColorPrimary(){
        int primaryColor = 0;
        TypedValue mTypedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, mTypedValue, true);
        primaryColor = mTypedValue.data;
        return primaryColor;
    }


    public void showToast(String msg) {
        // Null or empty text shows nothing.
        if(!TextUtils.isEmpty(msg)){
            showToast(-1, msg);
        }
    }

    public void showToast(int iconId,String msg){
        // Shows msg through the shared ToastManager.
        ToastManager.getInstance().show(msg);
    }

    public boolean checkPermission(String permission){
        // True only when the permission is currently granted.
        return ContextCompat.checkSelfPermission(this,permission)== PackageManager.PERMISSION_GRANTED;
    }


    public void requestSystemPermissions(String[] requestPermissions, int requestCode){
        ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The registered listener sees the result before the framework's own handling runs.
        if(mRequestPermission!=null) {
            mRequestPermission.onPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 请求系统权限逻辑处理
     * @param listener
     */
    public void setRequestPermissionListener(PermissionResultListener listener){
        mRequestPermission = listener;
    }

    public boolean isLoadingShow(){
        return isLoadingShow;
    }

    /**
     * 显示正在加载，2次调用同一个acitvity不会重复启动
     * @param isCancelEnable 是否可以关闭加载框
     */
    public void showLoadingView(boolean isCancelEnable) {
        // Calls made while the dialog is showing do nothing, so a later isCancelEnable has no
        // effect until the dialog is hidden.
        if (!isLoadingShow){
            isLoadingShow = true;
            if (mLoadingDialog == null){
                mLoadingDialog = LoadingDialog.create(this);
            }
            mLoadingDialog.show(isCancelEnable);
        }
    }

    /**
     * 关闭加载框
     * @param isImmediately true 立刻关闭
     */
    public void hideLoadingView(boolean isImmediately){
        // Does nothing if the dialog is not showing or was never created; isImmediately picks a
        // plain dismiss over an animated one.
        if (isLoadingShow && mLoadingDialog != null){
            isLoadingShow = false;
            if (isImmediately){
                mLoadingDialog.dismiss();
            } else {
                mLoadingDialog.dismissWithAnimation();
            }
        }
    }

    /**
     * Empty hook taking a YearMonthWeekModel, for subclasses to override.
     */
    public void ShowDataPick(YearMonthWeekModel model) {}

    /**
     * Receives the raw arrays passed to onRequestPermissionsResult.
     */
    public interface PermissionResultListener{
        void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }


    @Override
    public boolean onItemSelectListener(int index) {
        // Index -1 closes the screen through finish, with its transition; any other index needs no
        // action, and the method always returns true.
        switch (index){
            case -1:
                finish();
                break;
        }
        return true;
    }

    public void setNavigationBarStatus(NavigationItemListener itemListener) {
        // mNavBar must already exist; onCreate calls this right after creating the bar.
        mNavBar.setOnItemSelectListener(itemListener);
    }

    /**
     * 描述：更新导航栏样式
     * <p>
     * <li>状态：mode=1界面OnCreate，mode=2界面OnResume</li>
     * </p>
     *
     * @param nav navigationBar操对象
     */
    public void updateNavigationBarStyle(NavigationBar nav, int mode) {

    }


}
