/*
 * Observable view model of one member of a shared account sheet. assignment copies a
 * UserSheetShareDb row and then decides whether the unbind control is shown for that member.
 * Nickname and avatar are observables for binding; the other values are plain fields.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.utils.UserManager;

public class VUserSheetShare extends BaseViewModel2<VUserSheetShare, UserSheetShareDb> {
    private long id;
    public final ObservableField<String> user_nick = new ObservableField<>();//分享用户的昵称
    public final ObservableField<String> user_head = new ObservableField<>();//分享用户的头像
    private long uid;
    private Long user_sheet_id;
    private Long own_uid;
    private long created;
    private long updated;

    private Integer sort_order;
    private int status;
    private int syncstatus;

    public String getUser_nick() {
        return user_nick.get();
    }

    public String getUser_head() {
        return user_head.get();
    }

    public long getUid() {
        return uid;
    }

    public Long getOwn_uid() {
        return own_uid;
    }

    public final ObservableBoolean isUnbindVisible = new ObservableBoolean();

    public VUserSheetShare assignment(UserSheetShareDb item) {
        this.id = item.getId();
        user_nick.set(item.getUser_nick());
        user_head.set(item.getUser_head());
        uid = item.getUid();
        user_sheet_id = item.getUser_sheet_id();
        own_uid = item.getOwn_uid();
        created = item.getCreated();
        updated = item.getUpdated();
        sort_order = item.getSort_order();
        status = item.getStatus();
        syncstatus = item.getSyncstatus();

        // 非所有者且为当前用户时显示解绑
        if (uid != own_uid && uid == UserManager.getInstance().getUid()) {
            isUnbindVisible.set(true);
        } else {
            isUnbindVisible.set(false);
        }
        return this;
    }
}
