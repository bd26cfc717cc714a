/*
 * Navigator keeps no state; every public method hands off to one of three private paths. Screen
 * openers go through launch, which builds the intent (one key and value via putExtra, or a map via
 * createIntent). The intent then goes to the private startActivity, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Result openers go through
 * launchForResult and need an Activity to receive the answer. Task methods go through
 * startTaskService, and initActivity trims the stack kept by ActivityStackManager.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.task.Task;

import java.io.Serializable;
import java.util.Map;
import java.util.Stack;

/**
 * Opens screens and starts background tasks. A screen is opened by its activity class, with
 * optional extras (one key and value, or a map whose entries each become an extra) and an
 * optional request code. A task is handed to {@link TaskService} in the "task_type" extra.
 * The callers name the same jobs differently (open, navigate, start, startActivity ...); each
 * name does the same thing.
 */
public final class Navigator {

    /**
     * Only static members, so no instance is ever made.
     */
    private Navigator() {
    }

    // ---- screens ----

    public static void open(Context context, Class<?> activityClass) {
        // With three arguments the null can only match the Map overload of launch, and
        // createIntent skips a null map, so the screen opens with no extras.
        launch(context, activityClass, null);
    }

    public static void open(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void open(Context context, Class<?> activityClass, String key, Object value) {
        // A null value here puts no extra at all, so the screen sees the key as absent.
        launch(context, activityClass, key, value);
    }

    public static void navigate(Context context, Class<?> activityClass) {
        launch(context, activityClass, null);
    }

    public static void navigate(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void navigate(Context context, Class<?> activityClass, String key, Object value) {
        launch(context, activityClass, key, value);
    }

    public static void navigateTo(Context context, Class<?> activityClass) {
        launch(context, activityClass, null);
    }

    public static void navigateTo(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void navigateTo(Context context, Class<?> activityClass, String key, Object value) {
        launch(context, activityClass, key, value);
    }

    public static void start(Context context, Class<?> activityClass) {
        launch(context, activityClass, null);
    }

    public static void start(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void start(Context context, Class<?> activityClass, String key, Object value) {
        launch(context, activityClass, key, value);
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        launch(context, activityClass, null);
    }

    public static void startActivity(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void startActivity(Context context, Class<?> activityClass, String key, Object value) {
        launch(context, activityClass, key, value);
    }

    public static void startActivityWithExtra(Context context, Class<?> activityClass, String key, Object value) {
        launch(context, activityClass, key, value);
    }

    public static void startActivityWithExtras(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void startActivityWithParams(Context context, Class<?> activityClass, Map<String, ?> extras) {
        launch(context, activityClass, extras);
    }

    public static void openActivity(Context context, Class<?> activityClass, String key, Object value) {
        launch(context, activityClass, key, value);
    }

    /**
     * Makes the given screen the first one: every other open screen is closed, so the app's back
     * stack starts at it.
     */
    public static void initActivity(Activity activity) {
        Stack<Activity> activities = ActivityStackManager.getInstance().getActivities();
        // Walks from the top of the stack down to index 0, so if popping removes entries from this
        // same stack, the indexes still to visit do not shift. The != test compares instances, so
        // another open instance of the same activity class is still closed.
        for (int idx = activities.size() - 1; idx >= 0; --idx) {
            if (activities.get(idx) != activity) {
                ActivityStackManager.getInstance().popActivity(activities.get(idx));
            }
        }
    }

    // ---- screens that answer with a result ----

    public static void startForResult(Activity activity, Class<?> activityClass, int requestCode) {
        // The answer arrives in this activity's onActivityResult under requestCode, so each caller
        // needs a code it can tell apart from its others.
        launchForResult(activity, activityClass, requestCode, null);
    }

    public static void startForResult(Activity activity, Class<?> activityClass, int requestCode, Map<String, ?> extras) {
        launchForResult(activity, activityClass, requestCode, extras);
    }

    public static void navigateForResult(Activity activity, Class<?> activityClass, int requestCode) {
        launchForResult(activity, activityClass, requestCode, null);
    }

    public static void navigateForResult(Activity activity, Class<?> activityClass, int requestCode, Map<String, ?> extras) {
        launchForResult(activity, activityClass, requestCode, extras);
    }

    // ---- background tasks ----

    public static void open(Context context, Task task) {
        // These overloads differ from the screen openers only by taking a Task instead of a Class,
        // which is how the compiler picks the service path.
        startTaskService(context, task);
    }

    public static void navigate(Context context, Task task) {
        startTaskService(context, task);
    }

    public static void start(Context context, Task task) {
        startTaskService(context, task);
    }

    public static void startTask(Context context, Task task) {
        startTaskService(context, task);
    }

    public static void run(Context context, Task task) {
        startTaskService(context, task);
    }

    public static void runTask(Context context, Task task) {
        startTaskService(context, task);
    }

    public static void dispatch(Context context, Task task) {
        startTaskService(context, task);
    }

    public static void startSync(Context context, Task task) {
        startTaskService(context, task);
    }

    // ---- the work ----

    private static void launch(Context context, Class<?> activityClass, String key, Object value) {
        Intent intent = new Intent(context, activityClass);
        putExtra(intent, key, value);
        startActivity(context, intent);
    }

    private static void launch(Context context, Class<?> activityClass, Map<String, ?> extras) {
        startActivity(context, createIntent(context, activityClass, extras));
    }

    private static void launchForResult(Activity activity, Class<?> activityClass, int requestCode, Map<String, ?> extras) {
        // The context is always an Activity here, so no new-task flag is added.
        activity.startActivityForResult(createIntent(activity, activityClass, extras), requestCode);
    }

    private static Intent createIntent(Context context, Class<?> activityClass, Map<String, ?> extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            // Each entry goes through putExtra, so an entry whose value is null adds nothing and
            // the others still go in.
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    private static void startActivity(Context context, Intent intent) {
        // Outside an activity (the application, a service) a new task is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Outside an activity this start fails without the flag added above, so the flag step must
        // stay before this call.
        context.startActivity(intent);
    }

    private static void startTaskService(Context context, Task task) {
        Intent intent = new Intent(context, TaskService.class);
        // The service has to read the task under this same key, so renaming it on one side only
        // loses the task.
        intent.putExtra("task_type", task);
        context.startService(intent);
    }

    /** Puts one extra under the type its value has, so the screen reads it back as that type. */
    private static void putExtra(Intent intent, String key, Object value) {
        // Skipping null keeps the key missing, so the screen gets the default it passes to its
        // getter instead of a null.
        if (value == null) {
            return;
        }
        // Boxed values go to the primitive overloads: an Integer 5 is stored as int 5 and read
        // back with getIntExtra, while getLongExtra on the same key gives its default.
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Float) {
            // Float and Double stay apart: 1.5f is stored as a float, so the screen must use
            // getFloatExtra, not getDoubleExtra.
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Bundle) {
            // Bundle is checked before Parcelable because a Bundle is also Parcelable, and this
            // branch stores it so getBundleExtra reads it. An object that is both Parcelable and
            // Serializable goes in as Parcelable, since that check comes first.
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // A value of any other class goes in as its toString text and must be read back with
            // getStringExtra.
            intent.putExtra(key, String.valueOf(value));
        }
    }
}
