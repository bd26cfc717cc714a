package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), which is not served: the
 * service the push SDK calls back on. There is no push service behind it: a run or test delivers
 * a pass-through message by starting the service with the message's bytes in the "payload" extra.
 */
public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra("payload");
        if (payload != null) {
            onReceiveMessageData(this, new GTTransmitMessage(payload));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
