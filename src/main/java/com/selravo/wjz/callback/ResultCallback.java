package com.selravo.wjz.callback;

/**
 * Receives the result of a piece of work: a task that finished, data a model loaded, a reply.
 */
public interface ResultCallback<T> {

    void onResult(T result);

    /**
     * Called by a task that reports its end rather than a result (SyncTask); it counts as the
     * result.
     */
    default void onComplete(T result) {
        onResult(result);
    }
}
