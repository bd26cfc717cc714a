/*
 * Translates between UserBillDb objects and rows of a 38-column SQLite table for greenDAO.
 * createTable and dropTable run DDL. The two bindValues overloads write an entity into an insert
 * or update statement, leaving a parameter unbound, and so NULL, when its object field is null.
 * readEntity builds or refills an entity from a cursor row and turns SQL NULL back into null for
 * those same fields. Each column's position is shared by the DDL, the Properties ordinals, the
 * 1-based bind index and the 0-based cursor offset, so a column can only be added, removed or
 * moved by changing all four together. The NOT NULL columns line up with the entity's primitive
 * fields.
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
 * Maps UserBillDb entities to the user_bill table, keyed by its Long id.
 */
public class UserBillDbDao extends AbstractDao<UserBillDb, Long> {

    /**
     * This is the table name as used in SQL. createTable and dropTable repeat the name inside
     * their strings, so both must change along with it.
     */
    public static final String TABLENAME = "user_bill";

    /**
     * Ordinals match the column order in createTable, the bind positions (ordinal plus one) and
     * the cursor offsets in readEntity.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id carries the flag.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property User_sheet_id = new Property(2, long.class, "user_sheet_id", false, "USER_SHEET_ID");
        public final static Property User_sheet_child_id = new Property(3, long.class, "user_sheet_child_id", false, "USER_SHEET_CHILD_ID");
        public final static Property Cid = new Property(4, long.class, "cid", false, "CID");
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
        public final static Property Cash = new Property(7, double.class, "cash", false, "CASH");
        public final static Property Cash_time = new Property(8, long.class, "cash_time", false, "CASH_TIME");
        public final static Property Baoxiao_allow = new Property(9, int.class, "baoxiao_allow", false, "BAOXIAO_ALLOW");
        /**
         * Boxed and String types here mark the columns that may be NULL, while primitive types
         * mark the NOT NULL columns.
         */
        public final static Property Baoxiao_had = new Property(10, Short.class, "baoxiao_had", false, "BAOXIAO_HAD");
        public final static Property Pic = new Property(11, String.class, "pic", false, "PIC");
        /**
         * short.class matches the entity's short field, and readEntity reads this column with
         * getShort.
         */
        public final static Property Direction = new Property(12, short.class, "direction", false, "DIRECTION");
        public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
        public final static Property Catelog1 = new Property(14, long.class, "catelog1", false, "CATELOG1");
        public final static Property Way = new Property(15, int.class, "way", false, "WAY");
        public final static Property Lng = new Property(16, Double.class, "lng", false, "LNG");
        public final static Property Lat = new Property(17, Double.class, "lat", false, "LAT");
        public final static Property Keywords = new Property(18, String.class, "keywords", false, "KEYWORDS");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property Sound = new Property(20, String.class, "sound", false, "SOUND");
        public final static Property Status = new Property(21, int.class, "status", false, "STATUS");
        public final static Property Poi = new Property(22, String.class, "poi", false, "POI");
        public final static Property Keywords_label = new Property(23, String.class, "keywords_label", false, "KEYWORDS_LABEL");
        public final static Property Address = new Property(24, String.class, "address", false, "ADDRESS");
        public final static Property Multi_id = new Property(25, String.class, "multi_id", false, "MULTI_ID");
        public final static Property Bill_mode = new Property(26, Integer.class, "bill_mode", false, "BILL_MODE");
        public final static Property Currency = new Property(27, String.class, "currency", false, "CURRENCY");
        public final static Property Ammount = new Property(28, Double.class, "ammount", false, "AMMOUNT");
        public final static Property Cash_ammount = new Property(29, Double.class, "cash_ammount", false, "CASH_AMMOUNT");
        /**
         * double.class rather than Double: besides CASH, this is the only REAL column declared NOT
         * NULL.
         */
        public final static Property Exchange = new Property(30, double.class, "exchange", false, "EXCHANGE");
        public final static Property Jz_currency = new Property(31, String.class, "jz_currency", false, "JZ_CURRENCY");
        public final static Property Syncstatus = new Property(32, int.class, "syncstatus", false, "SYNCSTATUS");
        public final static Property User_member_id = new Property(33, Long.class, "user_member_id", false, "USER_MEMBER_ID");
        public final static Property User_pay_channel_id = new Property(34, Long.class, "user_pay_channel_id", false, "USER_PAY_CHANNEL_ID");
        public final static Property Client = new Property(35, String.class, "client", false, "CLIENT");
        public final static Property City = new Property(36, String.class, "city", false, "CITY");
        /**
         * Ordinal 37 is the last; it binds at index 38 and is read at offset plus 37.
         */
        public final static Property User_pay_channel_name = new Property(37, String.class, "user_pay_channel_name", false, "USER_PAY_CHANNEL_NAME");
    }

    public UserBillDbDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets the dao belong to a DaoSession, while the one-argument form needs only
     * the config.
     */
    public UserBillDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched; with false it fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns without NOT NULL are the ones bindValues may leave unbound and readEntity tests
        // with isNull. A NOT NULL column left unbound would be inserted as NULL, and SQLite would
        // reject the row.
        db.execSQL("CREATE TABLE " + constraint + "\"user_bill\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"USER_SHEET_ID\" INTEGER NOT NULL ," + // 2: user_sheet_id
                "\"USER_SHEET_CHILD_ID\" INTEGER NOT NULL ," + // 3: user_sheet_child_id
                "\"CID\" INTEGER NOT NULL ," + // 4: cid
                "\"CREATED\" INTEGER NOT NULL ," + // 5: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 6: updated
                "\"CASH\" REAL NOT NULL ," + // 7: cash
                "\"CASH_TIME\" INTEGER NOT NULL ," + // 8: cash_time
                "\"BAOXIAO_ALLOW\" INTEGER NOT NULL ," + // 9: baoxiao_allow
                "\"BAOXIAO_HAD\" INTEGER ," + // 10: baoxiao_had
                "\"PIC\" TEXT ," + // 11: pic
                "\"DIRECTION\" INTEGER NOT NULL ," + // 12: direction
                "\"CONTENT\" TEXT ," + // 13: content
                "\"CATELOG1\" INTEGER NOT NULL ," + // 14: catelog1
                "\"WAY\" INTEGER NOT NULL ," + // 15: way
                "\"LNG\" REAL ," + // 16: lng
                "\"LAT\" REAL ," + // 17: lat
                "\"KEYWORDS\" TEXT ," + // 18: keywords
                "\"REMARK\" TEXT ," + // 19: remark
                "\"SOUND\" TEXT ," + // 20: sound
                "\"STATUS\" INTEGER NOT NULL ," + // 21: status
                "\"POI\" TEXT ," + // 22: poi
                "\"KEYWORDS_LABEL\" TEXT ," + // 23: keywords_label
                "\"ADDRESS\" TEXT ," + // 24: address
                "\"MULTI_ID\" TEXT ," + // 25: multi_id
                "\"BILL_MODE\" INTEGER ," + // 26: bill_mode
                "\"CURRENCY\" TEXT ," + // 27: currency
                "\"AMMOUNT\" REAL ," + // 28: ammount
                "\"CASH_AMMOUNT\" REAL ," + // 29: cash_ammount
                "\"EXCHANGE\" REAL NOT NULL ," + // 30: exchange
                "\"JZ_CURRENCY\" TEXT ," + // 31: jz_currency
                "\"SYNCSTATUS\" INTEGER NOT NULL ," + // 32: syncstatus
                "\"USER_MEMBER_ID\" INTEGER ," + // 33: user_member_id
                "\"USER_PAY_CHANNEL_ID\" INTEGER ," + // 34: user_pay_channel_id
                "\"CLIENT\" TEXT ," + // 35: client
                "\"CITY\" TEXT ," + // 36: city
                "\"USER_PAY_CHANNEL_NAME\" TEXT);"); // 37: user_pay_channel_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, false) on a database without user_bill raises an error, while
        // true makes the drop a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bill\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillDb entity) {
        // Clearing first is what makes skipped nullable parameters end up NULL. Without it, a
        // reused statement would keep the previous entity's value in any parameter this entity
        // leaves null.
        stmt.clearBindings();
        // The id is bound like any other column, so an insert stores the entity's own id rather
        // than letting SQLite choose one. A plain insert with an id already in the table fails on
        // the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());
        stmt.bindLong(5, entity.getCid());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindDouble(8, entity.getCash());
        stmt.bindLong(9, entity.getCash_time());
        stmt.bindLong(10, entity.getBaoxiao_allow());
        // Null checks start here: each nullable field is bound only when it is non-null. For
        // example, a bill whose pic is null leaves index 12 cleared, so PIC is stored as NULL.
        Short baoxiao_had = entity.getBaoxiao_had();
        if (baoxiao_had != null) {
            stmt.bindLong(11, baoxiao_had);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(12, pic);
        }
        // direction is a primitive short bound as a long, so it needs no null check; way, status
        // and syncstatus below are handled the same way.
        stmt.bindLong(13, entity.getDirection());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        stmt.bindLong(15, entity.getCatelog1());
        stmt.bindLong(16, entity.getWay());
        Double lng = entity.getLng();
        // Each coordinate is checked separately, so a row can store lng while lat stays NULL, or
        // the other way round.
        if (lng != null) {
            stmt.bindDouble(17, lng);
        }
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(18, lat);
        }
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(19, keywords);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(21, sound);
        }
        stmt.bindLong(22, entity.getStatus());
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(23, poi);
        }
        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(24, keywords_label);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(25, address);
        }
        String multi_id = entity.getMulti_id();
        if (multi_id != null) {
            stmt.bindString(26, multi_id);
        }
        Integer bill_mode = entity.getBill_mode();
        if (bill_mode != null) {
            stmt.bindLong(27, bill_mode);
        }
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(28, currency);
        }
        // Either amount may be stored as NULL on its own, independent of the primitive cash at
        // index 8.
        Double ammount = entity.getAmmount();
        if (ammount != null) {
            stmt.bindDouble(29, ammount);
        }
        Double cash_ammount = entity.getCash_ammount();
        if (cash_ammount != null) {
            stmt.bindDouble(30, cash_ammount);
        }
        // exchange is primitive, so a rate never set on the entity is written as 0, while
        // assignment writes 1 when its source had no rate.
        stmt.bindDouble(31, entity.getExchange());
        String jz_currency = entity.getJz_currency();
        if (jz_currency != null) {
            stmt.bindString(32, jz_currency);
        }
        stmt.bindLong(33, entity.getSyncstatus());
        // A present id is bound as a long and a null one leaves the column NULL, so null stays
        // distinct from 0 after a round trip.
        Long user_member_id = entity.getUser_member_id();
        if (user_member_id != null) {
            stmt.bindLong(34, user_member_id);
        }
        Long user_pay_channel_id = entity.getUser_pay_channel_id();
        if (user_pay_channel_id != null) {
            stmt.bindLong(35, user_pay_channel_id);
        }
        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(36, client);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(37, city);
        }
        String user_pay_channel_name = entity.getUser_pay_channel_name();
        if (user_pay_channel_name != null) {
            // Index 38 is the last parameter, matching ordinal 37 plus one.
            stmt.bindString(38, user_pay_channel_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillDb entity) {
        // These are the same bindings as the DatabaseStatement overload, for Android's native
        // statement type; any change to one must be copied to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());
        stmt.bindLong(5, entity.getCid());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindDouble(8, entity.getCash());
        stmt.bindLong(9, entity.getCash_time());
        stmt.bindLong(10, entity.getBaoxiao_allow());
        Short baoxiao_had = entity.getBaoxiao_had();
        if (baoxiao_had != null) {
            stmt.bindLong(11, baoxiao_had);
        }
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(12, pic);
        }
        stmt.bindLong(13, entity.getDirection());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        stmt.bindLong(15, entity.getCatelog1());
        stmt.bindLong(16, entity.getWay());
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(17, lng);
        }
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(18, lat);
        }
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(19, keywords);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(21, sound);
        }
        stmt.bindLong(22, entity.getStatus());
        String poi = entity.getPoi();
        if (poi != null) {
            stmt.bindString(23, poi);
        }
        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(24, keywords_label);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(25, address);
        }
        String multi_id = entity.getMulti_id();
        if (multi_id != null) {
            stmt.bindString(26, multi_id);
        }
        Integer bill_mode = entity.getBill_mode();
        if (bill_mode != null) {
            stmt.bindLong(27, bill_mode);
        }
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(28, currency);
        }
        Double ammount = entity.getAmmount();
        if (ammount != null) {
            stmt.bindDouble(29, ammount);
        }
        Double cash_ammount = entity.getCash_ammount();
        if (cash_ammount != null) {
            stmt.bindDouble(30, cash_ammount);
        }
        stmt.bindDouble(31, entity.getExchange());
        String jz_currency = entity.getJz_currency();
        if (jz_currency != null) {
            stmt.bindString(32, jz_currency);
        }
        stmt.bindLong(33, entity.getSyncstatus());
        Long user_member_id = entity.getUser_member_id();
        if (user_member_id != null) {
            stmt.bindLong(34, user_member_id);
        }
        Long user_pay_channel_id = entity.getUser_pay_channel_id();
        if (user_pay_channel_id != null) {
            stmt.bindLong(35, user_pay_channel_id);
        }
        String client = entity.getClient();
        if (client != null) {
            stmt.bindString(36, client);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(37, city);
        }
        String user_pay_channel_name = entity.getUser_pay_channel_name();
        if (user_pay_channel_name != null) {
            stmt.bindString(38, user_pay_channel_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so offset itself points at the id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserBillDb readEntity(Cursor cursor, int offset) {
        // Values go to the constructor by position, for offsets 0 to 37. The isNull guards matter
        // because Android's SQLite cursors return 0 for SQL NULL from getLong, getInt, getShort
        // and getDouble; without them, a missing lat would come back as 0.0 instead of null.
        UserBillDb entity = new UserBillDb( //
                cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // uid
                cursor.getLong(offset + 2), // user_sheet_id
                cursor.getLong(offset + 3), // user_sheet_child_id
                cursor.getLong(offset + 4), // cid
                cursor.getLong(offset + 5), // created
                cursor.getLong(offset + 6), // updated
                cursor.getDouble(offset + 7), // cash
                cursor.getLong(offset + 8), // cash_time
                cursor.getInt(offset + 9), // baoxiao_allow
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10), // baoxiao_had
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pic
                cursor.getShort(offset + 12), // direction
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
                cursor.getLong(offset + 14), // catelog1
                cursor.getInt(offset + 15), // way
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // lng
                cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // lat
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // keywords
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sound
                cursor.getInt(offset + 21), // status
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // poi
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // keywords_label
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // address
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // multi_id
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // bill_mode
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // currency
                cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // ammount
                cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // cash_ammount
                cursor.getDouble(offset + 30), // exchange
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // jz_currency
                cursor.getInt(offset + 32), // syncstatus
                cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // user_member_id
                cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // user_pay_channel_id
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // client
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // city
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // user_pay_channel_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBillDb entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one, overwriting all
        // 38 fields, including those the row holds as NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.getLong(offset + 2));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 3));
        entity.setCid(cursor.getLong(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setCash(cursor.getDouble(offset + 7));
        entity.setCash_time(cursor.getLong(offset + 8));
        entity.setBaoxiao_allow(cursor.getInt(offset + 9));
        // As in the constructor path, nullable columns are tested with isNull first, so absent
        // values become null rather than 0.
        entity.setBaoxiao_had(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10));
        entity.setPic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // DIRECTION is NOT NULL, so getShort is used without a guard.
        entity.setDirection(cursor.getShort(offset + 12));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCatelog1(cursor.getLong(offset + 14));
        entity.setWay(cursor.getInt(offset + 15));
        entity.setLng(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setLat(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setKeywords(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSound(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.getInt(offset + 21));
        entity.setPoi(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setKeywords_label(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAddress(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMulti_id(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBill_mode(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setCurrency(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAmmount(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setCash_ammount(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        // EXCHANGE is declared NOT NULL, so it is read directly, with no isNull guard.
        entity.setExchange(cursor.getDouble(offset + 30));
        entity.setJz_currency(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSyncstatus(cursor.getInt(offset + 32));
        entity.setUser_member_id(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setUser_pay_channel_id(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setClient(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCity(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUser_pay_channel_name(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBillDb entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the row id is the id itself.
        entity.setId(rowId);
        // The returned value is the key greenDAO associates with the newly inserted entity.
        return rowId;
    }

    @Override
    public Long getKey(UserBillDb entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBillDb entity) {
        // The id is a primitive and always set.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this dao, which write a changed entity back to its
        // row by id.
        return true;
    }

}
