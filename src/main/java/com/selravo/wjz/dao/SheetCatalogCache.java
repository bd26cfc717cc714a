/*
 * Singleton access to the sheet catalog table: bulk upsert, the rows of one sheet template, and
 * the newest Updated value. The instance is built on the first getInstance call from the
 * application's DaoSession.
 */
package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDbDao;

import java.util.List;

public class SheetCatalogCache extends BaseDaoCache<SheetCatalogDbDao> {

    private SheetCatalogCache(SheetCatalogDbDao dao) {
        super(dao, "sheet_catalog");
    }

    public static SheetCatalogCache getInstance() {
        return SheetCatalogCacheHolder.INSTANCE;
    }

    public synchronized void saveAll(List<SheetCatalogDb> rows) {
        getDao().insertOrReplaceInTx(rows);
    }

    public List<SheetCatalogDb> findBySheetTempleteId(long sheetTempleteId) {
        // Returns every row with this template id, in no set order; the list is empty when none
        // match.
        return getDao().queryBuilder().where(
                SheetCatalogDbDao.Properties.Sheet_templete_id.eq(sheetTempleteId)).list();
    }

    public long getLatestUpdated() {
        SheetCatalogDb row = getDao().queryBuilder().orderDesc(SheetCatalogDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 when the table is empty.
        return row == null ? 0 : row.getUpdated();
    }

    private static class SheetCatalogCacheHolder {
        private static SheetCatalogCache INSTANCE = new SheetCatalogCache(MyApplication.getInstance().getDaoSession().getSheetCatalogDbDao());
    }
}
