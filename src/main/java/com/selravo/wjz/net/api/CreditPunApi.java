package com.selravo.wjz.net.api;

import com.selravo.wjz.api.ApiTask;
import com.selravo.wjz.api.JsonApiCallback;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.net.callback.ApiCallback;

import java.util.HashMap;

/**
 * Server calls of the loan (credit) pages shown in the web view.
 */
public class CreditPunApi {

    /**
     * Reports that the user opened url from the page at referer.
     */
    public static <T> void reportBorrowAction(String url, String referer, final ApiCallback<T> callback, int requestId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("referer", referer);
        new ApiTask("/credit/report_borrow_action", params,
                new JsonApiCallback<T>(JsonApiCallback.typeOf(callback, ApiCallback.class, RespBase.class)) {
                    @Override
                    protected void deliver(T model) {
                        callback.dispatch(model);
                    }
                }, requestId).execute();
    }
}
