package com.selravo.wjz.mvp.model;

import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;

/**
 * The bill while it is being added or edited: the bill fields of BillDetailModel plus the
 * member and pay channel picked in the select dialogs and the typed amount.
 */
public class BillEditViewModel extends BillDetailModel {

    /** The member picked in the member dialog, or null when the dialog closed without one. */
    public void setSelectedMember(MemberViewModel member) {
        setMember(member);
    }

    public void setSelectedChannel(PayChannelViewModel channel) {
        setPayChannel(channel);
    }

    /** The amount typed, in the bill's currency; cash is it at the bill's rate, in the sheet's. */
    public void setCash(double value) {
        ammount.set(value);
        cash.set(exchange.get() == null ? value : value * exchange.get());
    }
}
