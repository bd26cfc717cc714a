package com.selravo.travel.activity.bill;

import android.view.View;
import android.widget.AdapterView;

/**
 * A matching label picked from the search list: its name goes into the edit field.
 */
class LabelItemClickListener implements AdapterView.OnItemClickListener {
    private final LabelSettingEditActivity activity;

    LabelItemClickListener(LabelSettingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = activity.labelQueryResult.get(position).name;
        activity.et_setting_edit.setText(name);
        activity.et_setting_edit.setSelection(name.length());
    }
}
