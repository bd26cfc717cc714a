package com.selravo.wjz.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selravo.wjz.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a JPEG file and tells the media scanner about it.
 */
public class BitmapSaver {

    /**
     * Writes the bitmap to path (its folder is created when missing).
     *
     * @return the path written, or null when the file could not be written
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String path, String fileName) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Logger.error("BitmapSaver", "save " + fileName + " failed: " + e.getMessage());
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
