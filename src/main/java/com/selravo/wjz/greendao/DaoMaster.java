package com.selravo.wjz.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selravo.wjz.mvp.UserSheetController;

import org.greenrobot.greendao.a.d;

/**
 * Declares schema version 1 and registers every DAO class used by sessions created from it.
 */
public class DaoMaster extends org.greenrobot.greendao.b_2
{
    /**
     * DevOpenHelper handles a version change by dropping and recreating every table, so changing
     * this value loses all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 创建所有表
     *
     * @param ifNotExists 如果表不存在是否创建
     */
    public static void createAllTables(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists)
    {
        CountryExchangeDbDao.createTable(db, ifNotExists);
        ExchangeRateDbDao.createTable(db, ifNotExists);
        SheetTempleteDbDao.createTable(db, ifNotExists);
        CatalogDbDao.createTable(db, ifNotExists);
        SheetCatalogDbDao.createTable(db, ifNotExists);
        UserSheetDbDao.createTable(db, ifNotExists);
        ThemeDbDao.createTable(db, ifNotExists);
        UserSheetChildDbDao.createTable(db, ifNotExists);
        UserSheetShareDbDao.createTable(db, ifNotExists);
        UserBillBudgetDbDao.createTable(db, ifNotExists);
        UserSheetCatalogDbDao.createTable(db, ifNotExists);
        UserMemberDbDao.createTable(db, ifNotExists);
        UserPayChannelDbDao.createTable(db, ifNotExists);
        UserBillDbDao.createTable(db, ifNotExists);
        // Runs only after every table above exists, so initTables can use any of them.
        UserSheetController.getInstance().initTables(db);
    }

    /**
     * 删除所有表
     *
     * @param ifExists 是否判断表存在才删除
     */
    public static void dropAllTables(org.greenrobot.greendao.a.a_2 db, boolean ifExists)
    {
        // Keep this list matched with createAllTables. The rebuild recreates with ifNotExists
        // false, so a table left undropped would make its CREATE TABLE fail.
        CountryExchangeDbDao.dropTable(db, ifExists);
        ExchangeRateDbDao.dropTable(db, ifExists);
        SheetTempleteDbDao.dropTable(db, ifExists);
        CatalogDbDao.dropTable(db, ifExists);
        SheetCatalogDbDao.dropTable(db, ifExists);
        UserSheetDbDao.dropTable(db, ifExists);
        ThemeDbDao.dropTable(db, ifExists);
        UserSheetChildDbDao.dropTable(db, ifExists);
        UserSheetShareDbDao.dropTable(db, ifExists);
        UserBillBudgetDbDao.dropTable(db, ifExists);
        UserSheetCatalogDbDao.dropTable(db, ifExists);
        UserMemberDbDao.dropTable(db, ifExists);
        UserPayChannelDbDao.dropTable(db, ifExists);
        UserBillDbDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db)
    {
        this(new d(db));
    }

    public DaoMaster(org.greenrobot.greendao.a.a_2 db)
    {
        super(db, SCHEMA_VERSION);
        // Every DAO created in createAllTables must also be registered here.
        a(CountryExchangeDbDao.class);
        a(ExchangeRateDbDao.class);
        a(SheetTempleteDbDao.class);
        a(CatalogDbDao.class);
        a(SheetCatalogDbDao.class);
        a(UserSheetDbDao.class);
        a(ThemeDbDao.class);
        a(UserSheetChildDbDao.class);
        a(UserSheetShareDbDao.class);
        a(UserBillBudgetDbDao.class);
        a(UserSheetCatalogDbDao.class);
        a(UserMemberDbDao.class);
        a(UserPayChannelDbDao.class);
        a(UserBillDbDao.class);
    }

    /** 创建新的会话 */
    public DaoSession a()
    {
        return new DaoSession(a, org.greenrobot.greendao.b.d.Session, c);
    }

    /**
     * 升级数据库时删除所有表后重建
     */
    public static class DevOpenHelper extends OpenHelper
    {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory);
        }

        @Override
        public void a(org.greenrobot.greendao.a.a_2 db, int oldVersion, int newVersion)
        {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the rebuild continue when some table is already absent.
            dropAllTables(db, true);
            // Recreation uses ifNotExists false, which works only because every table was just
            // dropped.
            a(db);
        }
    }
    public static abstract class OpenHelper extends org.greenrobot.greendao.a.b_2
    {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /** 首次创建数据库时建表 */
        @Override
        public void a(org.greenrobot.greendao.a.a_2 db)
        {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because the database is new here, and an existing table would make
            // CREATE TABLE fail.
            createAllTables(db, false);
        }
    }
}
