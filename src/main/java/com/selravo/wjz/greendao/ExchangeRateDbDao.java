/*
 * Maps ExchangeRateDb objects to the exchange_rate table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, the two bindValues overloads fill statements from an entity,
 * and readKey and the two readEntity overloads rebuild entities from a cursor. All of them share
 * one column layout, with the bind index equal to the ordinal plus one and the cursor column equal
 * to the offset plus the ordinal, so a column change must be made in every method. Because ID is
 * the SQLite row id, inserts write the generated id back into the entity.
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
 * Maps ExchangeRateDb entities to the exchange_rate table, keyed by its Long id.
 */
public class ExchangeRateDbDao extends AbstractDao<ExchangeRateDb, Long> {

    /**
     * Must equal the name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "exchange_rate";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property From_currency = new Property(1, String.class, "from_currency", false, "FROM_CURRENCY");
        public final static Property To_currency = new Property(2, String.class, "to_currency", false, "TO_CURRENCY");
        /**
         * Double maps to a REAL column, and because it is a wrapper the column may hold NULL.
         */
        public final static Property Exchange = new Property(3, Double.class, "exchange", false, "EXCHANGE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Updated = new Property(5, Long.class, "updated", false, "UPDATED");
    }

    public ExchangeRateDbDao(DaoConfig config) {
        super(config);
    }

    public ExchangeRateDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID and STATUS are NOT NULL, matching the entity's primitive fields; the other columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"exchange_rate\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"FROM_CURRENCY\" TEXT ," + // 1: from_currency
                "\"TO_CURRENCY\" TEXT ," + // 2: to_currency
                "\"EXCHANGE\" REAL ," + // 3: exchange
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"UPDATED\" INTEGER);"); // 5: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"exchange_rate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExchangeRateDb entity) {
        // Clearing first is needed because the statement is reused, and skipped null fields must
        // end up NULL rather than keeping the last entity's values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String from_currency = entity.getFrom_currency();
        if (from_currency != null) {
            stmt.bindString(2, from_currency);
        }
        String to_currency = entity.getTo_currency();
        if (to_currency != null) {
            stmt.bindString(3, to_currency);
        }
        Double exchange = entity.getExchange();
        if (exchange != null) {
            // Bound at position 4 because Exchange has ordinal 3; a null rate is left unbound and
            // so stored as NULL.
            stmt.bindDouble(4, exchange);
        }
        stmt.bindLong(5, entity.getStatus());
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExchangeRateDb entity) {
        // Same mapping for the Android SQLiteStatement; keep it identical to the overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String from_currency = entity.getFrom_currency();
        if (from_currency != null) {
            stmt.bindString(2, from_currency);
        }
        String to_currency = entity.getTo_currency();
        if (to_currency != null) {
            stmt.bindString(3, to_currency);
        }
        Double exchange = entity.getExchange();
        if (exchange != null) {
            stmt.bindDouble(4, exchange);
        }
        stmt.bindLong(5, entity.getStatus());
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(6, updated);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public ExchangeRateDb readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull because getDouble and getLong return 0 for NULL,
        // which would turn a missing rate into a rate of 0. Status is read directly because its
        // column is NOT NULL. With offset 3, exchange comes from cursor column 6.
        ExchangeRateDb entity = new ExchangeRateDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // from_currency
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // to_currency
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // exchange
                cursor.getInt(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExchangeRateDb entity, int offset) {
        // Refills an existing entity, as when an entity already in the identity scope is
        // refreshed.
        entity.setId(cursor.getLong(offset + 0));
        entity.setFrom_currency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTo_currency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExchange(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setUpdated(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExchangeRateDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        // The base class uses this key to attach the entity after the insert.
        return rowId;
    }

    @Override
    public Long getKey(ExchangeRateDb entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExchangeRateDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, so the base class calls updateKeyAfterInsert after each insert.
        return true;
    }

}
