package com.selravo.wjz.net.http;

import com.selravo.wjz.download.DownloadListener;
import com.selravo.wjz.download.DownloadTask;
import com.selravo.wjz.network.http.CookieStore;

/**
 * Starts file downloads: each one runs as a {@link DownloadTask} on the app's HTTP client and
 * reports its progress and end to the listener on the main thread.
 */
public class HpDownloader {

    private HpDownloader() {
    }

    /**
     * Downloads url into the file at path.
     */
    public static DownloadTask download(String url, String path, DownloadListener listener) {
        DownloadTask task = new DownloadTask(CookieStore.getClient(), listener);
        task.execute(url, path);
        return task;
    }
}
