package com.selravo.wjz.scan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the scanner's camera driver. The camera is a device this build does not drive:
 * instead it shows the decoder the picture a test or a run gives it (setPicture), as if the lens
 * were held in front of it, the picture filling the middle third of each preview frame on white.
 * Without a picture no camera can be opened, so the scan screen shows its error. Frames come as
 * YUV (the luminance plane, then a neutral chroma plane), portrait, so the resolution's x is the
 * frame height and y its width.
 */
public class CameraManager {

    private static volatile Bitmap picture;

    private Camera camera;
    private Point cameraResolution;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private boolean open;

    public CameraManager(Context context) {
    }

    /** The picture the camera sees from now on; null takes the camera away. */
    public static void setPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Bitmap seen = picture;
        if (seen == null) {
            throw new IOException("No camera available");
        }
        int w = seen.getWidth();
        int h = seen.getHeight();
        frameWidth = w * 3;
        frameHeight = h * 3;
        int[] pixels = new int[w * h];
        seen.getPixels(pixels, 0, w, 0, 0, w, h);
        frame = new byte[frameWidth * frameHeight * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        java.util.Arrays.fill(frame, frameWidth * frameHeight, frame.length, (byte) 0x80);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                int lum = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                frame[(y + h) * frameWidth + x + w] = (byte) lum;
            }
        }
        cameraResolution = new Point(frameHeight, frameWidth);
        open = true;
    }

    public synchronized void closeDriver() {
        open = false;
        camera = null;
        cameraResolution = null;
        frame = null;
    }

    /** There is no device camera; the picture stands in for it. */
    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void startPreview() {
    }

    public synchronized void stopPreview() {
    }

    /** Hands the next frame to handler as message (obj the data, arg1 width, arg2 height). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (open) {
            handler.obtainMessage(message, frameWidth, frameHeight, frame).sendToTarget();
        }
    }
}
