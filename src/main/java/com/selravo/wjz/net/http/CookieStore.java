package com.selravo.wjz.net.http;

import android.os.AsyncTask;

import com.selravo.wjz.common.task.SaveFileTask;
import com.selravo.wjz.download.DownloadListener;
import com.selravo.wjz.download.DownloadTask;
import com.selravo.wjz.model.api.UserCookies;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * File transfers over the app's HTTP client: downloads through the client that carries the
 * session cookies, and the saves of the stored session.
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
     * The stored session, as the saves that keep it: one SaveFileTask per session cookie that
     * UserCookies holds, writing that cookie under its name. Empty when no session is left, so
     * AppInitTask sends a logged-in user back to the login screen.
     */
    public static List<SaveFileTask> getSaveFileTasks() {
        List<SaveFileTask> list = new ArrayList<>();
        for (Cookie cookie : UserCookies.getIns().getCookies()) {
            list.add(new SaveFileTask(cookie.name(), cookie.toString()));
        }
        return list;
    }
}
