package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * Image helpers: Universal Image Loader display options (plain, rounded, round avatars),
 * drawables and their tint, the camera's output file and the path of a picked picture.
 */
public class ImageOptions {

    private static DisplayImageOptions defaultOptions;

    private ImageOptions() {
    }

    private static DisplayImageOptions.Builder baseBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /** Options for a plain image: cached in memory and on disk. */
    public static synchronized DisplayImageOptions getDefault() {
        if (defaultOptions == null) {
            defaultOptions = baseBuilder().build();
        }
        return defaultOptions;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return getDefault();
    }

    public static DisplayImageOptions defaultOptions() {
        return getDefault();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return getDefault();
    }

    public static DisplayImageOptions getDisplayOptions(Context context) {
        return getDefault();
    }

    /** Options drawing the image with rounded corners of the given radius in pixels. */
    public static DisplayImageOptions getRoundedOptions(int radiusPx) {
        return baseBuilder().displayer(new RoundedBitmapDisplayer(radiusPx)).build();
    }

    public static DisplayImageOptions getRoundOptions(int radiusPx) {
        return getRoundedOptions(radiusPx);
    }

    /** Options for avatars: the CircleImageView they go into draws them round from a plain bitmap. */
    public static DisplayImageOptions getAvatarOptions() {
        return getDefault();
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /** A tinted copy of the drawable. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Starts the camera for result with requestCode, writing the photo into a new file under the
     * pictures folder, and returns that file's URI.
     */
    public static Uri createPhotoUri(Activity activity, int requestCode) {
        File file = new File(FileUtils.getInstance().getFilePath(2, "photo_" + System.currentTimeMillis() + ".jpg"));
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }

    /** The file path of the picture a picker returned, or null when it cannot be found. */
    public static String getImagePath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    public static String getPathFromIntent(Context context, Intent data) {
        return getImagePath(context, data);
    }
}
