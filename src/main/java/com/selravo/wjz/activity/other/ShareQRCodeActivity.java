/*
 * Shows a QR code image loaded from the "url" extra at half the screen width, with an invite form
 * as a fallback. Tapping the can-not-scan text hides it and reveals the rl_invent section. There
 * the share button sends the typed account and the "type" extra to ApiClient.inviteUser and shows
 * the reply as a toast. Views are found by id because ButterKnife binding is switched off here,
 * and the intent must carry extras, since getExtras() is read without a check.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.model.BaseResBean;
import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.EditInfoItemLayout;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.ImageCompressor;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareQRCodeActivity extends BaseSwipeBackActivity implements
        View.OnClickListener
{

    @Override protected boolean isApplyButterKnife() {
        return false;
    }

    /**
     * Runs the delayed scroll on the main thread when the account field gains focus.
     */
    Handler              mHandler = new Handler();
    EditInfoItemLayout   et_account;
    List<EditInfoItemLayout> EditTextList;
    Context                  mContext;
    private String mUrl;
    String     mType;
    ScrollView mScrollView;
    TextView tv_can_not_scan_code, tv_share;
    RelativeLayout rl_invent;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUrl = getIntent().getExtras().getString("url");//二维码
        mType = getIntent().getExtras().getString("type");
        initView();
    }

    /**
     * Order matters here: tv_share and et_account must be found before SureTextViewComplete uses
     * them.
     */
    private void initView(){
        mScrollView = (ScrollView)findViewById(R.id.scroll);
        final ImageView iv_qrcode = (ImageView)findViewById(R.id.iv_qrcode);
        tv_can_not_scan_code = (TextView)findViewById(R.id.tv_can_not_scan_code);
        tv_can_not_scan_code.setVisibility(View.VISIBLE);
        tv_can_not_scan_code.setOnClickListener(this);
        rl_invent = (RelativeLayout)findViewById(R.id.rl_invent);
        rl_invent.setVisibility(View.GONE);
        et_account = (EditInfoItemLayout)findViewById(R.id.et_account);
        tv_share = (TextView)findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        SureTextViewComplete();
        // The compressor gets a one-entry map, with an empty key for the QR address, and a target
        // width of half the screen. The bitmap it returns is shown; a failure leaves the image
        // empty.
        ImageCompressor compressor = new ImageCompressor();
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("", mUrl);
        int width = DeviceInfo.getScreenWidth(this) / 2;
        compressor.compress(width, hashmap,
                                     new ImageCompressor.CompressorCallBack() {
                                         @Override public void onSuccess(int index,
                                                                                Bitmap bitmap) {
                                             iv_qrcode.setImageBitmap(bitmap);
                                         }

                                         @Override public void onFailure(int code) {

                                         }
                                     });
        // Makes the image square at that same half-screen width. An existing params object is cast
        // to LinearLayout.LayoutParams, so the image's parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams)iv_qrcode.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(width, width);
        } else {
            params.height = width;
            params.width = width;
        }
        iv_qrcode.setLayoutParams(params);
        // When the account field gains focus, the scroll view is moved 100 ms later to half of its
        // own measured height.
        et_account.getEditText().setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mHandler.postDelayed(new Runnable() {
                                @Override public void run() {
                                    mScrollView.scrollTo(0, mScrollView.getMeasuredHeight() / 2);
                                }
                            },100);
                        }
                    }
                });
        // Returning false leaves every touch to the scroll view's normal handling.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    /**
     * Gives the share button a gray background and registers the account field as the only sibling
     * tied to it through bindSiblings.
     */
    private void SureTextViewComplete(){
        tv_share.setBackgroundResource(R.drawable.ripple_click_bg_gray_gray_stroke_3radius);
        EditTextList = new ArrayList<>();
        EditTextList.add(et_account);
        et_account.bindSiblings(EditTextList, tv_share);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_can_not_scan_code:
                tv_can_not_scan_code.setVisibility(View.GONE);
                rl_invent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_share:
                judgeAccountIfExists(String.valueOf(et_account.getEditText().getText()));
                break;
        }
    }
    /**
     * Only empty text is filtered out, and silently; any other text goes straight to invite
     * without an existence check.
     */
    public void judgeAccountIfExists(String account) {
        if (StringUtils.isEmpty(account)) {
          return;
        } else
            invite(account);
    }
    /**
     * Success shows the response's data field as a toast; failure shows the error text.
     */
    public void invite(String account){
        ApiClient.inviteUser(account,mType, new ApiAbstractCallback<BaseResBean>() {
            @Override public void onSuccess(String key,BaseResBean result) {
                showToast(result.getData());
            }

            @Override public void onFailure(String key,int status, String error) {
               showToast(error);
            }
        }, hashCode());
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_qrcord_layout;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int itemFlag) {
        bar.setTitle(R.string.invite_by_unite_report);
        bar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
