/*
 * Maps UserSheetShareDb entities to the user_sheet_share table for greenDAO, keyed by a long ID.
 * createTable and dropTable manage the schema. bindValues writes an entity's 11 fields into
 * statement parameters and readEntity reads them back from a cursor, both in the column order
 * fixed by Properties. user_sheet_id, own_uid and sort_order are nullable and handled with null
 * checks; the other columns are required.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserSheetShareDbDao extends AbstractDao<UserSheetShareDb,Long>{
    public static final String TABLENAME = "user_sheet_share";

    /**
     * Each Property's ordinal equals its column position in the CREATE statement and its cursor
     * offset below. Bind positions are ordinal + 1 because SQLite parameters start at 1.
     */
    public static class Properties
    {
        public static final Property Id = new Property(0, long.class, "id", true, "ID");
        public static final Property User_nick= new Property(1, String.class, "user_nick", false, "USER_NICK");
        public static final Property User_head = new Property(2, String.class, "user_head", false, "USER_HEAD");
        public static final Property Uid = new Property(3,long.class, "uid", false, "UID");
        public static final Property User_sheet_id = new Property(4, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public static final Property Own_uid = new Property(5, Long.class, "own_uid", false, "OWN_UID");
        public static final Property Created = new Property(6, long.class, "created", false, "CREATED");
        public static final Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public static final Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public static final Property Status = new Property(9, int.class, "status", false, "STATUS");
        public static final Property Syncstatus = new Property(10, int.class, "syncstatus", false, "SYNCSTATUS");
    }



    public UserSheetShareDbDao(DaoConfig config, DaoSession daoSession)
    {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists)
    {
        // The same IF NOT EXISTS prefix applies to the table and all four indexes, so a repeated
        // call with true succeeds.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_share\" (" +
                "\"ID\" bigint PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NICK\" TEXT NOT NULL ," + // 1: user_nick
                "\"USER_HEAD\" TEXT NOT NULL ," + // 2: user_head
                "\"UID\" bigint NOT NULL ," + // 3: uid
                "\"USER_SHEET_ID\" bigint," + // 4: user_sheet_id
                "\"OWN_UID\" bigint," + // 5: own_uid
                "\"CREATED\" bigint NOT NULL ," + // 6: created
                "\"UPDATED\" bigint NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"SYNCSTATUS\" INTEGER NOT NULL );"); // 10: syncstatus
        // Indexes on ID, UID, USER_SHEET_ID and OWN_UID support lookups by those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_ID ON user_sheet_share (\"ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_UID ON user_sheet_share (\"UID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_USER_SHEET_ID ON user_sheet_share (\"USER_SHEET_ID\");");
        db.execSQL("CREATE INDEX " + constraint + "IDX_user_sheet_share_OWN_UID ON user_sheet_share (\"OWN_UID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists)
    {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_share\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetShareDb entity)
    {
        // Clearing first leaves skipped nullable parameters as NULL instead of keeping values
        // bound for a previous entity.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        // user_nick and user_head must be non-null: the columns are NOT NULL, and Android's
        // bindString rejects null with IllegalArgumentException.
        stmt.bindString(2, entity.getUser_nick());
        stmt.bindString(3, entity.getUser_head());
        stmt.bindLong(4, entity.getUid());

        // A null Long leaves parameter 5 unbound, so the row stores NULL.
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null)
        {
            stmt.bindLong(5, user_sheet_id);
        }

        Long own_uid = entity.getOwn_uid();
        if (own_uid != null)
        {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null)
        {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetShareDb entity)
    {
        // Binds exactly as the Database overload above, for a raw SQLiteStatement; both overloads
        // must change together when a column changes.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getUser_nick());
        stmt.bindString(3, entity.getUser_head());
        stmt.bindLong(4, entity.getUid());

        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null)
        {
            stmt.bindLong(5, user_sheet_id);
        }

        Long own_uid = entity.getOwn_uid();
        if (own_uid != null)
        {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null)
        {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is the first column of the entity's block, which starts at offset when the
        // cursor also holds other columns.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetShareDb readEntity(Cursor cursor, int offset)
    {
        // Arguments follow the column order. Nullable columns are checked with isNull first
        // because getLong and getInt return 0 for NULL.
        UserSheetShareDb entity = new UserSheetShareDb(
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // user_nick
                cursor.getString(offset + 2), // user_head
                cursor.getLong(offset + 3), // uid
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_sheet_id
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // own_uid
                cursor.getLong(offset + 6), // created
                cursor.getLong(offset + 7), // updated
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10) // syncstatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetShareDb entity, int offset)
    {
        // Overwrites every field of an existing entity from the same column layout.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUser_nick(cursor.getString(offset + 1));
        entity.setUser_head(cursor.getString(offset + 2));
        entity.setUid(cursor.getLong(offset + 3));
        entity.setUser_sheet_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setOwn_uid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setSyncstatus(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetShareDb entity, long rowId)
    {
        // The new row id is written back into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSheetShareDb entity)
    {
        // A null entity yields a null key instead of throwing.
        if (entity != null)
        {
            return entity.getId();
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetShareDb entity)
    {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        // Marks these entities as updatable for greenDAO.
        return true;
    }
}
