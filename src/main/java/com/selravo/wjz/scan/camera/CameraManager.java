package com.selravo.wjz.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the scanner's camera driver. The camera is a device this build does not drive:
 * openDriver reports that no camera could be opened, so the scan screen shows its error instead of
 * a preview. Nothing is open, so there is no camera and no resolution.
 */
public class CameraManager {

    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("No camera available");
    }

    public synchronized void closeDriver() {
        camera = null;
        cameraResolution = null;
    }

    public Camera getCamera() {
        return camera;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** No camera is open, so there is no preview to start. */
    public synchronized void startPreview() {
    }

    public synchronized void stopPreview() {
    }

    /** No camera is open, so no preview frame comes to the handler. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
    }
}
