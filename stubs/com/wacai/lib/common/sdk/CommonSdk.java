package com.wacai.lib.common.sdk;

import android.content.Context;

/**
 * Stand-in for the Wacai common library's CommonSdk (com.wacai.lib.common.sdk), which is not
 * served. init only keeps what it is given; nothing is reported anywhere.
 */
public class CommonSdk {

    private static final CommonSdk INSTANCE = new CommonSdk();

    private Context context;

    private CommonConfig config;

    private CrashListener crashListener;

    public static CommonSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, CommonConfig config, CrashListener crashListener) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.crashListener = crashListener;
    }

    public Context getContext() {
        return context;
    }

    public CommonConfig getConfig() {
        return config;
    }
}
