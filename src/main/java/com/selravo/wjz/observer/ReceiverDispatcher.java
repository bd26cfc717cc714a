package com.selravo.wjz.observer;

import android.content.Intent;

import com.selravo.wjz.common.BroadcastHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the system broadcasts the main screen receives (screen on and off, user present) on to
 * the handlers registered here whose filter takes the intent's action.
 */
public class ReceiverDispatcher {

    private static final ReceiverDispatcher INSTANCE = new ReceiverDispatcher();

    private final List<BroadcastHandler> handlers = new CopyOnWriteArrayList<>();

    private ReceiverDispatcher() {
    }

    public static ReceiverDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(BroadcastHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(BroadcastHandler handler) {
        handlers.remove(handler);
    }

    /** Hands intent to each registered handler whose filter matches its action. */
    public void dispatch(Intent intent) {
        if (intent == null) {
            return;
        }
        for (BroadcastHandler handler : handlers) {
            if (intent.getAction() != null && handler.getReceiverFilter() != null
                    && handler.getReceiverFilter().hasAction(intent.getAction())) {
                handler.onReceiveIntent(intent);
            }
        }
    }
}
