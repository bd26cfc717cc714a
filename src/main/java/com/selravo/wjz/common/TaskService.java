/*
 * Runs background tasks passed in the "task_type" extra and keeps them in a static map keyed by
 * the task's hashCode. A task equal to one already running is not started again; instead an event
 * carrying the running task is posted. Each started task gets this service as its callback, so
 * onResult removes it. The service stops itself whenever the map ends up empty or a start command
 * brings no task while none is running.
 */
package com.selravo.wjz.common;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 *  后台任务的服务，服务统一管理所有后台任务，相同的任务不会被重复启动。
 */
public class TaskService extends Service implements ResultCallback<Task> {
    private final String TAG = "TaskService";
    /**
     * Static, so the map outlives any single service instance and is shared with callers of
     * getTasks().
     */
    private static ConcurrentSkipListMap<Integer,Task> tasks;

    /**
     *  任务结束时的回调函数
     * @param task 结束的任务
     */
    @Override
    public void onResult(Task task) {
        removeTask(task);
    }

    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        boolean hasTask = false;
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                Task task = (Task) bundle.get("task_type");
                hasTask = notifyExistingTask(task);//存在对应Task就不需要重启Task
                if(!hasTask) {//需要启动Task的情况
                    // The key must match the one removeTask uses, which is the task's hashCode.
                    getTasks().put(task.hashCode(), task);
                    // The callback is set before start() so that a task which finishes immediately
                    // can still remove itself.
                    task.setCallback(this);
                    task.start();
                    Logger.log(TAG,"TaskService服务已启动！！！！");
                }
            } else if(tasks == null || tasks.size() == 0) {
                stopSelf();
            }
        } else if(tasks == null || tasks.size() == 0) {
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the map lazily on first use, so callers never get null from this getter.
     */
    public static ConcurrentSkipListMap<Integer, Task> getTasks() {
        if(tasks == null) {
            tasks = new ConcurrentSkipListMap<>();
        }
        return tasks;
    }

    /**
     * Called through onResult; the service stops once the map is empty, including when it was
     * already empty.
     */
    public void removeTask(Task task) {
        if(tasks.size() == 0) {
            stopSelf();
            return ;
        }
        if(task != null) {
            // The task is looked up by its hashCode key; a task that is not in the map leaves it
            // unchanged, and only the emptiness check below applies.
            Task removeTask = tasks.remove(task.hashCode());
            if(removeTask != null) {
                Logger.log(TAG,"被移除的TaskEvent的hashcode为： "+removeTask.hashCode());
            }
            if(tasks.size()==0) {//移除后没有任务就停止服务
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG,"TaskService被销毁!!!");
    }

    /**
     * Scans the map linearly with equals(). On the first match it posts event code 16 carrying the
     * already-running task, not the new one, and returns true so onStartCommand skips starting it.
     */
    private boolean notifyExistingTask(Task task) {
        if(tasks != null) {
            for(Map.Entry<Integer,Task> entry : tasks.entrySet()) {
                if(entry.getValue().equals(task)) {
                    //找到相同的任务，发送事件通知
                    EventBus.getDefault().post(new EventMessage<>(
                            16,entry.getValue()));
                    return true;
                }
            }
        }
        return false;
    }
}
