package com.selravo.wjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.i.b.NumKeyboardManager;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

/**
 * What the screen tests share: the server stand-in for the class, the screens a test opens (closed
 * after it), and waiting while the main looper idles and started services run.
 */
public abstract class ScreenTestBase {
    /** How long a wait may take on a machine busy with other builds. */
    private static final long PATIENCE_MS = 60_000;
    protected static ApiServer server;
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        opened.forEach(screen -> {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        });
        opened.clear();
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen the given one starts next, once started, checking which it is. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Taps the bill screen's keypad keys: digits and "." as labelled, "+", "C" clear, "=" the
     * confirm key; answers the amount shown.
     */
    protected static String type(Activity bill, String keys) {
        KeyboardView keypad = bill.getWindow().getDecorView().findViewById(R.id.kv_num);
        for (char c : keys.toCharArray()) {
            int code = c == '+' ? -11111111 : c == 'C' ? NumKeyboardManager.KEY_CLEAR
                    : c == '=' ? NumKeyboardManager.KEY_SURE : c;
            for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
                if (key.codes[0] == code) {
                    touch(keypad, key.x + key.width / 2, key.y + key.height / 2);
                }
            }
            ShadowLooper.idleMainLooper();
        }
        return ((AutoTextSizeEditTextLayout) bill.findViewById(R.id.et_cost)).getText().toString();
    }

    /** Registers account with password on the server stand-in; the user it answers with. */
    protected static HpUser registerAccount(String account, String password) throws Exception {
        RespBase[] code = new RespBase[1];
        UserApi.resendValidCode(account, new ApiCallback<RespBase>() {
            @Override
            public void onResult(RespBase reply) {
                code[0] = reply;
            }
        }, 1);
        assertTrue(waitFor(() -> code[0] != null));
        ReqReg request = AppUtils.createRegRequest();
        request.setAccount(account);
        request.setCode(server.getValidCode(account));
        request.setPasswd(password);
        List<RespTBase<HpUser>> registered = new ArrayList<>();
        UserApi.register(request, new ApiCallback<RespTBase<HpUser>>() {
            @Override
            public void onResult(RespTBase<HpUser> reply) {
                registered.add(reply);
            }
        }, 1);
        assertTrue(waitFor(() -> !registered.isEmpty()));
        assertEquals("0000", registered.get(0).getStatus());
        return registered.get(0).getData();
    }

    /** The app started from its splash screen, the guides taken as seen: the home screen. */
    protected MainViewActivity startApp() throws Exception {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        Activity splash = open(SplashActivity.class, null);
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return next(splash, MainViewActivity.class);
    }

    /** Logs in from the home drawer's avatar and the login screen; the home screen. */
    protected MainViewActivity logInFromDrawer(MainViewActivity home, String account, String password) throws Exception {
        home.findViewById(R.id.civ_avator).performClick();
        View choice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_login);
        assertTrue(waitFor(choice::hasOnClickListeners));
        choice.performClick();
        return logInOn(next(home, LoginActivity.class), account, password, home);
    }

    /** Types account and password on the login screen and taps login; the home it leads to. */
    protected MainViewActivity logInOn(Activity login, String account, String password, MainViewActivity home) throws Exception {
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> login.isFinishing() && UserManager.getInstance().isLogin()));
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? home : open(MainViewActivity.class, next);
    }

    /** The drawer's cell that shows name ("" for its add cell), once laid out. */
    protected static View drawerCell(Activity home, String name) throws Exception {
        RecyclerView drawer = home.findViewById(R.id.rlv_sheets);
        View[] cell = new View[1];
        assertTrue("no drawer cell " + name, waitFor(() -> {
            for (int i = 0; i < drawer.getChildCount() && !drawer.hasPendingAdapterUpdates(); i++) {
                cell[0] = drawer.getChildAt(i);
                if (name.contentEquals(((TextView) cell[0].findViewById(R.id.tv_name)).getText())) {
                    return true;
                }
            }
            return false;
        }));
        return cell[0];
    }

    /**
     * Idles the main looper and runs started services until done holds, for as long as a busy
     * machine's background work needs.
     */
    protected static boolean waitFor(BooleanSupplier done) throws Exception {
        return idleRunning(done, Integer.MAX_VALUE, ShadowLooper::idleMainLooper, true);
    }

    /** As waitFor, for only that many rounds: for what should not happen. */
    protected static boolean waitFor(BooleanSupplier done, int rounds) throws Exception {
        return idleRunning(done, rounds, ShadowLooper::idleMainLooper, true);
    }

    /** Idles the main looper (its clock too) and runs started services until done holds. */
    protected static boolean waitTicking(BooleanSupplier done) throws Exception {
        return idleRunning(done, Integer.MAX_VALUE, () -> ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS), true);
    }

    /** Only idles the main looper until done holds: started services are not run. */
    protected static boolean waitForLooper(BooleanSupplier done) throws Exception {
        return idleRunning(done, Integer.MAX_VALUE, ShadowLooper::idleMainLooper, false);
    }

    private static boolean idleRunning(BooleanSupplier done, int rounds, Runnable idle, boolean services) throws Exception {
        long end = System.currentTimeMillis() + PATIENCE_MS;
        for (int i = 0; i < rounds && !done.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            idle.run();
            // as on a device, a screen that finished is soon gone and starts nothing more
            for (ActivityController<?> screen : opened) {
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
            Intent s;
            while (services && (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(s.getComponent().getClassName())
                        .asSubclass(Service.class), s).create().startCommand(0, 1);
            }
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
