/*
 * Builds the web screen CommonActivity from an intent carrying presenter type 0 and a help URL,
 * the same extras the joint-ledger list puts on its help link. The first test checks the loaded
 * URL, then that a title reported through the inner WebView's chrome client becomes the toolbar
 * title, then that the back key walks the page history before it finishes the screen. The second
 * test checks that the inner WebView never allows mixed content. Each test builds its own
 * controller and destroys it, so the two tests share no state.
 */
package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's web screen: a page from the joint-ledger help link, its title and back key. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebTest {

    /**
     * Sends both halves of a back key press, so the screen gets the event it handles whichever one
     * that is. Idling the main looper then runs whatever the press posted before the caller
     * asserts.
     */
    private static void back(CommonActivity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageTakesItsTitleAndGoesBackInItsHistory() {
        // as the joint-ledger list's "what is a joint record" link starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("presenter_type", 0);
        intent.putExtra("URL", "http://help.example/unite-record.html");
        ActivityController<CommonActivity> screen = buildActivity(CommonActivity.class, intent).setup();
        X5WebView page = (X5WebView) screen.get().findViewById(R.id.xwv_web);
        assertEquals("http://help.example/unite-record.html", page.getUrl());
        // The X5WebView wraps a platform WebView, and Robolectric keeps the chrome client and the
        // page history on the shadow of that inner view.
        WebView system = (WebView) page.getView();
        shadowOf(system).getWebChromeClient().onReceivedTitle(system, "联合记账");
        assertEquals("联合记账", screen.get().getNavigationBar().getToolbar().getTitle().toString());

        // the page follows a link
        shadowOf(system).pushEntryToHistory("http://help.example/unite-record.html");
        // With two history entries, the first back returns to the help page and leaves the screen
        // open. With one entry left, the second back finishes the screen.
        shadowOf(system).pushEntryToHistory("http://help.example/faq.html");
        back(screen.get());
        assertEquals("http://help.example/unite-record.html", page.getUrl());
        assertFalse(screen.get().isFinishing());
        back(screen.get());
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }

    @Test
    public void pageLoadsNoPlainHttpPartsIntoASecurePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("presenter_type", 0);
        intent.putExtra("URL", "http://help.example/unite-record.html");
        ActivityController<CommonActivity> screen = buildActivity(CommonActivity.class, intent).setup();
        WebView system = (WebView) ((X5WebView) screen.get().findViewById(R.id.xwv_web)).getView();
        // Mixed-content mode is read from the inner WebView's settings, since these are the
        // settings that apply to pages it loads.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, system.getSettings().getMixedContentMode());
        screen.destroy();
    }
}
