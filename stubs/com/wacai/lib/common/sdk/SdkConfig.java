package com.wacai.lib.common.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Wacai common library's SdkConfig (com.wacai.lib.common.sdk), which is not
 * served: the app's distribution channel, read as the app's own code reads it, from the
 * manifest's UMENG_CHANNEL meta-data of the package CommonSdk was started with.
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        Context context = CommonSdk.getInstance().getContext();
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
