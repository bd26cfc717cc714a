package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.model.view.VUserCatelogManager;
import com.selravo.wjz.utils.CatalogCache;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager of the "user_sheet_catalog" table: the categories of each sheet. A category counts while
 * its status is above -1; isincome 1 is income, 0 cost.
 */
public class CatalogDao extends BaseDaoCache<UserSheetCatalogDbDao> {

    private static class InstanceHolder {
        private static CatalogDao instance = new CatalogDao(MyApplication.getInstance().getDaoSession().getUserSheetCatalogDbDao());
    }

    public static CatalogDao getInstance() {
        return InstanceHolder.instance;
    }

    private CatalogDao(UserSheetCatalogDbDao dao) {
        super(dao, "user_sheet_catalog");
    }

    public synchronized long save(UserSheetCatalogDb catalog) {
        return getDao().insertOrReplace(catalog);
    }

    public synchronized void update(UserSheetCatalogDb catalog) {
        getDao().update(catalog);
    }

    public synchronized void saveAll(List<UserSheetCatalogDb> catalogs) {
        getDao().insertOrReplaceInTx(catalogs);
    }

    public synchronized void saveCatalogs(List<UserSheetCatalogDb> catalogs) {
        getDao().insertOrReplaceInTx(catalogs);
    }

    /**
     * Marks the category deleted (status -1, syncstatus -1 once it was on the server); an unknown
     * id does nothing.
     */
    public synchronized void deleteCatalog(long id) {
        UserSheetCatalogDb catalog = getDao().load(id);
        if (catalog != null) {
            if (catalog.getSyncstatus() != 0) {
                catalog.setSyncstatus(-1);
            }
            catalog.setStatus(-1);
            catalog.setUpdated(System.currentTimeMillis());
            getDao().update(catalog);
        }
    }

    /** Every category of the sheet, deleted ones included, in display order. */
    public List<UserSheetCatalogDb> listCatalogs(long sheetId) {
        return ofSheet(sheetId).orderAsc(UserSheetCatalogDbDao.Properties.Sort_order).list();
    }

    /** Every category of the sheet, deleted ones included, in display order. */
    public List<UserSheetCatalogDb> getCatalogList(long sheetId) {
        return listCatalogs(sheetId);
    }

    /**
     * The sheet's live categories of one side for a loan: income ones when money is borrowed in,
     * cost ones when it is lent out.
     */
    public List<UserSheetCatalogDb> listCatalogs(long sheetId, boolean isBorrow) {
        return ofSheet(sheetId).where(UserSheetCatalogDbDao.Properties.Status.gt(-1),
                UserSheetCatalogDbDao.Properties.Isincome.eq(isBorrow ? 1 : 0))
                .orderAsc(UserSheetCatalogDbDao.Properties.Sort_order).list();
    }

    /** The sheet's live categories in display order. */
    public List<UserSheetCatalogDb> listActiveCatalogs(long sheetId) {
        return ofSheet(sheetId).where(UserSheetCatalogDbDao.Properties.Status.gt(-1))
                .orderAsc(UserSheetCatalogDbDao.Properties.Sort_order).list();
    }

    /** The sheet's categories that still have to go to the server (syncstatus below 9). */
    public List<UserSheetCatalogDb> listUnsyncedCatalogs(long sheetId) {
        return ofSheet(sheetId).where(UserSheetCatalogDbDao.Properties.Syncstatus.lt(9)).list();
    }

    /**
     * The sheet's live categories of one side, most used first, each with the number of live
     * bills that use it.
     */
    public List<VUserCatelogManager> loadCatalogs(long sheetId, short incomeType) {
        Map<Long, Long> counts = new HashMap<>();
        Cursor c = getDao().getDatabase().rawQuery("SELECT CATELOG1, COUNT(*) FROM user_bill"
                + " WHERE USER_SHEET_ID = ? AND STATUS > -1 GROUP BY CATELOG1", new String[]{String.valueOf(sheetId)});
        try {
            while (c.moveToNext()) {
                counts.put(c.getLong(0), c.getLong(1));
            }
        } finally {
            c.close();
        }
        List<UserSheetCatalogDb> catalogs = ofSheet(sheetId).where(UserSheetCatalogDbDao.Properties.Status.gt(-1),
                UserSheetCatalogDbDao.Properties.Isincome.eq(incomeType))
                .orderAsc(UserSheetCatalogDbDao.Properties.Sort_order).list();
        List<VUserCatelogManager> views = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catalogs) {
            Long count = counts.get(catalog.getCatalog_id());
            VUserCatelogManager view = new VUserCatelogManager().assignment(catalog);
            view.setCount(count == null ? 0 : count);
            int index = views.size();
            // Keeps the list ordered by count, most used first; equal counts keep display order.
            while (index > 0 && views.get(index - 1).getCount() < view.getCount()) {
                index--;
            }
            views.add(index, view);
        }
        return views;
    }

    /** The sheet's category of this side and name, deleted or not, or null. */
    public UserSheetCatalogDb findCatalog(long sheetId, int isincome, String name) {
        return ofSheet(sheetId).where(UserSheetCatalogDbDao.Properties.Isincome.eq(isincome),
                UserSheetCatalogDbDao.Properties.Name.eq(name)).limit(1).unique();
    }

    /** The sheet's category of this side and name, deleted or not, or null. */
    public UserSheetCatalogDb findByName(long sheetId, int isincome, String name) {
        return findCatalog(sheetId, isincome, name);
    }

    /** Largest sort order among the sheet's categories, 0 when it has none. */
    public int getMaxSortOrder(long sheetId) {
        Cursor c = getDao().getDatabase().rawQuery("SELECT MAX(SORT_ORDER) FROM user_sheet_catalog WHERE USER_SHEET_ID = ?",
                new String[]{String.valueOf(sheetId)});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The sort order after the largest one among the sheet's categories of one side. */
    public long getNextSortOrder(long sheetId, short incomeType) {
        Cursor c = getDao().getDatabase().rawQuery("SELECT MAX(SORT_ORDER) FROM user_sheet_catalog WHERE USER_SHEET_ID = ? AND ISINCOME = ?",
                new String[]{String.valueOf(sheetId), String.valueOf(incomeType)});
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) + 1 : 1;
        } finally {
            c.close();
        }
    }

    /** Newest updated time among the sheet's categories that match the server, or 0. */
    @Override
    public long getLatestVersion(long sheetId) {
        UserSheetCatalogDb catalog = ofSheet(sheetId).where(UserSheetCatalogDbDao.Properties.Syncstatus.eq(9))
                .orderDesc(UserSheetCatalogDbDao.Properties.Updated).limit(1).unique();
        return catalog == null ? 0 : catalog.getUpdated();
    }

    /** Same as getLatestVersion. */
    public long getMaxUpdated(long sheetId) {
        return getLatestVersion(sheetId);
    }

    /**
     * The catalogs a template gives a new sheet, as unsaved sheet categories with sheet id 0.
     */
    public List<UserSheetCatalogDb> queryBySheetTemplate(long templeteId) {
        List<UserSheetCatalogDb> catalogs = new ArrayList<>();
        for (SheetCatalogDb link : SheetCatalogCache.getInstance().findBySheetTempleteId(templeteId)) {
            CatalogDb catalog = CatalogCache.getInstance().getById(link.getCatalog_id());
            if (catalog != null) {
                link.setSheet_templete_id(0);
                catalogs.add(new UserSheetCatalogDb().assignment(link, catalog));
            }
        }
        return catalogs;
    }

    private QueryBuilder<UserSheetCatalogDb> ofSheet(long sheetId) {
        return getDao().queryBuilder().where(UserSheetCatalogDbDao.Properties.User_sheet_id.eq(sheetId));
    }
}
