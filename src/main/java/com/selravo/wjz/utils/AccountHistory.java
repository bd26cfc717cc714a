package com.selravo.wjz.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts that signed in on this device, most recent first: the list
 * {@link PreferenceHelper#save(String)} keeps, offered to the login and export screens as
 * suggestions. It is read from the preferences on each call, so it always holds the latest login.
 */
public class AccountHistory {

    /** The preference key PreferenceHelper stores the account list under. */
    private static final String KEY_ACCOUNTS = "saved_accounts";

    private AccountHistory() {
    }

    /** Creates the stored list, empty, when there is none yet. */
    public static void init() {
        new PreferenceHelper(MyApplication.getInstance()).init(KEY_ACCOUNTS);
    }

    /** The saved accounts, most recent first, in a new list the caller may change. */
    public static List<String> getHistory() {
        String json = new PreferenceHelper(MyApplication.getInstance()).getString(KEY_ACCOUNTS, "");
        List<String> accounts = null;
        if (json.length() > 0) {
            accounts = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return accounts == null ? new ArrayList<String>() : accounts;
    }

    /** The same as {@link #getHistory()}. */
    public static List<String> getAccounts() {
        return getHistory();
    }

    /** Replaces the saved list with accounts (for example after one was deleted). */
    public static void saveHistory(List<String> accounts) {
        List<String> list = accounts == null ? new ArrayList<String>() : accounts;
        new PreferenceHelper(MyApplication.getInstance()).putString(KEY_ACCOUNTS, new Gson().toJson(list));
    }
}
