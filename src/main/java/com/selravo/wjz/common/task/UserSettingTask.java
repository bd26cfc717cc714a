/*
 * Fetches the user's label groups and user settings. Labels and alerts are cached, and recognised
 * settings are written into preferences. Completion is reported through event 36 and the callback.
 * Both branches of run end in requestUserSettings, and its response callback is the only caller of
 * finishIfReady; the label request runs alongside it and is not waited for.
 */
package com.selravo.wjz.common.task;

import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.guide.LabelViewUtils;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserSettingClass;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSettingTask implements Task {

    /**
     * 用户设置
     */
    public static final int TASK_USER_SETTING = 1;
    /**
     * Static, so each constructor call overwrites the value every instance sees, including in
     * finishIfReady of tasks already running.
     */
    private static int taskType;
    private ResultCallback<Task> callback;
    private final String tag = "TaskUserRequestEvent";
    private final int defaultFlag = 0x0001;
    private int stateFlag = 0x0000;//请求完成的状态标识

    public UserSettingTask(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public void run() {
        // Issued first and not tracked in stateFlag, so the task can finish before the labels are
        // cached.
        requestLabelGroups();
        switch (taskType) {
            case TASK_USER_SETTING:
                requestUserSettings();
                break;
            default:
                requestDefaultSettings();
                break;
        }
    }

    private void requestDefaultSettings() {
        requestUserSettings();
    }

    /**
     * 请求用户系统设置
     */
    private void requestUserSettings() {
        UserApi.getUserSettings(new ApiCallback<RespUserSetting>() {

            @Override
            public void onResponse(RespUserSetting obj) {
                // Set before the status check, so a failed response also lets a task of type 0
                // finish.
                stateFlag |= defaultFlag;
                if ("0000".equalsIgnoreCase(obj.getStatus())) {
                    // Alerts are cached and event 67 is posted whenever the status is "0000", even
                    // when the data list is null.
                    CatalogCache.putAlertList(obj.getAlert_list());
                    EventBus.getDefault().post(new EventMessage(67));

                    List<UserSettingClass> list = obj.getData();

                    // A null data list calls finishIfReady and returns before the settings loop.
                    if (list == null) {
                        finishIfReady();
                        return;
                    }

                    PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getInstance());
                    for (int i = 0; i < list.size(); i++) {
                        UserSettingClass temp = list.get(i);
                        // Keys are matched ignoring case; keys that match no branch are skipped.
                        if ("day_bill_tips".equalsIgnoreCase(temp.getThekey())) {
                            // The value is "on" or "off", optionally followed by a comma and a
                            // number. "on,20" stores set_day true and set_inttime 20, while "off"
                            // stores set_day false and leaves set_inttime unchanged.
                            String[] str = temp.getThevalue().split(",");
                            preferenceHelper.put("set_day", "on".equals(str[0]));
                            if (str.length > 1)
                                preferenceHelper.put("set_inttime", Integer.parseInt(str[1]));

                        } else if ("zhineng_tips".equalsIgnoreCase(temp.getThekey()))
                        {
                            // Unlike set_day, which compares "on" case-sensitively, this flag
                            // accepts "on" in any case.
                            boolean on = "on".equalsIgnoreCase(temp.getThevalue());
                            preferenceHelper.put("set_zhineng", on);
                        } else if ("begin_of_month".equalsIgnoreCase(temp.getThekey()) && StringUtils.isNotEmpty(temp.getThevalue()))//月度记账开始时间
                        {
                        }
                    }
                }

                finishIfReady();
            }

        }, this.hashCode());
    }

    /**
     * 请求用户标签群组,保存到标签缓存(requestId 0: event 36 of this task does not drop it)
     */
    private void requestLabelGroups() {
        ApiClient.getLabelGroups(new ApiAbstractCallback<LabelsList.LabelsData>() {
            @Override
            public void onSuccess(String key, LabelsList.LabelsData result) {
                LabelViewUtils.saveCachedLabels(result);
            }
        }, 0);
    }

    private void finishIfReady() {
        // For any non-zero type the task finishes on the first call. For type 0 it waits until
        // stateFlag equals defaultFlag, which the settings response sets just before calling here.
        // Either way it finishes once per settings response.
        if (taskType != 0) {
            EventBus.getDefault().post(new EventMessage(36, hashCode()));

            if (callback != null) {
                callback.onResult(this);
            }
        } else if (stateFlag == defaultFlag) {
            EventBus.getDefault().post(new EventMessage(36, hashCode()));
            Logger.log(tag, "启动初始化请求已执行完毕！！！");

            if (callback != null) {
                callback.onResult(this);
            }
        }
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }
}
