/*
 * Reacts to account-sheet and sync notifications for the home bill screen by asking its
 * CountdownView to refresh or reset. A sheet change with action 5 refreshes the view when the
 * changed record is the current sheet and its currency or month-start day differs from the current
 * sheet. A successful sync response that carries shared sheets resets the view.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.common.Logger;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.CountdownView;

import java.util.List;

/**
 * @Description: 首页界面主逻辑
 */
public class HomeBillPresenter extends ActivityPresenter<CountdownView, SheetBaseViewModel> implements UserSheetController.OnUserSheetChangedListener, UserSheetController.OnSyncDataListener {


    public HomeBillPresenter(CountdownView view) {
        super(view);
    }


    /**
     * 监听账本单一变化
     */
    @Override
    public void onUserSheetChanged(UserSheetDb userSheetDb, int action) {
        switch (action) {
            case 5:
                // Changes to any sheet other than the current one are ignored.
                if (userSheetDb.getId() != getCurrentSheetId()) {
                    return;
                }
                // 本币
                if (!userSheetDb.getCurrency().equals(getCurrentUserSheet().getCurrency())) {
                    Logger.log("userSheetsChange", "homepagebillpresenter 本币变化了");
                    getView().refreshContent();
                }
                // This is checked separately from currency, so a change to both calls
                // refreshContent twice.
                if (userSheetDb.getBegin_of_month() != getCurrentUserSheet().getBegin_of_month()) {// 月起始
                    Logger.log("userSheetsChange", "homepagebillpresenter 月起始日变化了");
                    getView().refreshContent();
                }
                break;
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> data, int control_type_value) {

    }

    @Override
    public void onSyncData(RespTBase<RespSyncData> data, int control_type_value) {
        // Only status "0000" is handled; any other status leaves the view as it is.
        if (!"0000".equals(data.getStatus())) {
            return;
        }

        RespSyncData rsd = data.getData();
        // A null payload, a null share list or an empty list all skip the reset.
        if (rsd != null && rsd.getUser_sheet_share_list() != null && rsd.getUser_sheet_share_list().size() > 0) {
            getView().resetContent();
        }
    }
}
