package com.selravo.wjz.api;

/**
 * Where the app's server is. The host is http://api.example unless the system property api.host
 * names another (a test or a run points it at the stand-in on 127.0.0.1).
 */
public final class ApiConfig {
    public static final String DEFAULT_HOST = "http://api.example";

    private ApiConfig() {
    }

    /**
     * Read on every request, so a changed property takes effect at once.
     */
    public static String getHost() {
        return System.getProperty("api.host", DEFAULT_HOST);
    }
}
