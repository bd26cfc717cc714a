package com.selravo.travel.api.client;

import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.api.ApiTask;
import com.selravo.wjz.api.JsonApiCallback;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.utils.UserManager;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Account and setting calls of the travel screens, over the app's ApiTask. Each reply goes to the
 * caller's callback on the main thread; requestId tags the request.
 */
public class ApiClient {

    public static void updateUserConfig(String key, String value, ApiCallback callback, int requestId) {
        updateUserSetting(key, value, callback, requestId);
    }

    public static void updateUserSetting(String key, String value, ApiCallback callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("thekey", key);
        params.put("thevalue", value);
        post("/user/set_setting", params, callback, requestId);
    }

    /**
     * Binds a phone number or email (proved by the code sent to it) to the signed-in user, or
     * makes it a visitor's account; password is set for it when not null.
     */
    public static void bindAccount(String account, String code, String password, ApiCallback callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("code", code);
        params.put("passwd", password);
        new ApiTask("/user/bind_account", params, new JsonApiCallback<RespTBase<HpUser>>(
                new TypeToken<RespTBase<HpUser>>() {}.getType()) {
            @Override
            protected void deliver(RespTBase<HpUser> model) {
                // A visitor's bind makes the account; the reply's user is then the signed-in one.
                if ("0000".equals(model.getStatus()) && model.getData() != null && !UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().saveUser(model.getData(), false);
                }
                reply(model, callback);
            }
        }, requestId).execute();
    }

    /**
     * onSuccess when the account is free; onFailure with 98 when it is taken.
     */
    public static void checkAccountExist(String account, ApiCallback callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        post("/user/check_account_exists", params, callback, requestId);
    }

    public static void getVerificationCode(String account, ApiCallback callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        post("/user/resend_valid_code", params, callback, requestId);
    }

    public static void saveMonthBudget(double budget, ApiCallback callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("budget", budget);
        post("/user/save_month_budget", params, callback, requestId);
    }

    /**
     * The reply's data.currency is the rate from currencyFrom to currencyTo.
     */
    public static <T> void requestExchangeRate(String currencyFrom, String currencyTo,
                                               final com.selravo.travel.api.callback.ApiCallback<T> callback,
                                               int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("currency_from", currencyFrom);
        params.put("currency_to", currencyTo);
        Type type = JsonApiCallback.typeOf(callback, com.selravo.travel.api.callback.ApiCallback.class, RespBase.class);
        new ApiTask("/base/exchange_rate", params, new JsonApiCallback<T>(type) {
            @Override
            protected void deliver(T model) {
                callback.finish(model);
            }
        }, requestId).execute();
    }

    private static void post(String path, HashMap<String, Object> params, final ApiCallback callback, int requestId) {
        new ApiTask(path, params, new JsonApiCallback<RespBase>(RespBase.class) {
            @Override
            protected void deliver(RespBase model) {
                reply(model, callback);
            }
        }, requestId).execute();
    }

    private static void reply(RespBase model, ApiCallback callback) {
        if ("0000".equals(model.getStatus())) {
            callback.onSuccess();
        } else {
            callback.onFailure(statusCode(model.getStatus()), model.getMessage());
        }
    }

    static int statusCode(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
