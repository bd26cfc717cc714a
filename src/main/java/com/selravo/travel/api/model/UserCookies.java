/*
 * Saves and loads OkHttp cookies as JSON through FileCacheManager, moving data from an older file
 * location to a newer one. getCookies is the read side: it prefers the old file, deletes it and
 * copies its content to the new file, so later reads come from the new file. write serializes a
 * cookie list to the new file, and clearCookies deletes both files. Cookies are copied into
 * instances of this class, whose plain fields Gson can serialize, and getIns hands out one shared
 * instance.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.UserInfoCookies;

import okhttp3.Cookie;

import com.google.gson.Gson;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.travel.utils.AudioFileManager;
import com.selravo.travel.utils.FileCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserCookies {

    private String name;
    private String value;
    private String path;
    private String domain;
    private long expiresAt;
    private boolean persistent;
    private boolean secure;
    private boolean hostOnly;
    private boolean httpOnly;

    /**
     * Gives the JSON a top-level data field. UserInfoCookiesData uses the same field name, and
     * UserInfoCookies' fields are a subset of these, so JSON written from one wrapper can be
     * parsed with the other.
     */
    private class UserCookiesData{
        private ArrayList<UserCookies> data;

        public ArrayList<UserCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserCookies> data) {
            this.data = data;
        }
    }

    private class UserInfoCookiesData{
        private ArrayList<UserInfoCookies> data;

        public void setData(ArrayList<UserInfoCookies> data) {
            this.data = data;
        }
    }



    private static UserCookies userCookies;

    /**
     * Creates the shared instance on the first call; the second null check inside the lock stops
     * two threads from each creating one.
     */
    public static UserCookies getIns(){

        if (userCookies == null){
            synchronized (UserCookies.class){
                if (userCookies == null){
                    userCookies = new UserCookies();
                }
            }
        }

        return userCookies;
    }


    public ArrayList<Cookie> getCookies(){

        ArrayList<Cookie> cookies = new ArrayList<>();

        File file = getFile();
        boolean exists = file.exists();
        Object data = null;

        // The old file's content is held in memory before that file and the old cookies directory
        // are deleted, so the copy to the new file below still has the data. java.io.File.delete
        // removes a directory only when it is empty.
        if (exists){
            data = FileCacheManager.getInstance().read(file);

            //删除原有缓存，存入新的缓存
            file.delete();
            new File(getOldCookiesPath()).delete();

        }else {
            data = FileCacheManager.getInstance().read(getNewFile());
        }

        if (data != null){
            // A String is taken as JSON in the UserCookiesData layout; when it came from the old
            // file, it is copied unchanged to the new one.
            if (data instanceof String) {
                cookies.addAll(formatUserCookies(new Gson().fromJson((String) data, UserCookiesData.class).getData()));

                if (exists){
                    FileCacheManager.getInstance().write((String) data, getNewFile());
                }
            } else{
                // Any other non-null object is taken as a list of UserInfoCookies. The cookies
                // returned come from UserInfoCookies' own file, while data itself is rewritten as
                // JSON in the new file, so a later read that yields a String takes the branch
                // above.
                cookies.addAll(UserInfoCookies.getIns().getCookies());
                saveCookiesToFile(data,getNewFile());
            }

        }
        return cookies;
    }

    private void saveCookiesToFile(Object data,File file) {
        UserInfoCookiesData userInfoCookies = new UserInfoCookiesData();
        userInfoCookies.setData((ArrayList<UserInfoCookies>) data);
        String json = new Gson().toJson(userInfoCookies);
        FileCacheManager.getInstance().write(json,file);
    }


    /**
     * Rebuilds Cookie objects from stored records. hostOnly chooses between hostOnlyDomain and
     * domain, and secure and httpOnly are set only when true. persistent is saved by write but not
     * read back here, and a null list gives an empty result.
     */
    private ArrayList<Cookie> formatUserCookies(ArrayList<UserCookies> cookieses) {

        ArrayList<Cookie> cookies = new ArrayList<>();

        Cookie userCookies = null;

        if (cookieses != null){
            for (UserCookies item :cookieses) {
                Cookie.Builder userCookieBuilder = new Cookie.Builder();
                userCookieBuilder.name(item.name).value(item.value).expiresAt(item.expiresAt);
                if (item.secure) {
                    userCookieBuilder.secure();
                }
                if (item.httpOnly) {
                    userCookieBuilder.httpOnly();
                }
                if (item.hostOnly) {
                    userCookieBuilder.hostOnlyDomain(item.domain);
                } else {
                    userCookieBuilder.domain(item.domain);
                }
                userCookies = userCookieBuilder.path(item.path).build();
                cookies.add(userCookies);
            }
        }

        return cookies;
    }

    /**
     * Copies each Cookie's fields into a UserCookies record and writes the whole list as one JSON
     * document under data.
     */
    public void write(List<Cookie> cookies){

        File file = getNewFile();

        if (file != null){
            //格式保存
            ArrayList<UserCookies> userCookies = new ArrayList<>();

            for (Cookie item :cookies) {
                UserCookies cookie = new UserCookies();
                cookie.domain = item.domain();
                cookie.expiresAt = item.expiresAt();
                cookie.name = item.name();
                cookie.value = item.value();

                cookie.path = item.path();
                cookie.secure = item.secure();
                cookie.httpOnly = item.httpOnly();
                cookie.hostOnly = item.hostOnly();
                cookie.persistent = item.persistent();
                userCookies.add(cookie);
            }

            UserCookiesData userCookiesData = new UserCookiesData();
            userCookiesData.setData(userCookies);
            String json = new Gson().toJson(userCookiesData);
            FileCacheManager.getInstance().write(json, file);
        }
    }

    /**
     * Removes both locations, so neither branch of getCookies finds earlier data afterwards.
     */
    public void clearCookies(){

        File file = getFile();
        if (file.exists())
            file.delete();

        getNewFile().delete();
    }

    /**
     * The trailing "/" lets getFile append the key directly, giving dirPath + "/cookies/" + key.
     */
    private String getOldCookiesPath(){
       return AudioFileManager.getInstance().getDirPath() + File.separator + "cookies" +"/";
    }


    //旧的数据源
    private File getFile(){
        String cookiesKey = ImageUrlBuilder.build("cookies");
        String path = getOldCookiesPath()+cookiesKey;
        return new File(path);
    }

    //新的数据源
    private File getNewFile(){
        // Uses the same key as getFile; only the directory, which comes from
        // AudioFileManager.getPath, differs between the old and new locations.
        String cookiesKey = ImageUrlBuilder.build("cookies");
        String newPath = AudioFileManager.getInstance().getPath(9,cookiesKey);
        return new File(newPath);
    }
}
