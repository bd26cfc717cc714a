/*
 * Reads cookies kept in an earlier stored format: FileCacheManager returns a list of these
 * objects, which getCookies turns into OkHttp Cookie objects. This class has no write method;
 * UserCookies.getCookies calls it when its own read yields a non-String object. getIns returns one
 * lazily created shared instance.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.UserCookies;

import okhttp3.Cookie;

import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.travel.utils.AudioFileManager;
import com.selravo.travel.utils.FileCacheManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoCookies implements Serializable{

    private String name;
    private String value;
    private String path;
    private String domain;
    private long expiresAt;
    private boolean hostOnly;


    private static UserInfoCookies userInfoCookies;

    public static UserInfoCookies getIns(){

        if (userInfoCookies == null){
            synchronized (UserInfoCookies.class){
                if (userInfoCookies == null){
                    userInfoCookies = new UserInfoCookies();
                }
            }
        }

        return userInfoCookies;
    }


    /**
     * Returns an empty list when the file is missing or the read yields null. Each record keeps
     * only name, value, expiry, domain, path and hostOnly, so rebuilt cookies are never marked
     * secure or httpOnly.
     */
    public ArrayList<Cookie> getCookies(){

        ArrayList<Cookie> cookies = new ArrayList<>();

        File file = getFile();

        if (file.exists()){

            ArrayList<UserInfoCookies> cookieses = (ArrayList<UserInfoCookies>) FileCacheManager.getInstance().read(file);
            Cookie userCookies = null;

            if (cookieses != null){
                for (UserInfoCookies item :cookieses) {
                    Cookie.Builder userCookieBuilder = new Cookie.Builder();
                    userCookieBuilder.name(item.name).value(item.value).expiresAt(item.expiresAt);
                    if (item.hostOnly) {
                        userCookieBuilder.hostOnlyDomain(item.domain);
                    } else {
                        userCookieBuilder.domain(item.domain);
                    }
                    userCookies = userCookieBuilder.path(item.path).build();
                    cookies.add(userCookies);
                }
            }
        }

        return cookies;
    }

    private File getFile(){
        String cookiesKey = ImageUrlBuilder.build("cookies");
        String path = AudioFileManager.getInstance().getPath(5,cookiesKey);
        return new File(path);
    }
}
