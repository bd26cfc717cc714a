package com.selravo.travel.api.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravo.wjz.api.ApiTask;
import com.selravo.wjz.api.JsonApiCallback;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.api.UserAlertClassReq;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Label, alert, notice and joint-ledger calls of the travel screens, over the app's ApiTask. The
 * reply's data is parsed into the type the caller's ApiAbstractCallback names and handed to it on
 * the main thread; requestId tags the request.
 */
public class ApiClient {
    private static final Gson GSON = new Gson();

    public static <T> void addLabel(long groupId, String name, ApiAbstractCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("name", name);
        post("/label/add_label", params, callback, requestId);
    }

    public static <T> void editLabel(long groupId, long labelId, String name, ApiAbstractCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("label_id", labelId);
        params.put("name", name);
        post("/label/edit_label", params, callback, requestId);
    }

    /**
     * The label groups, each with the labels this user added to it; the reply's data is a
     * LabelsList.LabelsData.
     */
    public static <T> void getLabelGroups(ApiAbstractCallback<T> callback, int requestId) {
        post("/label/get_label_groups", new HashMap<String, Object>(), callback, requestId);
    }

    /**
     * The joint-ledger records of the user; type "all" or "now" (the current sheet), month as
     * yyyyMM or empty for any.
     */
    public static <T> void getUniteRecord(String month, String type, ApiAbstractCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("month", month);
        params.put("type", type);
        post("/share/get_unite_record", params, callback, requestId);
    }

    /**
     * Joins the ledger that shareId (from a scanned code) names.
     */
    public static <T> void joinFamilyAccount(String shareId, long userId, ApiAbstractCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("shareid", shareId);
        params.put("uid", userId);
        post("/share/join_family_account", params, callback, requestId);
    }

    public static <T> void inviteUser(String account, String type, ApiAbstractCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        post("/share/invite_user", params, callback, requestId);
    }

    /**
     * Adds the alert, or changes it when its id is set; the reply's data carries its id.
     */
    public static <T> void saveUserAlert(UserAlertClassReq alert, ApiAbstractCallback<T> callback, int requestId) {
        post("/alert/save_user_alert", UserApi.toParams(alert), callback, requestId);
    }

    public static <T> void deleteUserAlert(long alertId, ApiAbstractCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("alert_id", alertId);
        post("/alert/delete_user_alert", params, callback, requestId);
    }

    public static <T> void getOfficialNotices(ApiAbstractCallback<T> callback, int requestId) {
        post("/notice/get_official_notices", new HashMap<String, Object>(), callback, requestId);
    }

    private static <T> void post(final String key, HashMap<String, Object> params,
                                 final ApiAbstractCallback<T> callback, int requestId) {
        final Type type = JsonApiCallback.typeOf(callback, ApiAbstractCallback.class, Object.class);
        new ApiTask(key, params, new JsonApiCallback<JsonObject>(JsonObject.class) {
            @Override
            protected void deliver(JsonObject reply) {
                String status = text(reply, "status");
                if ("0000".equals(status)) {
                    T result = GSON.fromJson(reply.get("data"), type);
                    callback.onSuccess(key, result);
                } else {
                    int code;
                    try {
                        code = Integer.parseInt(status);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    callback.onFailure(key, code, text(reply, "message"));
                }
            }
        }, requestId).execute();
    }

    private static String text(JsonObject reply, String name) {
        JsonElement value = reply.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
