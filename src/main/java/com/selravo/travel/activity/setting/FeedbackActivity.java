/*
 * Collects feedback text together with voice and added remarks and submits it, delegating all of
 * this work to a FeedbackPresenter. Clicks on the record, add and submit views, activity results
 * and the event-bus message with code 37 are forwarded to the presenter. Each resume turns the
 * application's shake sensor off, and destroying the screen turns it back on.
 */
package com.selravo.travel.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bilibili.magicasakura.widgets.TintTextView;
import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.activity.MyApplication;
import com.selravo.travel.mvp.view.FeedbackView;
import com.selravo.wjz.mvp.presenter2.FeedbackPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.utils.ActivityNavigator;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener, FeedbackView {
    /**
     * Set in onCreate after super.onCreate. Every handler below dereferences it, so none of them
     * may run before then.
     */
    FeedbackPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FeedbackPresenter(this);
        setPresenter(mPresenter);
        initView();
    }

    /**
     * Created along with the instance, before onCreate runs, and attached to the text input in
     * initView.
     */
    TextWatcher editChangerListener = new FeedbackTextWatcher(this);

    @Override
    public void updateNavigationBarStyle(NavigationBar navitionBar, int style) {

        navitionBar.setTitle(getString(R.string.user_feedback));
        navitionBar.setLeftIcon(R.drawable.ic_back_white);
        navitionBar.setMenus(new int[]{R.menu.menu_msg});//历史记录
    }

    @Override
    public boolean onItemSelectListener(int itemId) {

        // The history item opens FeedbackHistoryActivity. Any other id, including -1, goes to the
        // base handler, and the method returns true in every case.
        if (itemId == R.id.action_feedback_history) {
            ActivityNavigator.startActivity(this, FeedbackHistoryActivity.class);
        } else {
            super.onItemSelectListener(itemId);
        }
        return true;
    }

    /**
     * The three clickable views and the text input are looked up only here and are not kept in
     * fields.
     */
    private void initView() {

        ImageView bt_add = (ImageView) findViewById(R.id.bt_add);
        ImageView iv_record = (ImageView) findViewById(R.id.iv_record);

        EditText et_inputText = (EditText) findViewById(R.id.et_inputText);
        TintTextView tv_submit = (TintTextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        et_inputText.addTextChangedListener(editChangerListener);
        iv_record.setOnClickListener(this);
        bt_add.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_record://点击remark录音按钮
                mPresenter.onRecordClick();
                break;
            case R.id.bt_add://点击添加备注图标
                mPresenter.onAddClick();
                break;
            case R.id.tv_submit://提交按钮
                mPresenter.submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the presenter without a call to super.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getCode()) {
            // Only code 37 is handled: a non-null file name taken from the event is passed to
            // addVoiceRemark with the argument 3.
            case 37://录音完毕 添加一条本地语音remark
                String voiceName = (String) event.getData();
                if (voiceName != null) {
                    mPresenter.addVoiceRemark(voiceName, 3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the changes made in onResume: the sensor is registered again, shaking is
        // re-enabled and the triggered flag is reset to false.
        mPresenter.onDestroy();
        MyApplication application = MyApplication.getInstance();
        application.registerSensor();
        application.setShakeEnabled(true);
        application.setShakeTriggered(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back from another screen turns
        // the sensor off again.
        MyApplication application = MyApplication.getInstance();
        application.unregisterSensor();
        application.setShakeEnabled(false);
    }

    @Override
    public Activity getThisActivity() {
        return FeedbackActivity.this;
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
