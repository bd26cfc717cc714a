package com.selravo.wjz.net.cookie;

import java.util.Map;

/**
 * The session cookies of the app's HTTP client, for web pages that must share the login.
 */
public class CookieStore {

    public static Map<String, String> getCookies() {
        return com.selravo.wjz.network.http.CookieStore.getCookies();
    }
}
