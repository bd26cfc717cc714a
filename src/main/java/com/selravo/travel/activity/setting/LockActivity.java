/*
 * Gesture-lock screen that checks a drawn pattern against the one stored in preferences and closes
 * when it matches. onCreate reads the stored pattern string and finishes at once if it is empty.
 * Otherwise it registers on the EventBus, wires the pattern listener in init, and can show a
 * bottom recording panel run by RecordLayoutManager. Each finished drawing arrives in
 * onPatternDetected, which counts wrong tries within a 60-second window. On the fifth try a wrong
 * pattern marks the gesture locked, tells the server to switch it off and logs the user out. The
 * back key first collapses the recording panel if it is expanded.
 */
package com.selravo.travel.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.travel.activity.BaseActivity;
import com.selravo.travel.activity.bill.BillDetailsActivity;
import com.selravo.travel.api.client.ApiCallback;
import com.selravo.travel.api.client.ApiClient;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.travel.listener.ViewStateObserver;
import com.selravo.travel.manager.RecordLayoutManager;
import com.selravo.wjz.other.EventMessage;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.ui.view.LockPatternView;
import com.selravo.travel.ui.view.LockPatternView.DisplayMode;
import com.selravo.travel.ui.view.LockPatternView.PatternCell;
import com.selravo.travel.utils.AppSettings;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.travel.utils.PreferenceStore;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.travel.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockActivity extends BaseActivity implements OnClickListener,LockPatternView.OnPatternListener {
	
	private LockPatternView lock_pattern;
	/**
	 * Decoded once in onCreate from the stored string; every finished drawing is compared to it
	 * with List.equals.
	 */
	private List<PatternCell> lockPattern; //正确密码表
	private TextView lock_pattern_forget;
	private TextView lock_pattern_tv_pwd_wrong;
	
	/**
	 * Set from the "to_main_true" extra in init; when true a correct pattern only finishes,
	 * otherwise it finishes after setResult(RESULT_OK).
	 */
	private boolean toMainView;
	private PreferenceStore preferenceStore;
	
	Context mContext;
	
	/**
	 * Attempt number at which the next drawing decides the outcome: trys values 1 to 4 allow a
	 * retry, and 5 means success or lockout.
	 */
	private final int MAX_TRY=5;
	
	/**
	 * Length in milliseconds (60,000) of the window in which tries are counted; an attempt later
	 * than this after firsttime restarts the count.
	 */
	private final int MAX_LOCK_TIME=60*1000;
	
	/**
	 * Number of the current attempt, starting at 1; only a wrong pattern raises it, and only when
	 * the remaining count is shown.
	 */
	int trys=1;
	/**
	 * Start time of the current counting window, stamped whenever an attempt begins with trys at
	 * 1.
	 */
	long firsttime=0;
	
	private boolean isNeedShowSound = true;
	private boolean isNeedShowTitle = false;
	private boolean isNeedShowWrongTimes = true;
	
	@Bind(R.id.profile_image)
	CircleImageView iv_head;
	
	private RecordLayoutManager mRecordLayoutManager;

    public LockActivity() {
        super();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;

		// Each flag falls back to the same default as its field when the extra is absent.
		this.isNeedShowSound= getIntent().getExtras().getBoolean("needShowSound",true);
		this.isNeedShowTitle= getIntent().getExtras().getBoolean("needShowTitle",false);
		this.isNeedShowWrongTimes= getIntent().getExtras().getBoolean("needShowWrongtimes",true);

		lock_pattern= (LockPatternView) findViewById(R.id.lock_pattern);
		lock_pattern_forget= (TextView) findViewById(R.id.lock_pattern_forget);
		lock_pattern_tv_pwd_wrong= (TextView) findViewById(R.id.tv_pwd_wrong);
		preferenceStore=new PreferenceStore(this);
		// The value returned by getGesturePassword serves as the preference key; the stored value
		// is the serialized pattern.
		String password = preferenceStore.getString(AppSettings.getInstance().getGesturePassword(),"");
		// With no stored pattern there is nothing to check, so the screen closes before
		// registering on the EventBus or setting up the view.
		if(StringUtils.isEmpty(password)){
			finish();
		}else{
			// Registered here and unregistered in onDestroy; onEventMainThread receives the posted
			// EventMessage objects.
			EventBus.getDefault().register(this);
			lockPattern=  LockPatternView.stringToPattern(password);
			init();
			if(isNeedShowSound){
				findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_handwork).setOnClickListener(this);
				findViewById(R.id.iv_textwork).setOnClickListener(this);
				// The recording manager exists only when the bottom panel is shown; getExpendState
				// and the observer methods test it for null, so they do nothing without it.
				mRecordLayoutManager = new RecordLayoutManager(this);
				mRecordLayoutManager.init();
			}
			else
				findViewById(R.id.ll_bottom).setVisibility(View.GONE);
			// With the toolbar shown, the forgot link is hidden and the back key takes its default
			// path in onKeyDown.
			if(isNeedShowTitle){
				findViewById(R.id.common_toolbar).setVisibility(View.VISIBLE);
				lock_pattern_forget.setVisibility(View.GONE);
			}
			else
				findViewById(R.id.common_toolbar).setVisibility(View.GONE);
			
		}
	}
	
	
	@Override
	protected int getContentView() {
		
		return R.layout.activity_lock;
	}
	
	@Override
	protected boolean toggleOverridePendingTransition() {
		
		return false;
	}
	
	/**
	 * Reads the return mode, attaches this activity as pattern listener, makes the forgot link
	 * close the screen, and loads the user's avatar.
	 */
	void init(){
		
		
		Bundle data =getIntent().getExtras();
		if(data!=null){
			toMainView=data.getBoolean("to_main_true");
		}
		lock_pattern.setOnPatternListener(this);
		lock_pattern_forget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//忘记手势，退回到第一界面
				finish();
			}
		});
		UserInfo user =AppSettings.getInstance().getUserInfo();
		// The avatar is requested only when a user exists with a non-empty head value; otherwise
		// the layout's own image stays.
		if (user!=null&&StringUtils.isNotEmpty(user.getHead())) {
			// Builds a 200 by 200 image URL from the CDN base and the head value.
			String url=ImageUrlBuilder.build("http://img.cdn.example/", user.getHead(),200,200);
			ImageLoader.getInstance().displayImage(url, iv_head, ImageOptions.getAvatarOptions());//圆头像
		}
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMessage event) {
        if(event!=null){
            // An event with code 30 closes the lock screen; other codes and null events are
            // ignored.
            if(30==event.getCode()){
                finish();
            }
        }
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code -111 from a started activity switches the recording panel to mode 1.
        if(resultCode == -111){
            mRecordLayoutManager.setMode(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, an expanded recording panel is collapsed and the key consumed; otherwise the
        // default back runs when the title is shown, and without it the task moves to the
        // background instead of this screen finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(getExpendState()){
                hideRecord();
                return true;
            }else{
                if(isNeedShowTitle)
                    return super.onKeyDown(keyCode, event);
                else{
                    moveTaskToBack(true);
                }
            }
        }
        // Every other key, and back after moveTaskToBack, returns false without calling super.
        return false;
    }

    /**
     * Collapses the panel through isInterCeptKeyback only when it is expanded.
     */
    public void hideRecord() {
        if (getExpendState()) {
            isInterCeptKeyback();
        }
    }

    public boolean getExpendState() {
        return mRecordLayoutManager == null ? false : mRecordLayoutManager.isExpanded();
    }

    /**
     * Returns whether the panel was expanded, hiding it in that case.
     */
    public boolean isInterCeptKeyback(){
        boolean bool = getExpendState();
        if(bool&&mRecordLayoutManager!=null){
            mRecordLayoutManager.hide();
        }
        return bool;
    }

    /**
     * Forwards observers to the recording manager; when the sound panel is off there is no manager
     * and the call is dropped.
     */
    public void regisiterViewStateObserver(ViewStateObserver observer){
        if(mRecordLayoutManager!=null){
            mRecordLayoutManager.addStateObserver(observer);
        }
    }
    public void unRegisiterViewStateObserver(ViewStateObserver observer){
        if(mRecordLayoutManager!=null){
            mRecordLayoutManager.removeStateObserver(observer);
        }
    }

    @Override
    public void onClick(View v) {
        // These buttons only get listeners when the panel is shown, so the manager exists here;
        // handwork collapses it and opens BillDetailsActivity with bill_operate_type 0, textwork
        // switches it to mode 2.
        switch (v.getId()) {
            case R.id.iv_handwork:
                mRecordLayoutManager.hide();
                Intent mIntent = new Intent(LockActivity.this, BillDetailsActivity.class);
                mIntent.putExtra("bill_operate_type", 0);
                startActivity(mIntent);
                break;

            case R.id.iv_textwork:
                mRecordLayoutManager.setMode(2);
                break;
        }
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // The trace is drawn green while input is in progress; a wrong result repaints it red.
        lock_pattern.getmPathPaint().setColor(Color.GREEN);
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        Log.d(TAG, "onPatternDetected");
        //连续输错5次后，关闭手势锁并退出登录
        if(trys==1){
            // The first attempt of a window stamps its start time.
            firsttime=System.currentTimeMillis();
        }
        long currtime=System.currentTimeMillis();
        // A gap over 60,000 ms resets the count: a wrong try at 0 s leaves trys at 2, and a try at
        // 70 s finds 70,000 > 60,000, so trys returns to 1 and the window restarts at 70 s.
        if(currtime-firsttime>MAX_LOCK_TIME){
            trys=1;
            firsttime=currtime;
        }
        // Once trys reaches 5, after four counted wrong tries, this attempt is the last: only a
        // match while trys is exactly 5 succeeds, and anything else locks the gesture and logs
        // out.
        if(trys>MAX_TRY-1){
            if(trys==MAX_TRY&&pattern.equals(lockPattern)){
                if(toMainView){
                    finish();
                }else{
                    Intent data =new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }

            }else{
                // Marks the gesture locked and reports it off to the server before the logout
                // starts.
                gestureWrong();

                showToast("5次输入错误，请重新登录");
                // The screen closes only when logout reports completion through the callback.
                AppSettings.getInstance().logout(new AppSettings.Callback() {
                    @Override
                    public void onCallback() {
                        finish();
                    }
                });

            }
        }else{
            // A correct pattern within the first four tries ends the screen the same way as the
            // last-try success above.
            if(pattern.equals(lockPattern)){//密码正确
                if(toMainView){
                    finish();
                }else{
                    Intent data =new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }

            }else{
                // The remaining count is MAX_TRY minus trys: with trys at 1 the message shows 4,
                // and after the fourth wrong try trys becomes 5, which sends the next attempt to
                // the final-try branch.
                if(isNeedShowWrongTimes){
                    //手势错误，提示剩余次数

                    lock_pattern.setDisplayMode(DisplayMode.Wrong);
                    lock_pattern.getmPathPaint().setColor(Color.RED);

                    lock_pattern_tv_pwd_wrong.setText(String.format(getResources().getString(R.string.activity_lock_pwdwrong_t), MAX_TRY-trys));

                    lock_pattern_tv_pwd_wrong.setTextColor(getResources().getColor(R.color.red));
                    lock_pattern.setDisplayMode(DisplayMode.Wrong);
                    // The pattern is cleared and input re-enabled so the user can draw again at
                    // once.
                    lock_pattern.clearPattern();
                    lock_pattern.enableInput();
                    trys++;
                }else{
                    //手势错误
                    lock_pattern.setDisplayMode(DisplayMode.Wrong);
                    // trys is not raised here, so while wrong counts are hidden the attempt number
                    // stays at 1 and the lockout branch is never reached.
                    lock_pattern.getmPathPaint().setColor(Color.RED);

                    lock_pattern_tv_pwd_wrong.setText(String.format(getResources().getString(R.string.activity_lock_pwdwrong)));

                    lock_pattern_tv_pwd_wrong.setTextColor(getResources().getColor(R.color.red));
                    lock_pattern.setDisplayMode(DisplayMode.Wrong);
                    lock_pattern.clearPattern();
                    lock_pattern.enableInput();
                }

            }
        }

    }



    /**
     * Sets the locked flag in AppSettings and reports the gesture setting as off to the server;
     * called only from the final failed try.
     */
    public void gestureWrong(){
        PreferenceStore preferenceStore = new PreferenceStore(this);
        AppSettings.getInstance().setGestureLocked(true);
        apiGestureLock();
    }

    private void apiGestureLock() {
        // The result is not awaited; on failure a toast shows the server's error text, or a
        // generic server error when that text is empty.
        ApiClient.updateUserConfig("gesture", "off", new ApiCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (TextUtils.isEmpty(error)) {
                    ToastUtils.showToastServerErr(LockActivity.this);

                } else {
                    ToastUtils.showToast(LockActivity.this, error);
                }
            }

            @Override
            public void onStart() {
            }
        }, hashCode());
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle(R.string.lock_pswd);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }
	 
}
