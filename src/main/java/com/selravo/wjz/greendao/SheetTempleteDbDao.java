/*
 * Persists SheetTempleteDb objects in the sheet_templete table through greenDAO's AbstractDao.
 * createTable and dropTable own the schema; the two bindValues variants copy an entity's twenty
 * fields into a prepared statement for inserts and updates, and readKey and both readEntity forms
 * turn a cursor row back into a key or an entity. Column order is fixed by the Properties
 * ordinals, and each method relies on it: binding uses ordinal plus one, reading uses offset plus
 * ordinal. Unlike the other DAOs here, hasKey consults the table, so save() chooses between update
 * and insert by whether the id is already stored.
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
 * Maps SheetTempleteDb entities to the sheet_templete table, keyed by its Long id.
 */
public class SheetTempleteDbDao extends AbstractDao<SheetTempleteDb, Long> {

    /**
     * greenDAO's generated statements use this name, so it must match the quoted table name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "sheet_templete";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * Id is the single primary-key property; hasKey queries on it with eq.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Bg_color = new Property(2, String.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image = new Property(3, String.class, "bg_image", false, "BG_IMAGE");
        public final static Property Query_condition = new Property(4, String.class, "query_condition", false, "QUERY_CONDITION");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property Sort_order = new Property(7, int.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Charts = new Property(9, int.class, "charts", false, "CHARTS");
        public final static Property Home_show = new Property(10, int.class, "home_show", false, "HOME_SHOW");
        public final static Property Home_head = new Property(11, String.class, "home_head", false, "HOME_HEAD");
        public final static Property Home_chart = new Property(12, String.class, "home_chart", false, "HOME_CHART");
        public final static Property Child_home_head = new Property(13, String.class, "child_home_head", false, "CHILD_HOME_HEAD");
        public final static Property Child_home_chart = new Property(14, String.class, "child_home_chart", false, "CHILD_HOME_CHART");
        /**
         * User_number and Theme_id are declared Long.class rather than long.class, marking the two
         * integer columns that allow NULL.
         */
        public final static Property User_number = new Property(15, Long.class, "user_number", false, "USER_NUMBER");
        public final static Property Bill_field = new Property(16, String.class, "bill_field", false, "BILL_FIELD");
        /**
         * Allow_share is declared short.class yet lives in an INTEGER column.
         */
        public final static Property Allow_share = new Property(17, short.class, "allow_share", false, "ALLOW_SHARE");
        public final static Property Theme_id = new Property(18, Long.class, "theme_id", false, "THEME_ID");
        public final static Property Allow_location_currentcy = new Property(19, int.class, "allow_location_currentcy", false, "ALLOW_LOCATION_CURRENTCY");
    }

    /**
     * Both constructors only pass the configuration, and optionally the session, up to
     * AbstractDao; this class keeps no state of its own.
     */
    public SheetTempleteDbDao(DaoConfig config) {
        super(config);
    }

    public SheetTempleteDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op when the table is present; without it a second call
        // fails with an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEXT columns and the two Long columns omit NOT NULL so that null fields can be stored;
        // every primitive field gets NOT NULL because it always has a value.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_templete\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"BG_COLOR\" TEXT ," + // 2: bg_color
                "\"BG_IMAGE\" TEXT ," + // 3: bg_image
                "\"QUERY_CONDITION\" TEXT ," + // 4: query_condition
                "\"CREATED\" INTEGER NOT NULL ," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 7: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"CHARTS\" INTEGER NOT NULL ," + // 9: charts
                "\"HOME_SHOW\" INTEGER NOT NULL ," + // 10: home_show
                "\"HOME_HEAD\" TEXT ," + // 11: home_head
                "\"HOME_CHART\" TEXT ," + // 12: home_chart
                "\"CHILD_HOME_HEAD\" TEXT ," + // 13: child_home_head
                "\"CHILD_HOME_CHART\" TEXT ," + // 14: child_home_chart
                "\"USER_NUMBER\" INTEGER ," + // 15: user_number
                "\"BILL_FIELD\" TEXT ," + // 16: bill_field
                "\"ALLOW_SHARE\" INTEGER NOT NULL ," + // 17: allow_share
                "\"THEME_ID\" INTEGER ," + // 18: theme_id
                "\"ALLOW_LOCATION_CURRENTCY\" INTEGER NOT NULL);"); // 19: allow_location_currentcy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error rather than doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_templete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetTempleteDb entity) {
        // Clearing matters here: the statement is reused and a null field is simply not bound, so
        // without this a null name would keep the name bound for the previous entity instead of
        // storing NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // Each nullable field is bound only when present. Example: a template with name null and
        // bg_color "x" leaves position 2 unbound, so NULL, and binds "x" at 3.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(3, bg_color);
        }
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(4, bg_image);
        }
        String query_condition = entity.getQuery_condition();
        if (query_condition != null) {
            stmt.bindString(5, query_condition);
        }
        // Primitive fields bind unconditionally; created at ordinal 5 goes to position 6.
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getSort_order());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getCharts());
        stmt.bindLong(11, entity.getHome_show());
        String home_head = entity.getHome_head();
        if (home_head != null) {
            stmt.bindString(12, home_head);
        }
        String home_chart = entity.getHome_chart();
        if (home_chart != null) {
            stmt.bindString(13, home_chart);
        }
        String child_home_head = entity.getChild_home_head();
        if (child_home_head != null) {
            stmt.bindString(14, child_home_head);
        }
        String child_home_chart = entity.getChild_home_chart();
        if (child_home_chart != null) {
            stmt.bindString(15, child_home_chart);
        }
        // Long fields are checked for null before bindLong, which takes a primitive long; unboxing
        // a null Long would throw.
        Long user_number = entity.getUser_number();
        if (user_number != null) {
            stmt.bindLong(16, user_number);
        }
        String bill_field = entity.getBill_field();
        if (bill_field != null) {
            stmt.bindString(17, bill_field);
        }
        // The short widens to long for bindLong.
        stmt.bindLong(18, entity.getAllow_share());
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(19, theme_id);
        }
        stmt.bindLong(20, entity.getAllow_location_currentcy());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetTempleteDb entity) {
        // Same bindings as the DatabaseStatement version above, for a raw Android SQLiteStatement;
        // the two must be changed together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(3, bg_color);
        }
        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(4, bg_image);
        }
        String query_condition = entity.getQuery_condition();
        if (query_condition != null) {
            stmt.bindString(5, query_condition);
        }
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getSort_order());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getCharts());
        stmt.bindLong(11, entity.getHome_show());
        String home_head = entity.getHome_head();
        if (home_head != null) {
            stmt.bindString(12, home_head);
        }
        String home_chart = entity.getHome_chart();
        if (home_chart != null) {
            stmt.bindString(13, home_chart);
        }
        String child_home_head = entity.getChild_home_head();
        if (child_home_head != null) {
            stmt.bindString(14, child_home_head);
        }
        String child_home_chart = entity.getChild_home_chart();
        if (child_home_chart != null) {
            stmt.bindString(15, child_home_chart);
        }
        Long user_number = entity.getUser_number();
        if (user_number != null) {
            stmt.bindLong(16, user_number);
        }
        String bill_field = entity.getBill_field();
        if (bill_field != null) {
            stmt.bindString(17, bill_field);
        }
        stmt.bindLong(18, entity.getAllow_share());
        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(19, theme_id);
        }
        stmt.bindLong(20, entity.getAllow_location_currentcy());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0; for a cursor that selects only this table, offset is 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SheetTempleteDb readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull first so a NULL comes back as null, since getLong and
        // getInt return primitives and cannot report NULL. Example: with offset 0 and a NULL
        // theme_id, column 18 yields null and the template has no theme.
        SheetTempleteDb entity = new SheetTempleteDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bg_color
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bg_image
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // query_condition
                cursor.getLong(offset + 5), // created
                cursor.getLong(offset + 6), // updated
                cursor.getInt(offset + 7), // sort_order
                cursor.getInt(offset + 8), // status
                cursor.getInt(offset + 9), // charts
                cursor.getInt(offset + 10), // home_show
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // home_head
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // home_chart
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // child_home_head
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // child_home_chart
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // user_number
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bill_field
                cursor.getShort(offset + 17), // allow_share
                cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // theme_id
                cursor.getInt(offset + 19) // allow_location_currentcy
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SheetTempleteDb entity, int offset) {
        // Refills an existing instance from the row, using the same offsets and null checks as the
        // constructor path, so the two forms must be edited together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBg_color(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBg_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuery_condition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setSort_order(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setCharts(cursor.getInt(offset + 9));
        entity.setHome_show(cursor.getInt(offset + 10));
        entity.setHome_head(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHome_chart(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setChild_home_head(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChild_home_chart(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUser_number(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setBill_field(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAllow_share(cursor.getShort(offset + 17));
        entity.setTheme_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setAllow_location_currentcy(cursor.getInt(offset + 19));
    }

    /**
     * The row id is copied back into the entity and returned as its key; for a template inserted
     * with its id already set, SQLite keeps that id as the row id, so the value does not change.
     */
    @Override
    protected final Long updateKeyAfterInsert(SheetTempleteDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SheetTempleteDb entity) {
        // A non-null entity always yields a non-null key, because id is a primitive.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Each call runs a COUNT query, so every save costs one extra read. Example: id 12 already
     * stored gives count 1, true, and an update; an unused id gives 0, false, and an insert.
     */
    @Override
    public boolean hasKey(SheetTempleteDb entity) {
        // The id is a primitive and always set, so the table decides: save() updates a template
        // whose row is stored already and inserts any other.
        return queryBuilder().where(Properties.Id.eq(entity.getId())).count() > 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows fields of existing instances to be rewritten, as readEntity(cursor, entity,
        // offset) and updateKeyAfterInsert do.
        return true;
    }

}
