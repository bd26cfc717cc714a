/*
 * Persists sheet-category rows through greenDAO, mapping UserSheetCatalogDb's twelve fields to the
 * user_sheet_catalog table. The static createTable and dropTable methods manage the schema.
 * AbstractDao calls bindValues when it writes an entity, and readKey or readEntity when it loads
 * rows from a cursor. The Properties ordinals, the DDL column order, the one-based bind positions
 * and the cursor offsets form one mapping that must change together. The five boxed fields (name,
 * user_sheet_id, icon_code, isincome, sort_order) map to nullable columns, so each is bound only
 * when it is non-null and checked with isNull before it is read.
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
 * Maps UserSheetCatalogDb entities to the user_sheet_catalog table, keyed by its Long id.
 */
public class UserSheetCatalogDbDao extends AbstractDao<UserSheetCatalogDb, Long> {

    /**
     * createTable and dropTable repeat this literal instead of using the constant, so renaming the
     * table means editing all three.
     */
    public static final String TABLENAME = "user_sheet_catalog";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property Icon_code = new Property(4, String.class, "icon_code", false, "ICON_CODE");
        public final static Property Catalog_id = new Property(5, long.class, "catalog_id", false, "CATALOG_ID");
        public final static Property Isincome = new Property(6, Short.class, "isincome", false, "ISINCOME");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(9, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Syncstatus = new Property(11, int.class, "syncstatus", false, "SYNCSTATUS");
    }

    /**
     * Builds the DAO from configuration alone, without a session.
     */
    public UserSheetCatalogDbDao(DaoConfig config) {
        super(config);
    }

    public UserSheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left untouched instead of making CREATE
        // TABLE fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_catalog\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"UID\" INTEGER NOT NULL ," + // 2: uid
                "\"USER_SHEET_ID\" INTEGER ," + // 3: user_sheet_id
                "\"ICON_CODE\" TEXT ," + // 4: icon_code
                "\"CATALOG_ID\" INTEGER NOT NULL ," + // 5: catalog_id
                "\"ISINCOME\" INTEGER ," + // 6: isincome
                "\"CREATED\" INTEGER NOT NULL ," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 8: updated
                "\"SORT_ORDER\" INTEGER ," + // 9: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"SYNCSTATUS\" INTEGER NOT NULL);"); // 11: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is absent, SQLite rejects the DROP, and execSQL
        // reports that error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetCatalogDb entity) {
        // Clearing resets every parameter to NULL, so any nullable field skipped below is stored
        // as NULL rather than the value bound for the previous entity.
        stmt.clearBindings();
        // Each bind position is the column ordinal plus one. For example, CATALOG_ID at ordinal 5
        // is bound at position 6.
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
        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(5, icon_code);
        }
        stmt.bindLong(6, entity.getCatalog_id());
        // isincome is a Short, so binding it widens the value to long. SQLite keeps it as an
        // INTEGER, and it is read back with getShort.
        Short isincome = entity.getIsincome();
        if (isincome != null) {
            stmt.bindLong(7, isincome);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
        // A null sort_order leaves position 10 unbound, so SORT_ORDER becomes NULL.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetCatalogDb entity) {
        // This overload binds the same values as the DatabaseStatement overload, for the platform
        // SQLiteStatement, and the two must stay identical.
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
        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(5, icon_code);
        }
        stmt.bindLong(6, entity.getCatalog_id());
        Short isincome = entity.getIsincome();
        if (isincome != null) {
            stmt.bindLong(7, isincome);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(10, sort_order);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the given offset within the
        // cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetCatalogDb readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order and passed in the constructor's parameter order. With
        // offset 0, for example, user_sheet_id comes from cursor column 3 and is null when that
        // column is NULL.
        UserSheetCatalogDb entity = new UserSheetCatalogDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.getLong(offset + 2), // uid
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_sheet_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon_code
                cursor.getLong(offset + 5), // catalog_id
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // isincome
                cursor.getLong(offset + 7), // created
                cursor.getLong(offset + 8), // updated
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sort_order
                cursor.getInt(offset + 10), // status
                cursor.getInt(offset + 11) // syncstatus
        );
        return entity;
    }

    /**
     * Overwrites every field of the given entity, including its id, instead of allocating a new
     * instance.
     */
    @Override
    public void readEntity(Cursor cursor, UserSheetCatalogDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIcon_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatalog_id(cursor.getLong(offset + 5));
        entity.setIsincome(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setSort_order(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSyncstatus(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetCatalogDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null only when the entity is null. A non-null entity always yields its boxed
     * primitive id, which is 0 if the id was never assigned.
     */
    @Override
    public Long getKey(UserSheetCatalogDb entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetCatalogDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
