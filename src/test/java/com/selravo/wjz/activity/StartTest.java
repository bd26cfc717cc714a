package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
