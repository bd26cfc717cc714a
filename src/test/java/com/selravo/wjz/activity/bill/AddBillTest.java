package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.i.b.NumKeyboardManager;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Bills typed on the bill screen's keypad (opened from the home screen) and saved. */
@RunWith(RobolectricTestRunner.class)
public class AddBillTest {

    private static ApiServer server;
    private ActivityController<BillDetailsActivity> controller;
    private BillDetailsActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper and runs started services until an activity starts. */
    private static Intent follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Intent service;
            while ((service = Shadows.shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 1);
            }
            next = Shadows.shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next;
    }

    /** Starts the app, taps the home screen's manual entry, then the amount field. */
    @Before
    public void openBillScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainViewActivity.class, follow()).setup().get()
                .findViewById(R.id.iv_handwork).performClick();
        controller = Robolectric.buildActivity(BillDetailsActivity.class, follow()).setup();
        screen = controller.get();
        touch(screen.getView(R.id.et_cost), 0, 0);
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps keypad keys: digits and "." as labelled, "+", "C" clear, "=" the confirm key. */
    private String type(String keys) {
        KeyboardView keypad = screen.getWindow().getDecorView().findViewById(R.id.kv_num);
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
        return ((AutoTextSizeEditTextLayout) screen.getView(R.id.et_cost)).getText().toString();
    }

    /** Picks the first catalog, clicks save, destroys the screen if it finished. */
    private List<UserBillDb> save() throws Exception {
        ViewGroup pager = screen.getView(R.id.vp_catelog);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        screen.getView(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        if (screen.isFinishing()) {
            controller.pause().stop().destroy();
        }
        follow();
        return MergeSheetDao.getInstance().listUnsyncedBills(UserSheetController.getInstance().getCurrentSheetId());
    }

    @Test
    public void typedAmountIsSavedUnsynced() throws Exception {
        assertEquals("25.50", type("25.5="));
        List<UserBillDb> bills = save();
        assertEquals(1, bills.size());
        assertEquals(25.5, bills.get(0).getCash(), 0.001);
        assertTrue(bills.get(0).getSyncstatus() < 9);
    }

    @Test
    public void keypadSumsAndKeepsToItsLimits() throws Exception {
        assertEquals("12+3", type("12+3"));
        assertEquals("15", type("="));
        assertEquals("1234567", type("C12345678"));
        assertEquals("1.23", type("C1..239"));
        assertEquals("9999999+", type("C9999999+9"));
        assertEquals(screen.getString(R.string.limit_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        assertEquals("", type("C"));
        assertTrue(save().isEmpty());
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.cash_value_can_not_be_zero), ShadowToast.getTextOfLatestToast());
    }
}
