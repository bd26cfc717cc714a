package com.selravo.travel.activity.other;

import android.view.View;

/**
 * The click on tv_next_step that ChooseUniteRecordActivity$$ViewBinder binds: hands it to the screen's
 * onClick.
 */
public class ChooseRecordNextClickListener implements View.OnClickListener {

    private final ChooseUniteRecordActivity target;

    public ChooseRecordNextClickListener(ChooseUniteRecordActivity$$ViewBinder<?> binder,
                                         ChooseUniteRecordActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
