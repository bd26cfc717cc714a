package com.selravo.wjz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences wrapper. The one-argument constructor opens the app's default settings file;
 * the two-argument one opens a named file ("app_setting", "ad_filename"...). Typed get/put pick
 * the preference type from the default value or the stored value.
 */
public class PreferenceHelper {

    /** Name of the default settings file. */
    public static final String DEFAULT_NAME = "wjz_settings";

    private static final String KEY_ACCOUNTS = "saved_accounts";

    private final SharedPreferences sp;

    public PreferenceHelper(Context context) {
        this(context, DEFAULT_NAME);
    }

    public PreferenceHelper(Context context, String name) {
        this.sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads key with the type of defValue (Boolean, Integer, Long, Float or String); with a null
     * default the stored value is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        if (!sp.contains(key)) {
            return defValue;
        }
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof String) {
            value = sp.getString(key, (String) defValue);
        } else {
            value = sp.getAll().get(key);
        }
        return (T) value;
    }

    /** Stores value under key with its own type; a null value removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public <T> T getValue(String key, T defValue) {
        return get(key, defValue);
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /** Boxed form of getLong, for callers that hold the default as a Long. */
    public Long getLong(String key, Long defValue) {
        return Long.valueOf(sp.getLong(key, defValue.longValue()));
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /** Creates key with an empty text when it is not stored yet. */
    public void init(String key) {
        if (!sp.contains(key)) {
            putString(key, "");
        }
    }

    /**
     * Turns the gesture lock off: the pattern stored under the user's gesture key is cleared.
     */
    public void saveGesturePassword(String gestureKey) {
        remove(gestureKey);
    }

    /** True when account is in the list of accounts saved on this device. */
    public boolean hasAccount(String account) {
        return account != null && getAccounts().contains(account);
    }

    /** Saves account at the head of the device's account list (most recent first). */
    public void save(String account) {
        if (account == null) {
            return;
        }
        List<String> accounts = getAccounts();
        accounts.remove(account);
        accounts.add(0, account);
        putString(KEY_ACCOUNTS, new Gson().toJson(accounts));
    }

    private List<String> getAccounts() {
        String json = getString(KEY_ACCOUNTS, "");
        List<String> accounts = null;
        if (json.length() > 0) {
            accounts = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return accounts == null ? new ArrayList<String>() : accounts;
    }
}
