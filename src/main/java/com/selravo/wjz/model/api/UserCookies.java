/*
 * Persists okhttp cookies and reads them back. write turns each Cookie into a plain UserCookies
 * record and stores the list as JSON in preferences. getCookies reads that JSON first; otherwise
 * it falls back to a file at an older location or one at another path, copying what it finds into
 * preferences. clearCookies wipes all three stores. Storage calls go through the single instance
 * from getIns, while other instances only serve as serialized records.
 */
package com.selravo.wjz.model.api;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class UserCookies {
    private String name;
    private String value;
    private long expiresAt;
    private boolean secure;
    private boolean httpOnly;
    private boolean persistent;
    private String domain;
    private String path;
    private boolean hostOnly;
    /**
     * The class doubles as a per-cookie record: write creates one plain instance per cookie and
     * serializes the list, while getIns hands out this single shared instance for the storage
     * methods.
     */
    private static UserCookies userCookies;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UserCookies getIns() {
        if (userCookies == null) {
            synchronized (UserCookies.class) {
                if (userCookies == null) {
                    userCookies = new UserCookies();
                }
            }
        }

        return userCookies;
    }

    //获取当前cookies
    public ArrayList<Cookie> getCookies() {
        ArrayList<Cookie> cookies = new ArrayList<>();
        String cookiesJson = getCookiesJson();
        // Preferences win: when the cookies key holds JSON, it is parsed and the file stores are
        // not consulted at all.
        if (StringUtils.isNotEmpty(cookiesJson)) {
            UserCookiesData userCookiesData = new Gson().fromJson(cookiesJson, UserCookiesData.class);
            cookies.addAll(formatUserCookies(userCookiesData.getData()));
        } else {
            // The older-location file is read once and then deleted together with its directory,
            // which File.delete removes only if it is already empty; the file at the other path is
            // read only when the older one is missing.
            File file = getFile();
            Object obj = null;
            boolean needWriteSp = false;
            if (file.exists()) {
                // Set only on the older-location branch, so String content found there is copied
                // into preferences, while String content from the other path is not.
                needWriteSp = true;
                obj = FileCache.getInstance().readObject(file);
                file.delete();
                File oldFile = new File(getOldCookiesPath());
                oldFile.delete();

            } else {
                file = getNewFile();
                if (file.exists()) {
                    obj = FileCache.getInstance().readObject(file);
                }
            }
            if (obj != null) {
                // A String payload is parsed as UserCookiesData JSON. Any other object is treated
                // as a list of UserInfoCookies: the cookies come from UserInfoCookies.getIns(),
                // and the object is stored in preferences as JSON.
                if (obj instanceof String) {
                    UserCookiesData userCookiesData = new Gson().fromJson((String) obj, UserCookiesData.class);
                    cookies.addAll(formatUserCookies(userCookiesData.getData()));
                    if (needWriteSp) {
                        saveToSp((String) obj);
                    }
                } else {
                    cookies.addAll(UserInfoCookies.getIns().getCookies());
                    saveCookiesToFile(obj, getNewFile());
                }

            }
        }

        // An empty list, not null, when no store holds anything.
        return cookies;
    }

    /**
     * Casts the object to a list of UserInfoCookies, wraps it in UserInfoCookiesData and stores
     * the JSON under the cookies preference key.
     */
    private void saveCookiesToFile(Object obj, File file) {
        UserInfoCookiesData data = new UserInfoCookiesData();
        data.setData((ArrayList<UserInfoCookies>) obj);
        saveToSp(new Gson().toJson(data));
    }

    //转换格式
    private ArrayList<Cookie> formatUserCookies(ArrayList<UserCookies> data) {
        // Rebuilds each stored record into an okhttp Cookie; a null list yields an empty result.
        ArrayList<Cookie> cookies = new ArrayList<>();
        if (data != null) {
            for (UserCookies userCookies : data) {
                // okhttp's builder rejects null arguments, so each stored record needs a name,
                // value, domain and path for build to succeed.
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(userCookies.name);
                builder.value(userCookies.value);
                builder.expiresAt(userCookies.expiresAt);
                if (userCookies.secure) {
                    builder.secure();
                }
                if (userCookies.httpOnly) {
                    builder.httpOnly();
                }
                // hostOnly selects hostOnlyDomain over domain, so a cookie limited to its exact
                // host stays limited after a round trip through write.
                if (userCookies.hostOnly) {
                    builder.hostOnlyDomain(userCookies.domain);
                } else {
                    builder.domain(userCookies.domain);
                }
                builder.path(userCookies.path);
                cookies.add(builder.build());
            }
        }

        return cookies;
    }

    //保存cookies
    public void write(List<Cookie> cookies) {
        // Replaces the whole stored set: each cookie becomes a plain UserCookies record, the list
        // is wrapped in UserCookiesData, and its JSON overwrites the cookies preference, so
        // cookies missing from the argument are dropped.
        ArrayList<UserCookies> data = new ArrayList<>();
        for (Cookie cookie : cookies) {
            UserCookies userCookies = new UserCookies();
            userCookies.name = cookie.name();
            userCookies.value = cookie.value();
            userCookies.expiresAt = cookie.expiresAt();
            userCookies.domain = cookie.domain();
            userCookies.path = cookie.path();
            userCookies.secure = cookie.secure();
            userCookies.httpOnly = cookie.httpOnly();
            userCookies.hostOnly = cookie.hostOnly();
            // Stored but not read back by formatUserCookies.
            userCookies.persistent = cookie.persistent();
            data.add(userCookies);

        }

        UserCookiesData userCookiesData = new UserCookiesData();
        userCookiesData.setData(data);
        String str = new Gson().toJson(userCookiesData);
        saveToSp(str);
    }

    /**
     * JSON wrapper with a single data list, used only by saveCookiesToFile.
     */
    private class UserInfoCookiesData {
        private ArrayList<UserInfoCookies> data;

        public void setData(ArrayList<UserInfoCookies> data) {
            this.data = data;
        }
    }

    /**
     * JSON wrapper for the cookie list; Gson writes and reads the data field by its name, so
     * renaming it would stop values stored earlier from being read.
     */
    private class UserCookiesData {
        private ArrayList<UserCookies> data;

        public ArrayList<UserCookies> getData() {
            return data;
        }

        public void setData(ArrayList<UserCookies> data) {
            this.data = data;
        }

    }

    /**
     * Clears all three stores: the older-location file, the other-path file and the preference.
     * The preference is set to an empty string, so getCookies falls through to its file branch
     * and, with no files left, returns an empty list.
     */
    public void clearCookies() {
        File file = getFile();
        if (file.exists()) {
            file.delete();
        }
        file = getNewFile();
        file.delete();
        saveToSp("");
    }

    /**
     * Directory path ending in a slash, so getFile can append the file name directly.
     */
    private String getOldCookiesPath() {
        return FileUtils.getInstance().getRootDir() + File.separator + "cookies/";
    }

    private File getFile() {
        // Both file lookups use the same name from ImageUrlBuilder.encodeHost("cookies"); only the
        // directory differs.
        String hashCode = ImageUrlBuilder.encodeHost("cookies");
        String filename = getOldCookiesPath() + hashCode;
        return new File(filename);
    }


    private File getNewFile() {
        String hashCode = ImageUrlBuilder.encodeHost("cookies");
        String filename = FileUtils.getInstance().getPath(9, hashCode);
        return new File(filename);
    }

    /**
     * The single preference key cookies holds the JSON; write, clearCookies and the copy steps in
     * getCookies all write through here.
     */
    private void saveToSp(String str) {
        new PreferenceHelper(MyApplication.getInstance()).putString("cookies", str);
    }

    private String getCookiesJson() {
        // Defaults to an empty string rather than null when nothing is stored, which getCookies
        // treats as no data.
        return new PreferenceHelper(MyApplication.getInstance()).getString("cookies", "");
    }
}
