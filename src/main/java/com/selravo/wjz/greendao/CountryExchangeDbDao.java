/*
 * Translates CountryExchangeDb objects to and from rows of the country_exchange table for
 * greenDAO's AbstractDao, which drives these calls. createTable and dropTable manage the schema,
 * the two bindValues overloads fill insert and update statements from an entity, and readKey and
 * the two readEntity overloads rebuild entities from a cursor. All of them share one column
 * layout: the bind index is the ordinal plus one and the cursor column is the offset plus the
 * ordinal. Because ID is the SQLite row id, inserts write the generated id back into the entity.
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
 * Maps CountryExchangeDb entities to the country_exchange table, keyed by its Long id.
 */
public class CountryExchangeDbDao extends AbstractDao<CountryExchangeDb, Long> {

    /**
     * Must equal the table name written literally in createTable and dropTable, which do not read
     * this constant.
     */
    public static final String TABLENAME = "country_exchange";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; the last argument is the SQL column name, while the
         * middle name is the entity field name used by queries built from these properties.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Country_code = new Property(3, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Currency = new Property(4, String.class, "currency", false, "CURRENCY");
        public final static Property Currency_name = new Property(5, String.class, "currency_name", false, "CURRENCY_NAME");
        public final static Property Currency_symbol = new Property(6, String.class, "currency_symbol", false, "CURRENCY_SYMBOL");
        /**
         * Declared Integer rather than int, so the column may hold NULL and readEntity maps it
         * back to null.
         */
        public final static Property Currency_offen = new Property(7, Integer.class, "currency_offen", false, "CURRENCY_OFFEN");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "SORT_ORDER");
        /**
         * Declared with int, matching the NOT NULL STATUS column and the unguarded bind and read
         * at this position.
         */
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property Updated = new Property(10, Long.class, "updated", false, "UPDATED");
    }

    public CountryExchangeDbDao(DaoConfig config) {
        super(config);
    }

    /**
     * This is the constructor DaoSession uses; passing the session lets the base class reach the
     * session that owns this DAO.
     */
    public CountryExchangeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"country_exchange\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"NAME_EN\" TEXT ," + // 2: name_en
                "\"COUNTRY_CODE\" TEXT ," + // 3: country_code
                "\"CURRENCY\" TEXT ," + // 4: currency
                "\"CURRENCY_NAME\" TEXT ," + // 5: currency_name
                "\"CURRENCY_SYMBOL\" TEXT ," + // 6: currency_symbol
                "\"CURRENCY_OFFEN\" INTEGER ," + // 7: currency_offen
                "\"SORT_ORDER\" INTEGER ," + // 8: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 9: status
                "\"UPDATED\" INTEGER);"); // 10: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes all stored rows; with ifExists false the call fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country_exchange\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryExchangeDb entity) {
        // Every parameter is reset to NULL first because the statement is reused across entities,
        // and a skipped null field would otherwise keep the previous entity's value.
        stmt.clearBindings();
        // The bind index is the ordinal plus one, so id at ordinal 0 binds to parameter 1.
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        // A null field is left unbound, which after clearBindings stores NULL in the column.
        if (name != null) {
            stmt.bindString(2, name);
        }
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(4, country_code);
        }
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(6, currency_name);
        }
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(7, currency_symbol);
        }
        Integer currency_offen = entity.getCurrency_offen();
        if (currency_offen != null) {
            // The Integer is unboxed and widened to long; SQLite stores both as INTEGER.
            stmt.bindLong(8, currency_offen);
        }
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        // status is a primitive, so it is bound unconditionally, as its NOT NULL column requires.
        stmt.bindLong(10, entity.getStatus());
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(11, updated);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryExchangeDb entity) {
        // This overload has the same mapping for the Android SQLiteStatement; the two must change
        // together, or rows written through one path will differ from the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(4, country_code);
        }
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(5, currency);
        }
        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(6, currency_name);
        }
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(7, currency_symbol);
        }
        Integer currency_offen = entity.getCurrency_offen();
        if (currency_offen != null) {
            stmt.bindLong(8, currency_offen);
        }
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(11, updated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every column so that the entity can start after other columns in a joined
        // cursor; the key is the first of its columns.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CountryExchangeDb readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getInt and getLong return 0
        // for NULL. With offset 0, a NULL in column 7 therefore yields a null currency_offen,
        // while column 9 (status) is read directly because it is NOT NULL.
        CountryExchangeDb entity = new CountryExchangeDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_en
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country_code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // currency
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currency_name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currency_symbol
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // currency_offen
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort_order
                cursor.getInt(offset + 9), // status
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryExchangeDb entity, int offset) {
        // Refills an existing instance in place instead of creating one, for example when an
        // entity already held in the identity scope is refreshed; the same offset arithmetic and
        // null checks apply.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrency_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrency_symbol(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrency_offen(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setUpdated(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(CountryExchangeDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        // The base class uses the returned key to attach the entity once the insert is done.
        return rowId;
    }

    @Override
    public Long getKey(CountryExchangeDb entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryExchangeDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert after each insert, so new
        // rows get their id written back into the entity.
        return true;
    }

}
