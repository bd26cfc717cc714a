package com.selravo.wjz.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.selravo.travel.api.model.UserBillShare;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.network.http.CookieStore;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the logged-in user (profile, passport and OAuth bindings as one {@link HpUser}), the
 * third-party sign-in data and the gesture lock settings. The user is kept in memory and saved as
 * JSON in the default settings file, so it survives a restart ({@link #loadUserInfo()}).
 */
public class UserManager {

    private static final String KEY_USER = "user_data";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_SHOW_GESTURE = "show_gesture";
    private static final String KEY_GESTURE_PREFIX = "gesture_password_";
    private static final String KEY_WEIXIN_OPENID = "weixin_openid";
    private static final String KEY_WEIXIN_UNIONID = "weixin_unionid";
    private static final String KEY_WEIXIN_NICK = "weixin_nickName";
    private static final String KEY_QQ_OPENID = "qq_openid";
    private static final String KEY_QQ_NICK = "qq_nickName";
    private static final String KEY_TAOBAO_OPENID = "taobao_openid";
    private static final String KEY_TAOBAO_NICK = "taobao_nickName";
    private static final String KEY_SHARE = "bill_share";

    /** Called once an operation on the user has finished. */
    public interface Callback {
        void onSuccess();
    }

    /** Called once the user has been logged out. */
    public interface LogoutCallback {
        void onLogout();
    }

    private static final UserManager INSTANCE = new UserManager();

    private HpUser user;

    private boolean loaded;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private PreferenceHelper prefs() {
        return new PreferenceHelper(MyApplication.getInstance());
    }

    /** Reads the saved user into memory (done once at start, later reads use memory). */
    public synchronized void loadUserInfo() {
        String json = prefs().getString(KEY_USER, "");
        user = json.length() > 0 ? new Gson().fromJson(json, HpUser.class) : null;
        loaded = true;
    }

    /** The logged-in user, or null. */
    public synchronized HpUser getUser() {
        if (!loaded) {
            loadUserInfo();
        }
        return user;
    }

    /**
     * Keeps data as the current user and saves it; a null user logs out. With async true the
     * file is written off the calling thread. A login starts the sheet controller as a restart
     * of a logged-in user does, and a logout stops it and ends the session.
     */
    public void saveUser(final HpUser data, boolean async) {
        boolean wasLogin = isLogin();
        synchronized (this) {
            user = data;
            loaded = true;
        }
        if (wasLogin != isLogin()) {
            if (wasLogin) {
                UserSheetController.getInstance().notifyStop();
                CookieStore.clear();
                PreferenceHelper p = prefs();
                p.remove(KEY_WEIXIN_OPENID);
                p.remove(KEY_WEIXIN_UNIONID);
                p.remove(KEY_WEIXIN_NICK);
                p.remove(KEY_QQ_OPENID);
                p.remove(KEY_QQ_NICK);
                p.remove(KEY_TAOBAO_OPENID);
                p.remove(KEY_TAOBAO_NICK);
            } else {
                UserSheetController.getInstance().notifyStart();
            }
        }
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (UserManager.this) {
                        writeUser(user);
                    }
                }
            }).start();
        } else {
            synchronized (this) {
                writeUser(user);
            }
        }
    }

    /** Replaces the current user (null logs out), see {@link #saveUser(HpUser, boolean)}. */
    public void updateUser(HpUser data, boolean async) {
        saveUser(data, async);
    }

    /** Sets the current user to data (null clears it), see {@link #saveUser(HpUser, boolean)}. */
    public void clearUser(HpUser data, boolean async) {
        saveUser(data, async);
    }

    private void writeUser(HpUser data) {
        if (data == null) {
            prefs().remove(KEY_USER);
        } else {
            prefs().putString(KEY_USER, new Gson().toJson(data));
        }
    }

    public UserInfo getUserInfo() {
        HpUser current = getUser();
        return current == null ? null : current.getUser();
    }

    public UserPassport getPassport() {
        HpUser current = getUser();
        return current == null ? null : current.getUserPassport();
    }

    public UserPassport getUserPassport() {
        return getPassport();
    }

    /** The user's id, 0 when nobody is logged in. */
    public long getUid() {
        UserInfo info = getUserInfo();
        return info == null ? 0L : info.getUid();
    }

    public long getUserId() {
        return getUid();
    }

    public String getAccount() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.getAccount();
    }

    /** True while a user with a server id is kept. */
    public boolean isLogin() {
        return getUid() > 0;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** A login request for the saved account (the caller fills in account and password). */
    public ReqLogin getLoginRequest() {
        ReqLogin req = new ReqLogin();
        String account = getAccount();
        if (account != null) {
            req.setAccount(account);
        }
        return req;
    }

    /** Stores a changed password on the kept user. */
    public void setPassword(String password) {
        HpUser current = getUser();
        if (current != null && current.getUser() != null) {
            current.getUser().setPassword(password);
            saveUser(current, false);
        }
    }

    /** Keeps the share a push confirmed (the partner's uid), as JSON. */
    public void saveShare(UserBillShare share) {
        prefs().putString(KEY_SHARE, new Gson().toJson(share));
    }

    public void setAutoLogin(boolean autoLogin) {
        prefs().put(KEY_AUTO_LOGIN, autoLogin);
    }

    /** Records that the first launch has passed. */
    public void markFirstLaunch() {
        prefs().put(KEY_FIRST_LAUNCH, false);
    }

    /** Logs the user out and then calls back. */
    public void logout(LogoutCallback callback) {
        saveUser(null, false);
        if (callback != null) {
            callback.onLogout();
        }
    }

    /** Logs the user out and then calls back. */
    public void logoutThen(Callback callback) {
        saveUser(null, false);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Calls back when a user is logged in. */
    public void checkLogin(Callback callback, Activity activity) {
        if (isLogin() && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The server said the session has run out: posts event 25 with state 3, on which the main
     * screen clears the user and asks to log in again.
     */
    public void onTokenExpired() {
        EventBus.getDefault().post(new EventMessage<>(25, Integer.valueOf(3)));
    }

    /* ---------------- third-party sign-in ---------------- */

    public void saveWeixinAuth(String openId, String unionId, String nickName) {
        PreferenceHelper prefs = prefs();
        prefs.put(KEY_WEIXIN_OPENID, openId);
        prefs.put(KEY_WEIXIN_UNIONID, unionId);
        prefs.put(KEY_WEIXIN_NICK, nickName);
    }

    public void saveQqAuth(String openId, String nickName) {
        PreferenceHelper prefs = prefs();
        prefs.put(KEY_QQ_OPENID, openId);
        prefs.put(KEY_QQ_NICK, nickName);
    }

    public String getWeChatOpenId() {
        return authValue(KEY_WEIXIN_OPENID, "weixin", false);
    }

    public String getWeChatNick() {
        return authValue(KEY_WEIXIN_NICK, "weixin", true);
    }

    public String getQqOpenId() {
        return authValue(KEY_QQ_OPENID, "qq", false);
    }

    public String getQqNick() {
        return authValue(KEY_QQ_NICK, "qq", true);
    }

    public String getTaobaoId() {
        return authValue(KEY_TAOBAO_OPENID, "taobao", false);
    }

    public String getTaobaoNick() {
        return authValue(KEY_TAOBAO_NICK, "taobao", true);
    }

    /** The saved value, else the open id or nickname of the user's binding of that kind. */
    private String authValue(String key, String oauth, boolean nick) {
        String value = prefs().getString(key, "");
        if (value.length() > 0) {
            return value;
        }
        HpUser current = getUser();
        if (current != null && current.getUserOauth() != null) {
            for (UserOauth item : current.getUserOauth()) {
                if (oauth.equals(item.getOauth())) {
                    return nick ? item.getNickName() : item.getOpenid();
                }
            }
        }
        return "";
    }

    /* ---------------- gesture lock ---------------- */

    /** The preference key under which the user's gesture pattern is stored. */
    public String getGesturePassword() {
        return KEY_GESTURE_PREFIX + getUid();
    }

    /** True when the user has a gesture pattern set. */
    public boolean isGestureEnabled() {
        return prefs().getString(getGesturePassword(), "").length() > 0;
    }

    public boolean isGestureLockEnabled() {
        return isGestureEnabled();
    }

    public boolean isLockEnabled() {
        return isGestureEnabled();
    }

    /** Locking the gesture (too many wrong tries) switches it off: the pattern is removed. */
    public void setGestureLocked(boolean locked) {
        if (locked) {
            prefs().remove(getGesturePassword());
        }
    }

    /** Whether the pattern's track is drawn while the user draws it (on by default). */
    public boolean isShowGestureEnabled() {
        return prefs().getBoolean(KEY_SHOW_GESTURE, true);
    }

    public void setShowGesture(boolean show) {
        prefs().putBoolean(KEY_SHOW_GESTURE, show);
    }
}
