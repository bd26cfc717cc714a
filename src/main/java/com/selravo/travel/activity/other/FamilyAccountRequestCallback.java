package com.selravo.travel.activity.other;

import android.support.v4.app.Fragment;

import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.fragment.FamilyAccountFragment;
import com.selravo.wjz.R;
import com.selravo.wjz.utils.StringUtils;

/**
 * Hears the join request FamilyAccountActivity sends for a scanned share code: on success it tells
 * the user and reloads the hosted FamilyAccountFragment (tag "fragment") so the joined ledger
 * shows; on failure it shows the server's message.
 */
public class FamilyAccountRequestCallback extends ApiAbstractCallback<Object> {

    private final FamilyAccountActivity activity;

    public FamilyAccountRequestCallback(FamilyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String key, Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showToast(activity.getString(R.string.family_account_joined));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fragment");
        if (fragment instanceof FamilyAccountFragment) {
            ((FamilyAccountFragment) fragment).loadData();
        }
    }

    @Override
    public void onFailure(String key, int status, String error) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showToast(StringUtils.isEmpty(error)
                ? activity.getString(R.string.family_account_join_failed) : error);
    }
}
