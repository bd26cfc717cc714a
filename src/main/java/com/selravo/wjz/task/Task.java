package com.selravo.wjz.task;

import com.selravo.wjz.callback.ResultCallback;

import java.io.Serializable;

/**
 * A background job that {@code TaskService} (or a screen) starts and that reports back through a
 * {@link ResultCallback}. Tasks travel in an Intent extra, so they are Serializable.
 * <p>
 * The tasks name their entry point start, execute or run: start runs execute, which runs run, so
 * a task overrides the one it uses. Likewise setCallback hands the callback to setListener for a
 * task that takes it there.
 */
public interface Task extends Serializable {

    default void start() {
        execute();
    }

    default void execute() {
        run();
    }

    default void run() {
    }

    default void setCallback(ResultCallback<Task> callback) {
        setListener(callback);
    }

    default void setListener(ResultCallback<Task> listener) {
    }
}
