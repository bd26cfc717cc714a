package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.greendao.UserSheetShareDbDao;

import java.util.HashMap;
import java.util.List;

/**
 * Manager of the "user_sheet_share" table: the users a sheet is shared with. A share counts while
 * its status is above -1.
 */
public class SheetMemberDao extends BaseDaoCache<UserSheetShareDbDao> {

    private static class InstanceHolder {
        private static SheetMemberDao instance = new SheetMemberDao(MyApplication.getInstance().getDaoSession().getUserSheetShareDbDao());
    }

    public static SheetMemberDao getInstance() {
        return InstanceHolder.instance;
    }

    /** Same as getInstance. */
    public static SheetMemberDao query() {
        return getInstance();
    }

    private SheetMemberDao(UserSheetShareDbDao dao) {
        super(dao, "user_sheet_share");
    }

    public synchronized void saveAll(List<UserSheetShareDb> shares) {
        getDao().insertOrReplaceInTx(shares);
    }

    /** The sheet's live shares. */
    public List<UserSheetShareDb> findBySheetId(long sheetId) {
        return getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Status.gt(-1)).list();
    }

    /** The live share of this user in the sheet, or null. */
    public UserSheetShareDb findShare(long sheetId, long uid) {
        return getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Uid.eq(uid),
                UserSheetShareDbDao.Properties.Status.gt(-1)).limit(1).unique();
    }

    /** Number of users the sheet is shared with. */
    public long countMembers(long sheetId) {
        return getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Status.gt(-1)).count();
    }

    /** 1 when the sheet is shared with this user, else 0. */
    public long countMembers(long sheetId, long uid) {
        return getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Uid.eq(uid),
                UserSheetShareDbDao.Properties.Status.gt(-1)).count();
    }

    /** Same as countMembers(sheetId). */
    public long countBySheet(long sheetId) {
        return countMembers(sheetId);
    }

    /** Same as countMembers(sheetId). */
    public long countBySheetId(long sheetId) {
        return countMembers(sheetId);
    }

    /** Same as countMembers(sheetId). */
    public long getMemberCount(long sheetId) {
        return countMembers(sheetId);
    }

    /** Newest updated time among the sheet's shares that match the server, or 0. */
    @Override
    public long getLatestVersion(long sheetId) {
        UserSheetShareDb share = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(sheetId),
                UserSheetShareDbDao.Properties.Syncstatus.eq(9))
                .orderDesc(UserSheetShareDbDao.Properties.Updated).limit(1).unique();
        return share == null ? 0 : share.getUpdated();
    }

    /** Nick of every user the current sheet is shared with, by uid. */
    public HashMap<Long, String> getUidNameMap() {
        HashMap<Long, String> names = new HashMap<>();
        Cursor c = getDao().getDatabase().rawQuery("SELECT UID, USER_NICK FROM user_sheet_share WHERE USER_SHEET_ID = ? AND STATUS > -1",
                new String[]{String.valueOf(getBookId())});
        try {
            while (c.moveToNext()) {
                names.put(c.getLong(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        return names;
    }
}
