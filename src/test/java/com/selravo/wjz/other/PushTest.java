/*
 * Drives the app's push handling under Robolectric. Each test encodes a JSON message (from, to,
 * model, content) as UTF-8 bytes in a "payload" extra and hands it to GetuiIntentService, or
 * broadcasts it to PushDemoReceiver. Whether the app is not running, in the background or in front
 * is set by building MainViewActivity and leaving it resumed or stopped, after ActivityTracker's
 * counts are reset. Asynchronous effects are checked through waitForLooper. A tap is imitated by
 * sending the notification's content PendingIntent.
 */
package com.selravo.wjz.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.travel.other.PushDemoReceiver;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.common.ActivityTracker;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Push: a message becomes a notification while the app is in the background and tapping it opens
 * its screen; the older broadcast receiver keeps a share confirmed while the app is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ScreenTestBase {
    /**
     * A main screen taken through setup, then paused and stopped, so the app is in the background;
     * it only needs destroying afterwards.
     */
    private ActivityController<MainViewActivity> home;
    /**
     * A screen left resumed in front, or built from a tapped intent.
     */
    private ActivityController<MainViewActivity> opened;

    /**
     * As in a fresh process: screens other test classes left alive are not this app run's, and a
     * user they left logged in is not (the pushes here are to a visitor, uid 0).
     */
    @Before
    public void noScreens() throws Exception {
        // Clears the saved user so a login left by an earlier test class does not carry into this
        // one.
        UserManager.getInstance().saveUser(null, false);
        for (String count : new String[] {"created", "resumed"}) {
            // ActivityTracker keeps static created and resumed counts, zeroed here by reflection;
            // setInt with a null receiver works only on static fields. Renaming either field makes
            // getDeclaredField throw, failing every test here.
            Field field = ActivityTracker.class.getDeclaredField(count);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
    }

    /**
     * Replaces the base class's closeScreens without calling it. JUnit makes a new instance per
     * test, so a field still null means that test built no such screen.
     */
    @Override
    @After
    public void closeScreens() {
        if (home != null) {
            home.destroy();
        }
        if (opened != null) {
            // opened is still resumed, so it is paused and stopped before destroy, in lifecycle
            // order.
            opened.pause().stop().destroy();
        }
    }


    @Test
    public void pushWhileNotRunningOpensTheAppFromItsStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String message = "{\"from\":\"0\",\"to\":\"7\",\"model\":\"bill_month_report\",\"content\":\"月报已出\"}";
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra("payload", message.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitForLooper(() -> shadowOf(manager).getAllNotifications().size() == 1));
        // Sending the PendingIntent only records the started activity on the application's shadow.
        // getNextStartedActivity reads and removes it.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("bill_month_report", tapped.getStringExtra("model_extra"));
    }

    @Test
    public void shareConfirmBroadcastIsKeptWhileInFront() throws Exception {
        opened = Robolectric.buildActivity(MainViewActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        String message = "{\"from\":\"7\",\"to\":\"0\",\"model\":\"bill_share_confirm\",\"content\":\"对方已加入\"}";
        app.sendBroadcast(new Intent(app, PushDemoReceiver.class).putExtra("action", 10001)
                .putExtra("payload", message.getBytes(StandardCharsets.UTF_8)));
        assertTrue(waitForLooper(() -> ShadowToast.showedToast("对方已加入")));
        assertTrue(new PreferenceHelper(app).getValue("bill_share", "").contains("\"uid\":7"));
    }

    @Test
    public void feedbackReplyPushNotifiesAndOpensFeedback() throws Exception {
        // Leaves the app in the background, so the push must become a notification.
        home = Robolectric.buildActivity(MainViewActivity.class).setup().pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        String message = "{\"from\":\"0\",\"to\":\"7\",\"model\":\"user_feedback_reply\",\"content\":\"已回复您的意见\"}";
        Intent push = new Intent(app, GetuiIntentService.class)
                .putExtra("payload", message.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(GetuiIntentService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitForLooper(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("已回复您的意见", shadowOf(shown).getContentText().toString());

        shown.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainViewActivity.class.getName(), tapped.getComponent().getClassName());
        // Building the screen from the tapped intent should make it start FeedbackHistoryActivity,
        // possibly on a later looper turn. The test therefore waits with peek, which leaves the
        // intent in place for getNextStartedActivity.
        opened = Robolectric.buildActivity(MainViewActivity.class, tapped).setup();
        Activity screen = opened.get();
        assertTrue(waitForLooper(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(FeedbackHistoryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPushesInBackgroundEachOpenTheirOwnMessage() throws Exception {
        home = Robolectric.buildActivity(MainViewActivity.class).setup().pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String report = "{\"from\":\"0\",\"to\":\"7\",\"model\":\"bill_month_report\",\"content\":\"月报已出\"}";
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra("payload", report.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        assertTrue(waitForLooper(() -> shadowOf(manager).getAllNotifications().size() == 1));
        // Waits until the wall clock passes the moment the first notification appeared. The second
        // push is then handled at a strictly later System.currentTimeMillis.
        long firstShown = System.currentTimeMillis();
        assertTrue(waitForLooper(() -> System.currentTimeMillis() > firstShown));
        String reply = "{\"from\":\"0\",\"to\":\"7\",\"model\":\"user_feedback_reply\",\"content\":\"已回复您的意见\"}";
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra("payload", reply.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        assertTrue(waitForLooper(() -> shadowOf(manager).getAllNotifications().size() == 2));

        // Only the month report is tapped. Getting bill_month_report rather than
        // user_feedback_reply shows the first notification kept its own extras after the second
        // was posted. In the background the tap opens MainViewActivity, not SplashActivity.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if ("月报已出".equals(shadowOf(shown).getContentText().toString())) {
                shown.contentIntent.send();
            }
        }
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainViewActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("bill_month_report", tapped.getStringExtra("model_extra"));
    }

    @Test
    public void activePushInBackgroundNotifiesAndOpensItsLink() throws Exception {
        home = Robolectric.buildActivity(MainViewActivity.class).setup().pause().stop();
        Context app = RuntimeEnvironment.getApplication();
        // For the active model the content is itself an escaped JSON string with id, title and
        // link. The notification shows the title, and the tap opens CommonActivity at the link.
        String message = "{\"from\":\"0\",\"to\":\"7\",\"model\":\"active\",\"content\":"
                + "\"{\\\"id\\\":5,\\\"title\\\":\\\"春节记账有礼\\\",\\\"link\\\":\\\"http://act.example/spring.html\\\"}\"}";
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra("payload", message.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitForLooper(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("春节记账有礼", shadowOf(shown).getContentText().toString());

        shown.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), tapped.getComponent().getClassName());
        ActivityController<CommonActivity> page = Robolectric.buildActivity(CommonActivity.class, tapped).setup();
        assertEquals("http://act.example/spring.html",
                ((X5WebView) page.get().findViewById(R.id.xwv_web)).getUrl());
        // This screen is held in neither field, so closeScreens would not destroy it.
        page.destroy();
    }
}
