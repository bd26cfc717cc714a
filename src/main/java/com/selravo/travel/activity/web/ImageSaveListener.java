/*
 * Runs when the image loader finishes or gives up on a picture. A loaded bitmap is passed to
 * MediaStore's insertImage, and a short toast reports whether a location string came back.
 */
package com.selravo.travel.activity.web;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Saves a downloaded web picture into the system gallery and says whether that worked.
 */
class ImageSaveListener extends SimpleImageLoadingListener {
    private final WebViewActivity activity;

    ImageSaveListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Staying null covers both a missing bitmap and an insert that returned null, so both show
        // the failure toast.
        String saved = null;
        if (loadedImage != null) {
            // The gallery title is "img_" plus the current time in milliseconds, for example
            // "img_123456", and the picture's source URI is stored as its description.
            saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), loadedImage,
                    "img_" + System.currentTimeMillis(), imageUri);
        }
        Toast.makeText(activity, saved != null ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed download inserts nothing and shows the same failure text as a failed insert.
        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
    }
}
