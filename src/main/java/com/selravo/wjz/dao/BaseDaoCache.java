package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base for the per-table caches: one DAO plus the raw table name used in hand-written SQL.
 */
public class BaseDaoCache<T extends AbstractDao> {

    private T dao;
    private String tableName;


    protected BaseDaoCache(T dao, String tableName) {
        this.dao = dao;
        this.tableName = tableName;
        // keep greenDAO from logging the generated SQL and its bound values
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Each Robolectric test starts a new MyApplication with its own database in the same process,
     * so a DAO of an earlier session is swapped for the same DAO of the current one.
     */
    @SuppressWarnings("unchecked")
    protected T getDao() {
        DaoSession session = getDaoSession();
        if (dao.getSession() != session) {
            for (AbstractDao<?, ?> current : session.getAllDaos()) {
                if (current.getClass() == dao.getClass()) {
                    dao = (T) current;
                }
            }
        }
        return dao;
    }

    protected String getTableName() {
        return tableName;
    }

    protected DaoSession getDaoSession() {
        return MyApplication.getInstance().getDaoSession();
    }

    protected long getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * The "book" id here is the current sheet id from UserSheetController.
     */
    protected long getBookId() {
        return UserSheetController.getInstance().getCurrentSheetId();
    }

    /**
     * Sets STATUS to -1 on every row of this table with the given USER_SHEET_ID. The table must
     * have both columns.
     */
    public void markUserSheetDeleted(long sheetId) {
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("UPDATE ").append(getTableName())
                .append(" SET STATUS = ").append(-1)
                .append(" WHERE ")
                .append("USER_SHEET_ID").append(" = ").append(sheetId);

        getDao().getDatabase().execSQL(sbSQL.toString());
    }

    public long getLatestVersion(long userId) {
        return 0;
    }
}
