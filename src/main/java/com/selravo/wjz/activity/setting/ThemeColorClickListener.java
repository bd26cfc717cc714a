package com.selravo.wjz.activity.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selravo.wjz.model.ThemeColor;
import com.selravo.wjz.utils.ThemeUtils;

/**
 * A tap on a colour of the skin dialog: stores that theme, marks it in the grid, closes the
 * dialog and rebuilds the page's switches for the new theme.
 */
class ThemeColorClickListener implements AdapterView.OnItemClickListener {

    private final SettingAppActivity activity;
    private final Dialog dialog;
    private final SettingAppActivity.ThemeColorAdapter adapter;

    ThemeColorClickListener(SettingAppActivity activity, Dialog dialog, SettingAppActivity.ThemeColorAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeColor color = adapter.getColorAt(position);
        ThemeUtils.setTheme(activity, color.theme, color.color);
        adapter.setSelectedTheme(color.theme);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
        activity.changeSwichTheme();
    }
}
