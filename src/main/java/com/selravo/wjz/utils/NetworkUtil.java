package com.selravo.wjz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * -1 when there is no connection, else the connected network's type
     * (ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1...).
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /** See {@link #getNetworkType(Context)}. */
    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }
}
