/*
 * Backs a registration form with a phone mode (account, verification code, password) and an email
 * mode (account, password), chosen by isPhoneMode. The constructor looks up the widgets from the
 * InputView and subscribes to event 1. update then maps the located country through
 * CountryExchangeCache to countryCode and unsubscribes. requestVerificationCode checks the account
 * with UserApi and, on the expected status, hands off to startCountdown, which requests the code
 * and locks getCodeButton. canSubmit validates the active mode, and buildRegisterRequest copies
 * device, location, countryCode and that mode's fields into registerRequest.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;
import com.selravo.wjz.mvp.view.InputView;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.StringUtils;

public class PhoneEmailRegisterPresenter extends SimpleViewPresenter<InputView, RegisterPresenter> implements EventObserver {

    /**
     * All widget fields are null until initViews runs; the constructor calls it first, so every
     * other method can read them.
     */
    TintClearEditText phoneAccountInput, phoneCodeInput, phonePasswordInput, emailAccountInput, emailPasswordInput;
    String countryCode;
    /**
     * Selects which widget group canSubmit and buildRegisterRequest read; it starts in phone mode.
     */
    boolean isPhoneMode = true;
    View phoneLayout = null, emailLayout = null;
    TimerButton getCodeButton = null;
    CheckBox phonePasswordEye = null, emailPasswordEye = null;

    public PhoneEmailRegisterPresenter(InputView model) {
        super(model);
        initViews();
        registerObserver();
    }

    /**
     * Stays null until buildRegisterRequest runs, and each call replaces it with a new ReqReg.
     */
    public ReqReg registerRequest = null;


    /**
     * Each lookup is cast to its concrete widget type, so an id bound to a different widget class
     * throws ClassCastException here.
     */
    public void initViews() {
        phoneLayout = getView().getView(R.id.rl_regist_phone);
        phoneAccountInput = (TintClearEditText) getView().getView(R.id.et_regist_phone_account);
        getCodeButton = (TimerButton) getView().getView(R.id.btn_get_verification_code);
        phoneCodeInput = (TintClearEditText) getView().getView(R.id.et_regist_phone_verification_code);
        phonePasswordInput = (TintClearEditText) getView().getView(R.id.et_regist_phone_password);
        phonePasswordEye = (CheckBox) getView().getView(R.id.cb_regist_phone_pswd_eye);
        emailLayout = getView().getView(R.id.rl_regist_email);
        emailAccountInput = (TintClearEditText) getView().getView(R.id.et_regist_email_account);
        emailPasswordInput = (TintClearEditText) getView().getView(R.id.et_regist_email_password);
        emailPasswordEye = (CheckBox) getView().getView(R.id.cb_regist_email_pswd_eye);
    }

    @Override
    protected Base getBase() {
        // The view is cast to Base; toasts, request tags and the push client id lookup all go
        // through it.
        return (Base) getView();
    }

    public boolean canSubmit() {
        // Phone mode needs an 11-character account, a code of at least 4 characters and a password
        // of at least 6. For example "12345678901" with "1234" and "abcdef" passes, while the same
        // input with code "123" returns false.
        boolean result = false;
        if (isPhoneMode) {
            String account = String.valueOf(phoneAccountInput.getText());
            String code = String.valueOf(phoneCodeInput.getText());
            String password = String.valueOf(phonePasswordInput.getText());
            if (!isPhoneValid(account) || code.length() < 4 || password.length() < 6) {
                return result;
            }
        } else {
            String account = String.valueOf(emailAccountInput.getText());
            String password = String.valueOf(emailPasswordInput.getText());
            // Email mode only checks that the account is non-empty and contains '@' and that the
            // password has at least 6 characters, so "a@b" with "123456" passes.
            if (account.length() <= 0 || !account.contains("@") || password.length() < 6) {
                return result;
            }
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Until countryCode is filled, the presenter keeps listening for event 1 after a resume.
        if (countryCode != null) {
            unregisterObserver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the event 1 subscription so the registry stops calling update on a destroyed
        // presenter.
        unregisterObserver();
    }

    /**
     * Does nothing, with no toast, unless the phone has 11 characters. With checkExists true the
     * countdown starts only on status "0098", otherwise only on "0000"; any other status shows the
     * server message. The Base hash code is passed as the request tag.
     */
    public void requestVerificationCode(final String phone, final boolean checkExists) {
        if (isPhoneValid(phone)) {
            UserApi.checkAccountExists(phone, new ApiCallback<RespBase>() {
                @Override
                public void onResponse(RespBase object) {
                    if (checkExists) {
                        if ("0098".equalsIgnoreCase(object.getStatus())) {
                            startCountdown(phone);
                        } else {
                            getBase().showToast(object.getMessage());
                        }
                    } else {
                        if ("0000".equalsIgnoreCase(object.getStatus())) {
                            startCountdown(phone);
                        } else {
                            getBase().showToast(object.getMessage());
                        }
                    }
                }
            }, getBase().hashCode());
        }
    }

    /**
     * The phone is sent as given; only requestVerificationCode checks its length first. On status
     * "0000" the button is put into its clicked state and disabled; otherwise the server message
     * is toasted.
     */
    public void startCountdown(String phone) {
        UserApi.resendValidCode(phone, new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase object) {
                if ("0000".equalsIgnoreCase(object.getStatus())) {
                    getCodeButton.setClick(true);
                    getCodeButton.setEnabled(false);
                } else {
                    getBase().showToast(object.getMessage());
                }
            }
        }, getBase().hashCode());

    }


    public void buildRegisterRequest() {
        registerRequest = new ReqReg();
        registerRequest.setImei(DeviceInfo.getImei());
        registerRequest.setClient("android");
        registerRequest.setModel(Build.MODEL);
        registerRequest.setOs(Build.VERSION.RELEASE);
        registerRequest.setUuid(DeviceInfo.getUuid());
        // countryCode is still null when event 1 has not arrived or the country had no cached
        // match.
        registerRequest.setCountry_code(countryCode);
        // Latitude and longitude come from the helper's current BDLocation, while the address
        // string is read separately from the helper.
        BDLocation location = LocationHelper.getInstance().getLocation();
        registerRequest.setLocation(LocationHelper.getInstance().getAddress());
        registerRequest.setLat(location.getLatitude());
        registerRequest.setLng(location.getLongitude());
        // A failure in any of these three lookups skips the rest of the block and is only logged.
        // For example, if getVersion throws, channel and push client id stay unset, but the
        // account fields below are still filled.
        try {
            registerRequest.setVersion(DeviceInfo.getVersion());
            registerRequest.setChannel(com.wacai.lib.common.sdk.SdkConfig.getInstance().getChannel());
            registerRequest.setGetuiClientId(PushManager.getInstance().getClientid(getBase()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The nick is always set to the account; only phone mode sends a verification code.
        if (isPhoneMode) {
            String account = String.valueOf(phoneAccountInput.getText());
            String code = String.valueOf(phoneCodeInput.getText());
            String password = String.valueOf(phonePasswordInput.getText());
            registerRequest.setAccount(account);
            registerRequest.setCode(code);
            registerRequest.setPasswd(password);
            registerRequest.setNick(account);
        } else {
            String account = String.valueOf(emailAccountInput.getText());
            String password = String.valueOf(emailPasswordInput.getText());
            registerRequest.setAccount(account);
            registerRequest.setPasswd(password);
            registerRequest.setNick(account);
        }
    }

    public boolean isPhoneValid(String phone) {
        // Counts characters only, so any 11 characters pass, such as "abcdefghijk", while
        // "+861234567890" fails.
        return phone.length() == 11;
    }


    private void registerObserver() {
        ObserverRegistry.addObserver(this, 1);
    }

    @Override
    public void update(Object object, int event) {
        // Only event 1 is handled. An empty country, or one with no CountryExchangeCache entry,
        // leaves countryCode unchanged. The observer is removed either way, so the lookup is tried
        // once per subscription.
        if (event == 1) {
            String country = LocationHelper.getInstance().getCountry();
            if (StringUtils.isNotEmpty(country)) {
                CountryExchangeDb exchangeDb = CountryExchangeCache.getInstance().findByCountry(country);
                if (exchangeDb != null) {
                    countryCode = exchangeDb.getCountry_code();
                }
            }
            unregisterObserver();
        }
    }

    public void unregisterObserver() {
        ObserverRegistry.removeObserver(this, 1);
    }
}
