package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start on a fresh install: the splash runs the services it starts (app init, then the sheet
 * made from template 3) and opens the home screen with that sheet current.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestBase {

    @Test
    public void splashLandsOnHomeWithTravelSheet() throws Exception {
        Activity splash = open(SplashActivity.class, null);
        // services finish on background threads, so wait in real time too
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainViewActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
        assertEquals(3L, (long) sheet.getSheet_templete_id());
    }

    @Test
    public void splashLeftDuringItsAdOpensNothingLater() throws Exception {
        startApp();
        long now = System.currentTimeMillis() / 1000;
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "ad_filename").put("ad_splash",
                "[{\"startdate\":" + (now - 60) + ",\"enddate\":" + (now + 60) + ",\"android\":\"ad.png\",\"seconds\":3}]");
        Activity splash = open(SplashActivity.class, null);
        ShadowLooper.idleMainLooper();
        // the start's init has answered; only the ad's countdown holds the home back
        assertTrue(waitFor(() -> UserSheetController.getInstance().getStyleId() > -10010));
        splash.onBackPressed();
        assertTrue(waitFor(splash::isDestroyed));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
