/*
 * Routes the screen's QQ and WeChat buttons into the shared third-party sign-in. A returned
 * profile becomes a register request built by the RegisterPresenter model. A loading view shows
 * while the request runs. The reply hides it, then either saves the user and the matching
 * third-party auth or shows the server's message.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;
import com.selravo.wjz.mvp.view.RecommendView;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the first-launch recommend screen: third-party sign-in from there. A registered
 * third-party user is saved and EventMessage 33 is posted, on which the screen opens the main view.
 */
public class RecommendPresenter extends OAuthLoginPresenter<RecommendView, RegisterPresenter> {

    public RecommendPresenter(RecommendView view) {
        super(view);
        // The model has to be set here, because loginWith calls getModel() to build the register
        // request.
        setModel(new RegisterPresenter());
    }

    public void loginByQQ() {
        qqLogin();
    }

    public void loginByWeixin() {
        weixinLogin();
    }

    /** Taobao sign-in has no SDK in this program; the user is told so. */
    public void loginByTaobao() {
        getActivity().showToast("暂不支持淘宝登录");
    }

    @Override
    protected void loginWith(final AuthModel authModel, final String type) {
        getActivity().showLoadingView(false);
        UserApi.register(getModel().buildRegRequest(authModel, type), new ApiCallback<RespTBase<HpUser>>() {
            @Override
            public void onResponse(RespTBase<HpUser> response) {
                getActivity().hideLoadingView(true);
                // Only status "0000" counts as success. The user and its auth are saved before
                // message 33 is posted, so both are stored by the time it is handled.
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    UserManager.getInstance().saveUser(response.getData(), false);
                    // The type string picks which auth is saved; any type other than "weixin" or
                    // "qq" saves only the user.
                    if ("weixin".equals(type)) {
                        UserManager.getInstance().saveWeixinAuth(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                    } else if ("qq".equals(type)) {
                        UserManager.getInstance().saveQqAuth(authModel.getOpenId(), authModel.getName());
                    }
                    EventBus.getDefault().post(new EventMessage(33));
                } else {
                    getActivity().showToast(response.getMessage());
                }
            }
        }, getActivity().hashCode());
    }
}
