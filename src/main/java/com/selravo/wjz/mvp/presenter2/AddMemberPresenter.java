/*
 * Adds a member to the current sheet from a single limited text field, or revives a matching
 * member whose status is below zero. onActionClicked handles the confirm menu item: it looks the
 * name up, creates or reactivates a UserMemberDb, saves it, posts an EventMessage of kind 45
 * carrying the view model, starts a member sync and finishes the activity. Other menu ids go to
 * EditBasePresenter.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.other.EventMessage;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddMemberPresenter extends EditBasePresenter {

    public AddMemberPresenter(LimitInputView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hint names the member label passed in the "member" extra, falling back to the
        // default member string when that extra is missing.
        String memberName = getEditActivity().getIntent().getExtras()
                .getString("member", getEditActivity().getString(R.string.member));
        // Member names are capped at 16 characters.
        getView().getEditText().setLimitCount(16);
        String hint = String.format(
                getEditActivity().getString(R.string.format_please_input_name),
                memberName);
        getView().getEditText().setHint(hint);
    }

    @Override
    public boolean onActionClicked(int menuId) {
        boolean ret = true;
        switch (menuId) {
            case R.id.action_sure:
                String mname = getInputText();
                if (StringUtils.isNotEmpty(mname)) {
                    UserMemberDb member = null;
                    // Template display mode 3 searches with findMemberByName and every other mode
                    // with findMemberByNameInSheet; both take the current sheet id.
                    if (getShowType() == 3) {
                        member = UserMemberManager.getInstance().findMemberByName(getCurrentSheetId(), mname);
                    } else {
                        member = UserMemberManager.getInstance().findMemberByNameInSheet(getCurrentSheetId(), mname);
                    }
                    // Stays null when a live member of that name already exists, which skips the
                    // save, event, sync and finish below.
                    MemberViewModel memberViewModel = null;
                    if (member == null) {
                        member = UserMemberDb.createMember(mname, getCurrentSheetId());
                        memberViewModel = new MemberViewModel().bindMember(member);
                    } else if (member.getStatus() > -1) {
                        getEditActivity().showToast(getEditActivity().getString(R.string.member_exist));
                    } else {
                        // A revived member gets status 0 and sync status 1 so that the sync
                        // started below sends it again.
                        member.setStatus(0);
                        member.setSyncstatus(1);
                        memberViewModel = new MemberViewModel().bindMember(member);
                    }
                    if (memberViewModel != null) {
                        UserMemberManager.getInstance().saveMember(member);
                        EventBus.getDefault().post(new EventMessage(45, memberViewModel));
                        notifyMemberChanged();
                        getEditActivity().finish();
                    }
                } else {
                    getEditActivity().showToast("请输入成员名称");
                }
                break;
            default:
                // ret stays true for the confirm item whatever the outcome.
                ret = super.onActionClicked(menuId);
        }

        return ret;
    }

    /**
     * Returns the current template's home_show value, or 0 when no template is set, and 0 selects
     * the in-sheet lookup.
     */
    protected int getShowType() {
        SheetTempleteDb templeteDb = UserSheetController.getInstance().getTemplete();
        if (templeteDb != null) {
            return templeteDb.getHome_show();
        }
        return 0;
    }

    private void notifyMemberChanged() {
        final HashMap<String, Object> params = new HashMap<>();
        // Unlike the catalog sync, this task starts even when no unsynced members are listed,
        // carrying only the version.
        params.put("user_member_max_updated", UserMemberManager.getInstance().getLatestVersion(getCurrentSheetId()));
        List<UserMemberDb> list = UserMemberManager.getInstance().listUnsyncedMembers(getCurrentSheetId());
        if (list != null && list.size() > 0) {
            params.put("user_member_list", list);
        }
        Navigator.startTask(getEditActivity(), new SyncTask(params, 0));
    }

    @Override
    public void setupNavigationBar(NavigationBar navigationBar, int level) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(R.string.add_member);
        navigationBar.setMenu(new int[]{R.menu.menu_sure});
    }
}
