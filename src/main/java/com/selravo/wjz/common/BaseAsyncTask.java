package com.selravo.wjz.common;

import android.os.AsyncTask;

/**
 * Runs runInBackground on the AsyncTask thread pool and hands its result to onTaskResult on the
 * main thread.
 */
public abstract class BaseAsyncTask {
    private AsyncTask<Object, Void, Object> task;

    protected abstract Object runInBackground(Object[] params);

    protected abstract void onTaskResult(Object result);

    /**
     * The params array is passed on as it is, so runInBackground sees the same array type.
     */
    protected void executeTask(Object[] params) {
        task = new AsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object... args) {
                return runInBackground(args);
            }

            @Override
            protected void onPostExecute(Object result) {
                onTaskResult(result);
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    protected boolean isTaskCancelled() {
        return task != null && task.isCancelled();
    }
}
