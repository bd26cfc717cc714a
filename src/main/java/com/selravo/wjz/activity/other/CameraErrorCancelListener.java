package com.selravo.wjz.activity.other;

import android.content.DialogInterface;

/**
 * Cancelling the camera error dialog closes the scan screen too.
 */
class CameraErrorCancelListener implements DialogInterface.OnCancelListener {
    private final CaptureActivity activity;

    CameraErrorCancelListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
