/*
 * Callbacks that DownloadTask makes for progress percent, a finish code of 0 or -1, and
 * cancellation.
 */
package com.selravo.wjz.download;

public interface DownloadListener {
    void onProgress(int progress);

    void onFinished(int code);

    void onCancelled2();
}
