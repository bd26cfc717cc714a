/*
 * Settings screen for the gesture password. initData loads the enabled and visible states from
 * UserManager into two switches, and ChangeUI shows the visibility row and the change-password
 * link only while the lock is enabled. Turning the lock on opens LockSetupActivity (request 2101);
 * turning it off first requires an unlock in the titled LockActivity (2103); changing the password
 * requires an unlock (2102) followed by setup (2101). For 2101 and 2103, onActivityResult settles
 * lock_enable, syncs the switch, sends the state to the server, refreshes the layout, clears the
 * canClick guard and posts EventMessage 29.
 */
package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 账本密码界面 Activity
 */
public class LockSettingActivity extends BaseSwipeBackActivity{
    Context mContext;
    private LinearLayout ll_show_gesture;

    private SwitchCompat cb_show_gesture;
    private SwitchCompat cb_gesture_pswd;
    private TextView tv_change_pswd;
    private PreferenceHelper spUtils;
    // 是否打开密码功能（默认 false）
	private boolean  lock_enable ;
	/**
	 * Blocks a second launch from the lock switch while a result is pending; it is set back to
	 * true in onActivityResult for 2101 and 2103.
	 */
	private boolean canClick = true;  // 是否可点击设置手势密码 （默认 true 为可点击）
    boolean show_gesture_enable = true; // 手势密码是否可见（默认 true 为可见）
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		spUtils = new PreferenceHelper(LockSettingActivity.this);  // 密码相关 SharedPreference工具类
		initView();
		initData();
		// The order matters: views must be found before initData reads them, and ChangeUI needs
		// the lock_enable value that initData loads.
		ChangeUI();
	}

	@Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int option) {
        navigationBar.setTitle(R.string.lock_pswd);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lock_setting;
    }

    /**
     * 初始化组件
     */
    private void initView() {

        cb_gesture_pswd = (SwitchCompat) findViewById(R.id.cb_gesture_pswd);
        ll_show_gesture = (LinearLayout) findViewById(R.id.ll_show_gesture);
        cb_show_gesture = (SwitchCompat) findViewById(R.id.cb_show_gesture);
        tv_change_pswd = (TextView) findViewById(R.id.tv_change_pswd);


    }

    /**
     * 根据开关值  改变界面样式
     */
    private void ChangeUI() {
        if (lock_enable) {
            ll_show_gesture.setVisibility(View.VISIBLE);
            tv_change_pswd.setVisibility(View.VISIBLE);
        } else {
            ll_show_gesture.setVisibility(View.GONE);
            tv_change_pswd.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
    	lock_enable = UserManager.getInstance().isGestureEnabled();
        cb_gesture_pswd.setChecked(lock_enable);
        show_gesture_enable = UserManager.getInstance().isShowGestureEnabled();
        cb_show_gesture.setChecked(show_gesture_enable);
		// 开关的监听器
        cb_gesture_pswd.setOnCheckedChangeListener(checkBoxListener);
		cb_show_gesture.setOnCheckedChangeListener(checkBoxListener);
		tv_change_pswd.setOnClickListener(onClickListener);

        TintUtils.tintSwitch(this, cb_gesture_pswd);
        TintUtils.tintSwitch(this, cb_show_gesture);
    }

    /**
     * 开关监听器
     */
	private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_gesture_pswd: // 手势设置
				// setChecked in onActivityResult re-enters this listener while canClick is still
				// false, so syncing the switch launches nothing.
				if (canClick) {
					canClick = false;
					if (isChecked) { // 打开手势
                        Navigator.startForResult(LockSettingActivity.this, LockSetupActivity.class, 2101);
					} else { // 关闭手势密码
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("needShowSound", false);
                        map.put("needShowTitle", true);
                        // Turning the lock off requires unlocking first, on the titled lock screen
                        // without the record buttons.
                        Navigator.startForResult(LockSettingActivity.this, LockActivity.class, 2103, map);
					}
				}
				break;
			case R.id.cb_show_gesture: // 手势密码可见
				// The visibility preference is saved as soon as the switch changes, with no server
				// call.
				if (isChecked) {
					UserManager.getInstance().setShowGesture(true);
				} else {
                    UserManager.getInstance().setShowGesture(false);
				}
				break;

			default:
				break;
			}
		}
	};

    /**
     * OnClickListener 监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Changing the password first checks the current pattern, without attempt counting;
            // success continues in onActivityResult with request 2102.
            HashMap<String, Object> map = new HashMap<>();
            map.put("needShowSound", false);
            map.put("needShowTitle", true);
            map.put("needShowWrongtimes", false);
            Navigator.startForResult(LockSettingActivity.this, LockActivity.class, 2102, map);
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (2101 == requestCode // 设置手势密码
                || 2103 == requestCode) { // 解锁页面
            // The finishset extra reports whether setup completed. Without an OK result that
            // carries extras, the stored enabled state is used instead.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                boolean b = data.getExtras().getBoolean("finishset", false);
                if (b) {
                    lock_enable = true;
                } else {
                    lock_enable = false;
                }
            } else {
                lock_enable = UserManager.getInstance().isGestureEnabled();
            }

            // A successful unlock for turning the lock off saves the UserManager gesture password
            // value, forces the lock off and checks the visibility switch.
            if (2103 == requestCode && resultCode == RESULT_OK) {
                spUtils.saveGesturePassword(UserManager.getInstance().getGesturePassword());
                lock_enable = false;
                cb_show_gesture.setChecked(true);
            }
            cb_gesture_pswd.setChecked(lock_enable);
            apiGestureLock();
            ChangeUI();
            canClick = true;
            // Event type 29 tells other EventBus subscribers that the lock setting changed.
            EventBus.getDefault().post(new EventMessage(29, null));
        } else if (2102 == requestCode  // 验证账本密码 
                && resultCode == Activity.RESULT_OK) {
            // Once the current pattern is verified, setup opens for the new one, and its result
            // returns as 2101.
            Navigator.startForResult(LockSettingActivity.this, LockSetupActivity.class, 2101);
        }
    }

	private void apiGestureLock() {
		// Sends "on" or "off" from lock_enable; the response is ignored.
		UserApi.setSetting("gesture", lock_enable ? "on" : "off", new ApiCallback<RespBase>() {
			@Override
			public void onSuccess(RespBase model) {}
		}, hashCode());
	}

    /**
     * 按id查找控件
     */
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so the caller must request the view's real type.
        return (T) findViewById(id);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        // Screen transitions use the RIGHT mode, enabled by the override below.
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }
}
