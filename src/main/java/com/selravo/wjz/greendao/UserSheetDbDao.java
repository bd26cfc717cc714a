/*
 * Maps UserSheetDb to SQLite through greenDAO's AbstractDao: createTable and dropTable manage the
 * schema, the bindValues overloads write an entity into a statement, and the readEntity methods
 * turn a cursor row back into one. The Properties ordinals, the column list in createTable, the
 * bind positions and the cursor offsets all describe the same fourteen columns in the same order,
 * so a new column has to be added at the same place in each. The primary key is the entity's own
 * long id, so the dao never needs to generate keys.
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
 * Maps UserSheetDb entities to the user_sheet table, keyed by its Long id.
 */
public class UserSheetDbDao extends AbstractDao<UserSheetDb, Long> {

    /**
     * createTable and dropTable hard-code this name in their SQL instead of using the constant, so
     * a rename must touch all three.
     */
    public static final String TABLENAME = "user_sheet";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; boxed Java types on later properties
         * mark the nullable columns.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property Sheet_templete_id = new Property(3, Long.class, "sheet_templete_id", false, "SHEET_TEMPLETE_ID");
        public final static Property Bg_color = new Property(4, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(5, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Created = new Property(6, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(7, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(10, int.class, "syncstatus", false, "SYNCSTATUS");
        public final static Property Begin_of_month = new Property(11, int.class, "begin_of_month", false, "BEGIN_OF_MONTH");
        public final static Property Currency = new Property(12, String.class, "currency", false, "CURRENCY");
        public final static Property Theme_id = new Property(13, Long.class, "theme_id", false, "THEME_ID");
    }

    public UserSheetDbDao(DaoConfig config) {
        super(config);
    }

    public UserSheetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "user_sheet" (...),
        // which does nothing when the table is already there; with false it fails on an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"SHEET_TEMPLETE_ID\" INTEGER ," + // 3: sheet_templete_id
                "\"BG_COLOR\" TEXT ," + // 4: bg_color
                "\"BG_IMAGE\" TEXT ," + // 5: bg_image
                "\"CREATED\" INTEGER NOT NULL ," + // 6: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 7: updated
                "\"SORT_ORDER\" INTEGER ," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"SYNCSTATUS\" INTEGER NOT NULL ," + // 10: syncstatus
                "\"BEGIN_OF_MONTH\" INTEGER NOT NULL ," + // 11: begin_of_month
                "\"CURRENCY\" TEXT ," + // 12: currency
                "\"THEME_ID\" INTEGER);"); // 13: theme_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetDb entity) {
        // Clearing first matters because the statement may be reused: a field skipped below as
        // null would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
        // Every NOT NULL column maps to a primitive field, so those positions are bound
        // unconditionally and can never receive NULL.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        // A null field leaves its slot unbound, and SQLite stores an unbound parameter as NULL.
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(4, sheet_templete_id);
        }
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            // The Integer is unboxed and widened for bindLong, so a sort_order of 5 is bound as
            // 5L.
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
        stmt.bindLong(12, entity.getBegin_of_month());
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(13, currency);
        }
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(14, theme_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(4, sheet_templete_id);
        }
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
        stmt.bindLong(12, entity.getBegin_of_month());
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(13, currency);
        }
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(14, theme_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key comes from offset +
        // 0; with offset 0 that is the ID column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetDb readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first so a NULL comes back as Java null instead
        // of whatever number or string the cursor would return; NOT NULL columns are read
        // directly.
        UserSheetDb entity = new UserSheetDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sheet_templete_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bg_color
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bg_image
                cursor.getLong(offset + 6), // created
                cursor.getLong(offset + 7), // updated
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10), // syncstatus
                cursor.getInt(offset + 11), // begin_of_month
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currency
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // theme_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetDb entity, int offset) {
        // Refills an existing instance column by column, with the same offsets and null handling
        // as the constructor path above, so both must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setSheet_templete_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBg_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBg_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setSyncstatus(cursor.getInt(offset + 10));
        entity.setBegin_of_month(cursor.getInt(offset + 11));
        entity.setCurrency(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTheme_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        // The returned value becomes the entity's key after an insert.
        return rowId;
    }

    @Override
    public Long getKey(UserSheetDb entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates and in-place refreshes through
        // readEntity(cursor, entity, offset) on these entities.
        return true;
    }

}
