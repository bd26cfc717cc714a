/*
 * Drives the account screens under Robolectric against the shared `server` object. Helpers
 * register an account straight through UserApi and store it in UserManager, so each test can start
 * from a known logged-in or logged-out state. Each test then opens a screen, types into its fields
 * and clicks, and checks toasts, finishing screens, started intents and the server's answer to a
 * fresh login. Replies and screen starts are delivered through the main looper, so the helpers
 * idle it or poll it with waitForLooper before they read a result. The after-hook clears the saved
 * user so that no login carries over into the next test.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.travel.activity.setting.BindPhoneActivity;
import com.selravo.travel.ui.view.EditInfoItemLayout;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Account jobs against the server stand-in: password found back and changed, log out, nick, binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ScreenTestBase {
    @Override
    @After
    public void closeScreens() {
        // The base closes the screens first; then saveUser(null, false) drops the stored user,
        // which is how these tests log out, so every test begins with nobody logged in.
        super.closeScreens();
        UserManager.getInstance().saveUser(null, false);
    }

    /**
     * Idling the main looper right after opening runs whatever the screen posted while it was
     * created and resumed, before the test reads or clicks its views.
     */
    private <T extends Activity> T openIdle(Class<T> screen, Intent intent) {
        T activity = open(screen, intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen the activity started next, opened. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        // next is the inherited helper that takes the activity `from` started; idling afterwards
        // lets the new screen finish its posted setup, the same as openIdle does.
        T activity = next(from, screen);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Sends request, waits for its reply. */
    private static <T> T call(java.util.function.Consumer<ApiCallback<T>> request) throws Exception {
        // The reply is collected in a list because the anonymous callback cannot assign a local
        // variable; only the first reply is returned.
        List<T> got = new ArrayList<>();
        request.accept(new ApiCallback<T>() {
            @Override
            public void onResult(T reply) {
                got.add(reply);
            }
        });
        // If no reply arrives while waitForLooper polls, it returns false and the assertion fails
        // here, instead of get(0) throwing on an empty list.
        assertTrue(waitForLooper(() -> !got.isEmpty()));
        return got.get(0);
    }

    /** Registers account (a phone gets the code the stand-in sent) and keeps it logged in, as login does. */
    private static void signIn(String account, String password) throws Exception {
        call(cb -> UserApi.resendValidCode(account, cb, 1));
        ReqReg request = AppUtils.createRegRequest();
        request.setAccount(account);
        request.setCode(server.getValidCode(account));
        request.setPasswd(password);
        // The explicit type witness fixes T to the reply type that register's callback carries, so
        // reply.getData() is typed as HpUser.
        RespTBase<HpUser> reply = AccountTest.<RespTBase<HpUser>>call(cb -> UserApi.register(request, cb, 1));
        // The password typed here is set on the returned user before the user is saved, so the
        // stored user carries it.
        reply.getData().getUser().setPassword(password);
        UserManager.getInstance().saveUser(reply.getData(), false);
    }

    /** The server's answer to logging in with account and password. */
    private static String loginStatus(String account, String password) throws Exception {
        ReqLogin request = new ReqLogin();
        request.setAccount(account);
        request.setPasswd(password);
        RespTBase<HpUser> reply = AccountTest.<RespTBase<HpUser>>call(cb -> UserApi.login(request, cb, 1));
        // The tests compare this status with "0000", which they expect when the account and
        // password match on the server.
        return reply.getStatus();
    }

    private static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        // Some fields are EditInfoItemLayout rows that wrap an EditText, and others are plain
        // EditTexts; any other view type makes the cast throw ClassCastException.
        EditText edit = field instanceof EditInfoItemLayout ? ((EditInfoItemLayout) field).getEditText() : (EditText) field;
        edit.setText(text);
    }

    private static boolean toastSays(String text) throws Exception {
        return waitForLooper(() -> ShadowToast.showedToast(text));
    }

    /** Clicks the view under root that shows text. */
    private static boolean clickText(View root, String text) {
        // The search is depth-first in child order and stops at the first TextView whose text
        // matches. contentEquals also matches styled (Spanned) text. The method returns
        // performClick's result, so a matching view without a click listener yields false and the
        // search moves on to its siblings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From the login screen with account typed: forgot password, code sent, new password typed. */
    private FindPswdBackActivity findBack(String account, String code) throws Exception {
        // The account is typed on the login screen before "forgot password" is clicked, so the
        // find-back screen opens for that account.
        LoginActivity login = openIdle(LoginActivity.class, new Intent());
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        login.findViewById(R.id.tv_forget_password).performClick();
        FindPswdBackActivity find = follow(login, FindPswdBackActivity.class);
        find.findViewById(R.id.tv_find_get_code).performClick();
        assertTrue(toastSays("验证码已发送"));
        // With a null code the helper types the code the server really sent; any other value is
        // typed as given, which lets a test feed in a wrong code.
        type(find, R.id.et_find_code, code != null ? code : server.getValidCode(account));
        type(find, R.id.et_find_password, "newpass1");
        find.findViewById(R.id.tv_find_submit).performClick();
        return find;
    }

    @Test
    public void findPasswordBackWithTheSentCode() throws Exception {
        signIn("13900000021", "oldpass1");
        // signIn leaves the user logged in, but the find-back flow starts from the login screen,
        // so the stored user is dropped first.
        UserManager.getInstance().saveUser(null, false);
        FindPswdBackActivity find = findBack("13900000021", null);
        // The screen finishes only after the server accepts the reset, so a login with the new
        // password must then return "0000".
        assertTrue(waitForLooper(find::isFinishing));
        assertEquals("0000", loginStatus("13900000021", "newpass1"));
    }

    @Test
    public void wrongCodeDoesNotResetThePassword() throws Exception {
        signIn("13900000022", "oldpass2");
        UserManager.getInstance().saveUser(null, false);
        FindPswdBackActivity find = findBack("13900000022", "12345"); // codes sent are 6 digits
        assertTrue(toastSays("验证码错误"));
        // On a wrong code the screen stays open, and the old password must still log in, which
        // proves that nothing was reset.
        assertFalse(find.isFinishing());
        assertEquals("0000", loginStatus("13900000022", "oldpass2"));
    }

    /** Account settings, change password row, both passwords typed, confirmed. */
    private ChangePasswordActivity changePassword(String oldPassword, String newPassword) throws Exception {
        AccountSettingActivity settings = openIdle(AccountSettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_change_password).performClick();
        // The change-password screen is taken from the intent the settings screen started, so it
        // receives whatever extras the settings screen put on it.
        ChangePasswordActivity change = follow(settings, ChangePasswordActivity.class);
        type(change, R.id.et_old_password, oldPassword);
        type(change, R.id.et_new_password, newPassword);
        change.findViewById(R.id.tv_sure).performClick();
        return change;
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        signIn("13900000023", "oldpass3");
        ChangePasswordActivity change = changePassword("oldpass3", "newpass3");
        // This waits until a start is pending and only then reads it. If nothing is started in
        // time, the conditional yields null and the assertion fails cleanly instead of throwing a
        // NullPointerException.
        assertEquals(LoginActivity.class.getName(), waitForLooper(() -> shadowOf(change).peekNextStartedActivity() != null)
                ? shadowOf(change).getNextStartedActivity().getComponent().getClassName() : null);
        assertTrue(change.isFinishing());
        // A successful password change logs the user out, and then only the new password logs in.
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals("0000", loginStatus("13900000023", "newpass3"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        signIn("13900000024", "oldpass4");
        ChangePasswordActivity change = changePassword("wrongpw4", "newpass4");
        // A wrong old password is answered with the R.string.input_old_curret_password toast; the
        // user stays logged in and the old password keeps working.
        assertTrue(toastSays(change.getString(R.string.input_old_curret_password)));
        assertFalse(change.isFinishing());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("0000", loginStatus("13900000024", "oldpass4"));
    }

    @Test
    public void logOutFromAccountSettings() throws Exception {
        signIn("13900000025", "secret5");
        AccountSettingActivity settings = openIdle(AccountSettingActivity.class, new Intent());
        settings.findViewById(R.id.bottom_exit_layout).performClick();
        // The confirm button is found by its text anywhere in the latest dialog's view tree, so
        // the test does not depend on the dialog's layout ids.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.confirm)));
        // The logout start is read straight away, without a wait, so it has to be issued
        // synchronously by the confirm click.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means the assertion passes only if the intent explicitly carries
        // is_can_back=false.
        assertFalse(next.getBooleanExtra("is_can_back", true));
        assertTrue(settings.isFinishing());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void nickChangedShowsInTheDrawerAtOnce() throws Exception {
        // registerAccount, startApp and logInFromDrawer are inherited helpers; here the account is
        // logged in through the drawer, so the drawer's nickname view is live on screen.
        registerAccount("13900000026", "secret6");
        MainViewActivity home = logInFromDrawer(startApp(), "13900000026", "secret6");
        TextView drawerNick = home.findViewById(R.id.profile_nickname);
        // With no nick set, the drawer shows the account itself.
        assertEquals("13900000026", drawerNick.getText().toString());
        home.findViewById(R.id.civ_avator).performClick();
        AccountSettingActivity settings = next(home, AccountSettingActivity.class);
        // The blank nick comes first: "  " trims to empty, so the drawer must keep showing the
        // account. "Wanderer Lu" then has to appear in the drawer without a restart.
        for (String nick : new String[]{"  ", "Wanderer Lu"}) {
            settings.findViewById(R.id.relay_account_setting_nick).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getInputEditText().setText(nick);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Idling lets the posted drawer update run before its text is read.
            ShadowLooper.idleMainLooper();
            assertEquals(nick.trim().isEmpty() ? "13900000026" : nick, drawerNick.getText().toString());
        }
        // Only the last, non-blank nick ends up in the stored user info.
        assertEquals("Wanderer Lu", UserManager.getInstance().getUserInfo().getNick());
    }

    @Test
    public void avatarPickedFromTheAlbumIsShown() throws Exception {
        signIn("13900000029", "secret9");
        AccountSettingActivity settings = openIdle(AccountSettingActivity.class, new Intent());
        settings.findViewById(R.id.profile_image).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        choice.getRecyclerView().getChildAt(1).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("head", ".png");
        // An 8 by 8 ARGB PNG is written to a temp file so that the picked URI points at a real
        // image the screen can decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView head = (ImageView) settings.findViewById(R.id.profile_image);
        // The avatar counts as shown once the ImageView holds a BitmapDrawable decoded from that
        // file.
        assertTrue(waitForLooper(() -> head.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void weixinAndQqWithoutTheirApps() throws Exception {
        LoginActivity login = openIdle(LoginActivity.class, new Intent());
        // the WeChat SDK finds no WeChat app; QQ is offered only in the com.selravo.wjz package
        // (this build is com.selravo.travel)
        assertEquals(View.GONE, login.findViewById(R.id.btn_weixin_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btn_qq_login).getVisibility());
        // The home screen is opened with a null intent, the same way the app launches it.
        Activity home = openIdle(MainViewActivity.class, null);
        home.findViewById(R.id.civ_avator).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // The same two logins are checked in the avatar dialog: the QQ icon is hidden, and tapping
        // the other login icon shows a toast, closes the dialog and leaves home open.
        assertEquals(View.GONE, choice.findViewById(R.id.iv_qq_login).getVisibility());
        choice.findViewById(R.id.iv_weixin_login).performClick();
        assertTrue(toastSays("未安装微信"));
        assertFalse(choice.isShowing());
        assertFalse(home.isFinishing());
    }

    /** Account settings of an e-mail user, phone row, number typed and its code asked for. */
    private BindPhoneActivity bindPhone(String phone) throws Exception {
        // bindPhone is called after an e-mail sign-in, so the settings screen offers the phone row
        // for binding.
        AccountSettingActivity settings = openIdle(AccountSettingActivity.class, new Intent());
        settings.findViewById(R.id.phone_text).performClick();
        BindPhoneActivity bind = follow(settings, BindPhoneActivity.class);
        type(bind, R.id.ed_bind_phone_view_phone, phone);
        bind.findViewById(R.id.btn_get_verification_code).performClick();
        // The code is requested here so that the caller can read it from the server, or type a
        // wrong one.
        assertTrue(toastSays("验证码已发送"));
        return bind;
    }

    @Test
    public void bindPhoneWithTheSentCode() throws Exception {
        signIn("bind1@example.com", "secret7");
        BindPhoneActivity bind = bindPhone("13900000027");
        type(bind, R.id.et_regist_phone_verification_code, server.getValidCode("13900000027"));
        bind.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitForLooper(bind::isFinishing));
        // After the bind the passport carries the phone, and the server now knows an account under
        // that number.
        assertEquals("13900000027", UserManager.getInstance().getPassport().getPhone());
        assertTrue(server.hasAccount("13900000027"));
        // opened.get(0) is the settings screen that bindPhone opened first. Pausing and resuming
        // it makes it re-read the bound phone, so the phone row turns visible.
        Activity settings = opened.get(0).pause().resume().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_phone_text_telnamber).getVisibility());
        assertEquals("13900000027", ((TextView) settings.findViewById(R.id.phone_text_telnamber)).getText().toString());
    }

    @Test
    public void bindPhoneRefusesAWrongCode() throws Exception {
        signIn("bind2@example.com", "secret8");
        BindPhoneActivity bind = bindPhone("13900000028");
        type(bind, R.id.et_regist_phone_verification_code, "12345"); // codes sent are 6 digits
        bind.findViewById(R.id.tv_sure).performClick();
        assertTrue(toastSays("验证码错误"));
        assertFalse(bind.isFinishing());
        // A refused code must not create an account for the phone on the server.
        assertFalse(server.hasAccount("13900000028"));
    }
}
