package com.selravo.wjz.network.http;

import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.api.UserCookies;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client. One OkHttp client whose cookie jar keeps the server's session cookies,
 * saved through UserCookies so a login outlives the process. get and post return the body of a
 * successful reply and null for any other status.
 */
public class CookieStore {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static OkHttpClient client;
    private static List<Cookie> cookies;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new StoredCookieJar())
                    .build();
        }
        return client;
    }

    /** Drops the session cookies, so the server no longer takes the next requests as the user's. */
    public static synchronized void clear() {
        storedCookies().clear();
        UserCookies.getIns().write(cookies);
    }

    /**
     * url may be a path with its query ("/base/update?a=1"); it is then sent to ApiConfig's host.
     */
    public static String get(String url) throws IOException {
        Request request = new Request.Builder().url(resolve(url)).get().build();
        return execute(request);
    }

    /**
     * Posts params as a form. Strings, numbers and booleans go as text, a File (or a collection
     * of files) as a file part, which makes the body multipart, and anything else as its JSON
     * (File fields left out).
     * Null values are left out. headers may be null.
     */
    public static String post(String url, HashMap<String, Object> params, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(resolve(url)).post(buildBody(params));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return execute(builder.build());
    }

    /**
     * The stored cookies by name, for pages that must carry the same session.
     */
    public static Map<String, String> getCookies() {
        Map<String, String> map = new LinkedHashMap<>();
        synchronized (CookieStore.class) {
            for (Cookie cookie : storedCookies()) {
                map.put(cookie.name(), cookie.value());
            }
        }
        return map;
    }

    private static String resolve(String url) {
        return url.startsWith("/") ? ApiConfig.getHost() + url : url;
    }

    private static String execute(Request request) throws IOException {
        Response response = getClient().newCall(request).execute();
        try {
            return response.isSuccessful() ? response.body().string() : null;
        } finally {
            response.close();
        }
    }

    private static RequestBody buildBody(HashMap<String, Object> params) {
        boolean hasFile = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File || (value instanceof Collection && isFileCollection((Collection<?>) value))) {
                    hasFile = true;
                }
            }
        }
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), toText(entry.getValue()));
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof File) {
                addFile(multipart, entry.getKey(), (File) value);
            } else if (value instanceof Collection && isFileCollection((Collection<?>) value)) {
                for (Object file : (Collection<?>) value) {
                    addFile(multipart, entry.getKey(), (File) file);
                }
            } else if (value != null) {
                multipart.addFormDataPart(entry.getKey(), toText(value));
            }
        }
        return multipart.build();
    }

    private static boolean isFileCollection(Collection<?> values) {
        if (values.isEmpty()) {
            return false;
        }
        for (Object value : values) {
            if (!(value instanceof File)) {
                return false;
            }
        }
        return true;
    }

    private static void addFile(MultipartBody.Builder multipart, String name, File file) {
        multipart.addFormDataPart(name, file.getName(), RequestBody.create(OCTET_STREAM, file));
    }

    private static String toText(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return UserApi.PARAM_GSON.toJson(value);
    }

    /**
     * The cookie list, read from UserCookies the first time. Callers hold the class lock.
     */
    private static List<Cookie> storedCookies() {
        if (cookies == null) {
            cookies = new ArrayList<>(UserCookies.getIns().getCookies());
        }
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
            if (it.next().expiresAt() < now) {
                it.remove();
            }
        }
        return cookies;
    }

    /**
     * A cookie replaces a stored one with the same name, domain and path; every change is
     * written back through UserCookies.
     */
    private static class StoredCookieJar implements CookieJar {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> received) {
            synchronized (CookieStore.class) {
                List<Cookie> stored = storedCookies();
                for (Cookie cookie : received) {
                    for (Iterator<Cookie> it = stored.iterator(); it.hasNext(); ) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                && old.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    stored.add(cookie);
                }
                storedCookies();
                UserCookies.getIns().write(cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            synchronized (CookieStore.class) {
                for (Cookie cookie : storedCookies()) {
                    if (cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
            }
            return matching;
        }
    }
}
