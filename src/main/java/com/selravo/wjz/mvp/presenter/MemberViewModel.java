/*
 * Mirrors one UserMemberDb row as observable fields for data binding. bindMember copies the row's
 * values in and returns this same model, so creating and binding can be chained, and the getters
 * unwrap the id, name and uid.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.UserMemberDb;

/**
 * 成员
 */
public class MemberViewModel extends NamedViewModel {
    public ObservableLong id = new ObservableLong();
    public ObservableLong uid = new ObservableLong();
    public ObservableLong created = new ObservableLong();
    public ObservableLong user_sheet_id = new ObservableLong();
    public ObservableLong updated = new ObservableLong();
    public ObservableInt sort_order = new ObservableInt();
    public ObservableInt status = new ObservableInt();
    public ObservableInt syncstatus = new ObservableInt();

    public long getId() {
        return id.get();
    }

    public String getName() {
        return name.get();
    }

    public long getUid() {
        return uid.get();
    }

    public MemberViewModel bindMember(UserMemberDb userMember) {
        id.set(userMember.getId());
        name.set(userMember.getName());
        uid.set(userMember.getUid());
        user_sheet_id.set(userMember.getUser_sheet_id());
        created.set(userMember.getCreated());
        updated.set(userMember.getUpdated());
        // A null sort order is skipped, so the field keeps its previous value (0 on a fresh model)
        // instead of being overwritten.
        if (userMember.getSort_order() != null) {
            sort_order.set(userMember.getSort_order());
        }
        status.set(userMember.getStatus());
        syncstatus.set(userMember.getSyncstatus());
        return this;
    }
}
