/*
 * Adds a payment channel for the signed-in user from a single limited text field, or revives a
 * channel of the same name whose status is below zero. The confirm menu item creates or
 * reactivates a UserPayChannelDb, saves it through UserPayChannelManager, posts an EventMessage of
 * kind 45 with the view model and finishes the activity. No sync task is started here.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class AddPayChannelPresenter extends EditBasePresenter {


    public AddPayChannelPresenter(LimitInputView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Channel names are capped at 16 characters.
        getView().getEditText().setLimitCount(16);

        String hint = getEditActivity().getString(
                R.string.please_input_pay_channel_name);
        getView().getEditText().setHint(hint);
    }

    @Override
    public boolean onActionClicked(int menuId) {
        boolean ret = true;
        switch (menuId) {
            case R.id.action_sure:
                String mname = getInputText();
                if (StringUtils.isNotEmpty(mname)) {
                    // The lookup is by user id, not by sheet, so a channel name is checked across
                    // all of the user's sheets.
                    UserPayChannelDb channel = UserPayChannelManager.getInstance().findChannelByName(UserManager.getInstance().getUid(), mname);
                    // Stays null when a live channel already exists, and then the save and finish
                    // are skipped.
                    PayChannelViewModel payChannelViewModel = null;
                    if (channel == null) {
                        channel = UserPayChannelDb.createPayChannel(mname);
                        payChannelViewModel = new PayChannelViewModel().bindPayChannel(channel);
                    } else if (channel.getStatus() > -1) {
                        getEditActivity().showToast(getEditActivity().getString(R.string.pay_channel_exist));
                    } else {
                        // Status 0 and sync status 1 make the revived channel live and pending
                        // sync again.
                        channel.setStatus(0);
                        channel.setSyncstatus(1);
                        payChannelViewModel = new PayChannelViewModel().bindPayChannel(channel);
                    }
                    if (payChannelViewModel != null) {
                        // The id read before saving is restored afterwards, so the channel object
                        // keeps that id whatever saveChannel does to the field.
                        long oid = channel.getId();
                        UserPayChannelManager.getInstance().saveChannel(channel);
                        channel.setId(oid);
                        EventBus.getDefault().post(new EventMessage(45, payChannelViewModel));
                        getEditActivity().finish();
                    }
                } else {
                    getEditActivity().showToast("请输入支付渠道名称");
                }
                break;
            default:
                ret = super.onActionClicked(menuId);
        }

        return ret;
    }

    @Override
    public void setupNavigationBar(NavigationBar navigationBar, int level) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(R.string.add_pay_channel);
        navigationBar.setMenu(new int[]{R.menu.menu_sure});
    }
}
