/*
 * Holds two observable visibility flags for the invite screen; a new instance shows the
 * cannot-scan layout and hides the other invite options.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableBoolean;

/**
 * 邀请好友
 */
public class InviteViewModel extends SheetBaseViewModel {
    /**
     * 是否显示不能扫码布局
     */
    public ObservableBoolean isCanNotScanVisible = new ObservableBoolean();

    /**
     * 是否显示别的邀请方式布局
     */
    public ObservableBoolean isOtherInviteVisible = new ObservableBoolean();

    public InviteViewModel() {
        isCanNotScanVisible.set(true);
        isOtherInviteVisible.set(false);
    }
}
