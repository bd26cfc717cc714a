/*
 * Builds the parts of the share message: title and text come from string resources, and the link
 * is a fixed address.
 */
package com.selravo.wjz.utils;

import android.content.Context;

import com.selravo.wjz.R;

/**
 * Title, text and link of the "share this app" message.
 */
public class ShareUtils {

    private static final String SHARE_URL = "http://api.ledger.example/";

    private ShareUtils() {
    }

    public static String getShareTitle(Context context) {
        // The app name is passed as the format argument of the title string.
        return context.getString(R.string.share_app_title, context.getString(R.string.app_name));
    }

    public static String getShareContent(Context context) {
        return context.getString(R.string.share_app_content);
    }

    public static String getShareUrl() {
        return SHARE_URL;
    }
}
