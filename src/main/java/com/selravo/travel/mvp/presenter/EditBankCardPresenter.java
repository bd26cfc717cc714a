package com.selravo.travel.mvp.presenter;

import com.selravo.travel.R;
import com.selravo.travel.mvp.view.EditBankCardView;
import com.selravo.travel.ui.view.EditInfoItemLayout_Bank;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.utils.UserManager;

/**
 * The bank card detail screen over the user's pay channel that "pay_channel_id" names: shows its
 * name, lets it be edited and stores the new name (unique among the user's channels). Without
 * such a channel the screen closes.
 */
public class EditBankCardPresenter extends BasePresenter<EditBankCardView, SheetBaseViewModel> {

    private final UserPayChannelDb channel;
    private final EditInfoItemLayout_Bank nameItem;

    public EditBankCardPresenter(EditBankCardView view) {
        super(view);
        long id = getActivity().getIntent().getLongExtra("pay_channel_id", 0);
        channel = UserPayChannelManager.getInstance().findChannelById(id);
        nameItem = view.getView(R.id.eil_bank_card_name);
        if (channel == null) {
            view.finishActivity();
            return;
        }
        nameItem.setTextViewMid(channel.getName());
        nameItem.setEditAnable(false);
    }

    public void startEdit() {
        nameItem.setEditAnable(true);
    }

    /** Stores the edited name; false (with a prompt) when it is empty or another channel has it. */
    public boolean saveEdit() {
        String name = nameItem.getEditText().getText().toString().trim();
        if (name.isEmpty()) {
            getView().showPrompt(getActivity().getString(R.string.can_not_empty));
            return false;
        }
        UserPayChannelDb other = UserPayChannelManager.getInstance().findChannelByName(UserManager.getInstance().getUid(), name);
        if (other != null && other.getId() != channel.getId() && other.getStatus() > -1) {
            getView().showPrompt(getActivity().getString(R.string.pay_channel_exist));
            return false;
        }
        channel.setName(name);
        channel.setUpdated(System.currentTimeMillis());
        channel.setSyncstatus(1);
        UserPayChannelManager.getInstance().saveChannel(channel);
        nameItem.setEditAnable(false);
        return true;
    }
}
