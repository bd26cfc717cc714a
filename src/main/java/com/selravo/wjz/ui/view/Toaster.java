package com.selravo.wjz.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selravo.wjz.activity.MyApplication;

/**
 * Shows short messages as toasts, one at a time: a new message replaces the one still showing.
 * Callable from any thread; the toast is shown on the main thread.
 */
public final class Toaster {

    private static Toaster instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private Toaster() {
    }

    public static synchronized Toaster getInstance() {
        if (instance == null) {
            instance = new Toaster();
        }
        return instance;
    }

    public void show(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public void show(int messageRes) {
        show(MyApplication.getInstance().getString(messageRes));
    }

    /** Takes away the toast that is showing or waiting, if any. */
    public void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }
}
