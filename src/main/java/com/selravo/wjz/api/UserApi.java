package com.selravo.wjz.api;

import android.os.Build;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selravo.travel.api.model.response.RespFeedbackList;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.utils.DeviceInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The app's server calls. Each sends what its caller passes through ApiTask and hands the reply,
 * parsed into the type the caller's ApiCallback names, to that callback on the main thread.
 * requestId tags the request (event 36 with that id drops its callback).
 */
public class UserApi {
    public static final Gson PARAM_GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Files are sent as file parts, never as text, and no reply carries one.
                    return f.getDeclaredType().toString().contains("java.io.File");
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return clazz == File.class;
                }
            }).create();

    private static UserApi instance;

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Reports this install to the server. action gets the raw reply when the server accepted it,
     * and null otherwise.
     */
    public void fetchActiveInfo(final Action1<String> action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", DeviceInfo.getUuid());
        params.put("imei", DeviceInfo.getImei());
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        new ApiTask("/base/fetch_active_info", params, new JsonApiCallback<RespBase>(RespBase.class) {
            private String json;

            @Override
            public void onResponse(String json) {
                this.json = json;
                super.onResponse(json);
            }

            @Override
            protected void deliver(RespBase model) {
                action.call("0000".equals(model.getStatus()) ? json : null);
            }
        }, 0).execute();
    }

    public static <T> void login(ReqLogin request, ApiCallback<T> callback, int requestId) {
        post("/user/login", toParams(request), callback, new TypeToken<RespTBase<HpUser>>() {}.getType(), requestId);
    }

    /**
     * Registers an account (with the code sent to it) or signs in through a third party (oauth,
     * openid, unionid); either way the reply carries the user.
     */
    public static <T> void register(ReqReg request, ApiCallback<T> callback, int requestId) {
        post("/user/register", toParams(request), callback, new TypeToken<RespTBase<HpUser>>() {}.getType(), requestId);
    }

    /**
     * Status "0000" when the account is free, "0098" when it is taken.
     */
    public static <T> void checkAccountExists(String account, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        post("/user/check_account_exists", params, callback, RespBase.class, requestId);
    }

    /**
     * Asks the server to send a verification code to account.
     */
    public static <T> void resendValidCode(String account, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        post("/user/resend_valid_code", params, callback, RespBase.class, requestId);
    }

    /**
     * type "passwd" proves the user with oldPasswd; otherwise with the verification code.
     */
    public static <T> void changePassword(long uid, String code, String passwd, String oldPasswd, String type,
                                          ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("code", code);
        params.put("passwd", passwd);
        params.put("old_passwd", oldPasswd);
        params.put("type", type);
        post("/user/change_password", params, callback, RespBase.class, requestId);
    }

    /**
     * Sets a new password for account, proved by the verification code sent to it; no login
     * needed.
     */
    public static <T> void findPassword(String account, String code, String passwd, ApiCallback<T> callback,
                                        int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("code", code);
        params.put("passwd", passwd);
        post("/user/find_password", params, callback, RespBase.class, requestId);
    }

    public static <T> void getUserSettings(ApiCallback<T> callback, int requestId) {
        post("/user/get_user_settings", new HashMap<String, Object>(), callback, RespUserSetting.class, requestId);
    }

    public static <T> void setSetting(String key, String value, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("thekey", key);
        params.put("thevalue", value);
        post("/user/set_setting", params, callback, RespBase.class, requestId);
    }

    public static <T> void checkUpdate(ApiCallback<T> callback, int requestId) {
        get("/base/update", callback, new TypeToken<RespTBase<AppVersion>>() {}.getType(), requestId);
    }

    public static <T> void getConstList(ApiCallback<T> callback, int requestId) {
        get("/base/const_list", callback, RespConstList.class, requestId);
    }

    public static <T> void getBootPic(ApiCallback<T> callback, int requestId) {
        get("/base/boot_pic", callback, RespBootPic.class, requestId);
    }

    /**
     * params holds the sheet's versions and unsynced rows as SyncTask builds them.
     */
    public static <T> void syncAll(HashMap<String, Object> params, ApiCallback<T> callback, int requestId) {
        post("/sync/sync_all", params, callback, new TypeToken<RespTBase<RespSyncData>>() {}.getType(), requestId);
    }

    /**
     * The reply's data holds exchange_rate from srcCurrency to dstCurrency when the server has it.
     */
    public static <T> void changeCurrency(String srcCurrency, String dstCurrency, long sheetId,
                                          ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("currency_from", srcCurrency);
        params.put("currency_to", dstCurrency);
        params.put("user_sheet_id", sheetId);
        post("/sheet/change_currency", params, callback, RespTBase.class, requestId);
    }

    public static <T> void joinBillShare(long sheetId, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sheet_id", sheetId);
        post("/share/join_bill_share", params, callback, RespBase.class, requestId);
    }

    public static <T> void exitBillShare(long sheetId, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sheet_id", sheetId);
        post("/share/exit_bill_share", params, callback, RespBase.class, requestId);
    }

    /**
     * Asks the server to mail the bills of sheetId (0 for every sheet) to email.
     */
    public static <T> void exportBill(String email, long sheetId, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("user_sheet_id", sheetId);
        post("/bill/export_bill", params, callback, RespBase.class, requestId);
    }

    /**
     * Reports what the user did with the push message of batch.
     */
    public static <T> void likeApp(String batch, String action, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("batch", batch);
        params.put("action", action);
        post("/push/like_app", params, callback, RespBase.class, requestId);
    }

    /**
     * Sends the feedback text and contact, with its pictures as file parts.
     */
    public static <T> void submitFeedback(ReqFeedback request, ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = toParams(request);
        List<File> files = request.getPicfiles();
        if (files != null && !files.isEmpty()) {
            params.put("picfiles", files);
        }
        post("/feedback/submit_feedback", params, callback, RespTBase.class, requestId);
    }

    /**
     * The feedback this user or visitor sent, newest first.
     */
    public static <T> void getFeedbackList(ApiCallback<T> callback, int requestId) {
        post("/feedback/get_feedback_list", new HashMap<String, Object>(), callback, RespFeedbackList.class, requestId);
    }

    /**
     * Parses a spoken or typed sentence into a bill draft for the sheet the request names.
     */
    public static <T> void text2Bill(ReqText2Bill request, ApiCallback<T> callback, int requestId) {
        post("/bill/text2bill", toParams(request), callback, RespText2Bill.class, requestId);
    }

    /**
     * The request object's fields as request parameters: plain values as text, nested values as
     * JSON; null fields are left out.
     */
    public static HashMap<String, Object> toParams(Object request) {
        HashMap<String, Object> params = new HashMap<>();
        JsonObject json = PARAM_GSON.toJsonTree(request).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                params.put(entry.getKey(), value.getAsString());
            } else if (!value.isJsonNull()) {
                params.put(entry.getKey(), value.toString());
            }
        }
        return params;
    }

    private static <T> void post(String path, HashMap<String, Object> params, ApiCallback<T> callback,
                                 Type fallback, int requestId) {
        new ApiTask(path, params, adapt(callback, fallback), requestId).execute();
    }

    /**
     * A signed query-string request; it sends only the common parameters ApiTask adds.
     */
    private static <T> void get(String path, ApiCallback<T> callback, Type fallback, int requestId) {
        new ApiTask(path, new HashMap<String, Object>(), adapt(callback, fallback),
                ApiTask.defaultRequestType, true, requestId).execute();
    }

    private static <T> ApiCallback<String> adapt(final ApiCallback<T> callback, Type fallback) {
        return new JsonApiCallback<T>(JsonApiCallback.typeOf(callback, ApiCallback.class, fallback)) {
            @Override
            protected void deliver(T model) {
                callback.dispatch(model);
            }
        };
    }
}
