/*
 * Wraps a BroadcastHandler in a receiver that registers itself, with the handler's filter, as soon
 * as it is constructed. Received intents are forwarded to that handler.
 */
package com.selravo.wjz.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 全局广播的接收器，收到的广播交给BroadcastHandler处理。
 */
public class GlobalBroadcastReceiver extends BroadcastReceiver {
    private BroadcastHandler handler;
    public GlobalBroadcastReceiver(Context context, BroadcastHandler handler) {
        // With a null handler the receiver is never registered and its onReceive stays a no-op.
        if (handler != null) {//存在对应的广播实现就注册
            context.registerReceiver(this, handler.getReceiverFilter());
            this.handler = handler;
        }
    }

    @Override
    public void onReceive(Context context,Intent intent) {
        if(handler != null) {//接收到广播后就交给广播处理器处理
            handler.onReceiveIntent(intent);
        }
    }
}
