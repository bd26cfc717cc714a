package com.selravo.travel.activity.other;

import com.selravo.travel.activity.web.UniteReportActivity;
import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.utils.Navigator;

import java.util.List;

/**
 * Hears the joint-record request ChooseUniteRecordActivity sends: hides its loading view, then
 * opens the joint report on success or shows the server's message on failure.
 */
public class UniteRecordRequestCallback extends ApiAbstractCallback<List<HpUserSheetShare>> {

    private final ChooseUniteRecordActivity activity;

    public UniteRecordRequestCallback(ChooseUniteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String key, List<HpUserSheetShare> result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoadingView(true);
        Navigator.start(activity, UniteReportActivity.class);
    }

    @Override
    public void onFailure(String key, int status, String error) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoadingView(true);
        activity.showToast(error);
    }
}
