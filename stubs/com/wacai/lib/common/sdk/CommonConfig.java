package com.wacai.lib.common.sdk;

/**
 * Stand-in for the Wacai common library's CommonConfig (com.wacai.lib.common.sdk), which is not
 * served: what the app tells the library about itself.
 */
public interface CommonConfig {

    boolean isDebug();

    String getUserId();

    String getToken();
}
