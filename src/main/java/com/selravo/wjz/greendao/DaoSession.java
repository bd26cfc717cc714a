/*
 * Builds one session over a greenDAO database. The constructor takes per-DAO configs prepared
 * elsewhere and gives each a private clone with an identity scope of the requested type. It then
 * constructs each DAO on its clone and registers each DAO under its entity class. Callers either
 * fetch a specific DAO through the getters or use the base session's entity-class operations,
 * which look up the DAO registered for that class. The cloned configs are kept as fields because
 * clear() needs them to empty the caches, and because sessions built from the same map must not
 * share identity scopes.
 */
package com.selravo.wjz.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the database: a DAO for each of the 14 tables, each with its own identity
 * scope cloned from the DaoMaster configs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones; each holds this session's identity scope for its table, so clearing them
     * affects no other session.
     */
    private final DaoConfig countryExchangeDbDaoConfig;
    private final DaoConfig exchangeRateDbDaoConfig;
    private final DaoConfig sheetTempleteDbDaoConfig;
    private final DaoConfig catalogDbDaoConfig;
    private final DaoConfig sheetCatalogDbDaoConfig;
    private final DaoConfig userSheetDbDaoConfig;
    private final DaoConfig themeDbDaoConfig;
    private final DaoConfig userSheetChildDbDaoConfig;
    private final DaoConfig userSheetShareDbDaoConfig;
    private final DaoConfig userBillBudgetDbDaoConfig;
    private final DaoConfig userSheetCatalogDbDaoConfig;
    private final DaoConfig userMemberDbDaoConfig;
    private final DaoConfig userPayChannelDbDaoConfig;
    private final DaoConfig userBillDbDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so every caller of
     * this session shares the same DAO and its cache.
     */
    private final CountryExchangeDbDao countryExchangeDbDao;
    private final ExchangeRateDbDao exchangeRateDbDao;
    private final SheetTempleteDbDao sheetTempleteDbDao;
    private final CatalogDbDao catalogDbDao;
    private final SheetCatalogDbDao sheetCatalogDbDao;
    private final UserSheetDbDao userSheetDbDao;
    private final ThemeDbDao themeDbDao;
    private final UserSheetChildDbDao userSheetChildDbDao;
    private final UserSheetShareDbDao userSheetShareDbDao;
    private final UserBillBudgetDbDao userBillBudgetDbDao;
    private final UserSheetCatalogDbDao userSheetCatalogDbDao;
    private final UserMemberDbDao userMemberDbDao;
    private final UserPayChannelDbDao userPayChannelDbDao;
    private final UserBillDbDao userBillDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database for session-level work such as transactions.
        super(db);

        // The config is cloned before initIdentityScope so that the scope lands on this session's
        // copy and not on the shared config in the map. A missing map entry makes get return null,
        // and clone then throws a NullPointerException.
        countryExchangeDbDaoConfig = daoConfigMap.get(CountryExchangeDbDao.class).clone();
        // type decides the caching: IdentityScopeType.Session keeps loaded entities by key, so
        // repeated loads of one id return the same object, while None keeps no cache.
        countryExchangeDbDaoConfig.initIdentityScope(type);

        exchangeRateDbDaoConfig = daoConfigMap.get(ExchangeRateDbDao.class).clone();
        exchangeRateDbDaoConfig.initIdentityScope(type);

        sheetTempleteDbDaoConfig = daoConfigMap.get(SheetTempleteDbDao.class).clone();
        sheetTempleteDbDaoConfig.initIdentityScope(type);

        catalogDbDaoConfig = daoConfigMap.get(CatalogDbDao.class).clone();
        catalogDbDaoConfig.initIdentityScope(type);

        sheetCatalogDbDaoConfig = daoConfigMap.get(SheetCatalogDbDao.class).clone();
        sheetCatalogDbDaoConfig.initIdentityScope(type);

        userSheetDbDaoConfig = daoConfigMap.get(UserSheetDbDao.class).clone();
        userSheetDbDaoConfig.initIdentityScope(type);

        themeDbDaoConfig = daoConfigMap.get(ThemeDbDao.class).clone();
        themeDbDaoConfig.initIdentityScope(type);

        userSheetChildDbDaoConfig = daoConfigMap.get(UserSheetChildDbDao.class).clone();
        userSheetChildDbDaoConfig.initIdentityScope(type);

        userSheetShareDbDaoConfig = daoConfigMap.get(UserSheetShareDbDao.class).clone();
        userSheetShareDbDaoConfig.initIdentityScope(type);

        userBillBudgetDbDaoConfig = daoConfigMap.get(UserBillBudgetDbDao.class).clone();
        userBillBudgetDbDaoConfig.initIdentityScope(type);

        userSheetCatalogDbDaoConfig = daoConfigMap.get(UserSheetCatalogDbDao.class).clone();
        userSheetCatalogDbDaoConfig.initIdentityScope(type);

        userMemberDbDaoConfig = daoConfigMap.get(UserMemberDbDao.class).clone();
        userMemberDbDaoConfig.initIdentityScope(type);

        userPayChannelDbDaoConfig = daoConfigMap.get(UserPayChannelDbDao.class).clone();
        userPayChannelDbDaoConfig.initIdentityScope(type);

        userBillDbDaoConfig = daoConfigMap.get(UserBillDbDao.class).clone();
        userBillDbDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // reads the scope from its config when it is constructed. Reversing these blocks would
        // leave the DAOs without the scope set above.
        countryExchangeDbDao = new CountryExchangeDbDao(countryExchangeDbDaoConfig, this);
        exchangeRateDbDao = new ExchangeRateDbDao(exchangeRateDbDaoConfig, this);
        sheetTempleteDbDao = new SheetTempleteDbDao(sheetTempleteDbDaoConfig, this);
        catalogDbDao = new CatalogDbDao(catalogDbDaoConfig, this);
        sheetCatalogDbDao = new SheetCatalogDbDao(sheetCatalogDbDaoConfig, this);
        userSheetDbDao = new UserSheetDbDao(userSheetDbDaoConfig, this);
        themeDbDao = new ThemeDbDao(themeDbDaoConfig, this);
        userSheetChildDbDao = new UserSheetChildDbDao(userSheetChildDbDaoConfig, this);
        userSheetShareDbDao = new UserSheetShareDbDao(userSheetShareDbDaoConfig, this);
        userBillBudgetDbDao = new UserBillBudgetDbDao(userBillBudgetDbDaoConfig, this);
        userSheetCatalogDbDao = new UserSheetCatalogDbDao(userSheetCatalogDbDaoConfig, this);
        userMemberDbDao = new UserMemberDbDao(userMemberDbDaoConfig, this);
        userPayChannelDbDao = new UserPayChannelDbDao(userPayChannelDbDaoConfig, this);
        userBillDbDao = new UserBillDbDao(userBillDbDaoConfig, this);

        // Registering maps each entity class to its DAO so that the base session's generic calls,
        // such as insert or load with an entity class, reach the right table. An entity class not
        // registered here cannot be used through those calls.
        registerDao(CountryExchangeDb.class, countryExchangeDbDao);
        registerDao(ExchangeRateDb.class, exchangeRateDbDao);
        registerDao(SheetTempleteDb.class, sheetTempleteDbDao);
        registerDao(CatalogDb.class, catalogDbDao);
        registerDao(SheetCatalogDb.class, sheetCatalogDbDao);
        registerDao(UserSheetDb.class, userSheetDbDao);
        registerDao(ThemeDb.class, themeDbDao);
        registerDao(UserSheetChildDb.class, userSheetChildDbDao);
        registerDao(UserSheetShareDb.class, userSheetShareDbDao);
        registerDao(UserBillBudgetDb.class, userBillBudgetDbDao);
        registerDao(UserSheetCatalogDb.class, userSheetCatalogDbDao);
        registerDao(UserMemberDb.class, userMemberDbDao);
        registerDao(UserPayChannelDb.class, userPayChannelDbDao);
        registerDao(UserBillDb.class, userBillDbDao);
    }

    /** Empties every identity scope, so later loads read fresh rows. */
    public void clear() {
        // Only the in-memory caches are emptied and table rows are untouched; entities already
        // handed out keep their values but are no longer the objects later loads return.
        countryExchangeDbDaoConfig.clearIdentityScope();
        exchangeRateDbDaoConfig.clearIdentityScope();
        sheetTempleteDbDaoConfig.clearIdentityScope();
        catalogDbDaoConfig.clearIdentityScope();
        sheetCatalogDbDaoConfig.clearIdentityScope();
        userSheetDbDaoConfig.clearIdentityScope();
        themeDbDaoConfig.clearIdentityScope();
        userSheetChildDbDaoConfig.clearIdentityScope();
        userSheetShareDbDaoConfig.clearIdentityScope();
        userBillBudgetDbDaoConfig.clearIdentityScope();
        userSheetCatalogDbDaoConfig.clearIdentityScope();
        userMemberDbDaoConfig.clearIdentityScope();
        userPayChannelDbDaoConfig.clearIdentityScope();
        userBillDbDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance created in the constructor, which is never null after construction.
     */
    public CountryExchangeDbDao getCountryExchangeDbDao() {
        return countryExchangeDbDao;
    }

    public ExchangeRateDbDao getExchangeRateDbDao() {
        return exchangeRateDbDao;
    }

    public SheetTempleteDbDao getSheetTempleteDbDao() {
        return sheetTempleteDbDao;
    }

    public CatalogDbDao getCatalogDbDao() {
        return catalogDbDao;
    }

    public SheetCatalogDbDao getSheetCatalogDbDao() {
        return sheetCatalogDbDao;
    }

    public UserSheetDbDao getUserSheetDbDao() {
        return userSheetDbDao;
    }

    public ThemeDbDao getThemeDbDao() {
        return themeDbDao;
    }

    public UserSheetChildDbDao getUserSheetChildDbDao() {
        return userSheetChildDbDao;
    }

    public UserSheetShareDbDao getUserSheetShareDbDao() {
        return userSheetShareDbDao;
    }

    public UserBillBudgetDbDao getUserBillBudgetDbDao() {
        return userBillBudgetDbDao;
    }

    public UserSheetCatalogDbDao getUserSheetCatalogDbDao() {
        return userSheetCatalogDbDao;
    }

    public UserMemberDbDao getUserMemberDbDao() {
        return userMemberDbDao;
    }

    public UserPayChannelDbDao getUserPayChannelDbDao() {
        return userPayChannelDbDao;
    }

    public UserBillDbDao getUserBillDbDao() {
        return userBillDbDao;
    }

}
