/*
 * Base for the sheet screens' view models. initDataFinish does nothing here and is overridden by
 * models that load data asynchronously. getSheetId reads the current sheet id from
 * UserSheetController on every call.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.BaseObservable;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.mvp.UserSheetController;

import java.io.Serializable;

/**
 * 账本
 */
public class SheetBaseViewModel extends BaseObservable implements Serializable {
    public void initDataFinish(ResultCallback callback, int subscriberTag) {
    }

    /**
     * 获取当前选中的账本id
     */
    protected long getSheetId() {
        return UserSheetController.getInstance().getCurrentSheetId();
    }
}
