/*
 * Sets up greenDAO for the app's 14 entity tables. It creates and drops those tables, registers
 * their DAO classes under SCHEMA_VERSION, and gives the resulting configs to each new DaoSession.
 * OpenHelper builds the tables when the database file is first created, and DevOpenHelper extends
 * it to rebuild everything on a version change.
 */
package com.selravo.wjz.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selravo.wjz.mvp.UserSheetController;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster
{
    /**
     * The app opens the database with OpenHelper, whose upgrade keeps every table and row as they
     * are; DevOpenHelper would drop and recreate every table, losing all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 创建所有表
     *
     * @param ifNotExists 如果表不存在是否创建
     */
    public static void createAllTables(Database db, boolean ifNotExists)
    {
        // Tables are created in this order. UserSheetController then receives the same database
        // for its own table setup.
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
        UserSheetController.getInstance().initTables(db);
    }

    /**
     * 删除所有表
     *
     * @param ifExists 是否判断表存在才删除
     */
    public static void dropAllTables(Database db, boolean ifExists)
    {
        // Drops only the 14 DAO tables; UserSheetController is not called here.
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
        // Wraps the raw SQLite handle in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db)
    {
        // Each registered class gets a DaoConfig in daoConfigMap, and newSession passes that map
        // to every session. An entity left out here has no DAO in any session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CountryExchangeDbDao.class);
        registerDaoClass(ExchangeRateDbDao.class);
        registerDaoClass(SheetTempleteDbDao.class);
        registerDaoClass(CatalogDbDao.class);
        registerDaoClass(SheetCatalogDbDao.class);
        registerDaoClass(UserSheetDbDao.class);
        registerDaoClass(ThemeDbDao.class);
        registerDaoClass(UserSheetChildDbDao.class);
        registerDaoClass(UserSheetShareDbDao.class);
        registerDaoClass(UserBillBudgetDbDao.class);
        registerDaoClass(UserSheetCatalogDbDao.class);
        registerDaoClass(UserMemberDbDao.class);
        registerDaoClass(UserPayChannelDbDao.class);
        registerDaoClass(UserBillDbDao.class);
    }

    /** 创建新的会话 */
    public DaoSession newSession()
    {
        // The default Session identity scope lets a session reuse entity objects it has already
        // loaded.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type)
    {
        return new DaoSession(db, type, daoConfigMap);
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
        public void onUpgrade(Database db, int oldVersion, int newVersion)
        {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All tables are dropped with IF EXISTS and recreated through OpenHelper.onCreate, so
            // every stored row is lost on a version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    public static abstract class OpenHelper extends DatabaseOpenHelper
    {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /** 首次创建数据库时建表 */
        @Override
        public void onCreate(Database db)
        {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so this expects an empty database; any existing table makes
            // its CREATE statement fail.
            createAllTables(db, false);
        }
    }
}
