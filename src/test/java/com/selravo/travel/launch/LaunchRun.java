package com.selravo.travel.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Boots the Application from the manifest, starts the LAUNCHER activity, follows the activities
 * it starts to the screen it lands on, prints that screen's class and visible texts, and saves a
 * PNG of it (-Dlaunch.png, default target/screen.png). Not a test: its name keeps it out of
 * surefire; Launch runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // frames come only as the clock moves, as on a device: a looping animation (the trip
        // home's guide tip) would otherwise be redrawn back to back and idling would never end
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
        System.out.println("launcher activity: " + activity.getClass().getName());
        // follow what each screen starts, running the services it starts as the system would,
        // until nothing new has started for three seconds
        for (int quiet = 0; quiet < 30; quiet++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
                quiet = 0;
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().visible().get();
                System.out.println("started: " + activity.getClass().getName());
                quiet = 0;
            }
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("launch.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
