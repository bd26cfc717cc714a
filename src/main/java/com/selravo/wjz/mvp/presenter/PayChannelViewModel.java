/*
 * Mirrors one UserPayChannelDb row as observable fields for data binding. bindPayChannel copies
 * the row in and returns this model for chaining, and the getters unwrap the id, name and uid.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.greendao.UserPayChannelDb;

/**
 * 渠道
 */
public class PayChannelViewModel extends NamedViewModel {
    public ObservableLong id = new ObservableLong();
    public ObservableLong uid = new ObservableLong();
    public ObservableLong created = new ObservableLong();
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

    public PayChannelViewModel bindPayChannel(UserPayChannelDb userPayChannel) {
        id.set(userPayChannel.getId());
        name.set(userPayChannel.getName());
        uid.set(userPayChannel.getUid());
        created.set(userPayChannel.getCreated());
        updated.set(userPayChannel.getUpdated());
        // Only a non-null sort order is copied; a null leaves the earlier value in place, which is
        // 0 for a new model.
        if (userPayChannel.getSort_order() != null) {
            sort_order.set(userPayChannel.getSort_order());
        }
        status.set(userPayChannel.getStatus());
        syncstatus.set(userPayChannel.getSyncstatus());
        return this;
    }
}
