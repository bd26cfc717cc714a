package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.selravo.wjz.dao.ThemeCache;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.model.ThemeColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the theme colours for the skin dialog off the main thread: every stored theme that has a
 * colour, then hands the list to the adapter on the main thread.
 */
class ThemeColorLoadCallback implements Runnable {

    private final SettingAppActivity.ThemeColorAdapter adapter;
    private final Activity activity;

    ThemeColorLoadCallback(SettingAppActivity.ThemeColorAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ThemeColor> colors = new ArrayList<>();
        List<ThemeDb> themes = ThemeCache.getInstance().loadAllThemes();
        if (themes != null) {
            for (ThemeDb theme : themes) {
                if (!TextUtils.isEmpty(theme.getTheme_color())) {
                    colors.add(new ThemeColor(theme.getTheme_color(), theme.getName(), (int) theme.getId()));
                }
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.colors.clear();
                adapter.colors.addAll(colors);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
