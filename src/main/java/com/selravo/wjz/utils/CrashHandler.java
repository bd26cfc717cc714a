/*
 * Installs a process-wide handler for uncaught exceptions that ends the process after each one.
 * getInstance returns one eagerly created object, and init records the previous default handler
 * before registering this one.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Map<String, String> deviceInfo = new HashMap<>();

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        this.context = ctx;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        // hasError is true for every non-null throwable, so the saved handler runs only for a null
        // throwable; otherwise the thread waits one second. Either path then kills the process.
        if (this.hasError(throwable) || this.defaultHandler == null) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException interrupted) {
                Log.e("CrashHandler", "error : ", interrupted);
            }
        } else {
            this.defaultHandler.uncaughtException(thread, throwable);
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private boolean hasError(Throwable throwable) {
        return throwable != null;
    }


}
