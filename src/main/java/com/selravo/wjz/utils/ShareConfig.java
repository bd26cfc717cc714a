package com.selravo.wjz.utils;

/**
 * What the app shares about itself (title, text and link), as the server's const list last gave
 * it. Each field is null until the server sends a non-empty value.
 */
public class ShareConfig {

    public static String title;

    public static String content;

    public static String link;

    private ShareConfig() {
    }
}
