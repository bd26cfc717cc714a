package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start on a fresh install: the splash runs the services it starts (app init, then the sheet
 * made from template 3) and opens the home screen with that sheet current.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestBase {

    @Test
    public void splashLandsOnHomeWithTravelSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // services finish on background threads, so wait in real time too
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Intent service;
            while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            next = Shadows.shadowOf(app).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull(next);
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
        assertEquals(3L, (long) sheet.getSheet_templete_id());
    }
}
