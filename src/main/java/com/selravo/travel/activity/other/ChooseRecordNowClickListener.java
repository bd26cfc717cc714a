package com.selravo.travel.activity.other;

import android.view.View;

/**
 * The click on rb_now that ChooseUniteRecordActivity$$ViewBinder binds: hands it to the screen's
 * onClick.
 */
public class ChooseRecordNowClickListener implements View.OnClickListener {

    private final ChooseUniteRecordActivity target;

    public ChooseRecordNowClickListener(ChooseUniteRecordActivity$$ViewBinder<?> binder,
                                         ChooseUniteRecordActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
