/*
 * Rebuilds OkHttp Cookie objects from a list of this class's own instances that was serialized
 * into a cache file. getIns hands out one lazily created shared instance. getCookies finds the
 * file through getFile, reads the list through FileCache and copies each entry's name, value,
 * expiry, domain, path and host-only flag into a Cookie.Builder. Nothing in this class writes that
 * file, so the list must already have been saved there.
 */
package com.selravo.wjz.model.api;

import okhttp3.Cookie;

import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息
 */
public class UserInfoCookies implements Serializable {
    private String name;
    private String value;
    private long expiresAt;
    private String domain;
    private String path;
    private boolean hostOnly;


    /**
     * Shared instance, created on the first getIns call and reused after that.
     */
    private static UserInfoCookies userInfoCookies;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both passed the first test from each creating an instance.
     */
    public static UserInfoCookies getIns() {
        if (userInfoCookies == null) {
            synchronized (UserInfoCookies.class) {
                if (userInfoCookies == null) {
                    userInfoCookies = new UserInfoCookies();
                }
            }
        }
        return userInfoCookies;
    }

    /**
     * Returns an empty list when the file is missing or readObject gives null. The cast checks
     * only that the object is an ArrayList, so each element is cast when the loop reads it.
     */
    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> result = new ArrayList<>();
        File dataFile = getFile();
        if (dataFile.exists()) {
            ArrayList<UserInfoCookies> cookiesList = (ArrayList<UserInfoCookies>) FileCache.getInstance().readObject(dataFile);
            if (cookiesList != null) {
                for (UserInfoCookies cookies : cookiesList) {
                    Cookie.Builder builder = new Cookie.Builder();
                    builder.name(cookies.name);
                    builder.value(cookies.value);
                    builder.expiresAt(cookies.expiresAt);
                    // 仅限主机的 cookie 使用 hostOnlyDomain
                    if (cookies.hostOnly) {
                        // In OkHttp, hostOnlyDomain matches only that exact host, while domain
                        // also matches its subdomains, so the stored flag keeps the original
                        // scope.
                        builder.hostOnlyDomain(cookies.domain);
                    } else {
                        builder.domain(cookies.domain);
                    }
                    builder.path(cookies.path);
                    Cookie value = builder.build();
                    result.add(value);
                }
            }
        }
        return result;
    }


    /**
     * The path comes from the fixed key "cookies", so every call resolves to the same file.
     */
    private File getFile() {
        String key = "cookies";
        String url = ImageUrlBuilder.encodeHost(key);
        String imgPath = FileUtils.getInstance().getPath(5, url);
        return new File(imgPath);
    }


}
