package com.selravo.wjz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selravo.wjz.activity.MyApplication;

import java.util.UUID;

/**
 * Facts about the device and the installed app: screen size, status bar, version, device ids,
 * and layout params for views laid over the whole window.
 */
public class DeviceInfo {

    private static final String KEY_UUID = "device_uuid";

    private DeviceInfo() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the status bar in pixels, 0 when the system declares none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version name, e.g. "3.2.0"; "" when unknown. */
    public static String getVersion() {
        PackageInfo info = getPackageInfo(MyApplication.getInstance());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName() {
        return getVersion();
    }

    /** The app's version code, 0 when unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The phone's IMEI, "" when it cannot be read (no permission or no telephony). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** An id made once per install and kept in the settings. */
    public static synchronized String getUuid() {
        PreferenceHelper prefs = new PreferenceHelper(MyApplication.getInstance());
        String uuid = prefs.getString(KEY_UUID, "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            prefs.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /** Params for a keyboard container added to the window's decor view: full width, at the bottom. */
    public static ViewGroup.LayoutParams getKeyboardLayoutParams(Activity activity, View container) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    /** Params for a layout added to the window's decor view over the whole window. */
    public static FrameLayout.LayoutParams getLayoutParams(Activity activity, View view) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
