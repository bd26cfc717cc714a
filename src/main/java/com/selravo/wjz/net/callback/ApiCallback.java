package com.selravo.wjz.net.callback;

import com.selravo.wjz.model.api.response.RespBase;

/**
 * Receives the reply of one server call. A caller overrides the hook it needs: onResponse and
 * onResult get every reply (a failed network call arrives as status "fail_network"), onSuccess
 * only a reply whose status is "0000". ApiTask uses the String form for the raw JSON and counts
 * its sends with the retry count.
 */
public abstract class ApiCallback<T> {
    private int retryCount;
    private int maxRetry = 3;
    private boolean showProgress;

    public void onResponse(T response) {
    }

    public void onSuccess(T response) {
    }

    public void onResult(T response) {
    }

    /**
     * Hands a parsed reply to the hooks: onResponse and onResult always, onSuccess when the reply
     * is a RespBase with status "0000".
     */
    public void dispatch(T response) {
        onResponse(response);
        onResult(response);
        if (response instanceof RespBase && "0000".equals(((RespBase) response).getStatus())) {
            onSuccess(response);
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Marks a call whose screen shows progress while it runs.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
