package com.selravo.wjz.listener;

/**
 * Told when data that was loading in the background is ready.
 */
public interface DataLoadListener {

    default void onLoaded(Object data) {
    }
}
