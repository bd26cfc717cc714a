/*
 * Screen that shows the app version and two rows that each open WebViewActivity with a fixed page
 * address under the "URL" extra. The rows' clicks reach onClick through the ButterKnife binder,
 * which switches on the clicked view's id.
 */
package com.selravo.travel.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.activity.web.WebViewActivity;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.DeviceInfo;

/** 关于我们的状态信息窗口 **/
public class AboutActivity extends BaseSwipeBackActivity {

  @Override protected int getContentView() {
    return R.layout.activity_about;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The version name fills the placeholder in the version string resource, so that format string
    // must hold a slot for it.
    final String _version = DeviceInfo.getVersionName();
    ((TextView) findViewById(R.id.version_app_number)).setText(String.format(getString(R.string.version), _version));
  }

  @Override
  public void updateNavigationBarStyle(NavigationBar vNavigationBar, int vFlag) {
    vNavigationBar.setTitle(R.string.about_wjz);
    vNavigationBar.setBackIcon(R.drawable.ic_back_white);
  }

  /**
   * Ids other than the two rows fall through to the default branch and do nothing.
   */
  @OnClick({ R.id.yinsi_app_layout, R.id.xieyi_app_layout }) public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.yinsi_app_layout:
        Navigator.navigateTo(this, WebViewActivity.class, "URL", "http://api.ledger.example/pc/yszc.html");
        break;
      case R.id.xieyi_app_layout:
        Navigator.navigateTo(this, WebViewActivity.class, "URL", "http://api.ledger.example/pc/fwtk.html");
        break;
      default:
        break;
    }
  }
}
