package com.selravo.wjz.utils;

import com.selravo.wjz.dao.BaseDaoCache;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CatalogDbDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton cache for the catalog table. The instance is built on the first getInstance call,
 * which needs the application's DaoSession to be ready.
 */
public class CatalogCache extends BaseDaoCache<CatalogDbDao> {

    public static CatalogCache getInstance() {
        return CatalogCacheHolder.INSTANCE;
    }

    private CatalogCache(CatalogDbDao dao) {
        // Used only in the raw SQL of loadCodes, so it must match the real table name exactly.
        super(dao, "catelog");
    }


    /**
     * Distinct codes ordered by SORT_ORDER. Returns an empty list when there are no rows or the
     * cursor is null.
     */
    public List<String> loadCodes() {
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("SELECT DISTINCT ")
                .append("CODE")
                .append(" FROM ").append(getTableName())
                .append(" ORDER BY ").append("SORT_ORDER");
        Cursor c = getDao().getDatabase().rawQuery(sbSQL.toString(), null);


        List<String> result = new ArrayList<>();
        if (c != null) {

            while (c.moveToNext()) {

                String code = c.getString(c.getColumnIndex("CODE"));
                result.add(code);
            }
            c.close();
        }
        return result;
    }

    public CatalogDb getById(long id) {

        // unique() returns null on no match and throws if more than one row shares the id.
        return getDao().queryBuilder().where(CatalogDbDao.Properties.Id.eq(id)).unique();

    }

    public synchronized void saveAll(List<CatalogDb> rows) {
        getDao().insertOrReplaceInTx(rows);
    }

    public long getLatestUpdated() {


        // limit(1) keeps unique() from failing on many rows. The newest Updated value is returned,
        // or 0 for an empty table.
        CatalogDb row = getDao().queryBuilder().orderDesc(CatalogDbDao.Properties.Updated).limit(1).unique();
        return row == null ? 0 : row.getUpdated();
    }

    private static class CatalogCacheHolder {
        private static CatalogCache INSTANCE = new CatalogCache(MyApplication.getInstance().getDaoSession().getCatalogDbDao());
    }
}
