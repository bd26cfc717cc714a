/*
 * Persists ThemeDb objects in the theme table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, both bindValues variants write the eleven fields into a reused
 * statement, and readKey and the two readEntity forms read them back from a cursor row. All of
 * them follow the Properties ordinals: position ordinal plus one when binding, offset plus ordinal
 * when reading. Because hasKey always answers true, save() takes the update path for every theme.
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
 * Maps ThemeDb entities to the theme table, keyed by its Long id.
 */
public class ThemeDbDao extends AbstractDao<ThemeDb, Long> {

    /**
     * greenDAO's generated statements use this name, so it must match the quoted name in the SQL
     * below.
     */
    public static final String TABLENAME = "theme";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Theme_color = new Property(2, String.class, "theme_color", false, "THEME_COLOR");
        public final static Property Theme_img_head = new Property(3, String.class, "theme_img_head", false, "THEME_IMG_HEAD");
        public final static Property Theme_img_menu = new Property(4, String.class, "theme_img_menu", false, "THEME_IMG_MENU");
        public final static Property Theme_img_cover = new Property(5, String.class, "theme_img_cover", false, "THEME_IMG_COVER");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        /**
         * Sort_order is the only integer property declared with a boxed type, matching the
         * nullable SORT_ORDER column.
         */
        public final static Property Sort_order = new Property(7, Integer.class, "sort_order", false, "SORT_ORDER");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Created = new Property(9, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, long.class, "updated", false, "UPDATED");
    }

    public ThemeDbDao(DaoConfig config) {
        super(config);
    }

    public ThemeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The five TEXT columns and SORT_ORDER allow NULL; every other column is NOT NULL because
        // its field is primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"theme\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"THEME_COLOR\" TEXT ," + // 2: theme_color
                "\"THEME_IMG_HEAD\" TEXT ," + // 3: theme_img_head
                "\"THEME_IMG_MENU\" TEXT ," + // 4: theme_img_menu
                "\"THEME_IMG_COVER\" TEXT ," + // 5: theme_img_cover
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"SORT_ORDER\" INTEGER ," + // 7: sort_order
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"CREATED\" INTEGER NOT NULL ," + // 9: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 10: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theme\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeDb entity) {
        // Clearing is needed because nullable fields are skipped when null; a reused statement
        // would otherwise keep the previous theme's value at that position.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String theme_color = entity.getTheme_color();
        if (theme_color != null) {
            stmt.bindString(3, theme_color);
        }
        String theme_img_head = entity.getTheme_img_head();
        if (theme_img_head != null) {
            stmt.bindString(4, theme_img_head);
        }
        String theme_img_menu = entity.getTheme_img_menu();
        if (theme_img_menu != null) {
            stmt.bindString(5, theme_img_menu);
        }
        String theme_img_cover = entity.getTheme_img_cover();
        if (theme_img_cover != null) {
            stmt.bindString(6, theme_img_cover);
        }
        stmt.bindLong(7, entity.getType());
        // Checked before binding because bindLong takes a primitive long and unboxing null would
        // throw; an unbound position stores NULL. Example: sort_order 3 binds 3 at position 8,
        // while null leaves it NULL.
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(8, sort_order);
        }
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeDb entity) {
        // Mirrors the DatabaseStatement version for Android's SQLiteStatement; any column change
        // must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String theme_color = entity.getTheme_color();
        if (theme_color != null) {
            stmt.bindString(3, theme_color);
        }
        String theme_img_head = entity.getTheme_img_head();
        if (theme_img_head != null) {
            stmt.bindString(4, theme_img_head);
        }
        String theme_img_menu = entity.getTheme_img_menu();
        if (theme_img_menu != null) {
            stmt.bindString(5, theme_img_menu);
        }
        String theme_img_cover = entity.getTheme_img_cover();
        if (theme_img_cover != null) {
            stmt.bindString(6, theme_img_cover);
        }
        stmt.bindLong(7, entity.getType());
        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(8, sort_order);
        }
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first of this entity's columns, found at offset + 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ThemeDb readEntity(Cursor cursor, int offset) {
        // Columns are read positionally into the constructor; SORT_ORDER at offset + 7 goes
        // through isNull so NULL becomes a null Integer rather than a number. Example: with offset
        // 0, a NULL column 7 yields sort_order null.
        ThemeDb entity = new ThemeDb( //
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // theme_color
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // theme_img_head
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // theme_img_menu
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // theme_img_cover
                cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sort_order
                cursor.getInt(offset + 8), // status
                cursor.getLong(offset + 9), // created
                cursor.getLong(offset + 10) // updated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeDb entity, int offset) {
        // Refreshes an existing ThemeDb in place with the same offsets and null handling as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTheme_color(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTheme_img_head(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTheme_img_menu(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTheme_img_cover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setSort_order(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setCreated(cursor.getLong(offset + 9));
        entity.setUpdated(cursor.getLong(offset + 10));
    }

    /**
     * The row id SQLite assigns, or the id supplied on insert, is written back to the entity and
     * returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ThemeDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ThemeDb entity) {
        // Null only for a null entity; any real theme has a primitive id and so a key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write into existing instances, as updateKeyAfterInsert and
        // readEntity(cursor, entity, offset) do.
        return true;
    }

}
