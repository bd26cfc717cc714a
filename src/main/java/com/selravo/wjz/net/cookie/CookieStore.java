package com.selravo.wjz.net.cookie;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The session cookies of the app's HTTP client, for web pages that must share the login.
 */
public class CookieStore {

    /**
     * Declares the encoding failure its web-view callers handle.
     */
    public static Map<String, String> getCookies() throws UnsupportedEncodingException {
        return com.selravo.wjz.network.http.CookieStore.getCookies();
    }
}
