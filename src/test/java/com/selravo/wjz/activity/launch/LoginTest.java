/*
 * Runs the login and registration screens against the in-test server object by driving the real
 * views: it types into fields, clicks buttons, and reads results from the next started intent, the
 * latest toast and UserManager. Replies come back through the main looper, so checks poll with
 * waitForLooper or waitFor instead of asserting at once. Accounts are created with registerAccount
 * before a login is tried. The saved user is cleared after each test.
 */
package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.UserManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the server stand-in: login, refusals, and registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreenTestBase {
    @Override
    @After
    public void closeScreens() {
        // Saving a null user clears whatever a successful login or registration stored, so the
        // next test starts signed out.
        super.closeScreens();
        UserManager.getInstance().saveUser(null, false);
    }

    /** Opens the login screen, types both fields and clicks login. */
    private Activity login(String account, String password) {
        Activity login = open(LoginActivity.class, null);
        // The looper is idled so the screen's startup work finishes before typing. The account
        // field is a wrapper, and its inner EditText is the one that takes the text.
        ShadowLooper.idleMainLooper();
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent nextActivity(Activity activity) throws Exception {
        // Peeking does not consume the intent, so it is still there for getNextStartedActivity to
        // return. The assertion fails if no screen starts within the wait.
        assertTrue(waitForLooper(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logInWithTypedAccountAndPassword() throws Exception {
        // The account is registered on the server object first, so the login request meets a
        // matching password.
        registerAccount("13900000001", "secret1");
        Activity login = login("13900000001", "secret1");
        assertEquals(MainViewActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertEquals("13900000001", UserManager.getInstance().getAccount());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        registerAccount("13900000002", "secret2");
        Activity login = login("13900000002", "wrong22");
        // The message comes from the server's reply, so the test waits for it before comparing its
        // text. On refusal no screen starts and the login screen stays open.
        assertTrue(waitForLooper(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNoRequest() throws Exception {
        registerAccount("13900000003", "secret3");
        Activity login = login("13900000003", "");
        // a request would be answered with the wrong-password message
        assertFalse(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 300));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerThroughTheRegisterScreen() throws Exception {
        // Logging in with empty fields only serves to open the login screen; the test then uses
        // the register link.
        Activity login = login("", "");
        login.findViewById(R.id.tv_register).performClick();
        Activity regist = next(login, RegistActivity.class);
        type(regist, R.id.et_regist_account, "13900000004");
        regist.findViewById(R.id.btn_get_verification_code).performClick();
        // The code is read from the server object once the request has been handled, so the test
        // types the exact code the server expects.
        assertTrue(waitForLooper(() -> server.getValidCode("13900000004") != null));
        type(regist, R.id.et_regist_code, server.getValidCode("13900000004"));
        // Registration runs in steps on one activity: account and code, then next, then password
        // and register.
        regist.findViewById(R.id.tv_regist_next).performClick();
        type(regist, R.id.et_regist_password, "secret4");
        regist.findViewById(R.id.tv_regist).performClick();
        assertEquals(MainViewActivity.class.getName(), nextActivity(regist).getComponent().getClassName());
        // A completed registration both creates the server account and signs the user in, storing
        // the password in the local user info.
        assertTrue(server.hasAccount("13900000004"));
        assertEquals("13900000004", UserManager.getInstance().getAccount());
        assertEquals("secret4", UserManager.getInstance().getUserInfo().getPassword());
    }
}
