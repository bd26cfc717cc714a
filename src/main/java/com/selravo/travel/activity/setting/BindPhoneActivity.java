/*
 * Lets the user bind or change a phone number or email address against the server, optionally with
 * a password. initDate reads the launch extras, picks phone or email mode from the "type" extra,
 * shows the matching input and links the required inputs to the confirm text through bindSiblings.
 * The send-code button and the bind layout get listener objects built with this activity. The
 * package-private onclick methods validate the inputs and pass them to ApiClient; every request
 * carries this activity's hashCode and a callback built with this activity.
 */
package com.selravo.travel.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.balysv.materialripple.MaterialRippleLayout;
import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.client.ApiClient;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.EditInfoItemLayout;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.utils.EmailValidator;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneActivity extends BaseSwipeBackActivity {
	@Bind(R.id.ed_bind_phone_view_phone)
	EditInfoItemLayout edBindPhoneViewPhone;
	@Bind(R.id.ed_bind_phone_view_email)
	EditInfoItemLayout edBindPhoneViewEmail;
	@Bind(R.id.rl_pwd)
	RelativeLayout rl_pwd;
	@Bind(R.id.cb_bind_phone_view_pwd)
	CheckBox cb_bind_phone_view_pwd;

	@Bind(R.id.et_bind_phone_view_pwd)
	EditInfoItemLayout et_bind_phone_view_pwd;
	@Bind(R.id.bottom_hold_layout_bind)
	MaterialRippleLayout layoutBind;

	@Bind(R.id.et_regist_phone_verification_code)
	EditInfoItemLayout et_regist_phone_verification_code;

	@Bind(R.id.btn_get_verification_code)
	TimerButton btn_get_verification_code;

	@Bind(R.id.tv_sure)
	TextView tv_sure;

	List<EditInfoItemLayout> EditTextList_phone;
	List<EditInfoItemLayout> EditTextList_email;
	private boolean isBindOrChangeAccount = true;//true 绑定  false 修改

	private final String type_phone = "phone";
	private boolean showPwd;
	String password = null;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDate dereferences the @Bind fields, so it relies on them being filled by the time
		// super.onCreate returns.
		initDate();
	}

	private void initDate() {
		Bundle extras = getIntent().getExtras();
		// Without extras the defaults stay in place: bind mode, showPwd false and type null.
		// Because "phone".equalsIgnoreCase(null) is false, that case ends in the email branch, and
		// so does an empty type.
		if (extras != null) {
			isBindOrChangeAccount = extras.getBoolean("isbind_or_change_account", true);

			type = extras.getString("type", "");
			showPwd = extras.getBoolean("showpwd", false);
		}
		// The visibility set here is what apibindNumber and both judegeFromat methods later test
		// through isShown, so the password is read and required only when showPwd was true.
		if (showPwd) {
			rl_pwd.setVisibility(View.VISIBLE);
		} else {
			rl_pwd.setVisibility(View.GONE);
		}

		et_bind_phone_view_pwd.setCheckBox(cb_bind_phone_view_pwd);//密码隐藏显示
		edBindPhoneViewEmail.setVerificationCodeButton(btn_get_verification_code);
		edBindPhoneViewPhone.setVerificationCodeButton(btn_get_verification_code);

		btn_get_verification_code.setOnClickListener(new SendCodeClickListener(this));
		layoutBind.setOnClickListener(new BindClickListener(this));
		// Runs after type and isBindOrChangeAccount are read from the extras, because the title it
		// sets depends on both.
		updateNavigationBarStyle(getNavigationBar(), 4);//按钮样式

		// The comparison ignores case, so "PHONE" also selects phone mode; any other value selects
		// email mode.
		if ("phone".equalsIgnoreCase(type)) {//手机绑定
			edBindPhoneViewPhone.setVisibility(View.VISIBLE);
			btn_get_verification_code.setPhoneBackTime(true);
			SureTextViewComplete_phone();
		} else {//邮箱绑定
			edBindPhoneViewEmail.setVisibility(View.VISIBLE);
			btn_get_verification_code.setText("发送邮件");
			btn_get_verification_code.setPhoneBackTime(false);
			SureTextViewComplete_email();
		}
	}

	/**
	 * 输入框与“确定”按钮联动 //手机
	 */
	private void SureTextViewComplete_phone() {
		// Drops the email list if one exists, so after this call at most one of the two lists is
		// non-null.
		if (EditTextList_email != null) {
			this.EditTextList_email.clear();
			this.EditTextList_email = null;//邮箱隐藏
		}
		this.EditTextList_phone = new ArrayList<>();
		this.EditTextList_phone.add(edBindPhoneViewPhone);
		this.EditTextList_phone.add(et_regist_phone_verification_code);
		// The password input joins the list and gets bindSiblings only when showPwd is true, so
		// the list holds two inputs when the password is hidden and three when it is shown.
		if (showPwd) {//密码
			this.EditTextList_phone.add(et_bind_phone_view_pwd);
			this.et_bind_phone_view_pwd.bindSiblings(this.EditTextList_phone, tv_sure);
		}
		// Each input receives the same list and tv_sure, so all of them share one set of sibling
		// inputs.
		this.edBindPhoneViewPhone.bindSiblings(this.EditTextList_phone, tv_sure);
		this.et_regist_phone_verification_code.bindSiblings(this.EditTextList_phone, tv_sure);

	}

	/**
	 * 输入框与“确定”按钮联动 //邮箱
	 */
	private void SureTextViewComplete_email() {
		if (EditTextList_phone != null) {
			this.EditTextList_phone.clear();
			this.EditTextList_phone = null;//隐藏手机
		}
		this.EditTextList_email = new ArrayList<>();
		this.EditTextList_email.add(edBindPhoneViewEmail);
		this.EditTextList_email.add(et_regist_phone_verification_code);
		if (showPwd) {//密码
			this.EditTextList_email.add(et_bind_phone_view_pwd);
			this.et_bind_phone_view_pwd.bindSiblings(this.EditTextList_email, tv_sure);
		}
		this.edBindPhoneViewEmail.bindSiblings(this.EditTextList_email, tv_sure);
		this.et_regist_phone_verification_code.bindSiblings(this.EditTextList_email, tv_sure);
	}

	@Override
	public void updateNavigationBarStyle(NavigationBar navitionBar, int style) {
		if (style == 4) {
			navitionBar.setLeftIcon(R.drawable.ic_back_white);
			if (isBindOrChangeAccount) {
				if ("phone".equalsIgnoreCase(type)) {
					navitionBar.setTitle("手机绑定");
				} else {
					navitionBar.setTitle("邮箱绑定");
				}
			} else {
				if ("phone".equalsIgnoreCase(type)) {
					navitionBar.setTitle("修改手机");
				} else {
					navitionBar.setTitle("修改邮箱");
				}
			}


		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected int getContentView() {
		return R.layout.activity_bing_phone_view;
	}

	/**
	 * 发送邮件
	 */
	final void onclickSendEmail() {
		// Does nothing, and shows no message, when the trimmed address is empty or fails
		// EmailValidator.
		String email = edBindPhoneViewEmail.getEditText().getText().toString().trim();
		if (!StringUtils.isEmpty(email)) {//邮箱不为空
			EmailValidator emailValidator = new EmailValidator();
			if (emailValidator.isValid(email)) {
				checkExist_and_send(email);
			}
		}

	}


	/**
	 * 获取验证码
	 */
	final void onclickSendCode() {
		String phone = edBindPhoneViewPhone.getEditText().getText().toString().trim();
		if (!StringUtils.isEmpty(phone)) {//手机号不为空
			// Requires exactly 11 characters after trimming. The characters are not checked for
			// digits, so "1234567890a" also passes here.
			if (phone.length() == 11) {//手机号长度
				checkExist_and_send(phone);
			}
		}
	}


	/**
	 * 判断账号是否存在
	 */
	public void checkExist_and_send(String phone) {
		// Starts the existence check for a phone number or an email address; the callback receives
		// this activity and the same account string.
		ApiClient.checkAccountExist(phone, new CheckExistCallback(this, phone), hashCode());
	}


	/**
	 * 获取验证码
	 */
	final void apigetCode(final String phone) {

		ApiClient.getVerificationCode(phone, new GetCodeCallback(this), hashCode());
	}


	/**
	 * 绑定手机/邮箱接口
	 */
	private void apibindNumber(final String phone, final String code) {
		// isShown is false when rl_pwd or any ancestor is not visible. In that case password keeps
		// its earlier value, which is null unless an earlier call read it.
		if (rl_pwd.isShown()) {
			password = et_bind_phone_view_pwd.getEditText().getText().toString().trim();
		}

		ApiClient.bindAccount(phone, code, password, new BindAccountCallback(this, phone), hashCode());
	}

	/**
	 * 手机号点击确定按钮绑定
	 */
	final void onclickBindPhone() {
		// Any exception thrown while reading the inputs or starting the request is caught and
		// dropped, so a failure leaves the screen unchanged and shows no message.
		try {
			String phone = edBindPhoneViewPhone.getEditText().getText().toString().trim();
			String code = et_regist_phone_verification_code.getEditText().getText().toString().trim();
			if (judegeFromat_Phone(phone, code)) {
				apibindNumber(phone, code);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 邮箱点击确定按钮绑定
	 */
	final void onclickBindEmail() {
		try {
			String email = edBindPhoneViewEmail.getEditText().getText().toString().trim();
			String code = et_regist_phone_verification_code.getEditText().getText().toString().trim();
			if (judegeFromat_Email(email, code)) {
				apibindNumber(email, code);
			}
		} catch (Exception e) {

		}

	}


	/**
	 * 手机判断是否可以提交
	 */
	public boolean judegeFromat_Phone(String phone, String code) {
		// Example: phone "12345678901" (11 characters) with code "1234" gives true when the
		// password row is hidden. With the row shown, the password "abc12" (5 characters) gives
		// false and "abc123" gives true. A code shorter than 4 characters always gives false.
		boolean result = false;
		if (!StringUtils.isEmpty(phone)) {//手机号码
			if (phone.length() == 11) {
				if (!StringUtils.isEmpty(code)) {//验证码
					if (code.length() >= 4) {//验证码长度
						if (rl_pwd.isShown()) {//密码
							String pwd = et_bind_phone_view_pwd.getEditText().getText().toString().trim();
							if (!StringUtils.isEmpty(pwd)) {
								if (pwd.length() >= 6) {
									result = true;
								}
							}
						} else {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 邮箱判断是否可以提交
	 */
	public boolean judegeFromat_Email(String email, String code) {
		// Same rules as judegeFromat_Phone, except that the address must pass EmailValidator
		// instead of having exactly 11 characters.
		boolean result = false;
		if (!StringUtils.isEmpty(email)) {//邮箱号码
			EmailValidator emailValidator = new EmailValidator();
			if (emailValidator.isValid(email)) {
				if (!StringUtils.isEmpty(code)) {//验证码
					if (code.length() >= 4) {//验证码长度
						if (rl_pwd.isShown()) {//密码
							String pwd = et_bind_phone_view_pwd.getEditText().getText().toString().trim();
							if (!StringUtils.isEmpty(pwd)) {
								if (pwd.length() >= 6) {
									result = true;
								}
							}
						} else {
							result = true;
						}
					}
				}
			}

		}
		return result;
	}
}
