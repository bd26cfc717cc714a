/*
 * Shrinks images to fit a target box, turns them upright from EXIF data and writes them out as
 * JPEG files. A file path goes through readExifRotation, then computeScaleForFile builds a
 * scale-then-rotate Matrix fitted to 720x1280 from the bounds alone, and loadScaledBitmap decodes
 * and transforms the pixels; an in-memory bitmap skips the EXIF and bounds steps. Every save ends
 * in saveBitmapWithFormat, which recycles the bitmap it wrote. Out-of-memory errors while
 * transforming are retried by recursion, with the attempt counter n passed along.
 */
package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.selravo.wjz.common.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales, rotates and saves bitmaps as image files.
 */
public class BitmapCompressor {

    /**
     * Fits the bitmap into w x h with no rotation, then saves it as JPEG at the given quality; a
     * null bitmap goes straight to the save step, which returns false. n is the number of attempts
     * already made, so a first call passes 0.
     */
    public static final boolean compressBitmapToFile(Bitmap bitmap, String path, float w, float h, int n,
            int quality) {
        if (bitmap != null) {
            ImageSize size = new ImageSize();
            size.width = bitmap.getWidth();
            size.height = bitmap.getHeight();
            ScaleInfo scaleInfo = computeScale(size, size.width, size.height, w, h, 0);
            // A computed width of zero skips the transform, and the bitmap is saved at its current
            // size.
            if (scaleInfo.width != 0) {
                ++n;
                try {
                    Logger.log("CompressImage", "压缩图片第 " + n + " 次");
                    if (bitmap != null) {
                        bitmap = BitmapCompressor.createTransformedBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), scaleInfo.matrix, false);
                        Logger.log("CompressImage", "压缩图片第 " + n + " 次成功");
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // retry up to three attempts
                    if (n <= 3) {
                        return compressBitmapToFile(bitmap, path, w, h, n, quality);
                    }
                }
            }
            Logger.log("CompressImage", "压缩图片第 " + n + " 次成功");
        }

        return BitmapCompressor.saveBitmapWithQuality(bitmap, path, quality);
    }

    /**
     * Loads the file scaled into 720x1280 and upright, then saves it as JPEG at quality 70; a null
     * load makes the save return false.
     */
    public static final boolean compressPathToFile(String rawPath, String filePath, int n) {
        Bitmap bm = BitmapCompressor.loadScaledBitmap(rawPath, n);
        return BitmapCompressor.saveBitmap(bm, filePath);
    }

    public static final boolean saveBitmap(Bitmap bm, String path) {
        return BitmapCompressor.saveBitmapWithFormat(bm, path, 70, Bitmap.CompressFormat.JPEG);
    }

    public static final boolean saveBitmapWithQuality(Bitmap bm, String path, int quality) {
        return BitmapCompressor.saveBitmapWithFormat(bm, path, quality, Bitmap.CompressFormat.JPEG);
    }

    public static final boolean saveBitmapWithFormat(Bitmap bm, String path, int quality,
            Bitmap.CompressFormat pf) {
        boolean bSucc = false;
        if (bm != null) {
            FileOutputStream fot = null;

            try {
                try {
                    fot = new FileOutputStream(path);
                    // The return value is what compress reports; if opening the stream throws, it
                    // stays false.
                    bSucc = bm.compress(pf, quality, fot);
                    fot.flush();
                    // After a write reaches this point the bitmap is recycled, so the caller's
                    // reference can no longer be drawn or saved.
                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    fot.close();
                } catch (Exception closeError) {
                    Logger.log("CompressImage", "关闭流错误");
                    closeError.printStackTrace();
                }

            }
        }

        return bSucc;
    }

    /**
     * Returns null without decoding when EXIF cannot be read. n counts attempts as in
     * compressBitmapToFile, and a retry reruns the whole method, rereading EXIF and bounds.
     */
    public static final Bitmap loadScaledBitmap(String path, int n) {
        int r = BitmapCompressor.readExifRotation(path);
        Bitmap bm = null;
        if (r != -1) {
            ScaleInfo scaleInfo = BitmapCompressor.computeScaleForFile(path, r);
            if (scaleInfo.width != 0) {
                ++n;

                try {
                    Logger.log("CompressImage", "压缩图片第 " + n + " 次");
                    // The full-size image is decoded first and only then scaled by the matrix, so
                    // the scaling does not reduce the memory this decode needs.
                    bm = BitmapCompressor.loadBitmap(path);
                    if (bm != null) {
                        bm = BitmapCompressor.createTransformedBitmap(bm, 0, 0,
                                bm.getWidth(), bm.getHeight(), scaleInfo.matrix, false);
                        Logger.log("CompressImage", "压缩图片第 " + n + " 次成功");
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // retry up to three attempts
                    if (n <= 3) {
                        bm = loadScaledBitmap(path, n);
                    }
                }
            }
        }

        return bm;
    }

    public static final Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Returns the EXIF rotation in degrees, or -1 if the EXIF data cannot be read. */
    private static final int readExifRotation(String path) {
        // Orientation values other than the three rotations, including normal and mirrored ones,
        // map to 0 degrees.
        int ret = 0;

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int rotate = exifInterface.getAttributeInt("Orientation", 0);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    ret = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    ret = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    ret = 270;
                    break;
            }
        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Passes straight to Bitmap.createBitmap, where the last argument is the filter flag; every
     * caller here passes false.
     */
    public static final Bitmap createTransformedBitmap(Bitmap rawBmp, int x, int y, int w, int h,
            Matrix matrix, boolean ignored) {
        return Bitmap.createBitmap(rawBmp, x, y, w, h, matrix, ignored);
    }

    private static final BitmapCompressor.ScaleInfo computeScaleForFile(String path, int rotation) {
        BitmapCompressor.ImageSize size = BitmapCompressor.readImageSize(path);
        return BitmapCompressor
                .computeScale(size, size.width, size.height, 720.0F, 1280.0F, rotation);
    }

    /** Fits the image into dstW x dstH without enlarging it; width and height are swapped for 90/270 degrees. */
    private static final BitmapCompressor.ScaleInfo computeScale(BitmapCompressor.ImageSize size,
            int srcW, int srcH, float dstW, float dstH, int rotation) {
        float scaleW = 0.0F;
        float scaleH = 0.0F;
        if (rotation != 90 && rotation != 270) {
            scaleH = dstH / srcH;
            scaleW = dstW / srcW;
        } else {
            scaleH = dstH / srcW;
            scaleW = dstW / srcH;
            // The caller's size object is changed in place to the rotated dimensions, and the
            // result's width and height are computed from it.
            size.width = srcH;
            size.height = srcW;
        }

        BitmapCompressor.ScaleInfo info = new BitmapCompressor.ScaleInfo();
        info.matrix = new Matrix();
        float scale = 1.0F;
        // Example: rotation 90, a 4000x3000 source, box 720x1280: scaleH = 1280/4000 = 0.32,
        // scaleW = 720/3000 = 0.24, size becomes 3000x4000, diff is negative so scale = 0.24,
        // giving 720x960. Taking the smaller ratio keeps both sides inside the box; when both
        // ratios are at least 1, scale stays 1.
        float diff = scaleW - scaleH;
        if (scaleH < 1.0F || scaleW < 1.0F) {
            if (diff > 0.0F) {
                scale = scaleH;
            } else {
                scale = scaleW;
            }
        }

        info.width = (int) (size.width * scale);
        info.height = (int) (size.height * scale);
        // Scaling is set first and rotation appended, so the rotation acts on the already-scaled
        // image.
        info.matrix.setScale(scale, scale);
        info.matrix.postRotate(rotation);
        return info;
    }

    private static final BitmapCompressor.ImageSize readImageSize(String path) {
        BitmapCompressor.ImageSize size = new BitmapCompressor.ImageSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header, so the size is known
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        size.width = options.outWidth;
        size.height = options.outHeight;
        return size;
    }

    /**
     * Result of computeScale: width and height are the scaled, rotation-swapped size, and matrix
     * holds the scale followed by the rotation.
     */
    private static class ScaleInfo extends ImageSize {

        Matrix matrix;

        private ScaleInfo() {
            super();
        }

    }

    private static class ImageSize {

        int width;
        int height;

    }
}
