/*
 * Builds one API request from a key and a parameter map, adds shared client fields, and sends it
 * either as a GET with a sorted, encoded and optionally signed query string or as a POST, then
 * passes the reply body to an ApiCallback. Callers construct the task, may call withJson, then
 * call execute or sendSigned, which hand the holder's map to the base task. runInBackground sends
 * the first map, and onTaskResult feeds the resulting string to handleResponse. RequestHolder
 * keeps the listener and the map, stores key, sign flag and request type in a RequestDataModel,
 * and drops the listener when a matching EventBus event arrives.
 */
package com.selravo.wjz.api;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.selravo.wjz.common.BaseAsyncTask;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.model.api.BaseModel;
import com.selravo.wjz.model.api.request.RequestDataModel;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.network.http.CookieStore;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.wacai.lib.common.sdk.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends BaseAsyncTask {
    private final String tag="ApiTask";
    /**
     * A request type equal to this value is sent as a GET and any other value as a POST; because
     * the field is static, changing it affects every task.
     */
    public static int defaultRequestType = 1;
    /**
     * Static, so the first "0097" status seen by any task triggers onTokenExpired and later ones
     * skip it.
     */
    public static boolean loginExpired = false;
    private RequestHolder<String> requestHolder;

    public ApiTask(String key, HashMap<String, Object> paramsMap, ApiCallback<String> listener, int requestId) {
        // Inside a constructor the holder is always still null, so this block always runs.
        if (requestHolder == null) {
            requestHolder = new RequestHolder<>();
            requestHolder.dataModel = new RequestDataModel<>();
            // A null map is replaced so the shared fields can still be added. The id is read only
            // from a non-null map and must be a numeric String, or the cast or parseLong throws.
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            else if(paramsMap.get("id") != null){
                requestHolder.dataModel.id = Long.parseLong((String) paramsMap.get("id"));
            }
            // These puts change the caller's own map and overwrite any entries it already had
            // under the same names.
            paramsMap.put("version",DeviceInfo.getVersion());
            paramsMap.put("timezone",DateUtils.getTimeZone());
            paramsMap.put("bundleID", "com.example.travel");
            paramsMap.put("client", "android");
            paramsMap.put("platform", "1412");
            paramsMap.put("channel", SdkConfig.getInstance().getChannel());
            requestHolder.setKey(key);
            requestHolder.setRequestId(requestId);
            requestHolder.setParams(paramsMap);
            requestHolder.setListener(listener);
        }
    }

    /**
     * type selects GET or POST by comparison with defaultRequestType. sign is read only on the GET
     * path in buildQueryUrl.
     */
    public ApiTask(String key, HashMap<String, Object> paramsMap, ApiCallback<String> listener, int type, boolean sign, int requestId) {
        this(key, paramsMap, listener, requestId);
        requestHolder.setRequestType(type);
        requestHolder.setSign(sign);
    }

    @Override
    protected Object runInBackground(Object[] params) {
        return sendRequest((HashMap[]) params);
    }

    @Override
    protected void onTaskResult(Object s) {
        handleResponse((String) s);
    }

    /**
     * The retry count is raised before it is checked, so with getMaxRetry() of 2 the first two
     * calls send and the third returns null without a request. Without a listener the request is
     * always sent.
     */
    protected String sendRequest(HashMap<String, String>... params) {
        String dest = null;
        if (requestHolder.dataModel != null) {
            requestHolder.dataModel.step = 1;
            ApiCallback<String> listener = requestHolder.getListener();
            if (listener != null) {
                listener.setRetryCount(listener.getRetryCount() + 1);

                int totalRetry = listener.getMaxRetry();
                int yu = listener.getRetryCount();
                if (yu <= totalRetry) {
                    Logger.log(tag, "key：http://api.example" + requestHolder.getKey() + "；发起第" + yu + "次请求");
                    dest = fetchResponse(params[0]);
                }
            }
            else{
                dest = fetchResponse(params[0]);
            }
        }
        else{
            Logger.log(tag,"本地数据，已经被删除，无需提交服务器");
        }
        return dest;
    }

    /**
     * A GET builds its URL from the key and the map passed in. A POST sends the holder's own map
     * to ApiConfig.getHost() followed by the key.
     */
    private String fetchResponse(HashMap<String, String> params){
        String src = null;
        try {
            if (requestHolder.getRequestType() == defaultRequestType){
                src = CookieStore.get(buildQueryUrl(requestHolder.getKey(), params, requestHolder.isSign()));
            }
            else{
                src = CookieStore.post(ApiConfig.getHost() + requestHolder.getKey(),requestHolder.getParams(),null);
            }

            // The task is checked for cancellation only after the call returns. Clearing the
            // listener means handleResponse builds its fallback body but has no one to deliver it
            // to.
            if(isTaskCancelled()){
                Logger.log(tag,"key:http://api.example" + requestHolder.getKey() + " 被取消了，不回调！！！");
                requestHolder.setListener(null);
                src = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            src = null;
        }
        return src;
    }

    protected void handleResponse(String response) {
        // Responses that arrive off the main looper are only logged, and the listener never sees
        // them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An empty or null body is replaced by a serialized RespBase, so the listener still
            // receives JSON.
            if (StringUtils.isEmpty(response)){
                RespBase respBase = new RespBase();
                respBase.setStatusMessage("fail_network","网络不给力");
                response = new Gson().toJson(respBase);
            }

            try {
                JSONObject json = new JSONObject(response);
                if (json.has("status")) {
                    // After "0097" the switch breaks, so the listener still gets the body. "0099"
                    // posts an EventMessage and returns before the listener is called. Any other
                    // status is delivered unchanged.
                    switch (json.getString("status")) {
                        case "0097":
                            if (!loginExpired) {
                                loginExpired = true;
                                UserManager.getInstance().onTokenExpired();
                            }
                            break;
                        case "0099":
                            EventBus.getDefault().post(new EventMessage(25, Integer.valueOf(2)));
                            return;

                    }
                    if (requestHolder.getListener() != null) {
                        requestHolder.getListener().onResponse(response);
                    }
                }
                else if (requestHolder.getListener() != null) {
                    requestHolder.getListener().onResponse(response);
                }
            } catch (JSONException e) {
                // For a body that is not valid JSON, the listener receives a "fail_network" body.
                e.printStackTrace();
                if (requestHolder.getListener() != null) {
                    RespBase respBase = new RespBase();
                    respBase.setStatusMessage("fail_network","网络不给力");
                    requestHolder.getListener().onResponse(new Gson().toJson(respBase));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log(tag, "key：http://api.example" + requestHolder.getKey() + "；不在主线程回调！！！");
        }
    }

    /**
     * Returns this so the call can be chained before execute().
     */
    public ApiTask withJson(Object object) {
        if (requestHolder.dataModel != null) {
            requestHolder.dataModel.json = new Gson().toJson(object);
        }
        return this;
    }

    /**
     * The holder's map, which now holds the shared fields, becomes params[0] in sendRequest.
     */
    public ApiTask execute() {
        if (requestHolder.dataModel != null) {
            executeTask(new HashMap[]{requestHolder.getParams()});
        }
        return this;
    }

    /**
     * The sign flag is read only on the GET path, so a POST is sent the same way whether or not
     * this is called.
     */
    public void sendSigned(){
        if (requestHolder.dataModel != null) {
            requestHolder.setSign(true);
        }
        execute();
    }

    /**
     * 组装获取地址，参数按名称排序、值经编码，needSign 为真时追加签名(签名取编码前的文字)
     */
    private static String buildQueryUrl(String key, HashMap<String, String> params, boolean needSign) {
        // With a null or empty map the bare key is returned, and no sign parameter is added even
        // if needSign is set.
        String dest = key;
        if (params != null && params.size() > 0) {

            // Sorting keeps the query order fixed, so the same parameters always give the same
            // signature; for example, {b:"x y", a:"1"} becomes key?a=1&b=x%20y.
            List<String> keyList = new ArrayList<String>(params.keySet());
            Collections.sort(keyList);

            StringBuffer buffer = new StringBuffer(key);
            buffer.append("?");
            final int size = keyList.size();
            for (int i = 0; i < size; i++) {
                String k = keyList.get(i);
                if (i != 0) {
                    buffer.append("&");
                }
                buffer.append(k).append("=").append(Uri.encode(params.get(k)));
            }

            if (needSign) {
                // The sign value is appended as encodeHost returns it, without Uri.encode.
                String sign = ImageUrlBuilder.encodeHost(Uri.decode(buffer.toString()));
                buffer.append("&").append("sign").append("=").append(sign);
            }
            dest = buffer.toString();
        }
        return dest;
    }

    /**
     * The key, sign and request-type accessors read dataModel, so they work only after the
     * constructor has assigned it.
     */
    public static class RequestHolder<T> extends BaseModel {
        private HashMap<String, Object> params;
        private ApiCallback<T> listener;
        private int requestId;
        public RequestDataModel<T> dataModel;

        /**
         * Each holder stays registered with EventBus until release() is called.
         */
        public RequestHolder(){
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventMessage msg) {
            // A type-36 message whose data equals this requestId clears the listener, so any reply
            // that arrives later is not delivered.
            if(msg != null && msg.getType() == 36 && requestId == (Integer) msg.getData()){
                release();
            }
        }

        public void release(){
            listener = null;
            EventBus.getDefault().unregister(this);
        }

        public String getKey() {
            return dataModel.key;
        }

        public void setKey(String key) {
            dataModel.key = key;
        }

        public ApiCallback<T> getListener() {
            return listener;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public void setParams(HashMap<String, Object> params){
            this.params = params;
        }

        public void setListener(ApiCallback<T> listener) {
            this.listener = listener;
        }

        public void setRequestId(int requestId){
            this.requestId = requestId;
        }

        public boolean isSign() {
            return dataModel.sign;
        }

        public void setSign(boolean sign) {
            dataModel.sign = sign;
        }

        public int getRequestType() {
            return dataModel.requestType;
        }

        public void setRequestType(int requestType) {
            dataModel.requestType = requestType;
        }
    }
}
