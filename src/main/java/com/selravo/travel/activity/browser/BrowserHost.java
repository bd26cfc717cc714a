package com.selravo.travel.activity.browser;

import android.view.View;

/**
 * A screen that shows a page in a BrowserLayout: it finds its views and loads its page.
 */
public interface BrowserHost {

    <T extends View> T getView(int id);

    void loadUrl();
}
