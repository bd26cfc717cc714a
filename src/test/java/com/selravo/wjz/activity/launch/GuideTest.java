/*
 * Drives the first-run guide and the sign-in choice screen under Robolectric. It checks three
 * things: the stored first-run flag, the pager's last page revealing the enter button, and the
 * hand-off that finishes the guide and leaves the choice screen as the only tracked screen. It
 * also checks where each button on the choice screen leads. Screens are built through openAndIdle,
 * which records every controller in the inherited opened list.
 */
package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The first-run guide and the sign-in choice screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends ScreenTestBase {
    /**
     * setup() takes the activity through its startup lifecycle to a resumed, visible state. Idling
     * the main looper afterwards runs anything the screen posted during startup, so views and
     * stored flags are settled before any assertion reads them.
     */
    private <T extends Activity> T openAndIdle(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Clicks the view and returns the screen it started. */
    private static Intent click(Activity activity, int id) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following start, or null if there was none.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void guidePagesThroughToTheSignInChoice() {
        Activity guide = openAndIdle(GuideActivity.class, null);
        // The flag is already true right after the guide opens, before any paging or clicking, so
        // it is written on entry rather than on leaving.
        assertTrue(new PreferenceHelper(guide).getBoolean("guide_no_first", false));
        View enter = guide.findViewById(R.id.btn_to_mainview);
        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // Page index 2 still hides the enter button and index 3 shows it, so visibility follows
        // the current page rather than being set once.
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());

        // Clicking only records the start intent; the choice screen is then built from that
        // captured intent, so any extras the guide set reach it.
        Intent next = click(guide, R.id.btn_to_mainview);
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
        // The guide finishes itself when it hands off.
        assertTrue(guide.isFinishing());
        Activity recommend = openAndIdle(RecommendActivity.class, next);
        // the choice screen is the first screen of the app now
        assertEquals(1, ActivityStackManager.getInstance().getActivityCount());
        assertEquals(recommend, ActivityStackManager.getInstance().getTopActivity());
    }

    @Test
    public void signInChoiceOpensLoginAndRegisterAndFindsNoQqOrWechat() {
        Activity recommend = openAndIdle(RecommendActivity.class, null);
        Intent login = click(recommend, R.id.tv_login_id);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both the login and the register intents carry Direct_down set to true.
        assertTrue(login.getBooleanExtra("Direct_down", false));
        // Choosing login also marks the application as launched.
        assertTrue(MyApplication.getInstance().isLaunched);
        Intent regist = click(recommend, R.id.tv_regist_id);
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
        assertTrue(regist.getBooleanExtra("Direct_down", false));

        // Each of these buttons only raises a toast here. The latest toast is read right after
        // each click, because the second toast replaces the first as the latest.
        recommend.findViewById(R.id.btn_qq_login).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        recommend.findViewById(R.id.btn_weixin_login).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
