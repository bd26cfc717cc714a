/*
 * Downloads a URL to a file path in the background using the OkHttpClient it is given. It
 * publishes progress in whole percent and reports onFinished(0) on success or onFinished(-1)
 * otherwise. If the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, and
 * that forwards to onCancelled2.
 */
package com.selravo.wjz.download;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.os.AsyncTask;

import com.selravo.wjz.common.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    private final String tag="OkHttpDownloadTask";
    private DownloadListener listener;
    private OkHttpClient client;

    public DownloadTask(OkHttpClient client, DownloadListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * params[0] 为下载地址，params[1] 为保存路径
     */
    @Override
    protected Boolean doInBackground(String... params) {
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        // The request is built outside the try block, so a malformed URL throws out of
        // doInBackground instead of being caught.
        Request request = new Request.Builder().url(params[0]).build();
        boolean success = false;
        try {
            Logger.log(tag, "下载路径：" + params[1]);
            Response response = client.newCall(request).execute();
            int percent = 0;
            // Only status 200 counts; any other code closes the response and returns false.
            if (response.code() == 200) {
                long totalSize = response.body().contentLength();
                Logger.log(tag, "下载文件大小：" + totalSize);
                long totalRead = 0;
                inputStream = response.body().byteStream();
                bufferedInputStream = new BufferedInputStream(inputStream);
                outputStream = new FileOutputStream(params[1]);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                byte[] buffer = new byte[1024];
                int hasRead ;
                while ((hasRead = bufferedInputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, hasRead);
                    totalRead += hasRead;
                    // For example, with a totalSize of 2048, reading 1024 bytes gives 50. If the
                    // length is unknown, contentLength is -1, the value goes negative, and no
                    // progress is ever published.
                    int currentProgress = (int) ((double) totalRead / totalSize * 100);
                    // 进度每增长至少 1% 才通知一次
                    if (currentProgress - percent >= 1) {
                        percent = currentProgress;
                        Logger.log(tag, "当前下载进度为：" + percent);
                        publishProgress(percent);
                    }
                }
                // Success is set before the streams are flushed; a failure while flushing or
                // closing in the finally block turns it back to false.
                success = true;
            } else {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (Exception e2) {
                success = false;
                e2.printStackTrace();
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        notifyResult(success);
    }

    /**
     * A null listener is skipped both on success and on failure.
     */
    protected void notifyResult(Boolean success) {
        if (success) {
            Logger.log(tag, "下载成功！！！");
            if (listener != null) {
                listener.onFinished(0);
            }
        } else if (listener != null) {
            listener.onFinished(-1);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        notifyProgress(progress);
    }

    protected void notifyProgress(Integer... progress) {
        if (listener != null) listener.onProgress(progress[0]);
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancelled2();
        }
    }
}
