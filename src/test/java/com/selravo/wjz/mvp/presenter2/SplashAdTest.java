/*
 * Stores a single boot-ad entry in the "ad_filename" preferences, with start and end dates in
 * epoch seconds offset from now, then starts SplashActivity and reads its skip label. Inside the
 * window the label is visible and counts down; outside it, the label is not visible.
 */
package com.selravo.wjz.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash's boot ad: shown with a skip countdown only while now lies inside its window.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private TextView startWithAd(long startOffset, long endOffset) {
        // The ad dates are epoch seconds, so the clock is divided down to seconds before the
        // offsets are added.
        long now = System.currentTimeMillis() / 1000;
        new PreferenceHelper(MyApplication.getInstance(), "ad_filename").put("ad_splash",
                "[{\"startdate\":" + (now + startOffset) + ",\"enddate\":" + (now + endOffset)
                        + ",\"android\":\"ad.png\",\"seconds\":3}]");
        // setup takes the screen through create, start and resume, after the ad preference has
        // been written.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (TextView) splash.findViewById(R.id.tv_splash_redict);
    }

    @Test
    public void adInsideItsWindowCountsDownToZero() {
        TextView skip = startWithAd(-60, 60);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // the timer runs one second past the ad: 3 seconds start at 4
        assertEquals("跳过 4", skip.getText().toString());
        // Five seconds of looper time cover the four one-second ticks from 4 to 0. The label then
        // reads 0 and has not gone below it.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("跳过 0", skip.getText().toString());
    }

    @Test
    public void adOutsideItsWindowIsNotShown() {
        // The window opens 60 seconds from now. A missing skip view counts as not visible.
        TextView skip = startWithAd(60, 120);
        assertNotEquals(View.VISIBLE, skip == null ? View.GONE : skip.getVisibility());
    }
}
