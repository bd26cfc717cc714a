package com.selravo.wjz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads pictures scaled down to a size: a local file (decoded at once) or a set of image URLs
 * (through Universal Image Loader, answering each as it arrives with its index in the map's
 * order).
 */
public class ImageCompressor {

    /** Failure code of a file that could not be decoded or a URL that could not be loaded. */
    public static final int ERROR_DECODE = -1;

    public interface CompressorCallBack {
        void onSuccess(int index, Bitmap bitmap);

        void onFailure(int code);
    }

    /**
     * Decodes the file at path so that its longer side is at most maxSize pixels (a power-of-two
     * sample size, so it may be smaller) and answers with index 0.
     */
    public void compress(String path, int maxSize, CompressorCallBack callBack) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (maxSize > 0 && longer / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            callBack.onSuccess(0, bitmap);
        } else {
            callBack.onFailure(ERROR_DECODE);
        }
    }

    /**
     * Loads every URL of urls (values, in the map's iteration order) as a square of width pixels
     * at most.
     */
    public void compress(int width, Map<String, String> urls, final CompressorCallBack callBack) {
        List<String> list = new ArrayList<>(urls.values());
        ImageSize size = new ImageSize(width, width);
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            ImageLoader.getInstance().loadImage(list.get(i), size, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    callBack.onSuccess(index, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    callBack.onFailure(ERROR_DECODE);
                }
            });
        }
    }
}
