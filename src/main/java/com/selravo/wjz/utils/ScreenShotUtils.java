package com.selravo.wjz.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shake-to-feedback: takes a screenshot of an activity and hands it to the feedback screen, which
 * adds a picture when it gets event 37 with the picture's path.
 */
public class ScreenShotUtils {

    private static final String FEEDBACK_ACTIVITY = "com.selravo.wjz.activity.setting.FeedbackActivity";

    private final Activity activity;

    private String path;

    private ScreenShotUtils(Activity activity) {
        this.activity = activity;
    }

    public static ScreenShotUtils getInstance(Activity activity) {
        return new ScreenShotUtils(activity);
    }

    /** Saves the activity's window as a PNG under the pictures folder; the path is kept. */
    public void excute() {
        path = null;
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String file = FileUtils.getInstance().getFilePath(2, "screenshot_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            path = file;
        } catch (IOException e) {
            path = null;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Sends the screenshot to the feedback screen: at once when it is the shot activity, else the
     * feedback screen is opened and gets the picture once it is resumed.
     */
    public void startFeedBack() {
        if (activity == null) {
            return;
        }
        final String picture = path;
        if (isFeedback(activity)) {
            EventBus.getDefault().post(new EventMessage<>(37, picture));
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (isFeedback(resumed)) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    EventBus.getDefault().post(new EventMessage<>(37, picture));
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        activity.startActivity(new Intent().setClassName(activity, FEEDBACK_ACTIVITY));
    }

    private static boolean isFeedback(Activity a) {
        return FEEDBACK_ACTIVITY.equals(a.getClass().getName());
    }
}
