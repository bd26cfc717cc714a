package com.selravo.wjz.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera driver: it opens the device's first camera, shows its preview on the scan
 * screen's surface turned to portrait, and hands the next preview frame, turned upright, to the
 * decoder. The resolution is the camera's preview size, landscape: x is its width.
 */
public class CameraManager {

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Without a camera it throws, and the scan screen shows its error. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (Camera.getNumberOfCameras() == 0) {
            throw new IOException("No camera available");
        }
        Camera theCamera = Camera.open(0);
        Camera.Size size;
        try {
            theCamera.setPreviewDisplay(holder);
            theCamera.setDisplayOrientation(90);
            size = theCamera.getParameters().getPreviewSize();
        } catch (IOException | RuntimeException e) {
            theCamera.release();
            throw e;
        }
        cameraResolution = new Point(size.width, size.height);
        camera = theCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Hands the next preview frame to handler as message: obj its luminance turned upright, arg1
     * the upright width, arg2 the upright height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            final int width = cameraResolution.x;
            final int height = cameraResolution.y;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    byte[] upright = new byte[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            upright[x * height + height - y - 1] = data[y * width + x];
                        }
                    }
                    handler.obtainMessage(message, height, width, upright).sendToTarget();
                }
            });
        }
    }
}
