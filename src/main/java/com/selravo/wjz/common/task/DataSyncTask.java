/*
 * Waits until LocationHelper reports a non-empty city, then refreshes currency info on a
 * background thread and reports completion through the callback on the main thread. If the city is
 * already known at execute time, it syncs at once. Otherwise it registers itself as an observer
 * under key 1 and lets update start the sync.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.StringUtils;

/**
 * 数据同步任务
 */
public class DataSyncTask implements Task,EventObserver {

    private ResultCallback<Task> callback;

    /**
     * Guards only the notification path; the direct path in syncWhenReady neither checks nor sets
     * it.
     */
    private final AtomicBoolean syncStarted = new AtomicBoolean(false);

    @Override
    public void execute() {
        syncWhenReady();
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }

    @Override
    public void update(Object value,int key) {
        // Only key 1 with a non-empty location triggers a sync. Only the first such notification
        // starts a refresh, and the observer is then unregistered.
        if (key == 1 &&
                StringUtils.isNotEmpty(LocationHelper.getInstance().getCity())
                && syncStarted.compareAndSet(false, true)) {
            ObserverRegistry.unregister(this, 1);
            syncData();
        }
    }

    /**
     * 值已就绪时直接同步数据，否则注册观察者等待通知
     */
    private void syncWhenReady() {
        if(StringUtils.isNotEmpty(LocationHelper.getInstance().getCity())){
            syncData();
        }else{
            // Sync is deferred until update receives key 1 and the city is present.
            ObserverRegistry.register(this,1);
        }
    }

    /**
     * 同步数据
     */
    private void syncData() {
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objects) {
                //刷新货币缓存
                CurrencyTacticsUtil.getInstance().refreshCurrencyInfo();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // setCallback must have been called before execute, since the callback is used
                // without a null check.
                callback.onResult(DataSyncTask.this);
            }
        }.execute();
    }
}
