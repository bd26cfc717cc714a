/*
 * Submits a feedback request with a progress indicator, and when the server answers "0000" (any
 * case) deletes the local files listed in filePaths. Once a response arrives, the server message
 * is always shown and the task is always handed back to its callback.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.ui.view.Toaster;

import java.io.File;
import java.util.ArrayList;

/**
 * 任务——反馈上传
 */

public class FeedbackUploadTask implements Task {

    private ResultCallback<Task> callback;
    private final ReqFeedback request;
    private final int index;
    private final ArrayList<String> filePaths;

    public FeedbackUploadTask(ReqFeedback request, int index, ArrayList<String> filePaths) {
        this.request = request;
        this.index = index;
        this.filePaths = filePaths;
    }

    @Override
    public void run() {
        // This local variable shadows the field, so the result is reported through
        // FeedbackUploadTask.this.callback.
        ApiCallback<RespTBase<RespMonthStatClass>> callback = new ApiCallback<RespTBase<RespMonthStatClass>>() {
            @Override
            public void onResponse(RespTBase<RespMonthStatClass> response) {
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    deleteLocalFiles();
                }

                Toaster.getInstance().show(response.getMessage());

                FeedbackUploadTask.this.callback.onResult(FeedbackUploadTask.this);
            }
        };
        callback.setShowProgress(true);
        com.selravo.wjz.api.UserApi.submitFeedback(request, callback, this.hashCode());
    }

    private void deleteLocalFiles() {
        for (String path : filePaths) {
            // Empty entries and files that are already gone are skipped; the result of delete is
            // ignored.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }
}
