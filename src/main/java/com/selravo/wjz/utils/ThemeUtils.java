package com.selravo.wjz.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.TintUtils;

/**
 * The skin chosen on the settings page: the theme index and its colour, kept in preferences.
 */
public class ThemeUtils {

    private static final String KEY_THEME_INDEX = "theme_index";
    private static final String KEY_THEME_COLOR = "theme_color";

    private ThemeUtils() {
    }

    /**
     * The chosen theme, 0 until one is chosen.
     */
    public static int getThemeIndex(Context context) {
        return new PreferenceHelper(context).getInt(KEY_THEME_INDEX, 0);
    }

    /**
     * The chosen theme colour; the app's tint colour until one is chosen.
     */
    public static int getThemeColor(Context context) {
        String color = new PreferenceHelper(context).getString(KEY_THEME_COLOR, "");
        return TextUtils.isEmpty(color) ? TintUtils.getThemeColor() : Color.parseColor(color);
    }

    /**
     * Stores the chosen theme and its colour.
     */
    public static void setTheme(Context context, int themeIndex, String color) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putInt(KEY_THEME_INDEX, themeIndex);
        prefs.putString(KEY_THEME_COLOR, color);
    }

    /**
     * Layout of the switches on the settings page. Switches are tinted in code, so every theme
     * uses the same layout.
     */
    public static int getSwitchLayout(Context context) {
        return R.layout.layout_swich_normal;
    }

    /**
     * The device and app version as a query string, appended to the feedback page's address.
     */
    public static String getDeviceInfo(Context context) {
        return "?client=android&model=" + android.net.Uri.encode(android.os.Build.MODEL)
                + "&os=" + android.os.Build.VERSION.RELEASE + "&version=" + DeviceInfo.getVersion();
    }
}
