/*
 * Singleton access to the theme table: bulk upsert, lookup by id, all rows, and the newest Updated
 * value. The instance is built on the first getInstance call from the application's DaoSession.
 */
package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.ThemeDbDao;

import java.util.List;

public class ThemeCache extends BaseDaoCache<ThemeDbDao> {

    private ThemeCache(ThemeDbDao dao) {
        super(dao, "theme");
    }

    public static ThemeCache getInstance() {
        return ThemeCacheHolder.INSTANCE;
    }

    public void saveAll(List<ThemeDb> rows) {
        // Runs as one transaction; rows whose key is already stored are replaced.
        getDao().insertOrReplaceInTx(rows);
    }

    public ThemeDb findById(long id) {

        // Returns null when no theme has this id.
        return getDao().queryBuilder().where(ThemeDbDao.Properties.Id.eq(id)).unique();
    }

    public List<ThemeDb> loadAllThemes() {

        return getDao().loadAll();

    }

    public long getLatestUpdated() {

        ThemeDb o = getDao().queryBuilder().orderDesc(ThemeDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 when the table is empty.
        return o == null ? 0 : o.getUpdated();
    }

    private static class ThemeCacheHolder {
        private static ThemeCache INSTANCE = new ThemeCache(MyApplication.getInstance().getDaoSession().getThemeDbDao());
    }
}
