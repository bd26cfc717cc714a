/*
 * Keeps the members of the current sheet for the joint-record tab, along with the sheet's name,
 * the member count as text, and whether the logged-in user is the sheet's owner. updateUid sets
 * the owner uid and the owner flag, and initDataFinish loads the members on a background thread,
 * then on the main thread refills the kept list, sets the name and count, and calls the listener.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.AsyncTask;

import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.listener.DataLoadListener;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The members sharing the current sheet (the joint-record tab), the sheet's name, the member
 * count and whether the logged-in user owns the sheet (its uid).
 */
public class UserSheetModel extends SheetBaseViewModel {
    /**
     * Always the same list object; each load clears and refills it.
     */
    private final List<VUserSheetShare> shareList = new ArrayList<>();
    public final ObservableField<String> sheetName = new ObservableField<>();
    public final ObservableField<String> memberCount = new ObservableField<>();
    public final ObservableBoolean isOwner = new ObservableBoolean();
    private long uid;

    public UserSheetModel(long uid) {
        updateUid(uid);
    }

    /**
     * Takes the uid of the sheet's owner.
     */
    public void updateUid(long uid) {
        this.uid = uid;
        // isOwner is recomputed only when the uid is set, so a later login change is not reflected
        // until updateUid runs again.
        isOwner.set(uid == UserManager.getInstance().getUid());
    }

    public long getUid() {
        return uid;
    }

    /**
     * Reloads the members of the current sheet off the main thread; the listener gets the list.
     */
    public void initDataFinish(final DataLoadListener listener, int subscriberTag) {
        // The sheet id is read once before the task starts, so the load uses the sheet current at
        // call time.
        final long sheetId = getSheetId();
        new AsyncTask<Void, Void, List<VUserSheetShare>>() {
            @Override
            protected List<VUserSheetShare> doInBackground(Void... params) {
                List<VUserSheetShare> items = new ArrayList<>();
                // A null result from the DAO gives an empty list, not an error.
                List<UserSheetShareDb> rows = SheetMemberDao.getInstance().findBySheetId(sheetId);
                if (rows != null) {
                    for (UserSheetShareDb row : rows) {
                        items.add(new VUserSheetShare().assignment(row));
                    }
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<VUserSheetShare> items) {
                shareList.clear();
                shareList.addAll(items);
                // The name comes from the sheet current when loading ends, not from sheetId, and a
                // missing sheet gives a null name.
                UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
                sheetName.set(sheet != null ? sheet.getName() : null);
                // The count is the number of rows loaded, shown as text, so no members gives "0".
                memberCount.set(String.valueOf(shareList.size()));
                listener.onLoaded(shareList);
            }
        }.execute();
    }

    public List<VUserSheetShare> getShareList() {
        return shareList;
    }
}
