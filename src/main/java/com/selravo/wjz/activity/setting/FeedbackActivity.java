/*
 * Collects user feedback text, a recording and pictures, and hands each action to a
 * FeedbackPresenter. Clicks on the three controls and every text change are forwarded to the
 * presenter. Picked pictures return by two routes: onActivityResult and an EventBus message of
 * type 37 carrying a file path. While the screen is shown, the application's sensor and shake
 * handling are paused; they are restored on destroy, together with the feedback-sent flag being
 * reset.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.presenter2.FeedbackPresenter;
import com.selravo.wjz.mvp.view.ThemeView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.ResourceUtils;

public class FeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener, ThemeView {
    private FeedbackPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate and started before initView attaches the
        // listeners that call into it.
        mPresenter = new FeedbackPresenter(this);
        setPresenter(mPresenter);
        mPresenter.onStart();
        initView();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int style) {
        bar.setTitle(getString(R.string.user_feedback));
        bar.setBackIcon(R.drawable.ic_back_white);
        bar.setMenus(new int[]{R.menu.menu_msg});
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Returns true for every item, including those passed on to the base handler.
        if (itemId == R.id.action_feedback_history){
            Navigator.open(this,FeedbackHistoryActivity.class);
        } else {
            super.onItemSelectListener(itemId);
        }
        return true;
    }

    private void initView() {
        ImageView btAdd = (ImageView) findViewById(R.id.bt_add);
        ImageView ivRecord = (ImageView) findViewById(R.id.iv_record);

        EditText etInputText = (EditText) findViewById(R.id.et_inputText);
        TextView btSubmit = (TextView) findViewById(R.id.tv_submit);
        int corner = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
        ResourceUtils.setBackground(btSubmit,
                TintUtils.createRoundDrawable(TintUtils.getAccentColor(),
                        TintUtils.getThemeColor(), corner));
        btSubmit.setOnClickListener(this);
        etInputText.addTextChangedListener(editChangerListener);
        ivRecord.setOnClickListener(this);
        btAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record: {
                mPresenter.onRecordClick();
                return;
            }
            case R.id.bt_add: {
                mPresenter.openPicPicker();
                return;
            }
            case R.id.tv_submit: {
                mPresenter.submitFeedback();
                return;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter without calling super, so the presenter decides from
        // the request and result codes.
        mPresenter.onPicked(requestCode,resultCode,data);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            // Type 37 carries a photo file path as a String; a null path is ignored.
            case 37: {
                String photoFile = (String) eventMessage.getData();
                if (photoFile != null) {
                    mPresenter.addPicture(photoFile, 3);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected boolean isApplyEventBus() {
        // Returning true opts this screen into the base class's event-bus handling that
        // onEventMainThread relies on.
        return true;
    }

    TextWatcher editChangerListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count is refreshed on every edit, including deletions.
            mPresenter.updateWordCount();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
        // Undoes what onResume does. Because this happens only on destroy and not on pause, the
        // sensor and shake stay off while another screen is opened on top of this one.
        MyApplication.getInstance().resumeSensor();
        MyApplication.getInstance().setShakeEnabled(true);
        MyApplication.getInstance().setFeedbackSent(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().pauseSensor();
        MyApplication.getInstance().setShakeEnabled(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
