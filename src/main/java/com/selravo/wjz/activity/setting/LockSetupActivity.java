/*
 * Pattern setup screen that asks for a new gesture twice and stores it when both drawings match.
 * The step field drives updateView. Step 1 prompts for the first drawing and clears any earlier
 * choice, and step 2 passes straight on to the confirmation prompt of step 3. Step 4 either saves
 * the pattern and returns RESULT_OK with finishset true, or shows a mismatch and restarts from
 * step 1 after 500 ms. onPatternDetected rejects drawings under four cells, keeps the first valid
 * one in choosePattern, and sets confirm on the second.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.ui.view.LockPatternView.DisplayMode;
import com.selravo.wjz.ui.view.LockPatternView.Cell;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseSwipeBackActivity
		implements LockPatternView.OnPatternListener{
	
	@Bind(R.id.lock_pattern)
	LockPatternView lock_pattern;
	@Bind(R.id.tv_activity_lock_setup_t)
	TextView tv_activity_lock_setup_t;
	@Bind(R.id.profile_image)
	CircleImageView iv_head;
	
	private static final int STEP_1=1;
	private static final int STEP_2=2;
	private static final int STEP_3=3;
	private static final int STEP_4=4;

	/**
	 * Null until a first valid drawing is kept; whether it is null, not the step value, decides if
	 * a drawing is a first entry or a confirmation.
	 */
	List<Cell> choosePattern;
	int step;
	/**
	 * Set by comparing the second drawing with choosePattern; read only in step 4.
	 */
	boolean confirm=false;//通过第2次确认去验证否密码一致。
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        init();
    }
    
    private void init(){
    	// Starting at step 1 resets choosePattern and confirm and enables input.
    	step=STEP_1;
    	lock_pattern.setOnPatternListener(this);
    	updateView();
    	UserInfo user = UserManager.getInstance().getUserInfo();
		if (user!=null&&StringUtils.isNotEmpty(user.getHead())) {
			String url= ImageUrlBuilder.buildSizedPathWithHeight("http://img.cdn.example/", user.getHead(),200,200);
			ImageLoader.getInstance().displayImage(url, iv_head, ImageOptions.getAvatarOptions());//圆头像
		}
    }
    
    private void updateView(){
    	switch (step) {
		case STEP_1:
			tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit1));
			tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.color_999999));
			choosePattern=null;
			confirm = false;
			lock_pattern.clearPattern();
			lock_pattern.enableInput();
			break;
		case STEP_2:
			// Step 2 holds no state of its own: input is briefly disabled and updateView recurses
			// into step 3, which enables it again.
			lock_pattern.disableInput();
			step=STEP_3;updateView();
			break;
		case STEP_3:
			tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit2));
			tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.color_999999));
			lock_pattern.clearPattern();
			lock_pattern.enableInput();
			break;
		case STEP_4:
			if (confirm) {
				lock_pattern.disableInput();
				// 保存密码
				PreferenceHelper preferenceStore = new PreferenceHelper(this);
				// The serialized pattern is stored under the key returned by getGesturePassword.
				String patternString = LockPatternView.patternToString(choosePattern);
				preferenceStore.putString(UserManager.getInstance().getGesturePassword(), patternString);
				
				//返回到手势界面显示
				Intent data =new Intent();
				Bundle bundle =new Bundle();
				// LockSettingActivity takes finishset true from this result as the lock being on.
				bundle.putBoolean("finishset", true);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
			} else {
				tv_activity_lock_setup_t.setText(getResources().getString(R.string.activity_lock_setup_huizhit3));
				tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.red));
				lock_pattern.setDisplayMode(DisplayMode.Wrong);
				lock_pattern.clearPattern();
				lock_pattern.enableInput();
				
				//抖动提示文字
				Animation shake = AnimationUtils.loadAnimation(LockSetupActivity.this, R.anim.shake_x);
				tv_activity_lock_setup_t.startAnimation(shake);
				// The shake message stays up for 500 ms before the reset to step 1 discards the
				// first drawing, so the user starts over with two new drawings.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						step=STEP_1;updateView();
					}
				}, 500);
			}
			break;

		default:
			break;
		}
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
         
    }
    
    @Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
        lock_pattern.getmPathPaint().setColor(Color.GREEN);
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// A drawing with three cells shows the too-short message and leaves choosePattern
		// untouched, so if no pattern was kept yet the next valid drawing is still taken as the
		// first entry.
		if (pattern.size() < 4) {
			step=STEP_3;
			lock_pattern.disableInput();
			tv_activity_lock_setup_t.setText(getResources().getString(R.string.lockpattern_recording_incorrect_too_short));
			tv_activity_lock_setup_t.setTextColor(getResources().getColor(R.color.red));
			lock_pattern.clearPattern();
			lock_pattern.enableInput();
			return ;
		}
		if (choosePattern == null) {
			// A copy is kept, so the chosen pattern does not depend on the list the view passes
			// in.
			choosePattern=  new ArrayList<>(pattern);
			step=STEP_2;updateView();
		} else {
			// List.equals compares element by element, so both drawings need equal cells in the
			// same order.
			if (choosePattern.equals(pattern)) {
				confirm= true;
			} else {
				// On mismatch the trace turns red before step 4 shows the error and schedules the
				// restart.
				lock_pattern.setDisplayMode(DisplayMode.Wrong);
				lock_pattern.getmPathPaint().setColor(Color.RED);
				confirm= false;
			}
			step=STEP_4;updateView();
		}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getContentView() {
		
		return R.layout.activity_lock_set;
	}

	@Override
	public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
		navigationBar.setTitle(R.string.set_gesture_password);
		navigationBar.setLeftIcon(R.drawable.ic_back_white);
	}
}
