/*
 * Translates between CatalogDb objects and rows of the catelog table for greenDAO's AbstractDao,
 * which calls the bind and read methods when it saves and loads. Column positions agree across
 * createTable, the bind indexes, the cursor offsets and Properties. A new column must therefore
 * take the same position in all four. The key is the primitive id, set by the caller or, after an
 * insert, taken back from the row id.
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
 * Maps CatalogDb entities to the catelog table, keyed by its Long id.
 */
public class CatalogDbDao extends AbstractDao<CatalogDb, Long> {

    /**
     * The table name used in the SQL below, spelled as stored.
     */
    public static final String TABLENAME = "catelog";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Pid = new Property(1, long.class, "pid", false, "PID");
        public final static Property Isincome = new Property(2, short.class, "isincome", false, "ISINCOME");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Sort_order = new Property(5, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, long.class, "updated", false, "UPDATED");
    }

    public CatalogDbDao(DaoConfig config) {
        super(config);
    }

    public CatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"catelog\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PID\" INTEGER NOT NULL ," + // 1: pid
                "\"ISINCOME\" INTEGER NOT NULL ," + // 2: isincome
                "\"CODE\" TEXT ," + // 3: code
                "\"NAME\" TEXT ," + // 4: name
                "\"SORT_ORDER\" INTEGER ," + // 5: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"CREATED\" INTEGER NOT NULL ," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 8: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"catelog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatalogDb entity) {
        // Bindings are cleared first because statements are reused. A null code, name or
        // sort_order is then skipped, which leaves that parameter NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPid());
        // The short isincome widens to long for binding.
        stmt.bindLong(3, entity.getIsincome());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatalogDb entity) {
        // The same bindings for the plain SQLiteStatement; the two versions must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getIsincome());
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(6, sort_order);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CatalogDb readEntity(Cursor cursor, int offset) {
        // The nullable columns are checked with isNull first, so NULL comes back as null for code,
        // name and sort_order.
        CatalogDb entity = new CatalogDb( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // pid
                cursor.getShort(offset + 2), // isincome
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sort_order
                cursor.getInt(offset + 6), // status
                cursor.getLong(offset + 7), // created
                cursor.getLong(offset + 8) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CatalogDb entity, int offset) {
        // Refills an existing entity in place, with the same offsets as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPid(cursor.getLong(offset + 1));
        entity.setIsincome(cursor.getShort(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort_order(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(CatalogDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatalogDb entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatalogDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table can be updated in place by key.
        return true;
    }

}
