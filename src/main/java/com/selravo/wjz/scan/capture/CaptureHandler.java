/*
 * Runs the scan loop of the capture screen on two threads. The main-thread handler asks
 * CameraManager for one preview frame at a time. The frame arrives on a private decode thread,
 * which reads codes only inside the activity's crop rectangle and posts the outcome back. A failed
 * frame triggers the next request. The first success stops the loop and calls
 * CaptureActivity.handleDecode. The running flag gates both the requests and the replies, so after
 * a success or quitSynchronously nothing more reaches the activity.
 */
package com.selravo.wjz.scan.capture;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.other.CaptureActivity;
import com.selravo.wjz.scan.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Drives scanning for the capture screen: asks the camera for preview frames, decodes each on a
 * background thread inside the screen's crop rectangle, and hands a found code to
 * CaptureActivity.handleDecode. A frame without a code simply asks for the next one.
 */
public final class CaptureHandler extends Handler {
    /** Decode modes: one-dimensional barcodes, QR codes, or both (768 = 0x100 | 0x200). */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;

    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        reader.setHints(buildHints(decodeMode));
        // Decoding on its own thread keeps the main thread free; frames come in as R.id.decode
        // with arg1 and arg2 the upright width and height from CameraManager.
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // running must be true and the preview started before the first request, since
        // requestNextFrame and CameraManager.requestPreviewFrame both do nothing otherwise.
        running = true;
        cameraManager.startPreview();
        requestNextFrame();
    }

    private static Map<DecodeHintType, Object> buildHints(int decodeMode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }

    private void requestNextFrame() {
        if (running) {
            // The camera callback is one-shot, so each request yields at most one frame; the loop
            // only continues through the decode_failed reply.
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    /** Runs on the decode thread with one preview frame (YUV, width x height). */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // A null crop rectangle or frame is treated like a frame without a code: it posts
        // decode_failed and the next frame is asked for.
        Rect rect = activity.getCropRect();
        if (data != null && rect != null) {
            try {
                // A crop rectangle that does not fit inside the width x height frame makes ZXing
                // throw IllegalArgumentException, which is caught here as a failed frame.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // No code in this frame.
            } finally {
                // Resetting after every attempt, found or not, keeps one frame's state out of the
                // next decode.
                reader.reset();
            }
        }
        if (result != null) {
            // This handler runs on the main looper, so the result reaches the activity on the main
            // thread.
            obtainMessage(R.id.decode_succeeded, result).sendToTarget();
        } else {
            obtainMessage(R.id.decode_failed).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After a success or quitSynchronously, late decode results and restart_preview are
        // ignored.
        if (!running) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            // Cleared before handleDecode so no further frame is requested, and a later
            // restart_preview does nothing.
            running = false;
            activity.handleDecode((Result) message.obj, new Bundle());
        } else if (message.what == R.id.decode_failed || message.what == R.id.restart_preview) {
            requestNextFrame();
        }
    }

    /** Stops the preview and the decode thread; frames still in flight are dropped. */
    public void quitSynchronously() {
        // Cleared first so a decode_failed already on its way cannot request another frame.
        // stopPreview also drops the pending one-shot callback.
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for a decode in progress. Replies it posts afterwards
            // are removed just below or dropped by the running check.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.restart_preview);
    }
}
