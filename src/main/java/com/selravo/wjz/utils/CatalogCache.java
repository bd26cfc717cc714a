package com.selravo.wjz.utils;

import com.selravo.wjz.dao.BaseDaoCache;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CatalogDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.UserAlertClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton cache for the catalog table. The instance is built on the first getInstance call,
 * which needs the application's DaoSession to be ready.
 * <p>
 * Its static side is the app's memory cache: each sheet's categories keyed by catalog_id, the
 * user's alert list, and request times kept in the "app_cache" preferences.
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

    private static final Map<Long, LinkedHashMap<Long, UserSheetCatalogDb>> sheetCatalogs = new HashMap<>();
    private static List<UserAlertClass> alerts = new ArrayList<>();

    /** Starts the memory caches empty. */
    public static synchronized void init() {
        sheetCatalogs.clear();
        alerts = new ArrayList<>();
    }

    /** Drops every cached sheet category, so the next lookup reads the database again. */
    public static synchronized void clear() {
        sheetCatalogs.clear();
    }

    /** Reads the sheet's categories into the cache unless they are there already. */
    public static synchronized void load(long sheetId) {
        getCatalogMap(sheetId);
    }

    /**
     * The sheet's categories by catalog_id, in display order, read from the database on first use.
     * The map is the cached one, so changes to it change the cache.
     */
    public static synchronized LinkedHashMap<Long, UserSheetCatalogDb> getCatalogMap(long sheetId) {
        LinkedHashMap<Long, UserSheetCatalogDb> map = sheetCatalogs.get(sheetId);
        if (map == null) {
            map = new LinkedHashMap<>();
            for (UserSheetCatalogDb catalog : CatalogDao.getInstance().listCatalogs(sheetId)) {
                map.put(catalog.getCatalog_id(), catalog);
            }
            sheetCatalogs.put(sheetId, map);
        }
        return map;
    }

    /** Same as getCatalogMap. */
    public static LinkedHashMap<Long, UserSheetCatalogDb> get(long sheetId) {
        return getCatalogMap(sheetId);
    }

    /** Same as getCatalogMap. */
    public static LinkedHashMap<Long, UserSheetCatalogDb> getCatalogs(long sheetId) {
        return getCatalogMap(sheetId);
    }

    /** Puts each category into its sheet's cached map, by catalog_id. */
    public static synchronized void cacheCatalogs(List<UserSheetCatalogDb> catalogs) {
        for (UserSheetCatalogDb catalog : catalogs) {
            long sheetId = catalog.getUser_sheet_id() == null ? 0 : catalog.getUser_sheet_id();
            LinkedHashMap<Long, UserSheetCatalogDb> map = getCatalogMap(sheetId);
            if (map == null) {
                map = new LinkedHashMap<>();
                sheetCatalogs.put(sheetId, map);
            }
            map.put(catalog.getCatalog_id(), catalog);
        }
    }

    public static synchronized void putAlertList(List<UserAlertClass> alertList) {
        alerts = alertList == null ? new ArrayList<UserAlertClass>() : new ArrayList<>(alertList);
    }

    public static synchronized List<UserAlertClass> getCachedAlerts() {
        return alerts;
    }

    /** Removes the alert with this id from the cached list, if it is there. */
    public static synchronized void removeAlert(long alertId) {
        for (Iterator<UserAlertClass> iterator = alerts.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getId() == alertId) {
                iterator.remove();
                break;
            }
        }
    }

    /** The time stored under key (for example a request path), 0 when none was stored. */
    public static long getLong(String key) {
        return new PreferenceHelper(MyApplication.getInstance(), "app_cache").getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        new PreferenceHelper(MyApplication.getInstance(), "app_cache").putLong(key, value);
    }

    /** Stores when a request (path) last ran for a sheet. */
    public static void recordSyncTime(String path, long sheetId, long time) {
        putLong(path + "_" + sheetId, time);
    }
}
