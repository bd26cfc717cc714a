/*
 * Account screen that shows, for phone, email, WeChat, QQ and Taobao, either a prompt to bind or a
 * row with the bound value, and routes each tap to a bind, change or unbind action.
 * AccountSettingPresenter does the work. The activity creates it in onCreate, asks it to load
 * binding data once the decor view is posted, and forwards activity and permission results to it.
 * The BindAccountView methods here (refreshBindInfo, the show methods, setText, showDialog,
 * finishActivity) are the calls it can make back. Phone and email come from the passport passed
 * in, while the three third-party rows are read from UserManager.
 */
package com.selravo.wjz.activity.setting;

import com.selravo.travel.activity.setting.BindPhoneActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.AccountSettingPresenter;
import com.selravo.wjz.mvp.view.BindAccountView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.StringUtils;

import java.util.HashMap;

/*** 账号管理 */
public class AccountSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, BindAccountView {
  AccountSettingPresenter mPresenter;

  /**
   * One watcher instance is created with the activity and reused: it is attached to the input
   * field of every nickname dialog that is opened.
   */
  TextWatcher textWatcher = new NickTextWatcher(this);

  /**
   * Input field of the most recently built nickname dialog; it is replaced on each open.
   */
  EditText editTextNick;

  /**
   * Latest dialog from showDialog, kept so the next call can dismiss it first.
   */
  BottomShareDialog mDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = new AccountSettingPresenter(this);
    // The presenter must exist before initAfterDecorViewPost, onActivityResult or
    // onRequestPermissionsResult run, since each of them dereferences mPresenter.
    setPresenter(mPresenter);
  }

  @Override protected void initAfterDecorViewPost() {
    mPresenter.loadBindInfo();
    initView();
  }

  @Override public void finishActivity() {
    finish();
  }

  @Override public void refreshBindInfo(UserPassport vinfo) {
    // With no passport, every bind prompt is shown and every bound row is hidden.
    if (vinfo == null) {
      setVisibility(R.id.phone_text, View.VISIBLE);
      setVisibility(R.id.rl_phone_text_telnamber, View.GONE);
      setVisibility(R.id.email_text, View.VISIBLE);
      setVisibility(R.id.rl_email_text_emailnamber, View.GONE);
      setVisibility(R.id.wechat_text, View.VISIBLE);
      setVisibility(R.id.rl_wechat_text_name, View.GONE);
      setVisibility(R.id.qq_text, View.VISIBLE);
      setVisibility(R.id.rl_qq_text_name, View.GONE);
      setVisibility(R.id.taobao_text, View.VISIBLE);
      setVisibility(R.id.rl_taobao_text_name, View.GONE);
    } else {
      showPhoneView(vinfo.getPhone());
      showEmailView(vinfo.getEmail());
    }
    // The three third-party rows are recomputed from UserManager after the branch, so for them
    // UserManager's ids override what the null branch set.
    showWeiXinView();
    showQQView();
    showTaobaoView();
    // Change password is offered only when the passport has a non-empty phone or email. For
    // example, an empty phone with an email set still shows it, while both empty hides it.
    if (vinfo != null && (StringUtils.isNotEmpty(vinfo.getPhone()) || StringUtils.isNotEmpty(vinfo.getEmail()))) {
      getView(R.id.rl_change_password).setVisibility(View.VISIBLE);
    } else {
      getView(R.id.rl_change_password).setVisibility(View.GONE);
    }
  }

  public void showPhoneView(String vphone) {
    // The prompt and the bound row are toggled as a pair so one of them is visible; an empty
    // number shows the prompt.
    if (StringUtils.isNotEmpty(vphone)) {
      setVisibility(R.id.phone_text, View.GONE);
      setVisibility(R.id.rl_phone_text_telnamber, View.VISIBLE);
      setText(R.id.phone_text_telnamber, vphone);
    } else {
      setVisibility(R.id.phone_text, View.VISIBLE);
      setVisibility(R.id.rl_phone_text_telnamber, View.GONE);
    }
  }

  public void showEmailView(String vemail) {
    if (StringUtils.isNotEmpty(vemail)) {
      setVisibility(R.id.email_text, View.GONE);
      setVisibility(R.id.rl_email_text_emailnamber, View.VISIBLE);
      setText(R.id.email_text_emailnamber, vemail);
    } else {
      setVisibility(R.id.email_text, View.VISIBLE);
      setVisibility(R.id.rl_email_text_emailnamber, View.GONE);
    }
  }

  @Override public void showWeiXinView() {
    // Binding is judged by a non-empty open id, while the row displays the stored nickname.
    if (StringUtils.isNotEmpty(UserManager.getInstance().getWeChatOpenId())) {
      setVisibility(R.id.wechat_text, View.GONE);
      setVisibility(R.id.rl_wechat_text_name, View.VISIBLE);
      setText(R.id.wechat_text_name, UserManager.getInstance().getWeChatNick());
    } else {
      setVisibility(R.id.wechat_text, View.VISIBLE);
      setVisibility(R.id.rl_wechat_text_name, View.GONE);
    }
  }

  @Override public void showQQView() {
    if (StringUtils.isNotEmpty(UserManager.getInstance().getQqOpenId())) {
      setVisibility(R.id.qq_text, View.GONE);
      setVisibility(R.id.rl_qq_text_name, View.VISIBLE);
      setText(R.id.qq_text_name, UserManager.getInstance().getQqNick());
    } else {
      setVisibility(R.id.qq_text, View.VISIBLE);
      setVisibility(R.id.rl_qq_text_name, View.GONE);
    }
  }

  public void showTaobaoView() {
    if (StringUtils.isNotEmpty(UserManager.getInstance().getTaobaoId())) {
      setVisibility(R.id.taobao_text, View.GONE);
      setVisibility(R.id.rl_taobao_text_name, View.VISIBLE);
      setText(R.id.taobao_text_name, UserManager.getInstance().getTaobaoNick());
    } else {
      setVisibility(R.id.taobao_text, View.VISIBLE);
      setVisibility(R.id.rl_taobao_text_name, View.GONE);
    }
  }

  /**
   * Unchecked cast to the caller's target type; a mismatch throws ClassCastException where the
   * result is assigned, and an unknown id returns null.
   */
  @Override public <T extends View> T getView(final int vResId) {
    return (T) findViewById(vResId);
  }

  public void setVisibility(final int vResId, final int vVisibility) {
    View v = getView(vResId);
    // Missing views are ignored, and a view already in the requested state is left untouched to
    // avoid a redundant change.
    if (v != null && v.getVisibility() != vVisibility)
      v.setVisibility(vVisibility);
  }

  @Override public void setText(int vid, String vtext) {
    TextView v = getView(vid);
    if (v != null) {
      v.setText(vtext);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.phone_text: {
        // isShown is true only if the email prompt and all its ancestors are visible, which after
        // refreshBindInfo means no email is bound; that flag is passed as showpwd.
        boolean ispassword = getView(R.id.email_text).isShown() ;
        HashMap<String,Object> hashMap = new HashMap<String,Object>() ;
        hashMap.put("type","phone") ;
        hashMap.put("showpwd", ispassword ) ;
        Navigator.navigateTo(this, BindPhoneActivity.class,hashMap );
        break;
      }
      case R.id.rl_phone_text_telnamber: {
        HashMap<String,Object> hashMap = new HashMap<String,Object>() ;
        // Tapping the bound phone row opens the same screen with isbind_or_change_account and
        // showpwd both false.
        hashMap.put("isbind_or_change_account",false) ;
        hashMap.put("type","phone") ;
        hashMap.put("showpwd",false) ;
        Navigator.navigateTo(this, BindPhoneActivity.class, hashMap);
        break;
      }
      case R.id.email_text: {
        // Mirror of the phone case: showpwd is true when the phone prompt is visible, that is,
        // when no phone is bound.
        boolean ispassword = getView(R.id.phone_text).isShown();
        HashMap<String,Object> hashMap = new HashMap<String,Object>() ;
        hashMap.put("type","email") ;
        hashMap.put("showpwd",ispassword) ;
        Navigator.navigateTo(this, BindPhoneActivity.class, hashMap);
        break;
      }
      case R.id.rl_email_text_emailnamber: {
        HashMap<String,Object> hashMap = new HashMap<String,Object>() ;
        hashMap.put("isbind_or_change_account",false) ;
        hashMap.put("type","email") ;
        hashMap.put("showpwd", false) ;
        Navigator.navigateTo(this, BindPhoneActivity.class, hashMap);
        break;
      }
      case R.id.profile_image:
        new MaterialDialog.Builder(this).title("请选择").items(R.array.photo_type_items).itemsCallback(
            new PhotoTypeSelectListener(AccountSettingActivity.this)).show();
        break;
      case R.id.relay_account_setting_nick: {
        MaterialDialog dialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("请输入昵称").inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS).positiveText(
            "确定").input("", null,
            new NickConfirmListener(AccountSettingActivity.this)).build();
        // The watcher is attached before the current nickname is filled in, so it also sees that
        // initial text.
        editTextNick = dialog.getInputEditText() ;
        editTextNick.addTextChangedListener(textWatcher) ;
        editTextNick.setText(UserManager.getInstance().getUserInfo().getNick());
        // The dismiss listener is set after build and before show, so it covers every way the
        // dialog closes.
        dialog.setOnDismissListener(new NickDismissListener(this));
        dialog.show();
        break;
      }
      case R.id.wechat_text:
        mPresenter.bindWeChat();
        break;
      case R.id.rl_wechat_text_name:
        // Each bound third-party row unbinds by passing its own key to unbindThird.
        mPresenter.unbindThird("weixin") ;
        break;
      case R.id.qq_text:
        mPresenter.bindQq();
        break;
      case R.id.rl_qq_text_name:
        mPresenter.unbindThird("qq") ;
        break;
      case R.id.taobao_text: {
        mPresenter.bindTaobao();
        break;
      }
      case R.id.rl_taobao_text_name:
        mPresenter.unbindThird("taobao") ;
        break;
      case R.id.bottom_exit_layout: {
          mPresenter.logout() ;
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void showDialog(int vTitleId ,int vMessageId,int vPositiveId,int vNegativeId ,int vTechId){
    // Any dialog still held is dismissed before the field is replaced, so this method leaves at
    // most one on screen.
    if ( mDialog != null ){
      mDialog.dismiss() ;
    }
    mDialog = new BottomShareDialog(this,
        vTitleId,
        vMessageId,
        vPositiveId,
        vNegativeId,new DialogCancelListener(this)) ;
    mDialog.setConfirmListener(new DialogConfirmListener(this));
    // vTechId is applied through setTitle after construction, in addition to the vTitleId given to
    // the constructor.
    mDialog.setTitle(vTechId);
    mDialog.setCancelable(true);
    mDialog.show();
  }

  @Override protected int getContentView() {
    return R.layout.activity_account_setting_view;
  }

  @Override protected boolean isApplyButterKnife() {
    // Returns false; the listeners are instead attached by hand in initView.
    return false;
  }

  @Override public void updateNavigationBarStyle(final NavigationBar vNavigationBar, final int vFlag) {
    vNavigationBar.setTitle("帐号管理");
    vNavigationBar.setBackIcon(R.drawable.ic_back_white);
  }

  /**
   * Every prompt and every bound row gets this activity as its listener, so both states of each
   * account type route to onClick.
   */
  public void initView() {
    getView(R.id.profile_image).setOnClickListener(this);
    getView(R.id.relay_account_setting_nick).setOnClickListener(this);
    getView(R.id.phone_text).setOnClickListener(this);
    getView(R.id.email_text).setOnClickListener(this);
    getView(R.id.wechat_text).setOnClickListener(this);
    getView(R.id.qq_text).setOnClickListener(this);
    getView(R.id.taobao_text).setOnClickListener(this);
    getView(R.id.bottom_exit_layout).setOnClickListener(this);
    getView(R.id.rl_phone_text_telnamber).setOnClickListener(this);
    getView(R.id.rl_email_text_emailnamber).setOnClickListener(this);
    getView(R.id.rl_wechat_text_name).setOnClickListener(this) ;
    getView(R.id.rl_qq_text_name).setOnClickListener(this) ;
    getView(R.id.rl_taobao_text_name).setOnClickListener(this) ;
  }

  @Override protected void onActivityResult(int vRequestCode, int vResultCode, Intent vData) {
    // All results are passed straight to the presenter; super is not called.
    mPresenter.onActivityResultHandled(vRequestCode, vResultCode, vData);
  }

  @Override
  public void onRequestPermissionsResult(int vRequestCode, @NonNull String[] vPermissions, @NonNull int[] vGrantResults) {
    // Permission results likewise go only to the presenter.
    mPresenter.onPermissionResult(vRequestCode, vPermissions, vGrantResults);
  }

  public void onChangePswdClick(View v) {
    // Opens ChangePasswordActivity; the view argument is ignored.
    Navigator.navigateTo(this, ChangePasswordActivity.class);
  }

}
