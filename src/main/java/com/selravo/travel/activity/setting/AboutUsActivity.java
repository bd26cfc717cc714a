/*
 * Settings screen with four rows whose clicks all go to one onClick switch. One row opens
 * AboutActivity, one opens a help page in WebViewActivity, one opens a share sheet and one asks a
 * background service for an update check. initView attaches the listeners by hand and runs after
 * super.onCreate. The share sheet gives its WeChat and WeChat Moments entries separate listeners
 * that share the same helper, title, content, link and dialog.
 */
package com.selravo.travel.activity.setting;

import com.selravo.wjz.activity.setting.AccountSettingActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.activity.web.WebViewActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppUpdateTask;
import com.selravo.wjz.guide.ShareHelper;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.ShareUtils;

public class AboutUsActivity extends BaseSwipeBackActivity implements View.OnClickListener {
  Context mContext;

  @Override public void updateNavigationBarStyle(NavigationBar vNavigationBar, int vFlag) {
    super.updateNavigationBarStyle(vNavigationBar, vFlag);
    vNavigationBar.setTitle(getString(R.string.about_us));
    vNavigationBar.setBackIcon(R.drawable.ic_back_white);
  }

  @Override protected int getContentView() {
    return R.layout.activity_aboutus;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    initView();
  }

  private void initView() {
    getView(R.id.about_app_layout).setOnClickListener(this);
    getView(R.id.web_question_html_layout).setOnClickListener(this);
    getView(R.id.share_app_layout).setOnClickListener(this);
    getView(R.id.update_app_layout).setOnClickListener(this);
  }

  @Override protected boolean isApplyEventBus() {
    return true;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.about_app_layout: {
        Navigator.navigateTo(this, AboutActivity.class);
        break;
      }
      case R.id.share_app_layout: {
        shareWeChat();
        break;
      }
      case R.id.update_app_layout: {
        requestAppUpdate();
        break;
      }
      case R.id.web_question_html_layout: {
        Navigator.navigateTo(this, WebViewActivity.class, "URL", "http://api.ledger.example/whatis/help.html");
        break;
      }
      case R.id.relay_account_setting_layout: {
        Navigator.navigateTo(this, AccountSettingActivity.class);
        break;
      }
      default:
        break;
    }
  }

  /**
   * Unchecked cast to whatever view type the caller assigns to; a mismatch throws
   * ClassCastException at the call site, and an unknown id yields null.
   */
  private <T extends View> T getView(final int vResId) {
    return (T) findViewById(vResId);
  }

  private void requestAppUpdate() {
    // 1: check for an app update
    AppUpdateTask vTt = new AppUpdateTask(AppUpdateTask.CHECK_UPDATE_HAND);
    // The hand-triggered check request travels to TaskService inside the intent's "task_type"
    // extra, so the task object must be a type putExtra accepts, such as Serializable or
    // Parcelable.
    Intent vIn = new Intent(this, TaskService.class);
    vIn.putExtra("task_type", vTt);
    startService(vIn);
  }

  public void shareWeChat() {
    // 分享到微信
    View shareLayout = LayoutInflater.from(AboutUsActivity.this).inflate(R.layout.layout_share, null);
    // The layout is inflated with no parent and handed to the dialog, and its two text views are
    // looked up after show from that same inflated tree.
    BottomShareDialog dialog = new BottomShareDialog(this, shareLayout, 1);
    dialog.setCancelable(true);
    dialog.show();
    TextView weChatView = (TextView) shareLayout.findViewById(R.id.tv_wxchat);
    TextView weChatCircleView = (TextView) shareLayout.findViewById(R.id.tv_wxchat_circle);

    // Title, content and link are read once here, so both listeners share the values current when
    // the sheet opened, and each also receives the dialog.
    ShareHelper shareHelper = new ShareHelper(AboutUsActivity.this);
    String title = ShareUtils.getShareTitle(AboutUsActivity.this);
    String content = ShareUtils.getShareContent(AboutUsActivity.this);
    String siteUrl = ShareUtils.getShareUrl();
    weChatView.setOnClickListener(new WeChatShareListener(AboutUsActivity.this, shareHelper, title, content, siteUrl, dialog));
    weChatCircleView.setOnClickListener(new WeChatCircleShareListener(AboutUsActivity.this, shareHelper, title, content, siteUrl, dialog));
  }
}
