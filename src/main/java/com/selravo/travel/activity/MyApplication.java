/*
 * Application singleton that, once it finds its own pid among the running app processes, registers
 * for accelerometer events and runs app bootstrap. It also provides theme color replacement for
 * the magicasakura theming library: three base colors, matched by resource id or by exact ARGB
 * value, are remapped to same-named resources for the chosen theme with "_dark" and "_trans"
 * suffixes, except in night mode. Shake handling is gated by shakeEnabled and shakeTriggered; a
 * strong enough shake opens a screenshot feedback flow when the preference allows it and user data
 * is present. shakeTriggered then blocks repeats until it is reset.
 */
package com.selravo.travel.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

import com.selravo.travel.R;
import com.selravo.travel.api.model.response.RespReg;
import com.selravo.travel.utils.AppBootstrap;
import com.selravo.travel.utils.AppSettings;
import com.selravo.travel.utils.PreferenceStore;
import com.selravo.travel.utils.ScreenShotUtils;
import com.selravo.travel.utils.ThemeUtils;

public class MyApplication extends Application implements SensorEventListener,com.bilibili.magicasakura.utils.ThemeUtils.switchColor{

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication sInstance;


    public boolean isInBackground = false;
    public boolean isLaunched = false;

    public long lastShakeTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Sensors and bootstrap start only if this process's pid appears in the running list; if
        // no entry matches, both are skipped.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                initSensors();
                AppBootstrap.init();
                break;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes from secondary dex files can
        // load during startup.
        android.support.multidex.MultiDex.install(MyApplication.this);
    }


    private SensorManager sensorManager;
    private Vibrator vibrator;
    /**
     * Registers at normal delay; registerSensor repeats the same registration later, after
     * unregisterSensor.
     */
    protected void initSensors() {
        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    ScreenShotUtils screenShotUtils;


    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public int replaceColorById(Context context, @ColorRes int id) {
        if (ThemeUtils.isNightMode(context)) {
            // In night mode the resource's own color is returned unchanged.
            return context.getResources().getColor(id);
        } else {
            String key = getThemeColorName(context);
            if (key != null) {
                // Only the three theme color ids are remapped; any other id passes through
                // resolveColorResId unchanged.
                id = resolveColorResId(context, id, key);
            }
            return context.getResources().getColor(id);
        }
    }

    @Override
    public int replaceColor(Context context, @ColorInt int colorValue) {
        if (ThemeUtils.isNightMode(context)) {
            return colorValue;
        } else {
            String key = getThemeColorName(context);
            // -1 marks "no mapping", in which case the incoming color value is returned as is.
            int id = -1;
            if (key != null) {
                id = resolveColorValueId(context, colorValue, key);
            }
            if (id != -1) {
                colorValue = getResources().getColor(id);
            }
            return colorValue;
        }
    }

    private String getThemeColorName(Context context) {
        // Example: theme type 3 gives "green", so the primary dark color resolves to the resource
        // named "green_dark"; type 0 and any unlisted type keep "red", so the key is never null.
        String key = "red";

        switch (ThemeUtils.getThemeType(context)) {
            case 1:
                key = "brown";
                break;
            case 2:
                key = "yellow";
                break;
            case 3:
                key = "green";
                break;
            case 4:
                key = "blue";
                break;
            case 5:
                key = "purple";
                break;
            case 0:
            default:
                break;
        }

        return key;
    }

    @ColorRes
    private int resolveColorResId(Context context, int id, String key) {

        switch (id) {
            case R.color.theme_color_primary:
                id = context.getResources().getIdentifier(key, "color", getPackageName());
                break;
            case R.color.theme_color_primary_dark:
                id = context.getResources().getIdentifier(key + "_dark", "color", getPackageName());
                break;
            case R.color.theme_color_primary_trans:
                id = context.getResources().getIdentifier(key + "_trans", "color", getPackageName());
                break;
        }

        return id;
    }

    @ColorRes
    private int resolveColorValueId(Context context, int colorValue, String key) {

        int id = -1;
        // The match is on the exact ARGB int, alpha included: 0x44FF5353 differs from 0xFFFF5353
        // only in alpha and maps to the "_trans" resource.
        switch (colorValue) {
            case 0xFFFF5353:
                id = context.getResources().getIdentifier(key, "color", getPackageName());
                break;
            case 0xFFDE4848:
                id = context.getResources().getIdentifier(key + "_dark", "color", getPackageName());
                break;
            case 0x44FF5353:
                id = context.getResources().getIdentifier(key + "_trans", "color", getPackageName());
                break;
        }

        return id;
    }

    boolean shakeEnabled = false;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Returns before reading the event when shake handling is off, which is its default.
        if (!shakeEnabled){
            return;
        }
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {

            // Both the X and Y values must exceed 12 in magnitude, in the accelerometer's m/s²
            // units: x=13, y=-14 passes, while x=13, y=5 does not.
            if (Math.abs(values[0]) > 12 && Math.abs(values[1]) > 12 && !shakeTriggered) {
                //判断是否需要弹起截图反馈
                PreferenceStore store = new PreferenceStore(this);
                // The default is 0, so the flow runs only once "shake_feedback" is stored as 1.
                Integer shakeFeedback = store.getInteger("shake_feedback", 0);
                //user info
                RespReg.UserData userData = AppSettings.getInstance().getUserData();
                if (shakeFeedback == 1 && userData!=null){
                    // Captures the top activity from ActivityStack; shakeTriggered is set right
                    // after, so later sensor events do nothing until setShakeTriggered(false) is
                    // called.
                    screenShotUtils = ScreenShotUtils.getInstance(ActivityStack.getInstance().getTopActivity());
                    screenShotUtils.excute();
                    setShakeTriggered(true);
                    if (vibrator!=null){
                        // Vibrates for 300 ms as feedback.
                        vibrator.vibrate(300);
                    }
                    screenShotUtils.startFeedBack();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setShakeEnabled(boolean flag){
        shakeEnabled = flag;
    }
    public void setShakeTriggered(boolean flag){
        shakeTriggered = flag;
    }


    boolean shakeTriggered = false;


    public void registerSensor(){
        // Does nothing until initSensors has set sensorManager.
        if (sensorManager!=null){
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensor(){
        if (sensorManager!=null){
            sensorManager.unregisterListener(this);
        }
    }
}
