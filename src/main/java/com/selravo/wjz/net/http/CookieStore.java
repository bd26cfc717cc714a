package com.selravo.wjz.net.http;

import android.os.AsyncTask;

import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SaveFileTask;
import com.selravo.wjz.download.DownloadListener;
import com.selravo.wjz.download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * File transfers over the app's HTTP client: downloads through the client that carries the
 * session cookies, and the file saves still waiting in TaskService.
 */
public class CookieStore {

    /**
     * Downloads url to path in the background; listener hears progress and the result.
     */
    public static void download(String url, String path, DownloadListener listener) {
        new DownloadTask(com.selravo.wjz.network.http.CookieStore.getClient(), listener)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, path);
    }

    /**
     * The SaveFileTasks that TaskService holds, that is, saves not finished yet.
     */
    public static List<SaveFileTask> getSaveFileTasks() {
        List<SaveFileTask> list = new ArrayList<>();
        for (Object task : TaskService.getTasks().values()) {
            if (task instanceof SaveFileTask) {
                list.add((SaveFileTask) task);
            }
        }
        return list;
    }
}
