package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which is not served. There is
 * no push service: the device has no client id and feedback is not sent.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The device's push client id; the stand-in has none and answers null. */
    public String getClientid(Context context) {
        return null;
    }

    /** Reports a message action to the push service; the stand-in sends nothing. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
