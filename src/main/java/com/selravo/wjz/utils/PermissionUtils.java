package com.selravo.wjz.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the runtime permissions the app uses: camera, storage and location.
 * The answer comes to the activity's onRequestPermissionsResult with the request code given.
 * requestPermission asks for the permission whose check (hasPermission, hasLocationPermission)
 * last found it missing.
 */
public final class PermissionUtils {

    private static String lastMissing = Manifest.permission.CAMERA;

    private PermissionUtils() {
    }

    public static boolean hasCameraPermission(Context context) {
        return check(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasLocationPermission(Context context) {
        return check(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The camera permission, for scanning. */
    public static boolean hasPermission(Context context) {
        return hasCameraPermission(context);
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        request(activity, Manifest.permission.CAMERA, requestCode);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    public static void requestPermission(Context context, int requestCode) {
        if (context instanceof Activity) {
            request((Activity) context, lastMissing, requestCode);
        }
    }

    private static boolean check(Context context, String permission) {
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            lastMissing = permission;
        }
        return granted;
    }

    private static void request(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
