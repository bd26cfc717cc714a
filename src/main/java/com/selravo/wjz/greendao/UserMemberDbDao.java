/*
 * Translates between UserMemberDb objects and rows of the user_member SQLite table for greenDAO.
 * createTable and dropTable manage the schema. bindValues fills insert and update statements by
 * parameter position, and the two readEntity methods rebuild objects from cursor columns starting
 * at an offset. Properties, the CREATE TABLE order, the bind indexes and the cursor offsets all
 * share one column order, so a change to one must be mirrored in all. The id column is the key:
 * readKey and getKey expose it, and updateKeyAfterInsert writes the inserted row id back into the
 * entity.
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
 * Maps UserMemberDb entities to the user_member table, keyed by its Long id.
 */
public class UserMemberDbDao extends AbstractDao<UserMemberDb, Long> {

    /**
     * The same name is also written out literally in the SQL of createTable and dropTable, so
     * renaming the table means editing all three.
     */
    public static final String TABLENAME = "user_member";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, and the last argument is the SQL column name used
         * when queries are built from these properties.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Created = new Property(4, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(5, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(6, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(8, int.class, "syncstatus", false, "SYNCSTATUS");
    }

    public UserMemberDbDao(DaoConfig config) {
        super(config);
    }

    public UserMemberDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "user_member"
        // (...), so running it on an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are exactly the primitive fields. NAME, USER_SHEET_ID and
        // SORT_ORDER stay nullable to match the String, Long and Integer fields.
        db.execSQL("CREATE TABLE " + constraint + "\"user_member\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" INTEGER ," + // 3: user_sheet_id
                "\"CREATED\" INTEGER NOT NULL ," + // 4: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 5: updated
                "\"SORT_ORDER\" INTEGER ," + // 6: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SYNCSTATUS\" INTEGER NOT NULL);"); // 8: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "user_member", so a missing table
        // is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_member\"";
        db.execSQL(sql);
    }

    /**
     * Both overloads have the same body, one for greenDAO's DatabaseStatement wrapper and one for
     * a raw SQLiteStatement. Any column change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMemberDb entity) {
        // Clearing first is what turns a skipped bind into NULL. A reused statement would
        // otherwise keep the previous entity's name, sheet id or sort order.
        stmt.clearBindings();
        // Bind indexes are one-based: Properties ordinal 0 (id) goes to index 1, and ordinal 8
        // (syncstatus) goes to index 9.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMemberDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }
        stmt.bindLong(5, entity.getCreated());
        stmt.bindLong(6, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(7, sort_order);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block that starts at offset, matching ordinal 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserMemberDb readEntity(Cursor cursor, int offset) {
        // The offset lets the row be read from a cursor where this table's columns do not start at
        // 0; with offset 4, name comes from column 5.
        UserMemberDb entity = new UserMemberDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
                cursor.getLong(offset + 4), // created
                cursor.getLong(offset + 5), // updated
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort_order
                cursor.getInt(offset + 7), // status
                cursor.getInt(offset + 8) // syncstatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMemberDb entity, int offset) {
        // Fills an existing object in place and overwrites every field, id included, from the same
        // column offsets as the constructing overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreated(cursor.getLong(offset + 4));
        entity.setUpdated(cursor.getLong(offset + 5));
        entity.setSort_order(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSyncstatus(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserMemberDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMemberDb entity) {
        // Null comes back only for a null entity; otherwise the id is returned as the key, even
        // when it is 0.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMemberDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
