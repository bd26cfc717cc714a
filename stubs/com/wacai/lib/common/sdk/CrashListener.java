package com.wacai.lib.common.sdk;

/**
 * Stand-in for the Wacai common library's CrashListener (com.wacai.lib.common.sdk), which is not
 * served: told about uncaught crashes. The stand-in never calls it.
 */
public interface CrashListener {

    void onCrash(Throwable ex);
}
