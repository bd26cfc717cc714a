/*
 * Singleton access to the country/exchange table: bulk upsert, lookups by country name or currency
 * code, and the newest Updated value. The holder class builds the instance on the first
 * getInstance call from the application's DaoSession, so that session must exist by then. Every
 * query goes through getDao(), which moves to the DAO of the current session. The currency lookups
 * only see rows whose Currency_offen is 1.
 */
package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.CountryExchangeDbDao;

import java.util.List;

public class CountryExchangeCache extends BaseDaoCache<CountryExchangeDbDao> {

    private CountryExchangeCache(CountryExchangeDbDao dao) {
        super(dao, "country_exchange");
    }

    public static CountryExchangeCache getInstance() {
        return CountryExchangeCacheHolder.INSTANCE;
    }

    /**
     * Runs as one transaction, and rows whose key is already stored are replaced; synchronized
     * keeps two saves on this instance from overlapping.
     */
    public synchronized void saveAll(List<CountryExchangeDb> rows) {
        getDao().insertOrReplaceInTx(rows);
    }

    public CountryExchangeDb findByName(String name) {

        // Matches either the Name or the Name_en column; limit(1) returns the first match, or
        // null, rather than having unique() fail on several rows.
        return getDao().queryBuilder().whereOr(CountryExchangeDbDao.Properties.Name.eq(name), CountryExchangeDbDao.Properties.Name_en.eq(name)).limit(1).unique();

    }

    /**
     * The first row whose Name or Name_en is the given country name, or null.
     */
    public CountryExchangeDb findByCountry(String country) {
        return getDao().queryBuilder().whereOr(CountryExchangeDbDao.Properties.Name.eq(country), CountryExchangeDbDao.Properties.Name_en.eq(country)).limit(1).unique();
    }

    public List<CountryExchangeDb> loadFrequentCurrencies() {

        // Returns only rows marked frequent, ordered by Sort_order ascending; the list is empty
        // when none are marked.
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency_offen.eq(1)).orderAsc(CountryExchangeDbDao.Properties.Sort_order).list();
    }

    public String getCurrencySymbol(String code) {

        CountryExchangeDb row = getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(code), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).limit(1).unique();

        return row == null ? null : row.getCurrency_symbol();
    }

    public String getCurrencyName(String code) {

        CountryExchangeDb row = getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(code), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).limit(1).unique();

        // Unlike getCurrencySymbol, a missing row gives "" rather than null.
        return row == null ? "" : row.getCurrency_name();
    }

    public CountryExchangeDb findByCurrency(String c) {

        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(c), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).limit(1).unique();

    }

    public long countByCurrency(String c) {

        // Counts the frequent rows with this code, and gives 0 when there are none.
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(c), CountryExchangeDbDao.Properties.Currency_offen.eq(1)).count();

    }

    public long getLatestUpdated() {

        CountryExchangeDb row = getDao().queryBuilder().orderDesc(CountryExchangeDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 both for an empty table and for a newest row whose Updated is null.
        return row == null ? 0 : row.getUpdated() == null ? 0 : row.getUpdated();
    }

    private static class CountryExchangeCacheHolder {
        private static CountryExchangeCache INSTANCE = new CountryExchangeCache(MyApplication.getInstance().getDaoSession().getCountryExchangeDbDao());
    }
}
