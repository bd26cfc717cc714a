package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.widget.Toast;

import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Third-party sign-in shared by the login screen and the guest login-choice dialog: WeChat through
 * the open SDK, QQ through Tencent's SDK. A QQ profile is handed to loginWith with the OAuth type
 * "qq"; for WeChat only the authorization request is sent to the WeChat app. Without the app
 * installed, each says so in a toast.
 */
public abstract class OAuthLoginPresenter<T extends ViewFinder, U extends RegisterPresenter> extends BasePresenter<T, U> {

    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private Tencent tencent;

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            AuthModel authModel = new AuthModel();
            authModel.setOpenId(json.optString("openid"));
            authModel.setName(json.optString("nickname", null));
            authModel.setAvator(json.optString("figureurl_qq_2", null));
            loginWith(authModel, "qq");
        }

        @Override
        public void onError(UiError error) {
            Toast.makeText(getActivity(), "QQ登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };

    public OAuthLoginPresenter(T view) {
        super(view);
    }

    /** Registers (or signs in) the user behind a third-party profile; type is "weixin" or "qq". */
    protected abstract void loginWith(AuthModel authModel, String type);

    protected boolean isWeixinInstalled() {
        return WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, true).isWXAppInstalled();
    }

    public void weixinLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wjz_login";
        api.sendReq(req);
    }

    public void qqLogin() {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, getActivity().getApplicationContext());
        }
        if (!tencent.isQQInstalled(getActivity())) {
            Toast.makeText(getActivity(), "未安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        tencent.login(getActivity(), "all", qqListener);
    }

    /** Passes the QQ sign-in result on to Tencent's SDK, which calls back qqListener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
}
