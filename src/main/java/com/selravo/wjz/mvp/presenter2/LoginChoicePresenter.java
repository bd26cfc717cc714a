/*
 * Shows a popup dialog of guest login choices and carries an OAuth login through server
 * registration. The constructor inflates the login layout, binds it to this presenter and wraps it
 * in a PopupDialog, so the layout's bound handlers reach the public methods here. Choosing QQ or
 * WeChat hides the dialog and hands off to the inherited OAuth flow. loginWith sends a register
 * request built by the model, and a successful response saves the user and any OAuth identity,
 * then returns to the main activity.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.BasePresenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.caimi.point.PointTracker;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.c.AnalyticsEvents;
import com.selravo.wjz.binding.LoginViewBinding;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.AnalyticsHelper;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;

public class LoginChoicePresenter extends OAuthLoginPresenter<ViewFinder, RegisterPresenter> {
    /**
     * Created once in the constructor; show, dismissDialog and every choice handler act on this
     * same dialog.
     */
    private PopupDialog loginDialog;

    public LoginChoicePresenter(ViewFinder view) {
        super(view);
        // The model must be set before any OAuth callback, since loginWith and onRegisterSuccess
        // read the request builder, auth data and OAuth type from it.
        setModel(new RegisterPresenter());
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_login_view, null, false);
        LoginViewBinding loginViewBinding = DataBindingUtil.bind(view);
        loginViewBinding.setPresenter(this);
        loginDialog = new PopupDialog(getActivity(), view, 2);
        // Runs on the view just inflated, before the dialog is first shown, so the QQ icon's
        // visibility is settled up front.
        showQqLoginIfAvailable(view);
    }


    public void show() {
        loginDialog.show();
    }

    public void dismissDialog() {
        loginDialog.dismiss();
    }

    @Override
    public void qqLogin() {
        loginDialog.hide();
        super.qqLogin();
        PointTracker.track(AnalyticsEvents.Companion.getGuestQq());
    }

    @Override
    public void weixinLogin() {
        loginDialog.hide();
        super.weixinLogin();
        PointTracker.track(AnalyticsEvents.Companion.getGuestWeChat());
    }

    @Override
    protected void loginWith(AuthModel authModel, String cfg) {
        // The loading view shown here is hidden at the start of loginCallback, whatever the
        // status.
        getActivity().showLoadingView(false, "正在登陆");
        UserApi.register(getModel().buildRegRequest(authModel, cfg), loginCallback, getActivity().hashCode());
    }

    private ApiCallback loginCallback = new ApiCallback<RespTBase<HpUser>>() {
        @Override
        public void onResponse(RespTBase<HpUser> response) {
            getActivity().hideLoadingView(true);
            // Only the status "0000", compared ignoring case, counts as success; any other status
            // shows the server message and logs the failure event.
            if ("0000".equalsIgnoreCase(response.getStatus())) {
                onRegisterSuccess(response.getData());
            } else {
                // Concatenating gives Toast a non-null String even when the message is null.
                Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsHelper.onEvent(getActivity(), "weixin_reg_fail");
            }
        }
    };

    private void onRegisterSuccess(HpUser data) {
        AnalyticsHelper.onEvent(getActivity(), "reg_success");

        UserManager.getInstance().saveUser(data, false);

        AuthModel authModel = getModel().getAuthModel();
        // A switch on a String throws NullPointerException when the OAuth type is null; types
        // other than these two store no third-party identity.
        switch (getModel().getOauthType()) {
            case "weixin":
                UserManager.getInstance().saveWeixinAuth(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
            case "qq":
                UserManager.getInstance().saveQqAuth(authModel.getOpenId(), authModel.getName());
                break;
        }

        // Main is opened first when it is not on the stack, so finishing the other activities
        // still leaves a main screen.
        if (ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
            Navigator.open(getActivity(), MainViewActivity.class);
        }
        ActivityStackManager.getInstance().finishAllExceptMain();
    }

    private void showQqLoginIfAvailable(View view) {
        // The QQ icon is only considered for this exact package name; for any other it keeps its
        // layout visibility.
        if ("com.selravo.wjz".equals(getActivity().getPackageName())) {
            try {
                ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                // The icon becomes visible unless the channel meta-data equals the excluded value;
                // a missing package or null metaData throws, is caught and printed, and leaves the
                // icon unchanged.
                if (appInfo != null && !"google".equals(appInfo.metaData.getString("UMENG_CHANNEL"))) {
                    view.findViewById(R.id.iv_qq_login).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openRegister() {
        loginDialog.hide();
        // The same extra, set to false, is passed by openLogin.
        Navigator.open(getActivity(), RegistActivity.class, "have_a_look_visible", false);
        PointTracker.track(AnalyticsEvents.Companion.getGuestRegister());
    }

    public void openLogin() {
        loginDialog.hide();
        Navigator.open(getActivity(), LoginActivity.class, "have_a_look_visible", false);
        PointTracker.track(AnalyticsEvents.Companion.getGuestLogin());
    }

    public void closeLoginPage() {
        loginDialog.hide();
        PointTracker.track(AnalyticsEvents.Companion.getGuestClose());
    }
}
