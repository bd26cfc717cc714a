package com.selravo.wjz.activity.other;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * "Choose picture" on the scan screen: opens the gallery; the picked image comes back to
 * CaptureActivity.onActivityResult with OPEN_MAP_DEPOT and is decoded there.
 */
class PickPictureListener implements View.OnClickListener {
    private final CaptureActivity activity;

    PickPictureListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CaptureActivity.OPEN_MAP_DEPOT);
    }
}
