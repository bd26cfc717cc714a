/*
 * Stores payment-channel rows through greenDAO. The static createTable and dropTable methods
 * manage the user_pay_channel schema. AbstractDao calls bindValues to write an entity's eight
 * fields into its insert and update statements, and it calls readKey or readEntity to turn cursor
 * rows back into entities. The Properties ordinals, the column order in createTable, the bind
 * positions and the cursor offsets must stay aligned, so adding or moving a column means editing
 * all of them together. NAME and SORT_ORDER are the only nullable columns, so they are the only
 * fields null-guarded when bound and checked with isNull when read.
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
 * Maps UserPayChannelDb entities to the user_pay_channel table, keyed by its Long id.
 */
public class UserPayChannelDbDao extends AbstractDao<UserPayChannelDb, Long> {

    /**
     * The DDL strings in createTable and dropTable repeat this literal rather than using the
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "user_pay_channel";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Created = new Property(3, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(5, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(7, int.class, "syncstatus", false, "SYNCSTATUS");
    }

    /**
     * Builds the DAO from configuration alone, with no session attached.
     */
    public UserPayChannelDbDao(DaoConfig config) {
        super(config);
    }

    public UserPayChannelDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_pay_channel\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"CREATED\" INTEGER NOT NULL ," + // 3: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 4: updated
                "\"SORT_ORDER\" INTEGER ," + // 5: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SYNCSTATUS\" INTEGER NOT NULL);"); // 7: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, SQLite rejects the statement if the table is missing, and
        // execSQL reports that error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_pay_channel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPayChannelDb entity) {
        // Clearing resets every parameter to NULL first, so a null name or sort_order that is
        // skipped below is stored as NULL rather than keeping the previous entity's value when the
        // statement is reused.
        stmt.clearBindings();
        // Bind positions are one-based, so position 1 receives the ID column at ordinal 0.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            // The Integer is unboxed and widened to long, and SQLite stores it as INTEGER.
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPayChannelDb entity) {
        // This overload binds the same values as the DatabaseStatement overload, but for the
        // platform SQLiteStatement, so the two must be changed in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        stmt.bindLong(4, entity.getCreated());
        stmt.bindLong(5, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset locates this entity's columns inside a wider row, and the key is the first of
        // them.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserPayChannelDb readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which equals the column ordinals.
        // For example, with offset 3 the uid is read from cursor column 5.
        UserPayChannelDb entity = new UserPayChannelDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // uid
                cursor.getLong(offset + 3), // created
                cursor.getLong(offset + 4), // updated
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort_order
                cursor.getInt(offset + 6), // status
                cursor.getInt(offset + 7) // syncstatus
        );
        return entity;
    }

    /**
     * Refills an existing entity in place instead of allocating a new one, overwriting every field
     * including the id.
     */
    @Override
    public void readEntity(Cursor cursor, UserPayChannelDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setCreated(cursor.getLong(offset + 3));
        entity.setUpdated(cursor.getLong(offset + 4));
        entity.setSort_order(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setSyncstatus(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPayChannelDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Only a null entity yields null. Otherwise the primitive id is boxed, so an entity whose id
     * was never set reports 0.
     */
    @Override
    public Long getKey(UserPayChannelDb entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPayChannelDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
