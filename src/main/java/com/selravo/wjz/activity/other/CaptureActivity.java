/*
 * Scans QR codes with the camera preview, or decodes a picture chosen from the gallery, and
 * returns the text to the caller as a "result" extra. onResume makes a new CameraManager each
 * time. The camera opens once a surface exists and the camera permission is granted, either on
 * resume or in surfaceCreated. initCamera then creates the CaptureHandler and computes mCropRect,
 * the part of the camera frame under the scan box. onPause stops the handler and closes the
 * camera. handleDecode beeps, packs the result and finishes the activity.
 */
package com.selravo.wjz.activity.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.scan.camera.CameraManager;
import com.selravo.wjz.scan.capture.BeepManager;
import com.selravo.wjz.scan.capture.CaptureHandler;
import com.selravo.wjz.scan.capture.InactivityTimer;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.ImageCompressor;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.PermissionUtils;
import com.selravo.wjz.utils.StringUtils;

import java.io.IOException;
import java.util.List;

public final class CaptureActivity extends BaseSwipeBackActivity implements SurfaceHolder.Callback {
    public static final int OPEN_MAP_DEPOT = 2;//选择调用相册(图库)
    /**
     * Request code for the camera permission. onRequestPermissionsResult checks for this code.
     */
    private final int REQUEST_CAMERA_PERMISSION = 9;
    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    /**
     * Set by initCrop and read by getCropRect and handleDecode.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
     * camera at once or must wait for the surface callback.
     */
    private boolean isHasSurface = false;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private TextView tv_choose_pic;
    private SurfaceHolder mSurfaceHolder;
    private CaptureHandler handler;
    private CameraManager cameraManager;

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // The keep-screen-on flag is added before super.onCreate, so it is already set when the
        // window content is created.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(icicle);
        initdata();
    }

    private void initdata() {
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        tv_choose_pic = (TextView) findViewById(R.id.tv_zxing_capture_choose_pic);
        tv_choose_pic.setOnClickListener(new PickPictureListener(this));
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        /** 加载动画控件 **/
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        // The scan line slides from the top of its parent down to 90% of the parent's height in
        // 4.5 seconds. A repeat count of -1 repeats it forever, and each pass restarts from the
        // top.
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any handler and camera left over are shut down first. A fresh CameraManager is then
        // built and handler is set to null, so initCamera creates a new handler for it.
        if (handler != null) {
            handler.quitSynchronously();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        cameraManager = new CameraManager(getApplication());
        handler = null;
        // If the surface survived the pause, the camera can open now. Otherwise this activity
        // registers as the surface callback, and surfaceCreated opens the camera later.
        if (isHasSurface) {
            mSurfaceHolder = scanPreview.getHolder();
            checkCamarePermission();
        } else {
            scanPreview.getHolder().addCallback(this);
        }
        // The inactivity timer is resumed on every resume, and onPause pauses it.
        inactivityTimer.onResume();
    }

    private void setCameraParameters() {
        View view = findViewById(R.id.fl_content);
        Camera.Parameters parameters = cameraManager.getCamera().getParameters();
        List<Camera.Size> suportedPictureSize = parameters.getSupportedPictureSizes();
        float wHRatio = (float) view.getWidth() / (float) view.getHeight();
        float minHRatio = 0.0f;
        if (suportedPictureSize != null) {
            for (Camera.Size size : suportedPictureSize) {
                float tmp = (float) size.width / (float) size.height;
                // The first size is always taken. A later size replaces it only when its
                // width-to-height ratio is strictly closer to the view's ratio. For a 1080x1920
                // view (0.5625), a 720x1280 size (0.5625) beats 480x640 (0.75).
                if (minHRatio != 0.0f && !(Math.abs(tmp - wHRatio) < Math.abs(minHRatio - wHRatio))) {
                    continue;
                }
                minHRatio = tmp;
            }
        }
        parameters.setPictureSize(view.getWidth(), view.getHeight());
        parameters.setPreviewSize(view.getWidth(), view.getHeight());
        cameraManager.getCamera().startPreview();
        cameraManager.getCamera().setParameters(parameters);
    }


    @Override
    protected void onPause() {
        // The handler is stopped and set to null before the camera closes, so no decode work keeps
        // running against a closed driver.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The surface callback is removed only when no surface exists, which is the case where
        // onResume added it.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer is shut down only here, because onPause only pauses it.
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    // 扫描完成
    @Override
    public void handleDecode(com.google.zxing.Result result, Bundle bundle) {
        // The bundle passed in receives the crop width and height and the decoded text under
        // "result". That key is the one FamilyAccountActivity.onActivityResult reads. The activity
        // then finishes with RESULT_OK.
        inactivityTimer.onActivity();
        // 播放声音或者震动
        beepManager.playBeepSoundAndVibrate();
        Intent intent = new Intent();
        // 设置专题区域的范围
        bundle.putInt("width", mCropRect.width());
        bundle.putInt("height", mCropRect.height());
        bundle.putString("result", result.getText());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 图库选择照片返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        // Only a result for OPEN_MAP_DEPOT produces a path. For any other request code imagePath
        // stays null, and nothing more happens.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_MAP_DEPOT) {
                imagePath = ImageOptions.getImagePath(CaptureActivity.this, data);
            }
            if (!StringUtils.isEmpty(imagePath)) {
                // The loading view is cancelable here. The image is compressed with the value 500
                // before DecodeResultCallback gets it.
                showLoadingView(true);
                Logger.info("选择图片返回路径:", imagePath);
                ImageCompressor compressor = new ImageCompressor();
                compressor.compress(imagePath, 500, new DecodeResultCallback(this));
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capture;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle("扫一扫");
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged. It is still stored below if this is the first callback.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first surfaceCreated opens the camera. It sets isHasSurface, and later
        // callbacks skip the block until surfaceDestroyed clears it again.
        if (!isHasSurface) {
            isHasSurface = true;
            mSurfaceHolder = holder;
            checkCamarePermission();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    private void checkCamarePermission() {
        // Without the permission the camera is opened later, from onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(this)) {
            initCamera();
        } else {
            PermissionUtils.requestPermission(this, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void initCamera() {
        // Needs a holder from surfaceCreated or onResume, otherwise it throws.
        if (mSurfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second call while the camera is open only logs a warning and returns.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(mSurfaceHolder);
            // The handler is created at most once per camera session, because onResume and onPause
            // set it back to null.
            if (handler == null) {
                handler = new CaptureHandler(this, cameraManager, 768);
            }
            initCrop();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开错误");
        // What happens on OK or cancel is decided by CameraErrorOkListener and
        // CameraErrorCancelListener.
        builder.setPositiveButton("OK", new CameraErrorOkListener(this));
        builder.setOnCancelListener(new CameraErrorCancelListener(this));
        builder.show();
    }

    /**
     * 按指定延迟重新扫描
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // Does nothing while the handler is null, for example after onPause.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    private void initCrop() {
        // The camera's y resolution is used as the width and its x resolution as the height, so
        // the camera axes are swapped against the layout axes.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // getLocationInWindow measures from the top of the window, so the status bar height is
        // taken off the top value.
        int cropTop = location[1] - DeviceInfo.getStatusBarHeight(this);

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only the first grant result is checked. If it is denied, or no permissions came
                // back, a toast is shown and the screen closes.
                if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera();
                } else {
                    showToast("没有授予相机权限！！！");
                    finish();
                }
                break;

            default:
                break;
        }
    }


}
