package com.selravo.wjz.activity.setting;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.utils.PreferenceHelper;

/**
 * Choice of the month start day on the settings page: stores the chosen day (index + 1, as text,
 * under "month_begin_day") and shows it.
 */
class BeginOfMonthSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    private final SettingAppActivity activity;

    BeginOfMonthSelectListener(SettingAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        String day = String.valueOf(which + 1);
        new PreferenceHelper(activity).put("month_begin_day", day);
        activity.setText(R.id.tv_begin_of_month, day + activity.getString(R.string.day));
        return true;
    }
}
