/*
 * Gates the app behind a gesture pattern. onCreate reads the saved pattern from preferences and
 * closes the screen at once if there is none; otherwise it registers on EventBus and wires up the
 * pattern view. onPatternDetected compares each drawn pattern with the saved one and counts failed
 * attempts in trys, within a one-minute window. A match finishes the activity, setting RESULT_OK
 * unless to_main_true was passed; running out of attempts turns gesture lock off on the server and
 * logs the user out. When needShowSound is set, quick bill-entry buttons chosen from the current
 * sheet's template are also added, and an EventMessage of type 30 closes the screen.
 */
package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.guide.GuideOverlay2;
import com.selravo.wjz.guide.RecordViewAction;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 解锁界面 Activity
 */
public class LockActivity extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    /**
     * Avatar view, loaded in init() only when the user has a head image.
     */
    @Bind(R.id.profile_image)
    CircleImageView iv_head;

    /**
     * 图案(手势)合法 "密码"
     */
    private List<LockPatternView.Cell> lockPattern;
    /**
     * 手势密码控件
     */
    private LockPatternView lock_pattern;

    /**
     * Id of the child sheet found for the current sheet id; it stays 0 when none is found, which
     * blocks manual entry in onClick whenever mHomeShow > 0.
     */
    private long mSheetChildId;
    /**
     * bg_image of that child sheet, used in onClick as an icon code to find a catalog and decide
     * the is_income extra.
     */
    private String mCode;
    /**
     * 忘记按钮
     */
    private TextView lock_pattern_forget;
    /**
     * 密码错误提示
     */
    private TextView lock_pattern_tv_pwd_wrong;
    Context mContext;
    /**
     * shared preference
     */
    private PreferenceHelper sp;

    private RecordViewAction mViewAction;
    /**
     * Read from the to_main_true extra; when true, a correct pattern just finishes without setting
     * a result.
     */
    private boolean toMainView;
    /**
     * 最多试错次数
     */
    private final int MAX_TRY = 5;
    /**
     * Length of the failure window in milliseconds: 1 * 60 * 1000 = 60000, one minute.
     */
    private final int MAX_LOCK_TIME = 1 * 60 * 1000;
    /**
     * Number of the current attempt, starting at 1; it is incremented only for a wrong pattern
     * while remaining tries are shown.
     */
    int trys = 1;
    /**
     * Start time of the current failure window, set whenever an attempt is made with trys at 1.
     */
    long firsttime = 0;
    /**
     * 是否需要显示声音(语音记录按钮)
     */
    private boolean isNeedShowSound = true;
    /**
     * 是否需要显示标题
     */
    private boolean isNeedShowTitle = false;
    /**
     * 是否需要显示剩余尝试次数
     */
    private boolean isNeedShowWrongTimes = true;
    /**
     * home_show of the template, left at -1 unless the smart-entry layout is chosen; it is passed
     * to setVolume and gates the child-sheet check in onClick.
     */
    private int mHomeShow = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // These reads assume the launching intent carries an extras bundle; the defaults apply
        // only to keys that are missing from it.
        isNeedShowSound = getIntent().getExtras().getBoolean("needShowSound", true);
        isNeedShowTitle = getIntent().getExtras().getBoolean("needShowTitle", false);
        isNeedShowWrongTimes = getIntent().getExtras().getBoolean("needShowWrongtimes", true);
        lock_pattern = (LockPatternView) findViewById(R.id.lock_pattern);
        lock_pattern_forget = (TextView) findViewById(R.id.lock_pattern_forget);
        lock_pattern_tv_pwd_wrong = (TextView) findViewById(R.id.tv_pwd_wrong);
        sp = new PreferenceHelper(this);
        // The value UserManager returns is used as the preference key, and the string stored under
        // it is the pattern itself; an empty result means no lock is set, so the screen finishes
        // without registering on EventBus or wiring any views.
        final String gesturePwd = UserManager.getInstance().getGesturePassword();
        final String pswd = sp.getString(gesturePwd, "");
        if (StringUtils.isEmpty(pswd)) {
            finish();
        } else {
            // Lets onEventMainThread close this screen; onDestroy unregisters.
            EventBus.getDefault().register(this);
            lockPattern = LockPatternView.stringToPattern(pswd);

            // init() needs lock_pattern and lock_pattern_forget already looked up, so it must run
            // after the findViewById calls above.
            init();
            if (isNeedShowSound) {
                final long sheetId = UserSheetController.getInstance().getCurrentSheetId();
                if (sheetId > 0) {
                    // The controller's template is tried first, then the cache is searched by
                    // sheet id.
                    SheetTempleteDb templete = UserSheetController.getInstance().getTemplete();
                    if (templete == null) {
                        templete = SheetTempleteCache.getInstance().findById(sheetId);
                    }
                    if (templete != null) {
                        final String bill_field = templete.getBill_field();
                        // bill_field holds JSON parsed into BillField; bill2text == 1 selects the
                        // smart-entry record button layout, and any other value selects a single
                        // manual-entry button.
                        BillField billField = new Gson().fromJson(bill_field, BillField.class);
                        Logger.info(TAG, billField.getBill2text() == 1 ? "显示智能记账" : "显示手工记账");
                        if (billField.getBill2text() == 1) {
                            RelativeLayout rl_lock = (RelativeLayout) findViewById(R.id.rl_lock);
                            getLayoutInflater().inflate(R.layout.layout_record_button, rl_lock, true);
                            findViewById(R.id.iv_handwork).setOnClickListener(this);
                            findViewById(R.id.iv_textwork).setOnClickListener(this);
                            TextView tv_send = (TextView) findViewById(R.id.tv_send);
                            tv_send.setTextColor(TintUtils.getThemeColor());
                            // Colours the press-to-speak control with the same theme colour as the
                            // send text.
                            TintUtils.Config conf = TintUtils.createTint(TintUtils.newConfig(), TintUtils.getThemeColor());
                            ResourceUtils.applyTint(findViewById(R.id.tav_press_speech), conf);
                            mHomeShow = templete.getHome_show();
                            // The overlay and the record action reference each other: the action
                            // is built with the overlay, then set back on it.
                            final GuideOverlay2 guide = new GuideOverlay2(this);
                            this.mViewAction = new RecordViewAction(this, guide);
                            guide.setAction(mViewAction);
                            mViewAction.setVolume(mHomeShow);
                        } else {
                            RelativeLayout rl_lock = (RelativeLayout) findViewById(R.id.rl_lock);
                            getLayoutInflater().inflate(R.layout.layout_hand_work, rl_lock, true);
                            findViewById(R.id.tv_handwork).setOnClickListener(this);
                        }
                    }
                }
                // This lookup runs with the same sheet id even when sheetId is 0 or no template
                // was found.
                final UserSheetChildDb childDb = InvestmentDataManager.getInstance().findById(sheetId);
                if (childDb != null) {
                    mSheetChildId = childDb.getId();
                    mCode = childDb.getBg_image();
                    if (mViewAction != null) {
                        // The timeout is set only when the smart-entry branch created mViewAction.
                        mViewAction.setTimeout(mSheetChildId);
                    }
                }

            }
            // With a title bar, the forget link is hidden, so the user can only unlock or go back.
            if (isNeedShowTitle) {
                findViewById(R.id.appbarlayout_toolbar).setVisibility(View.VISIBLE);
                lock_pattern_forget.setVisibility(View.GONE);
            } else {
                findViewById(R.id.appbarlayout_toolbar).setVisibility(View.GONE);
            }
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

    void init() {
        // The to_main_true flag keeps its false default when there are no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toMainView = bundle.getBoolean("to_main_true");
        }
        lock_pattern.setOnPatternListener(this);
        lock_pattern_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forget link acts only after the login check succeeds: it turns the gesture
                // lock off locally and on the server, then opens the login screen.
                UserManager.getInstance().checkLogin(new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        gestureWrong();
                        Navigator.start(LockActivity.this, LoginActivity.class);
                    }
                }, (Activity)mContext);

            }
        });
        UserInfo user = UserManager.getInstance().getUserInfo();
        String url = "";
        if (user != null && StringUtils.isNotEmpty(user.getHead())) {
            // A 200 x 200 avatar URL is built from the head path; nothing is loaded when there is
            // no user or no head image.
            url = ImageUrlBuilder.buildSizedPathWithHeight("http://images.example/", user.getHead(), 200, 200);
            ImageLoader.getInstance().displayImage(url, iv_head, ImageOptions.getDefault());
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            // Event type 30 closes the lock screen from elsewhere in the app.
            if (30 == event.getType()) {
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
        // Only a result code of -111 is handled, switching the record view to mode 1; every other
        // result is ignored.
        if (resultCode == -111) {
            if (mViewAction != null) {
                mViewAction.setMode(1);
            }
        }
    }

    /**
     * 处理返回事件
     *
     * @param keyCode 按键码
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides an open record dialog. On the titled variant it behaves as a normal
        // back press; otherwise it moves the task to the background, so the lock screen cannot be
        // dismissed with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRecordShow()) {
                this.mViewAction.hide();
                return true;
            } else {
                if (isNeedShowTitle) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    moveTaskToBack(true);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 是否语音对话框可见
     *
     * @return boolean
     */
    public boolean isRecordShow() {
        // False when no record action was created.
        return mViewAction == null ? false : mViewAction.isCenterVisible();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_handwork:
                // Manual entry needs a current sheet and, when home_show > 0, a child sheet as
                // well.
                if (UserSheetController.getInstance().getCurrentSheetId() == 0) {
                    showToast("目前无账本，需解锁后新建账本");
                    return;
                }
                if (mHomeShow > 0 && this.mSheetChildId == 0) {
                    showToast("目前无子账本，需解锁后新建子账本");
                    return;
                }
                if (isRecordShow()) {
                    this.mViewAction.hide();
                }
                Intent intent = new Intent(this, BillDetailsActivity.class);
                intent.putExtra("bill_operate_type", 0);
                // A new bill is prefilled with the child sheet, user, sheet and current time, has
                // the rate applied, and is handed over as RespText2Bill with bill_operate_type and
                // presenter_type both 0.
                VUserBill value = new VUserBill();
                value.user_sheet_child_id.set(mSheetChildId);
                value.uid.set(UserManager.getInstance().getUid());
                value.user_sheet_id.set(UserSheetController.getInstance().getCurrentSheetId());
                value.transformTime(DateUtils.getCurrentTime(true));
                BillHelper.applyRateToBill(value);
                intent.putExtra("presenter_type", 0);
                intent.putExtra("RespText2Bill", value);
                intent.putExtra("User_sheet_child_id", mSheetChildId);
                // is_income is added only when a catalog is found for mCode.
                if (StringUtils.isNotEmpty(mCode)) {
                    UserSheetCatalogDb catalog = BillHelper.findCatalogByIconCode(
                            UserSheetController.getInstance().getCurrentSheetId(), mCode);
                    if (catalog != null) {
                        intent.putExtra("is_income", BillHelper.isIncome(catalog));
                    }
                }
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // The path is drawn green while the user traces; a wrong result turns it red.
        lock_pattern.getmPathPaint().setColor(Color.GREEN);

    }


    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }


    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // The first attempt of a window records its start time.
        if (trys == 1) {
            firsttime = System.currentTimeMillis();
        }
        // Attempts made more than 60000 ms after the window began start the count again, e.g. a
        // wrong try at trys 3 made 61 s later is counted as attempt 1.
        if (System.currentTimeMillis() - firsttime > MAX_LOCK_TIME) {//超过锁定时间则重置次数
            trys = 1;
            firsttime = System.currentTimeMillis();
        }
        // Reached when trys is 5. Example: four wrong tries raise trys from 1 to 5, so the fifth
        // attempt lands here.
        if (trys > MAX_TRY - 1) {//如果trys大于4，即大于等于5
            // The fifth attempt can still unlock if it is correct; any other case falls into
            // logout.
            if ((trys == MAX_TRY) && pattern.equals(lockPattern)) {//第5次尝试, 并且密码正确
                if (toMainView) {
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else {//否则需重新登录
                // Turns gesture lock off, then logs out and opens a login screen with is_can_back
                // false, so the user cannot return to this screen.
                gestureWrong();
                showToast("5次输入错误，请重新登录");
                UserManager.getInstance().logoutThen(new UserManager.Callback() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(LockActivity.this, LoginActivity.class);
                        intent.putExtra("is_can_back", false);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // A correct pattern on attempts 1 to 4 unlocks in the same way as the fifth attempt.
            if (pattern.equals(lockPattern)) {//手势密码正确
                if (toMainView) {
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else {
                // Counting mode: it shows the remaining tries and advances trys.
                if (isNeedShowWrongTimes) {
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.getmPathPaint().setColor(Color.RED);
                    // Remaining tries = 5 - trys; for example, the first wrong attempt (trys 1)
                    // shows 4.
                    lock_pattern_tv_pwd_wrong.setText(String.format(getResources().getString(R.string.activity_lock_pwdwrong_t), (5 - (trys))));
                    lock_pattern_tv_pwd_wrong.setTextColor(getResources().getColor(R.color.theme_red_color));
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // The pattern is cleared so that the next attempt starts from an empty grid.
                    lock_pattern.clearPattern();
                    lock_pattern.notifyPatternChanged();
                    trys++;
                } else {
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.getmPathPaint().setColor(Color.RED);
                    lock_pattern_tv_pwd_wrong.setText(String.format(getResources().getString(R.string.activity_lock_pwdwrong)));
                    lock_pattern_tv_pwd_wrong.setTextColor(ContextCompat.getColor(this, R.color.theme_red_color));
                    lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lock_pattern.clearPattern();
                    lock_pattern.notifyPatternChanged();
                }
            }
        }

    }


    /**
     * Marks the gesture as locked in UserManager and sends gesture "off" to the server.
     */
    public void gestureWrong() {
        PreferenceHelper spUtils = new PreferenceHelper(this);
        UserManager.getInstance().setGestureLocked(true);
        apiGestureLock();
    }

    private void apiGestureLock() {
        // The request is sent and its response is ignored; the activity's hashCode is passed as
        // the last argument.
        UserApi.setSetting("gesture", "off", new ApiCallback<RespBase>() {

            @Override
            public void onSuccess(RespBase model) {

            }
        }, hashCode());
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int option) {
        // The title and back icon show only when the toolbar is made visible by needShowTitle.
        navigationBar.setTitle(R.string.lock_pswd);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }
}
