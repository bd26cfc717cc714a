package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetDbDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager of the "user_sheet" table: a user's sheets, their order, sync versions and deletion.
 * A sheet counts while its status is above -1; sheets with uid 0 were made before signing in.
 */
public class SheetDao extends BaseDaoCache<UserSheetDbDao> {

    private static class InstanceHolder {
        private static SheetDao instance = new SheetDao(MyApplication.getInstance().getDaoSession().getUserSheetDbDao());
    }

    public static SheetDao getInstance() {
        return InstanceHolder.instance;
    }

    private SheetDao(UserSheetDbDao dao) {
        super(dao, "user_sheet");
    }

    public UserSheetDb findById(long id) {
        return getDao().load(id);
    }

    public UserSheetDb getSheet(long id) {
        return getDao().load(id);
    }

    public synchronized long save(UserSheetDb sheet) {
        return getDao().insertOrReplace(sheet);
    }

    public synchronized long saveSheet(UserSheetDb sheet) {
        return getDao().insertOrReplace(sheet);
    }

    public synchronized void update(UserSheetDb sheet) {
        getDao().update(sheet);
    }

    public synchronized void insertAll(List<UserSheetDb> sheets) {
        getDao().insertOrReplaceInTx(sheets);
    }

    public synchronized void updateAll(List<UserSheetDb> sheets) {
        getDao().updateInTx(sheets);
    }

    /** Removes the row of a sheet the server deleted. */
    public synchronized void deleteById(long id) {
        getDao().deleteByKey(id);
    }

    /**
     * Marks the sheet deleted (status -1, syncstatus -1 once it was on the server) so the deletion
     * is synced; an unknown id does nothing.
     */
    public synchronized void deleteSheet(long id) {
        UserSheetDb sheet = getDao().load(id);
        if (sheet != null) {
            if (sheet.getSyncstatus() != 0) {
                sheet.setSyncstatus(-1);
            }
            sheet.setStatus(-1);
            sheet.setUpdated(System.currentTimeMillis());
            getDao().update(sheet);
        }
    }

    /**
     * Empties a sheet: every live bill of it is marked deleted, to be synced like any deletion.
     */
    public synchronized void clearSheetData(long sheetId) {
        getDao().getDatabase().execSQL("UPDATE user_bill SET STATUS = -1, UPDATED = ?,"
                        + " SYNCSTATUS = CASE WHEN SYNCSTATUS = 0 THEN 0 ELSE -1 END"
                        + " WHERE USER_SHEET_ID = ? AND STATUS > -1",
                new Object[]{System.currentTimeMillis(), sheetId});
        MyApplication.getInstance().getDaoSession().getUserBillDbDao().detachAll();
    }

    /** The user's live sheets, joint ones it is a member of included, in their display order. */
    public List<UserSheetDb> listByUserId(long userId) {
        return userSheets(userId).list();
    }

    /** The user's live sheets, joint ones it is a member of included, in their display order. */
    public List<UserSheetDb> loadUserSheets(long userId) {
        return userSheets(userId).list();
    }

    /** The live sheets of a uid (0 for sheets made before signing in), in display order. */
    public List<UserSheetDb> listSheetsByUid(long uid) {
        return liveSheets(uid).list();
    }

    /** The live sheets of a uid (0 for sheets made before signing in), in display order. */
    public List<UserSheetDb> querySheets(long uid) {
        return liveSheets(uid).list();
    }

    /** The user's live sheets (joint ones included) whose ids are not among the given ones. */
    public List<UserSheetDb> loadExcluding(long userId, long[] sheetIds) {
        List<Long> ids = new ArrayList<>();
        for (long id : sheetIds) {
            ids.add(id);
        }
        return userSheets(userId).where(UserSheetDbDao.Properties.Id.notIn(ids)).list();
    }

    /** The current user's live sheets made from the template. */
    public List<UserSheetDb> getSheetsByTempleteId(long templeteId) {
        return liveSheets(getUserId()).where(UserSheetDbDao.Properties.Sheet_templete_id.eq(templeteId)).list();
    }

    /** Number of live sheets of a uid. */
    public long countSheets(long uid) {
        return liveSheets(uid).count();
    }

    /** The sort order after the largest one among the uid's sheets; 1 when it has none. */
    public long getNextSortOrder(long uid) {
        Cursor c = getDao().getDatabase().rawQuery("SELECT MAX(SORT_ORDER) FROM user_sheet WHERE UID = ?",
                new String[]{String.valueOf(uid)});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) + 1 : 1;
        } finally {
            c.close();
        }
    }

    /** Another live sheet of the current user with this name, or null. */
    public UserSheetDb findByName(long sheetId, String name) {
        return liveSheets(getUserId()).where(UserSheetDbDao.Properties.Name.eq(name),
                UserSheetDbDao.Properties.Id.notEq(sheetId)).limit(1).unique();
    }

    /** Id of the uid's most recently updated live sheet, or 0 when it has none. */
    public long findLatestVersion(long uid) {
        UserSheetDb sheet = liveSheets(uid).orderDesc(UserSheetDbDao.Properties.Updated).limit(1).unique();
        return sheet == null ? 0 : sheet.getId();
    }

    /** Newest updated time among the current user's sheets that match the server, or 0. */
    public long getLatestVersion() {
        UserSheetDb sheet = getDao().queryBuilder().where(UserSheetDbDao.Properties.Uid.eq(getUserId()),
                UserSheetDbDao.Properties.Syncstatus.eq(9)).orderDesc(UserSheetDbDao.Properties.Updated).limit(1).unique();
        return sheet == null ? 0 : sheet.getUpdated();
    }

    /** The current user's sheets that still have to go to the server (syncstatus below 9). */
    public List<UserSheetDb> listUnsyncedSheets() {
        return getDao().queryBuilder().where(UserSheetDbDao.Properties.Uid.eq(getUserId()),
                UserSheetDbDao.Properties.Syncstatus.lt(9)).list();
    }

    /** Live sheets of the uid, or shared with it: it holds a live row of their members. */
    private QueryBuilder<UserSheetDb> userSheets(long uid) {
        QueryBuilder<UserSheetDb> builder = getDao().queryBuilder();
        return builder.where(builder.or(UserSheetDbDao.Properties.Uid.eq(uid), new WhereCondition.StringCondition(
                        "T.ID IN (SELECT USER_SHEET_ID FROM user_sheet_share WHERE UID = ? AND STATUS > -1)", uid)),
                UserSheetDbDao.Properties.Status.gt(-1)).orderAsc(UserSheetDbDao.Properties.Sort_order);
    }

    private QueryBuilder<UserSheetDb> liveSheets(long uid) {
        return getDao().queryBuilder().where(UserSheetDbDao.Properties.Uid.eq(uid),
                UserSheetDbDao.Properties.Status.gt(-1)).orderAsc(UserSheetDbDao.Properties.Sort_order);
    }
}
