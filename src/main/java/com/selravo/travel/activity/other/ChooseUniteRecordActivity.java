/*
 * Lets the user pick how much of their record to include, either all of it or only from now on,
 * and then sends that choice to the server. initView styles the two radio button labels and
 * attaches this activity as their click listener. onClick stores the choice in mType, and the
 * next-step view shows a loading view and calls requestUrl. An event bus message of type 34 closes
 * the screen.
 */
package com.selravo.travel.activity.other;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.OnClick;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;

public class ChooseUniteRecordActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private final String TYPE_ALL = "all";
    private final String TYPE_NOW = "now";

    /**
     * Holds the current choice, either "all" or "now". It starts as "all", so pressing next
     * without touching a radio button requests the full record.
     */
    String mType = TYPE_ALL;


    @Override
    protected int getContentView() {
        return R.layout.activity_choose_together_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        String allRecord = getString(R.string.all_history);
        String fromNow = getString(R.string.from_now);
        SpannableString spannableString = new SpannableString(allRecord);
        SpannableString spannableStringNow = new SpannableString(fromNow);
        // One TextAppearanceSpan object is set on both labels.
        TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.radio_button_style);
        // Only characters 0 to 4 of each label take the radio button style, and the rest keeps the
        // default look. Each label string must be at least four characters long, or setSpan
        // throws.
        spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringNow.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RadioButton rbAll = getView(R.id.rb_all);
        RadioButton rbNow = getView(R.id.rb_now);
        TextView nextStep = getView(R.id.tv_next_step);
        rbAll.setText(spannableString);
        rbNow.setText(spannableStringNow);
        rbAll.setOnClickListener(this);
        rbNow.setOnClickListener(this);
        nextStep.setOnClickListener(this);

    }

    /**
     * 获取View
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    private void requestUrl() {
        // Sends the current mType with an empty first argument. The activity's hashCode is passed
        // as the request tag, and the reply goes to UniteRecordRequestCallback.
        ApiClient.getUniteRecord("", mType, new UniteRecordRequestCallback(this), hashCode());
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {

        switch (eventMessage.getType()) {
            // Event type 34 is the only event this screen reacts to, and it closes the screen.
            case 34:
                finish();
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
    protected boolean isApplyButterKnife() {
        // ButterKnife binding is turned off here, so the listeners attached by hand in initView
        // are what route clicks to onClick.
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle(R.string.unite_report);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    @OnClick({R.id.rb_all, R.id.rb_now, R.id.tv_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_all:
                mType = TYPE_ALL;
                break;
            case R.id.rb_now:
                mType = TYPE_NOW;
                break;
            case R.id.tv_next_step:
                // The loading view is shown with false before the request is sent, the same flag
                // that showLoading in the bank card screen passes as cancelable.
                showLoadingView(false);
                requestUrl();
                break;

        }
    }
}
