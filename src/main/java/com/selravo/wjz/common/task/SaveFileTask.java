/*
 * Writes one object to a file on a background thread, then reports back through the callback on
 * the main thread. setCallback must be called before run, because the callback is invoked without
 * a null check.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.FileCache;

import java.io.File;
import java.io.Serializable;

public class SaveFileTask implements Task {

    private String filePath;
    private Object data;
    private ResultCallback<Task> callback;
    private final String tag = "TaskSaveFileEvent";

    public SaveFileTask(String filePath, Object data) {

        this.filePath = filePath;
        this.data = data;
    }


    @Override
    public void run() {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The task passes a String[] to execute, so the varargs array is a String[] at run
                // time and this cast succeeds; a bare execute() would hand in an Object[] and the
                // cast would throw.
                return saveFile((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onSaved((Boolean) o);
            }

            protected Boolean saveFile(String... params) {
                return FileCache.getInstance().saveObject((Serializable) data, new File(filePath));
            }

            // The Boolean from saveObject is received but never consulted, so the callback fires
            // the same way whether the write succeeded or failed.
            protected void onSaved(Boolean ret) {
                callback.onResult(SaveFileTask.this);
            }
        }.execute(new String[0]);
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }
}
