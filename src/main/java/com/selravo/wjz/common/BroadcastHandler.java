package com.selravo.wjz.common;

import android.content.Intent;
import android.content.IntentFilter;

/**
 * Handles the broadcasts a {@link GlobalBroadcastReceiver} receives: it names the actions to
 * listen for and gets each intent that arrives.
 */
public interface BroadcastHandler {

    /**
     * The actions the receiver registers for.
     */
    IntentFilter getReceiverFilter();

    /**
     * Called with every broadcast the receiver gets.
     */
    void onReceiveIntent(Intent intent);
}
