/*
 * Settings screen for the gesture lock, with an on/off switch, a show-track switch and a
 * change-password link. Turning the lock on saves the enabled flag and opens LockSetupActivity
 * (request 2101). Turning it off first requires the current pattern in LockActivity (request
 * 2103), and changing the password requires the same check (2102) before setup opens.
 * onActivityResult settles the final state, saves it, reports it to the server and posts event 29.
 * A failed server update flips the local state back.
 */
package com.selravo.travel.activity.setting;

import com.selravo.wjz.activity.setting.LockSetupActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.travel.activity.Base;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.client.ApiCallback;
import com.selravo.travel.api.client.ApiClient;
import com.selravo.wjz.other.EventMessage;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.utils.ActivityNavigator;
import com.selravo.travel.utils.AppSettings;
import com.selravo.travel.utils.PreferenceStore;
import com.selravo.travel.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LockSettingActivity extends BaseSwipeBackActivity {

	private SwitchCompat cb_gesture_pswd;
	private SwitchCompat cb_show_gesture;
	private TextView tv_change_pswd;
	private PreferenceStore spUtils;
	/**
	 * Mirrors the lock switch and the saved enabled flag; ChangeUI and apiGestureLock both read
	 * it.
	 */
	private boolean lock_enable;
	boolean canClick=true;
	boolean show_gesture_enable=true;

	private LinearLayout ll_show_gesture;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		spUtils=new PreferenceStore(this);
		// Views must be found before initData fills them, and ChangeUI needs the lock_enable value
		// that initData loads.
		initView();
		initData();
		ChangeUI();
	}

	private void initView() {
		cb_gesture_pswd = (SwitchCompat)findViewById(R.id.cb_gesture_pswd);
		ll_show_gesture= (LinearLayout) findViewById(R.id.ll_show_gesture);
		cb_show_gesture= (SwitchCompat) findViewById(R.id.cb_show_gesture);
		tv_change_pswd= (TextView) findViewById(R.id.tv_change_pswd);
	}

	/**
	 * Shows the show-track row and the change-password link only while the lock is enabled.
	 */
	private void ChangeUI() {
		if(lock_enable){
			ll_show_gesture.setVisibility(View.VISIBLE);
			tv_change_pswd.setVisibility(View.VISIBLE);
		}else{
			ll_show_gesture.setVisibility(View.GONE);
			tv_change_pswd.setVisibility(View.GONE);
		}
	}

	private void initData() {
		lock_enable=AppSettings.getInstance().isGestureLockEnabled();

		cb_gesture_pswd.setChecked(lock_enable);
		show_gesture_enable=AppSettings.getInstance().isShowGestureTrack();
		cb_show_gesture.setChecked(show_gesture_enable);

		// Listeners are attached after the initial setChecked calls, so loading saved values does
		// not open setup or verification.
		cb_gesture_pswd.setOnCheckedChangeListener(checkBoxListener);
		cb_show_gesture.setOnCheckedChangeListener(checkBoxListener);
		tv_change_pswd.setOnClickListener(onClickListener);

	}

	private OnCheckedChangeListener checkBoxListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch(buttonView.getId()){
				case R.id.cb_gesture_pswd:
					lock_enable=cb_gesture_pswd.isChecked();
					// The enabled flag is saved before setup finishes; onActivityResult sets the
					// switch afterwards and saves the disabled flag only once it is verified.
					if(lock_enable){
						AppSettings.getInstance().setIsGestureLockEnabled(true);
						ActivityNavigator.navigateForResult(LockSettingActivity.this, LockSetupActivity.class, 2101);
					}else{
						Intent intent=new Intent(LockSettingActivity.this, LockActivity.class);
						intent.putExtra("to_main_true",false);
						startActivityForResult(intent,2103);
					}

					break;
				case R.id.cb_show_gesture:
					// The track option is saved at once, with no server call.
					show_gesture_enable=cb_show_gesture.isChecked();
					AppSettings.getInstance().setIsShowGestureTrack(show_gesture_enable);
					break;
				default:
					break;
			}
		}
	};
	private OnClickListener onClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_show_gesture:

					break;
				case R.id.tv_change_pswd:
					//修改手势密码前先验证原手势
					Intent intent=new Intent(LockSettingActivity.this, LockActivity.class);
					intent.putExtra("to_main_true",false);
					startActivityForResult(intent,2102);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For 2101 and 2103 the state comes from the result: RESULT_OK with extras uses the
		// finishset flag, and anything else falls back to the saved flag.
		if(2101==requestCode||2103==requestCode){
			if (resultCode == RESULT_OK &&data!=null&&data.getExtras()!=null) {
				if(data.getExtras().getBoolean("finishset", false)){
					lock_enable= true;
				}else{
					lock_enable= false;
				}
			}else{
				lock_enable= AppSettings.getInstance().isGestureLockEnabled();
			}
			// A confirmed disable (LockActivity returns RESULT_OK with no extras) removes the
			// stored pattern, forces the lock off and turns the track option on; that setChecked
			// runs checkBoxListener, which saves it.
			if(2103==requestCode&&resultCode==RESULT_OK){
				spUtils.remove(AppSettings.getInstance().getGesturePassword());
				lock_enable= false;
				cb_show_gesture.setChecked( true);
			}
			// The result is saved and the switch is restored without running checkBoxListener.
			AppSettings.getInstance().setIsGestureLockEnabled(lock_enable);
			setLockSwitchSilently(lock_enable);
			// The final lock_enable is sent to the server; if that fails, the callback inverts it
			// again.
			apiGestureLock();
			ChangeUI();
			canClick=true;
			// Event 29 is posted after every 2101 or 2103 result, whatever the outcome.
			EventBus.getDefault().post(new EventMessage<>(29, null));
		}else if(2102==requestCode&&resultCode==RESULT_OK){
			// A verified old pattern leads straight into setup, whose result then returns as 2101.
			ActivityNavigator.navigateForResult(this, LockSetupActivity.class, 2101);
		}
	}

	private void apiGestureLock() {
		// Sends "on" or "off" for the gesture setting, taken from lock_enable at call time.
		ApiClient.updateUserConfig("gesture", lock_enable? "on":"off", new ApiCallback() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int statusCode, String error) {
				if (TextUtils.isEmpty(error)) {
					ToastUtils.showToastServerErr(LockSettingActivity.this);
				} else {
					ToastUtils.showToast(LockSettingActivity.this, error);
				}
				// On failure the flag is inverted, saved, and shown again on the switch and the
				// rows below it.
				lock_enable=!lock_enable;
				AppSettings.getInstance().setIsGestureLockEnabled(lock_enable);
				setLockSwitchSilently(lock_enable);
				ChangeUI();
			}

			@Override
			public void onStart() {
			}
		},hashCode());
	}

	/**
	 * Detaching the listener around setChecked keeps the programmatic change from re-running
	 * onCheckedChanged, which would open setup or verification again.
	 */
	private void setLockSwitchSilently(boolean checked) {
		cb_gesture_pswd.setOnCheckedChangeListener(null);
		cb_gesture_pswd.setChecked(checked);
		cb_gesture_pswd.setOnCheckedChangeListener(checkBoxListener);
	}

	/**
	 * Unchecked cast: the caller's T must match the view's real type, or a ClassCastException
	 * occurs where the result is assigned.
	 */
	public <T extends View> T getView(int viewId)
	{
		return (T) findViewById(viewId);
	}


	@Override
	protected int getContentView(){
		return R.layout.activity_lock_setting;
	}

	@Override
	protected Base.TransitionMode getOverridePendingTransitionMode() {

		return Base.TransitionMode.RIGHT;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {

		return true;
	}

	@Override
	protected void onEventComing(EventMessage event) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
		navigationBar.setTitle(R.string.lock_pswd);
		navigationBar.setLeftIcon(R.drawable.ic_back_white);
	}
}
