/*
 * Singleton access to the exchange rate table: bulk upsert, the rate row for a currency pair, and
 * the newest Updated value. The instance is built on the first getInstance call from the
 * application's DaoSession.
 */
package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.ExchangeRateDbDao;

import java.util.List;

public class ExchangeRateCache extends BaseDaoCache<ExchangeRateDbDao> {

    private ExchangeRateCache(ExchangeRateDbDao dao) {
        super(dao, "exchange_rate");
    }

    public static ExchangeRateCache getInstance() {
        return ExchangeRateCacheHolder.INSTANCE;
    }

    public synchronized void saveAll(List<ExchangeRateDb> rows) {
        getDao().insertOrReplaceInTx(rows);
    }

    public ExchangeRateDb findRate(String from, String to) {

        // Matches both columns exactly, so order matters: a row stored from EUR to USD is not
        // found by asking for USD to EUR. Returns null when no row matches.
        return getDao().queryBuilder().where(ExchangeRateDbDao.Properties.From_currency.eq(from), ExchangeRateDbDao.Properties.To_currency.eq(to)).unique();

    }

    public long getLatestUpdated() {

        ExchangeRateDb row = getDao().queryBuilder().orderDesc(ExchangeRateDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 when the table is empty.
        return row == null ? 0 : row.getUpdated().longValue();
    }

    private static class ExchangeRateCacheHolder {
        private static ExchangeRateCache INSTANCE = new ExchangeRateCache(MyApplication.getInstance().getDaoSession().getExchangeRateDbDao());
    }
}
