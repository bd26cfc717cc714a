/*
 * Drives the launch screen: it starts app initialization, can show a boot advertisement with a
 * skip countdown, and then routes to login, login/register, template sheet creation or the main
 * view. showSplashAd reads a cached JSON ad list. When no current ad with a positive duration is
 * found, it navigates at once; otherwise the timer's finish navigates. Navigation goes through
 * navigateHome, which acts at once when getStyleId() is above -10010 and otherwise sets shouldNav
 * so a later onThemeChanged result performs it. onStop cancels the timer and the location
 * listener, and onStart restarts a stopped timer.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.LoginRegisterActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.AdContentView;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: APP启动页面逻辑处理
 */
public class SplashPresenter extends BasePresenter<AdContentView,SheetBaseViewModel> implements EventObserver,UserSheetController.OnThemeChangedListener,UserSheetController.OnUserSheetChangedListener {

    /**
     * Countdown length in milliseconds; it is overwritten from the chosen ad's seconds before the
     * timer is built.
     */
    private int skipDelay = 0x1f4;
    private CountDownTimer countDownTimer;
    /**
     * Set by onStop when a timer was cancelled, so onStart knows to start it again.
     */
    private boolean timerStopped = false;


    @Override
    protected Base getActivity() {
        return getSplashActivity();
    }

    public SplashPresenter(AdContentView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // CountDownTimer.start runs from the full duration again, so a stopped countdown restarts
        // rather than resumes.
        if (timerStopped) {
            timerStopped = false;
            countDownTimer.start();
        }
        // Event 1 is observed until update sees a non-empty city or onStop runs.
        ObserverRegistry.register(this, 1);
        UserSheetController.getInstance().setStyleId(-10011);
        Navigator.open(getSplashActivity(), new AppInitTask());
    }

    @Override
    public void update(Object data, int event) {
        switch (event) {
            // The listener stays registered while the city is still empty, so later events are
            // checked again.
            case 1:
                String city = LocationHelper.getInstance().getCity();
                if (StringUtils.isNotEmpty(city)) {
                    unregisterListener();
                }
                break;
        }
    }

    private void unregisterListener() {
        ObserverRegistry.unregister(this, 1);
    }

    /**
     * 主题更换
     */
    @Override
    public void onThemeChanged(int result) {
        // Results that arrive before navigateHome has deferred navigation are ignored.
        if(shouldNav){
            onAction(result);
        }
    }

    /**
     * Maps a result code to a destination; codes not listed here do nothing.
     */
    private void onAction(int result){
        switch(result){
            case -1:
                // The stored user is cleared before the login screen opens.
                UserManager.getInstance().clearUser(null, false);
                openLogin();
                break;
            case 0:
                enterMain();
                break;
            case -2:
                openMainView();
                break;
            case -3:
                // The destination for -3 depends on the application package: two packages create a
                // sheet from a fixed template id, and all others go to login/register.
                switch(getSplashActivity().getPackageName()){
                    case "com.selravo.travel":
                        //第三个模板
                        openTemplateSheet(3L);
                        break;
                    case "com.wacai.wjz.student":
                        //第8个模板
                        openTemplateSheet(8L);
                        break;
                    default:
                        openLoginRegister();
                }
                break;
        }
    }

    @Override
    public void onUserSheetChanged(UserSheetDb userSheetDb, int control_type_value) {
        switch (control_type_value) {
            // Control type 1 sends the user straight to the main view and closes the splash
            // screen.
            case 1:
                Navigator.open(getSplashActivity(), MainViewActivity.class);
                getSplashActivity().finish();
                break;
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> data, int control_type_value) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling also sets timerStopped so onStart can restart the countdown; when there is no
        // timer, nothing is marked.
        unregisterListener();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            timerStopped = true;
        }
    }

    /**
     * 显示启动页广告
     */
    public void showSplashAd() {
        // A missing or empty preference value makes showBootAd return false, which leads to
        // immediate navigation.
        boolean result = false;
        PreferenceHelper preferenceHelper = new PreferenceHelper(getSplashActivity(), "ad_filename");
        String adObject = preferenceHelper.getString("ad_splash", "");
        result = showBootAd(adObject);

        if (!result) {
            //直接进入主页面
            navigateHome();
        }
    }
    /**
     * 点击事件监听
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_splash_redict:
                // 跳过
                if(getStyleId() == -10010){
                    break;
                }
                if (countDownTimer != null) {
                    // Calling onFinish directly runs the same navigation as a natural finish and
                    // then cancels the timer, so it does not fire again.
                    countDownTimer.onFinish();
                }
                break;
        }
    }

    /**
     * Set when navigation was requested before getStyleId() exceeded -10010; onThemeChanged then
     * performs it.
     */
    private boolean shouldNav = false;

    private void navigateHome(){
        // A style id above -10010 is passed directly to onAction as the result code.
        if(getStyleId()>-10010){
            onAction(getStyleId());
        }else{
            shouldNav = true;
        }
    }

    private void openTemplateSheet(long templeteId){
        // Falls back to login/register when the template is not in the cache.
        SheetTempleteDb sth = SheetTempleteCache.getInstance().findById(templeteId);
        if(sth !=null){
            Navigator.open(getSplashActivity(), new SheetCreateTask(sth));
        }else{
            openLoginRegister();
        }
    }

    /**
     * 开启登入注册
     */
    private void openLoginRegister(){
        Intent intent = new Intent(getSplashActivity(), LoginRegisterActivity.class);
        intent.putExtra("is_first", true);
        intent.putExtra("Direct_down", true);
        getSplashActivity().startActivity(intent);
        getSplashActivity().finish();
    }

    private void enterMain(){
        // The first launch is recorded before the main view opens.
        UserManager.getInstance().markFirstLaunch();
        openMainView();
        getSplashActivity().finish();
    }

    /**
     * 进入登录页面
     */
    public void openLogin() {
        Navigator.open(getSplashActivity(), LoginActivity.class);
        getSplashActivity().finish();
    }

    /**
     * 进入账本页面
     */
    public void openMainView() {
        Navigator.open(getSplashActivity(), MainViewActivity.class);
        getSplashActivity().finish();
    }

    private boolean showBootAd(String rawData) {
        // Null or empty data means there is no ad.
        if (!StringUtils.isNotEmpty(rawData)) {
            return false;
        }
        Logger.log(tag, "启动页有广告！！！");

        TypeToken<ArrayList<RespBootPic.BootPic>> typeToken = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
        };
        Type type = typeToken.getType();
        List<RespBootPic.BootPic> advs = new Gson().fromJson(rawData, type);
        // Ad start and end dates are compared in seconds, so the current millisecond time is
        // divided by 1000.
        long dateNow = DateUtils.getNowMillis(true) / 1000;
        RespBootPic.BootPic adt = null;
        // The first ad whose window strictly contains the current time is chosen; the boundary
        // times are excluded, and later matching ads are ignored.
        for (int i = 0; i < advs.size(); i++) {
            // 广告起始时间 小于 当前时间 小于 广告截止时间
            if (advs.get(i).getStartdate() < dateNow && dateNow < advs.get(i).getEnddate()) {
                adt = advs.get(i);
                break;
            }
        }
        String url = null;
        if (adt != null) {
            url = adt.getAndroid();
        }

        if (StringUtils.isNotEmpty(url)) {
            Logger.log(tag, "启动页广告地址为：" + url);
            // Layout inflation and ad view setup happen only once a non-empty ad URL has been
            // found.
            getView().inflateContentView(R.layout.activity_splash);
            getView().initAdView();
            url = ImageUrlBuilder.buildUrl(getSplashActivity(), url, 1);

            // 显示启动页图片
            getView().loadImage(url);

            // An ad without a positive duration still shows its image, but the method returns
            // false, so showSplashAd navigates at once.
            if (adt != null && adt.getSeconds() > 0) {
                // 广告内容秒数转换
                skipDelay = adt.getSeconds() * 1000;
                final TextView tvReDirect = (TextView) getView().getView(R.id.tv_splash_redict);
                tvReDirect.setVisibility(View.VISIBLE);
                // The timer runs one second longer than the ad duration and ticks every second;
                // for example, a 3 second ad gives a 4000 ms timer.
                countDownTimer = new CountDownTimer(skipDelay + 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        if (tvReDirect != null) {
                            // The label shows the remaining whole seconds.
                            tvReDirect.setText("跳过 " + millisUntilFinished / 1000);
                        }
                    }

                    public void onFinish() {
                        if (tvReDirect != null) {
                            tvReDirect.setText("跳过 0");
                        }
                        // navigateHome may defer navigation to onThemeChanged when the style id is
                        // not yet above -10010.
                        navigateHome();
                        cancel();
                    }
                }.start();
                return true;
            }

        }
        return false;
    }

    /**
     * The view must be a SplashActivity; any other view type makes this cast throw
     * ClassCastException.
     */
    protected SplashActivity getSplashActivity(){
        return (SplashActivity)getView();
    }

}
