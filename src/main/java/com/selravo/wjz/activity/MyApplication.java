/*
 * Application object that publishes itself as a static instance and records activity lifecycles.
 * When the current process id is found among the running processes, it opens the greenDAO
 * database, starts accelerometer shake feedback, runs main-process init and installs LeakCanary.
 * Shared SDKs are then initialised and a one-time activation report is sent. The accelerometer
 * listener turns a strong two-axis shake into a screenshot of the top activity from
 * ActivityStackManager plus a feedback flow, gated by shakeEnabled, a stored preference, a
 * signed-in user and feedbackSent.
 */
package com.selravo.wjz.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import com.caimi.point.PointSdk;
import com.selravo.wjz.common.ActivityTracker;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ScreenShotUtils;
import com.selravo.wjz.utils.UserManager;
import com.squareup.leakcanary.LeakCanary;
import com.wacai.lib.common.sdk.CommonConfig;
import com.wacai.lib.common.sdk.CommonSdk;
import com.wacai.lib.common.sdk.CrashListener;

public class MyApplication extends Application implements SensorEventListener {

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private SensorManager sensorManager;

    private Vibrator vibrator;

    public boolean takingPhoto = false;

    public boolean bottomTransitionOnce = false;

    public long timestamp = 0;

    /**
     * 是否开启摇一摇反馈
     */
    boolean shakeEnabled = false;
    /**
     * 是否发送过反馈
     */
    boolean feedbackSent = false;
    ScreenShotUtils screenShotUtils;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance, which reportActivation uses, already returns
        // this object.
        instance = this;
        int pid = android.os.Process.myPid();
        ActivityManager actvityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : actvityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                //创建Dao
                initDao();
                //注册传感器
                registerSensor();
                AppUtils.initMainProcess();
                // In LeakCanary's analyzer process onCreate returns here, so initSdks and
                // reportActivation do not run in that process.
                if (LeakCanary.isInAnalyzerProcess(this)) {
                    // This process is dedicated to LeakCanary for heap analysis.
                    // You should not init your app in this process.
                    return;
                }
                LeakCanary.install(this);
                break;
            }
        }
        initSdks();
        reportActivation();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before classes in secondary dex files are loaded.
        MultiDex.install(this);
    }

    protected void registerSensor() {
        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Registers this object as the accelerometer listener at the normal rate; onSensorChanged
        // acts only once shakeEnabled is set.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** Stops listening to the accelerometer registered by registerSensor, if it ran. */
    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private void initDao() {
        daoMaster = getDaoMaster();
        daoSession = daoMaster.newSession();
    }

    private void initSdks() {
        //用于一些公共util的初始化
        initCommonLib();
        //统计sdk
        initPointSdk();
    }

    private void initPointSdk() {
        PointSdk.init(true, null, "YOUR_POINT_APP_KEY");
    }

    /**
     * 用于一些公共util的初始化
     */
    private void initCommonLib() {
        CommonSdk.getInstance().init(this, new CommonConfig() {

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }
        }, new CrashListener() {
            @Override
            public void onCrash(Throwable ex) {
            }
        });
    }


    /**
     * Lazily opens the writable database named wjzdb through an anonymous OpenHelper subclass; the
     * method lock means concurrent first callers share one DaoMaster.
     */
    public synchronized DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, "wjzdb", null) {};
            //保证线程安全
            synchronized (DaoMaster.DevOpenHelper.class) {
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
        }
        return daoMaster;
    }

    /**
     * Creates the DaoMaster first if needed, then one session that is reused on later calls.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /** Set once the user has left the first launch screens for login or register. */
    public boolean isLaunched;

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(shakeEnabled) {
            int sensorType = event.sensor.getType();
            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴  
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // X and Y must both exceed 12 m/s² in magnitude at once: values (13, -14, 9.8)
                // trigger, (20, 5, 0) do not, and after one trigger feedbackSent blocks further
                // ones until setFeedbackSent(false).
                if (Math.abs(values[0]) > 12.0f && Math.abs(values[1]) > 12.0f && !feedbackSent) {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(this);
                    HpUser hpUser = UserManager.getInstance().getUser();
                    int shakeType = preferenceHelper.get("shake_feedback", 0);
                    // Feedback runs only when the shake_feedback preference is 1 and a user is
                    // signed in; otherwise the shake is ignored and feedbackSent stays false.
                    if (shakeType == 1 && hpUser != null) {
                        // The screenshot is taken of the activity on top of ActivityStackManager,
                        // before the 300 ms vibration and the feedback start.
                        screenShotUtils = ScreenShotUtils.getInstance(ActivityStackManager.getInstance().getTopActivity());
                        screenShotUtils.excute();
                        feedbackSent = true;
                        // 摇晃信息反馈
                        if (vibrator != null) {
                            vibrator.vibrate(300L);
                        }
                        screenShotUtils.startFeedBack();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public void setFeedbackSent(boolean feedbackSent) {
        this.feedbackSent = feedbackSent;
    }

    /**
     * resumeSensor and pauseSensor re-register and unregister the listener, and do nothing if
     * registerSensor never ran.
     */
    public void resumeSensor() {
        if(sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void pauseSensor() {
        if(sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private void reportActivation() {
        final PreferenceHelper prefs = new PreferenceHelper(getInstance());
        boolean activated = prefs.get("wjz_user_activated", false);
        // The flag is stored only after a non-null response, so a failed or empty fetch is retried
        // on the next launch.
        if (!activated) {
            UserApi.getInstance().fetchActiveInfo(new rx.functions.Action1<String>() {
                @Override
                public void call(String s) {
                    if (s != null) {
                        prefs.put("wjz_user_activated", true);
                    }
                }
            });
        }
    }
}
