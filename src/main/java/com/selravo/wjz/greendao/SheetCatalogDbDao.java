/*
 * Moves rows of the sheet_catalog table in and out of SheetCatalogDb objects for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity's seven
 * fields into an insert or update statement, and readKey and the two readEntity forms rebuild keys
 * and entities from a cursor. The Properties ordinals tie these together, since each method uses
 * the same column order. Every column is NOT NULL and every field read or bound is primitive, so
 * nothing here checks for null.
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
 * Maps SheetCatalogDb entities to the sheet_catalog table, keyed by its Long id.
 */
public class SheetCatalogDbDao extends AbstractDao<SheetCatalogDb, Long> {

    /**
     * greenDAO's generated statements use this table name, so it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "sheet_catalog";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The only primary-key property (the true flag); getKey, readKey and updateKeyAfterInsert
         * all work on this column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Catalog_id = new Property(1, long.class, "catalog_id", false, "CATALOG_ID");
        public final static Property Sheet_templete_id = new Property(2, long.class, "sheet_templete_id", false, "SHEET_TEMPLETE_ID");
        public final static Property Sort_order = new Property(3, int.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
    }

    public SheetCatalogDbDao(DaoConfig config) {
        super(config);
    }

    public SheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_catalog\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATALOG_ID\" INTEGER NOT NULL ," + // 1: catalog_id
                "\"SHEET_TEMPLETE_ID\" INTEGER NOT NULL ," + // 2: sheet_templete_id
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 3: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"CREATED\" INTEGER NOT NULL ," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 6: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetCatalogDb entity) {
        // Statements are reused between entities, so old bindings are cleared first; here all
        // seven positions are bound again anyway.
        stmt.clearBindings();
        // Positions are the Properties ordinal plus one, e.g. Sort_order (ordinal 3) binds at 4;
        // the int fields widen to long for bindLong.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCatalog_id());
        stmt.bindLong(3, entity.getSheet_templete_id());
        stmt.bindLong(4, entity.getSort_order());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetCatalogDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCatalog_id());
        stmt.bindLong(3, entity.getSheet_templete_id());
        stmt.bindLong(4, entity.getSort_order());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns; offset lets those columns start
        // later in a wider cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SheetCatalogDb readEntity(Cursor cursor, int offset) {
        // Passes columns in constructor order, so reordering the constructor parameters or the
        // table columns breaks this call. Example: with offset 4, catalog_id is read from cursor
        // column 5.
        SheetCatalogDb entity = new SheetCatalogDb( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // catalog_id
                cursor.getLong(offset + 2), // sheet_templete_id
                cursor.getInt(offset + 3), // sort_order
                cursor.getInt(offset + 4), // status
                cursor.getLong(offset + 5), // created
                cursor.getLong(offset + 6) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SheetCatalogDb entity, int offset) {
        // Refreshes an existing instance in place instead of creating one, reading the same
        // offsets as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCatalog_id(cursor.getLong(offset + 1));
        entity.setSheet_templete_id(cursor.getLong(offset + 2));
        entity.setSort_order(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SheetCatalogDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SheetCatalogDb entity) {
        // A null entity yields a null key; any other entity yields its boxed id, never null
        // because the field is primitive.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Because this always answers true, greenDAO's save() treats every SheetCatalogDb as already
     * stored and takes the update path.
     */
    @Override
    public boolean hasKey(SheetCatalogDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
