/*
 * Abstract base for the app's activities that ties lifecycle callbacks to shared services.
 * onCreate pushes the activity onto ActivityStackManager and then sets the transition, status bar,
 * layout, view binding, navigation bar and optional EventBus registration. onDestroy removes the
 * stack entry, unregisters EventBus, unbinds ButterKnife and releases the loading dialog. Resume
 * and pause pass through to analytics, the optional presenter and the app-wide shake sensor. A
 * gesture lock depends on a timestamp held by MyApplication, which onStop records and onResume
 * checks. Subclasses change behaviour by overriding the boolean hook methods, which must give the
 * same answer at create and destroy time.
 */
package com.selravo.wjz.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.LockActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.listener.OnItemSelectListener;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.PresenterLifecycle;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.dialog.LoadingDialog;
import com.selravo.wjz.utils.AnalyticsHelper;
import com.selravo.wjz.utils.NetworkUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * activity基类.
 */
public abstract class Base extends AppCompatActivity implements OnItemSelectListener {

    /**
     * Holds a single listener for permission results; setRequestPermissionListener replaces any
     * earlier one, and while it is null the results go only to super.
     */
    private Base.PermissionResultListener               mRequestPermission;
    /**
     * Optional presenter that gets onResume, onPause and onDestroy from this activity; its
     * onAttach is called when it is set.
     */
    private PresenterLifecycle mPresenter;
    /**
     * Created in onCreate only when needCreateNavigationBar returns true; otherwise it stays null
     * and getNavigationBar returns null.
     */
    private NavigationBar mNavBar;
    /**
     * Holds the simple name of the concrete subclass, not of Base, because getClass is resolved at
     * run time.
     */
    protected final String TAG = getClass().getSimpleName();
    private LoadingDialog mLoadingDialog;
    /**
     * Guards the loading dialog so repeated showLoadingView calls show it only once;
     * hideLoadingView clears it.
     */
    private boolean isLoadingShow;
    /**
     * Set to 1 on resume and overwritten on stop with NetworkUtils.getNetworkState; screenOff runs
     * only when that value is 2.
     */
    private int mState;
    /**
     * Time in milliseconds when onCreate began; onResume turns it into a start-up duration once
     * and then resets it to 0.
     */
    private long startTime ;

    /**
     * Animation choices for startAnime; NULL falls to the default branch, which turns the
     * animation off.
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, BOTTOMSLOW, SCALE, FADE, NULL
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Captured before super.onCreate so the measured start-up time covers the whole creation
        // path.
        startTime =  System.currentTimeMillis() ;
        ActivityStackManager.getInstance().pushActivity(this);
        // Applies the enter animation chosen by getOverridePendingTransitionMode; finish calls the
        // same method again for the exit animation.
        startAnime();

        super.onCreate(savedInstanceState);

        // A subclass that returns true from isControlStateBarBySelf skips the colour here, but
        // applyTint below still runs.
        if (!isControlStateBarBySelf()) {
            setStateBarColor();
        }

        // A layout id of 0 or less means the subclass sets its own content, so setContentView is
        // skipped.
        if (getContentView() > 0) {
            setContentView(getContentView());
        }


        TintUtils.applyTint(this, TintUtils.getStatusBarColor(), TintUtils.getTaskDescriptionColor());

        // Binding must come after setContentView, because the views it looks up come from that
        // layout.
        if (isApplyButterKnife()) {
            ButterKnife.bind(this);
        }

        // The bar uses this activity as its item listener, so onItemSelectListener handles its
        // taps; style type 1 marks the update made at create time.
        if (needCreateNavigationBar()) {
            mNavBar = new NavigationBar(this);
            setNavigationBarStatus(this);
            if (needUpdateNavigationBarOnCreate()) {
                updateNavigationBarStyle(mNavBar, 1);
            }
        }

        // Registration must match the unregister call in onDestroy, which asks isApplyEventBus
        // again.
        if (isApplyEventBus()) {
            EventBus.getDefault().register(this);
        }

        // Posting delays initAfterDecorViewPost until the main thread handles the decor view's
        // queued message, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initAfterDecorViewPost();
            }
        });

    }

    public Context getContext(){
        return this ;
    }


    /**
     * Hook for work that must wait until after onCreate; it is empty by default.
     */
    protected void initAfterDecorViewPost() {
        //for override
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before onCreate, lets Calligraphy apply fonts to views inflated with this
        // context; returning false from needCalligraphyContextWrapper keeps the plain context.
        if(needCalligraphyContextWrapper())
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        else
            super.attachBaseContext(newBase);

    }

    protected boolean needCalligraphyContextWrapper() {
        return  true ;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stays 0 on every resume after the first, so the page-duration event below then reports
        // 0.
        int time = 0 ;
        if (startTime != 0) {
            // Example: onCreate at 1000 ms and the first onResume at 1350 ms give a time of 350;
            // startTime is then cleared, so later resumes skip this block.
            time = (int) (System.currentTimeMillis() - startTime);
            Logger.log(getClass().getSimpleName() , "界面启动耗时："+time + "毫秒");
            startTime =  0 ;
        }

        // Type 2 tells updateNavigationBarStyle that the call comes from resume rather than
        // create.
        if (mNavBar != null && needUpdateNavigationBarOnResume()) {
            updateNavigationBarStyle(mNavBar, 2);
        }

        MobclickAgent.onResume(this);

        HashMap<String ,String > hashMap =  new HashMap<>();
        // Sends the subclass name as the activity parameter along with the measured time.
        hashMap.put("activity" , getClass().getSimpleName());

        AnalyticsHelper.trackPageDuration(this , "android_activity_start_time",hashMap , time);

        Bugtags.onResume(this);

        if (mPresenter != null) {
            mPresenter.onResume();
        }
        mState = 1;
        // Runs on every resume unless a subclass returns false, so a lock screen may open on top
        // of this activity.
        if (isCheckGestureOnResume()) {
            toCheckGesture();
        }

        //开启摇一摇
        MyApplication.getInstance().resumeSensor();
        // Shake detection is on only while the activity is resumed; onPause turns it off and
        // pauses the sensor, and each resume resets the feedback flag.
        MyApplication.getInstance().setShakeEnabled(true);
        MyApplication.getInstance().setFeedbackSent(false);
    }

    /**
     * A value of 0 means no stop time is recorded; screenOff sets it and toCheckGesture clears it.
     */
    public long getLockScreenTime() {
        return MyApplication.getInstance().timestamp;
    }


    @Override
    protected void onStop() {
        // mState is replaced here, so the value 1 set by onResume holds only between resume and
        // stop.
        mState = NetworkUtils.getNetworkState(this);
        if (mState == 2) {
            screenOff();

        }
        super.onStop();
    }

    public void screenOff() {
        // Records only the first stop time: a nonzero timestamp is kept, so the interval counts
        // from the first stop until toCheckGesture clears it.
        if (haveLock()) {
            if(getLockScreenTime() == 0)
                MyApplication.getInstance().timestamp = System.currentTimeMillis();
        }
    }

    public NavigationBar getNavigationBar() {
        return mNavBar;
    }

    protected boolean isCheckGestureOnResume() {
        return  true ;
    }

    public void toCheckGesture() {
        int state = NetworkUtils.getNetworkState(this);

        // Example: with the lock enabled and state 1, a stop recorded at 0 ms and a resume at
        // 12000 ms give 12000 ≥ 10000, so LockActivity opens; a resume at 8000 ms opens nothing.
        if (haveLock() && state == 1) {
            if(getLockScreenTime()!=0){
                if (System.currentTimeMillis() - getLockScreenTime() >= 10*1000) {
                    // Checking the stack by class name keeps a second lock screen from opening
                    // over the first.
                    if (ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.setting.LockActivity") == null) {
                        Navigator.open(this, LockActivity.class, "to_main_true", true);
                    }
                }
            }
            // Cleared whether or not the lock opened, so the next stop starts a new interval.
            MyApplication.getInstance().timestamp = 0;

        }
    }

    public boolean haveLock() {
        return UserManager.getInstance().isGestureLockEnabled();
    }

    @Override
    protected void onPause() {
        // Analytics and Bugtags are paused before super.onPause, and the presenter is told after
        // it.
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        MyApplication.getInstance().setShakeEnabled(false);
        MyApplication.getInstance().pauseSensor();
    }

    /**
     * Layout resource used by onCreate; return 0 or less to skip setContentView.
     */
    protected abstract int getContentView();

    public PresenterLifecycle getPresenter() {return mPresenter;}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the entry keeps findActivity from returning a destroyed activity; the event
        // with code 36 carries this instance's hashCode so subscribers can tell which activity
        // ended.
        ActivityStackManager.getInstance().removeActivity(this);
        EventBus.getDefault().post(new EventMessage(36, this.hashCode()));

        // isApplyEventBus and isApplyButterKnife are asked again here, so they must return the
        // same values they returned during onCreate.
        if (isApplyEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        if(isApplyButterKnife())
            ButterKnife.unbind(this);


        // Passing true forces a dismiss even when no dialog is marked as showing, so the dialog
        // goes away with the activity.
        hideLoadingView(true);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to Bugtags first; the return value comes from the normal dispatch.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called on the main thread only for activities registered through isApplyEventBus; null
     * messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg == null) return;
        switch (msg.getCode()) {
            case 210:
                break;
        }
    }




    // 状态栏设置
    protected void setStateBarColor() {
        // Task description and status bar colours need Lollipop or later; on older versions this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(null, null, TintUtils.getTaskDescriptionColor()));
            getWindow().setStatusBarColor(TintUtils.getStatusBarColor());
        }


    }

    // set Presenter
    public void setPresenter(PresenterLifecycle mPresenter) {
        // onAttach runs right away; replacing a presenter does not notify the earlier one.
        this.mPresenter = mPresenter;
        if (this.mPresenter != null) {
            this.mPresenter.onAttach();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the platform default for
        // closing this activity.
        startAnime();
    }


    protected boolean isControlStateBarBySelf() {
        return  false ;
    }

    /** for activity anime */
   private void startAnime() {

       // Returning false from toggleOverridePendingTransition leaves both the enter and exit
       // animations to the platform.
       if (toggleOverridePendingTransition()) {
           // bottomTransitionOnce is one-shot. It forces the bottom animation for the next transition only,
           // entering or finishing, then is cleared.
           if (MyApplication.getInstance().bottomTransitionOnce) {
               overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
               MyApplication.getInstance().bottomTransitionOnce = false;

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
                   default:
                       // Reached by NULL; using 0 for both resources turns the animation off.
                       overridePendingTransition(0, 0);
                       break;
               }
           }
       }
    }

   protected TransitionMode getOverridePendingTransitionMode() {
        // Returns RIGHT unless a subclass overrides it; the value is used for both entering and
        // finishing.
        return TransitionMode.RIGHT;
    }



    protected  boolean toggleOverridePendingTransition() {
        return true ;
    }

    protected boolean isApplyButterKnife() {
        return true ;
    }

    protected boolean isApplyEventBus() {
        return false ;
    }

    /**
     * 获得当前主题 color primary
     */
    protected int getColorPrimary(){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Passing true for resolveRefs follows references to the final colour; if the theme lacks
        // the attribute, data keeps its default of 0.
        theme.resolveAttribute(R.attr.colorPrimary,typedValue,true);
        return typedValue.data;
    }

    protected boolean needCreateNavigationBar() {
        return true ;
    }


    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    public boolean needUpdateNavigationBarOnResume() {
        return false;
    }

    public boolean isApplyTheme() {
        return true;
    }

    public void setNavigationBarStatus(OnItemSelectListener listener) {
        // Requires mNavBar, so it works only when needCreateNavigationBar returned true.
        mNavBar.setOnItemSelectListener(listener);
    }

    @Override
    public boolean onItemSelectListener(int index) {
        // -1 is the navigation bar's back action
        if (index == -1) {
            finish();
        }
        // Always reports the event as handled, whatever the index.
        return true;
    }

    /**
     * type is 1 when called from onCreate and 2 when called from onResume.
     */
    public void updateNavigationBarStyle(NavigationBar bar, int type) {
        // for override
    }

    public void showToast(String tips){
        // null or empty text is dropped; the -1 is passed on, but the two-argument form shows tips
        // without using the duration.
        if (!TextUtils.isEmpty(tips))
            showToast(-1 , tips);
    }

    public void showToast(int duration,String tips){
        Toaster.getInstance().show(tips);
    }

    // 检查权限
    public boolean checkPermission(final String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     *
     * @param permissions 跟Activity.requestPermissions()中permissions参数一致
     * @param requestCode 跟Activity.requestPermissions()中requestCode参数一致
     */
    public void requestSystemPermissions(final String[] permissions, final int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The listener sees the result before super handles it.
        if (mRequestPermission != null) {
            mRequestPermission.onPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setRequestPermissionListener(PermissionResultListener permissionListener) {
        this.mRequestPermission = permissionListener;
    }

    public interface PermissionResultListener {
        /**
         * 返回请求权限的结果
         * <p>Callback received when a permissions request has been completed.
         */
        void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public boolean isLoadingShow() {
        return isLoadingShow;
    }

    public void showLoadingView(boolean isCanceledOnTouchOutSide, String message) {
        this.showLoadingView(isCanceledOnTouchOutSide);
        // setMessage runs after the inner call, which creates the dialog when needed, so
        // mLoadingDialog is non-null here; the message also changes when the dialog was already
        // showing.
        mLoadingDialog.setMessage(message);
    }

    public void showLoadingView(boolean isCanceledOnTouchOutSide) {
        if (!isLoadingShow) {
            isLoadingShow = true;
            // The dialog is created on first use and reused after a hide.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.create(this);
            }
            mLoadingDialog.show(isCanceledOnTouchOutSide);
        }
    }

    public void hideLoadingView(boolean immediate){
        // immediate dismisses even when the flag is false; a non-immediate call acts only when the
        // dialog is marked as showing, and it keeps the dialog for reuse through hide.
        if ((isLoadingShow || immediate) && mLoadingDialog != null) {
            isLoadingShow = false;
            if(immediate)
                mLoadingDialog.dismiss();
            else
                mLoadingDialog.hide();
        }
    }


    public void ShowDataPick(YearMonthWeekModel weekModel) {
        //子类实现
    }

}
