/*
 * Translates between UserBillBudgetDb objects and rows of a nine-column SQLite table for greenDAO.
 * The static createTable and dropTable run DDL on a Database. The bindValues overloads copy an
 * entity's fields into insert or update statements, and readKey and readEntity turn a cursor row
 * back into a key or an entity. The DDL, the 1-based bind indexes and the 0-based cursor offsets
 * all use the same column order, so adding or moving a column means changing all of them together.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserBillBudgetDb entities to the user_bill_budget table, keyed by its Long id.
 */
public class UserBillBudgetDbDao extends AbstractDao<UserBillBudgetDb, Long> {

    /**
     * This is the table name as used in SQL. createTable and dropTable spell the name out again in
     * their own strings, so both must change along with it.
     */
    public static final String TABLENAME = "user_bill_budget";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id carries the flag.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(2, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property User_sheet_child_id = new Property(3, long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Budget = new Property(4, double.class, "budget", false, "BUDGET");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(8, int.class, "syncstatus", false, "SYNCSTATUS");
    }

    public UserBillBudgetDbDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets the dao belong to a DaoSession, while the one-argument form needs only
     * the config.
     */
    public UserBillBudgetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_bill_budget\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"USER_SHEET_ID\" INTEGER NOT NULL ," + // 2: user_sheet_id
                "\"USER_SHEET_CHILD_ID\" INTEGER NOT NULL ," + // 3: user_sheet_child_id
                "\"BUDGET\" REAL NOT NULL ," + // 4: budget
                "\"CREATED\" INTEGER NOT NULL ," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SYNCSTATUS\" INTEGER NOT NULL);"); // 8: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS on user_bill_budget; with
        // false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bill_budget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillBudgetDb entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values. All
        // nine parameters are then bound, since no column here allows NULL.
        stmt.clearBindings();
        // The id is bound like any other column, so an insert stores the entity's own id rather
        // than letting SQLite pick one. A plain insert with an id already in the table fails on
        // the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());
        stmt.bindDouble(5, entity.getBudget());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillBudgetDb entity) {
        // These are the same bindings as the DatabaseStatement overload, for Android's native
        // statement type; the two must be kept in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());
        stmt.bindDouble(5, entity.getBudget());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so offset itself points at the id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserBillBudgetDb readEntity(Cursor cursor, int offset) {
        // Reads offsets 0 to 8 from the given offset, in the constructor's parameter order, using
        // the getter that matches each field's type.
        UserBillBudgetDb entity = new UserBillBudgetDb( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // uid
                cursor.getLong(offset + 2), // user_sheet_id
                cursor.getLong(offset + 3), // user_sheet_child_id
                cursor.getDouble(offset + 4), // budget
                cursor.getLong(offset + 5), // created
                cursor.getLong(offset + 6), // updated
                cursor.getInt(offset + 7), // status
                cursor.getInt(offset + 8) // syncstatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBillBudgetDb entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one, overwriting all
        // nine fields.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.getLong(offset + 2));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 3));
        entity.setBudget(cursor.getDouble(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSyncstatus(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBillBudgetDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBillBudgetDb entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBillBudgetDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this dao, which write a changed entity back to its
        // row by id.
        return true;
    }

}
