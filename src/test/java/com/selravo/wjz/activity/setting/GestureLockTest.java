/*
 * Tests the gesture lock by calling the screens' OnPatternListener methods directly with patterns
 * built by LockPatternView.stringToPattern, rather than simulating touches. Setup and lock screens
 * are built with Robolectric, and their results are handed back to the screen that started them
 * with receiveResult. The on/off state is checked in UserManager and in the server's "gesture"
 * setting, which is polled because it is sent asynchronously. Two tests launch the app from its
 * splash screen and follow each activity it starts while stepping the clock, so that they can
 * count how often the lock and home screens appear.
 */
package com.selravo.wjz.activity.setting;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Gesture lock: setting a pattern, unlocking with it, the setting sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends ScreenTestBase {
    /** What from started next for a result, once started, checked to be a screen of that class. */
    private static IntentForResult startedForResult(Activity from, Class<?> screen) throws Exception {
        // The peek only waits for the start; get then consumes it, so a later call to this helper
        // sees the next start, not this one.
        assertTrue(waitForLooper(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** A stroke over cells (row * 3 + column) as the pattern view reports it. */
    private static void draw(LockPatternView.OnPatternListener screen, String cells) {
        // onPatternStart comes first, as in a real stroke, since the screens may reset their
        // prompt or state when a stroke begins.
        screen.onPatternStart();
        screen.onPatternDetected(LockPatternView.stringToPattern(cells));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Switches the lock on: draws cells twice on setup, hands back its result. */
    private static void lockWith(LockSettingActivity settings, String cells) throws Exception {
        // Clicking the unchecked box does not switch the lock on directly; it starts
        // LockSetupActivity for a result, and the lock switches on only when that result is
        // received.
        settings.findViewById(R.id.cb_gesture_pswd).performClick();
        IntentForResult next = startedForResult(settings, LockSetupActivity.class);
        // The setup screen is built from the exact intent the settings screen started, so it sees
        // the same extras.
        LockSetupActivity setup = buildActivity(LockSetupActivity.class, next.intent).setup().get();
        draw(setup, cells);
        draw(setup, cells);
        // The setup's result intent is forwarded as the reply to that request, as the system would
        // deliver it when the setup finishes.
        shadowOf(settings).receiveResult(next.intent, RESULT_OK, shadowOf(setup).getResultIntent());
    }

    /** Registers and so logs in a user with that account. */
    private static void register(String account) throws Exception {
        // A one-element array serves as a counter the callbacks can change. The first wait is for
        // 1, the code reply; the second is for 2, the registration reply.
        int[] got = new int[1];
        ApiCallback<Object> count = new ApiCallback<Object>() {
            @Override
            public void onResult(Object o) {
                got[0]++;
            }
        };
        UserApi.resendValidCode(account, count, 1);
        assertTrue(waitForLooper(() -> got[0] == 1));
        ReqReg request = AppUtils.createRegRequest();
        request.setAccount(account);
        request.setCode(server.getValidCode(account));
        request.setPasswd("secret");
        UserApi.register(request, new ApiCallback<RespTBase<HpUser>>() {
            @Override
            public void onResult(RespTBase<HpUser> reply) {
                // The user is saved before the counter moves to 2, so by the time the wait ends
                // the user is logged in.
                UserManager.getInstance().saveUser(reply.getData(), false);
                got[0]++;
            }
        }, 1);
        assertTrue(waitForLooper(() -> got[0] == 2));
    }

    /** The lock screen as the home screen opens it when the app comes back. */
    private static ActivityController<LockActivity> lockScreen() {
        return buildActivity(LockActivity.class, new Intent().putExtra("to_main_true", true)).setup();
    }

    @Test
    public void setupTakesOnlyTheSamePatternTwice() {
        // 01258 and 01246 share 012 but then differ (by row * 3 + column, 5 is row 1 column 2 and
        // 4 is row 1 column 1), so the second draw is a mismatch and shows
        // R.string.activity_lock_setup_huizhit3.
        LockSetupActivity setup = buildActivity(LockSetupActivity.class).setup().get();
        draw(setup, "01258");
        draw(setup, "01246");
        assertEquals(setup.getString(R.string.activity_lock_setup_huizhit3), text(setup, R.id.tv_activity_lock_setup_t));
        // setup starts over after the shake
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        draw(setup, "01258");
        draw(setup, "01258");
        // Two equal draws finish the setup and switch the gesture lock on in UserManager.
        assertTrue(setup.isFinishing());
        assertTrue(UserManager.getInstance().isGestureLockEnabled());
    }

    @Test
    public void lockScreenTakesOnlyTheStoredPattern() throws Exception {
        ActivityController<LockSettingActivity> settings = buildActivity(LockSettingActivity.class).setup();
        lockWith(settings.get(), "36741");
        // back in front 11 s after going to the background
        MyApplication.getInstance().timestamp = System.currentTimeMillis() - 11000;
        Intent next = shadowOf(settings.pause().resume().get()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        LockActivity lock = buildActivity(LockActivity.class, next).setup().get();
        // "3674" is only a prefix of the stored "36741", so it counts as wrong. The first wrong
        // draw leaves 4 tries and the second leaves 3, and the screen stays open until the full
        // pattern is drawn.
        draw(lock, "3674");
        assertEquals(lock.getString(R.string.activity_lock_pwdwrong_t, 4), text(lock, R.id.tv_pwd_wrong));
        draw(lock, "0125");
        assertEquals(lock.getString(R.string.activity_lock_pwdwrong_t, 3), text(lock, R.id.tv_pwd_wrong));
        assertFalse(lock.isFinishing());
        draw(lock, "36741");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void switchSendsTheSetting() throws Exception {
        String account = "13900000011";
        register(account);
        LockSettingActivity settings = buildActivity(LockSettingActivity.class).setup().get();
        lockWith(settings, "03476");
        // Switching on sends "on" for this account's "gesture" setting, so the test polls the
        // server until it arrives.
        assertTrue(waitForLooper(() -> "on".equals(server.getSetting(account, "gesture"))));
        // Clicking the checked box does not switch off at once; it starts LockActivity for a
        // result and asks for the pattern first.
        settings.findViewById(R.id.cb_gesture_pswd).performClick();
        IntentForResult next = startedForResult(settings, LockActivity.class);
        ActivityController<LockActivity> lock = buildActivity(LockActivity.class, next.intent).setup();
        draw(lock.get(), "03476");
        // The lock screen's result code is forwarded with no data intent, so the code alone
        // decides whether the lock is switched off.
        shadowOf(settings).receiveResult(next.intent, shadowOf(lock.get()).getResultCode(), null);
        lock.destroy();
        assertTrue(waitForLooper(() -> "off".equals(server.getSetting(account, "gesture"))));
        // The user registered for this test is dropped so later tests start logged out.
        UserManager.getInstance().saveUser(null, false);
    }

    /**
     * Opens the app from its splash screen and follows each screen it starts, until the awaited
     * ones are shown and for 100 rounds more; their classes.
     */
    private List<String> start(String... awaited) throws Exception {
        // the guides taken as seen: their tips bounce, and Robolectric draws frames back to back
        new PreferenceHelper(MyApplication.getInstance()).put("guide_value", -1);
        // The splash is opened with a null intent, as at an app launch; every later screen comes
        // from follow.
        open(SplashActivity.class, null);
        List<String> shown = new ArrayList<>();
        // follow always returns true, so this wait ends as soon as every awaited class has been
        // shown at least once.
        assertTrue(waitFor(() -> follow(shown) && shown.containsAll(Arrays.asList(awaited))));
        // Because follow always returns true, !follow is never true, so this simply runs 100 more
        // 100 ms rounds and ignores the result. Any screen started late, such as a second home or
        // lock, is still recorded in shown.
        waitFor(() -> !follow(shown), 100);
        return shown;
    }

    /** The clock on by 100 ms and the screen started meanwhile, if any, opened and added to shown. */
    private boolean follow(List<String> shown) {
        // Each call advances the main looper clock by 100 ms, so delayed posts, such as the
        // splash's timed start, fire over successive rounds.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Starts are read from the application's shadow, so starts made by any screen are caught,
        // and at most one is opened per round.
        Intent next = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        if (next != null) {
            shown.add(next.getComponent().getClassName());
            try {
                open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded fails the test as an assertion
                // error.
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** The open screen of that class. */
    private Activity shown(Class<?> screen) {
        // The reduce keeps the last match, so the most recently opened screen of that class is
        // returned; get throws if none is open.
        return opened.stream().map(c -> (Activity) c.get()).filter(screen::isInstance).reduce((a, b) -> b).get();
    }

    @Test
    public void aLockedStartShowsTheLockOnce() throws Exception {
        start(MainViewActivity.class.getName());
        // registered from the drawer's avatar, the lock set from the drawer's settings
        Activity home = shown(MainViewActivity.class);
        home.findViewById(R.id.civ_avator).performClick();
        android.view.View choice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_register);
        // The register option gets its click listener only after the dialog is set up, so the test
        // waits for it before clicking.
        assertTrue(waitFor(choice::hasOnClickListeners));
        choice.performClick();
        Activity regist = next(home, RegistActivity.class);
        ((EditText) regist.findViewById(R.id.et_regist_account)).setText("13900000015");
        regist.findViewById(R.id.btn_get_verification_code).performClick();
        assertTrue(waitFor(() -> server.getValidCode("13900000015") != null));
        ((EditText) regist.findViewById(R.id.et_regist_code)).setText(server.getValidCode("13900000015"));
        // tv_regist_next moves past the code step so that the password field and tv_regist can be
        // used.
        regist.findViewById(R.id.tv_regist_next).performClick();
        ((EditText) regist.findViewById(R.id.et_regist_password)).setText("secret");
        regist.findViewById(R.id.tv_regist).performClick();
        assertTrue(waitFor(() -> UserManager.getInstance().isLogin()));
        ((DrawerViewBinding) DataBindingUtil.getBinding(home.findViewById(R.id.nv_left))).noticeItem.performClick();
        SettingAppActivity settings = next(home, SettingAppActivity.class);
        settings.findViewById(R.id.layout_lock_set_redict).performClick();
        IntentForResult next = startedForResult(settings, LockSetupActivity.class);
        LockSetupActivity setup = open(LockSetupActivity.class, next.intent);
        draw(setup, "01258");
        draw(setup, "01258");
        shadowOf(settings).receiveResult(next.intent, RESULT_OK, shadowOf(setup).getResultIntent());
        assertTrue(UserManager.getInstance().isGestureLockEnabled());
        // Pending starts left over from the first run are cleared, so the second start only
        // follows starts from the new launch.
        shadowOf(MyApplication.getInstance()).clearNextStartedActivities();
        // left by back, the app is opened again in the same process
        closeScreens();
        List<String> shown = start(MainViewActivity.class.getName(), LockActivity.class.getName());
        // Each of the home and lock screens must appear exactly once in the relaunch; a second
        // start of either would raise its count to 2.
        assertEquals(1, Collections.frequency(shown, MainViewActivity.class.getName()));
        assertEquals(1, Collections.frequency(shown, LockActivity.class.getName()));
        UserManager.getInstance().saveUser(null, false);
    }

    @Test
    public void fifthWrongPatternLogsOutToLogin() throws Exception {
        register("13900000013");
        ActivityController<LockSettingActivity> settings = buildActivity(LockSettingActivity.class).setup();
        lockWith(settings.get(), "01258");
        ActivityController<LockActivity> lock = lockScreen();
        for (int left = 4; left >= 1; left--) {
            draw(lock.get(), "0125");
            assertEquals(lock.get().getString(R.string.activity_lock_pwdwrong_t, left), text(lock.get(), R.id.tv_pwd_wrong));
        }
        draw(lock.get(), "0125");
        Intent login = shadowOf(lock.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true means the assertion passes only if the login intent explicitly sets
        // is_can_back=false.
        assertFalse(login.getBooleanExtra("is_can_back", true));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isLockEnabled());
        lock.destroy();
        settings.destroy();
    }

    @Test
    public void forgotOpensLoginAndSwitchesTheLockOff() throws Exception {
        String account = "13900000012";
        register(account);
        ActivityController<LockSettingActivity> settings = buildActivity(LockSettingActivity.class).setup();
        lockWith(settings.get(), "25876");
        assertTrue(waitForLooper(() -> "on".equals(server.getSetting(account, "gesture"))));
        ActivityController<LockActivity> lock = lockScreen();
        // "Forget pattern" both starts the login screen and switches the lock off, locally and
        // then on the server.
        lock.get().findViewById(R.id.lock_pattern_forget).performClick();
        Intent login = shadowOf(lock.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLockEnabled());
        assertTrue(waitForLooper(() -> "off".equals(server.getSetting(account, "gesture"))));
        UserManager.getInstance().saveUser(null, false);
        lock.destroy();
        settings.destroy();
    }
}
