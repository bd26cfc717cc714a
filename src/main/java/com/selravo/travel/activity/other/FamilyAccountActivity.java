/*
 * Hosts FamilyAccountFragment and handles the result of a QR code scan that joins a family
 * account. onCreate adds the fragment to rl_fragment and marks it visible. onActivityResult pulls
 * the share id out of the scanned text and sends it, with the current user's id, to
 * ApiClient.joinFamilyAccount.
 */
package com.selravo.travel.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.travel.fragment.FamilyAccountFragment;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.StringUtils;

public class FamilyAccountActivity extends BaseSwipeBackActivity {
    private RecyclerView rlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        FamilyAccountFragment fragment = new FamilyAccountFragment();
        // The fragment is added under the tag "fragment".
        transaction.add(R.id.rl_fragment, fragment, "fragment");
        transaction.commit();
        // commit only schedules the transaction, so both visibility flags are set straight away.
        // Without them the fragment would not treat itself as visible until the framework told it
        // so.
        fragment.isFragmentVisible = true;
        fragment.setUserVisibleHint(true);
        // rlList is looked up in the activity's own layout, next to the fragment container.
        rlList = getView(R.id.rl_list);

    }

    /**
     * 获取View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1011 is the scan request code. A null data or extras throws inside the try, is logged
        // and a toast is shown.
        if (resultCode == RESULT_OK && 1011 == requestCode) {
            //扫描二维码回传
            try {

                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                if (StringUtils.isEmpty(scanResult)) {
                    showToast("未发现二维码信息");
                } else {
                    // The share id is the text after "shareid=". For example, "...?shareid=ab12"
                    // gives "ab12". If the marker is missing, index 1 is out of range and the
                    // exception is caught, logged and a toast is shown.
                    String[] splitStr = scanResult.split("shareid=");
                    String shareid = splitStr[1];

                    // The join request uses the id of the user who is currently logged in, taken
                    // from UserManager.
                    long user_id = UserManager.getInstance().getUserId();
                    // The activity's hashCode is passed as the request tag, and the reply goes to
                    // FamilyAccountRequestCallback.
                    ApiClient.joinFamilyAccount(shareid, user_id, new FamilyAccountRequestCallback(this), hashCode());


                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("未发现二维码信息");
            }
        }

    }

    /**
     * Incoming events are ignored on this screen.
     */
    protected void onEventComing(EventMessage eventMessage) {

    }


    @Override
    protected int getContentView() {
        return R.layout.activity_family_account;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle(R.string.unite_manager);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }


    /**
     * Together with toggleOverridePendingTransition returning true, this makes the screen use the
     * RIGHT transition.
     */
    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
