package com.selravo.wjz.activity.other;

import android.content.DialogInterface;

/**
 * OK of the camera error dialog: the scan screen closes.
 */
class CameraErrorOkListener implements DialogInterface.OnClickListener {
    private final CaptureActivity activity;

    CameraErrorOkListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
