package com.selravo.wjz.activity.other;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selravo.wjz.utils.ImageCompressor;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes the code in a picture picked from the gallery. A found code is returned like a camera
 * scan (CaptureActivity.handleDecode); otherwise the screen says no code was found.
 */
class DecodeResultCallback implements ImageCompressor.CompressorCallBack {
    private final CaptureActivity activity;

    DecodeResultCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    /** The code in bitmap, or null when there is none. */
    static Result decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }

    @Override
    public void onSuccess(int index, Bitmap bitmap) {
        activity.hideLoadingView(true);
        Result result = decode(bitmap);
        if (result == null) {
            activity.showToast("未识别到二维码");
            return;
        }
        activity.handleDecode(result, new Bundle());
    }

    @Override
    public void onFailure(int code) {
        activity.hideLoadingView(true);
        activity.showToast("图片读取失败");
    }
}
