/*
 * Each test builds a fresh AboutUsActivity through click, taps one of its rows and follows what
 * comes of it: the web screen it starts, the share dialog, or the update check answered with the
 * version the server is set to report. host is read from api.host once the shared server has
 * started, and the download tests point the server's version entry at files under it. Tasks are
 * cleared before each test and the built activity is destroyed after it.
 */
package com.selravo.travel.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.travel.activity.web.WebViewActivity;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.CatalogCache;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The about screen: its help page, sharing the app, the update check and download. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends ScreenTestBase {
    /**
     * Holds the api.host property after startServer has run; it is null before that.
     */
    private static String host;
    private ActivityController<AboutUsActivity> about;

    @BeforeClass
    public static void startServer() throws Exception {
        ScreenTestBase.startServer();
        host = System.getProperty("api.host");
    }

    /** A new process holds no tasks; an update check left by another test's app would be met as running. */
    @Before
    public void noTasks() {
        TaskService.getTasks().clear();
    }

    @After
    public void close() {
        // Every test calls click, so about is set here; only the activity from the latest click is
        // destroyed.
        about.destroy();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private AboutUsActivity click(int id) {
        // setup runs the activity through create, start and resume, and each call replaces about
        // with a new activity.
        about = buildActivity(AboutUsActivity.class).setup();
        about.get().findViewById(id).performClick();
        return about.get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void helpPageOpensInTheWebScreen() throws Exception {
        // The help row must open WebViewActivity on the help page with JavaScript on, and the
        // cookie store must hold a SESSION cookie for the API domain.
        WebViewActivity web = next(click(R.id.web_question_html_layout), WebViewActivity.class);
        X5WebView x5 = (X5WebView) web.findViewById(R.id.web_browserlayout_view_id);
        assertEquals("http://api.ledger.example/whatis/help.html?poiswitch=1", x5.getUrl());
        assertTrue(x5.getSettings().getJavaScriptEnabled());
        String cookies = CookieManager.getInstance().getCookie(".ledger.example");
        assertTrue(cookies.contains("SESSION=") && cookies.contains("domain=api.ledger.example"));
    }

    @Test
    public void shareSheetHandsTheAppToWeChat() {
        click(R.id.share_app_layout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TextView friend = (TextView) sheet.findViewById(R.id.tv_wxchat);
        assertNotNull(sheet.findViewById(R.id.tv_wxchat_circle));
        // The tap must close the sheet even when the share cannot go through.
        friend.performClick();
        // the open SDK finds no WeChat app on this device
        assertEquals("亲，还没装微信哦！", toast());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void currentVersionIsSaid() throws Exception {
        // The server reports the app's own version code, so the check finds nothing newer and only
        // shows a toast.
        server.setAppVersion(com.selravo.wjz.utils.DeviceInfo.getVersionCode(app()), "", host + "/release/app.apk", true);
        click(R.id.update_app_layout);
        assertTrue(waitFor(() -> "已经是最新版了".equals(toast())));
    }

    @Test
    public void newerVersionIsDownloadedWithProgress() throws Exception {
        // A 200 KiB body is served at the path named in the version entry, so the download has
        // something to fetch.
        byte[] apk = new byte[200 * 1024];
        server.putFile("/release/app-2.apk", apk);
        // Version 1000 is answered as an update, so the check shows a prompt whose positive button
        // starts the download.
        server.setAppVersion(1000, "新版本", host + "/release/app-2.apk", true);
        click(R.id.update_app_layout);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        positive(ShadowDialog.getLatestDialog());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        Notification n = shadowOf(nm).getNotification(1);
        // contentView is a RemoteViews; applying it inflates the layout so that the progress text
        // can be read once the download is done.
        View shown = n.contentView.apply(app(), new FrameLayout(app()));
        assertEquals(app().getString(R.string.load_finish), ((TextView) shown.findViewById(R.id.tvProcess)).getText().toString());
        positive(ShadowDialog.getLatestDialog());
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent install = shadowOf(app()).getNextStartedActivity();
        // The install intent must carry the APK mime type and a content URI from the app's file
        // provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.selravo.travel.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadIsSaid() throws Exception {
        // Nothing is served at this path, so the download fails with a toast and leaves no
        // notification behind.
        server.setAppVersion(1001, "新版本", host + "/release/missing.apk", true);
        click(R.id.update_app_layout);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        positive(ShadowDialog.getLatestDialog());
        assertTrue(waitFor(() -> "下载失败".equals(toast())));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void versionFoundWithNoScreenToPromptOnLeavesNoCheckRunning() throws Exception {
        server.setAppVersion(1002, "新版本", host + "/release/app-3.apk", true);
        click(R.id.update_app_layout);
        about.destroy();
        assertTrue(waitFor(() -> CatalogCache.getLong("/base/update") > 0));
        click(R.id.update_app_layout);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Clicks the last button of a prompt dialog (its positive one). */
    private static void positive(Dialog dialog) {
        // Throws ClassCastException for any dialog that is not a PopupDialog; the buttons sit in
        // the content view's last child.
        ViewGroup root = (ViewGroup) ((com.selravo.wjz.ui.view.dialog.PopupDialog) dialog).getContentView();
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }
}
