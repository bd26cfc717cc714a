/*
 * Singleton access to the sheet template table, plus lookups that start from UserSheetController's
 * current sheet. Those lookups read the current sheet's template id and fetch the template through
 * findById to get its home head, child home head or chart. Only getCurrentHomeHead falls back to
 * template 1. The instance is built on the first getInstance call from the application's
 * DaoSession.
 */
package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.SheetTempleteDbDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;

import java.util.List;

public class SheetTempleteCache extends BaseDaoCache<SheetTempleteDbDao> {

    private SheetTempleteCache(SheetTempleteDbDao dao) {
        super(dao, "sheet_templete");
    }

    public static SheetTempleteCache getInstance() {
        return SheetTempleteCacheHolder.INSTANCE;
    }

    public SheetTempleteDb findById(long id) {

        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Id.eq(id)).unique();
    }

    public synchronized void saveAll(List<SheetTempleteDb> rows) {
        getDao().insertOrReplaceInTx(rows);
    }

    public String getCurrentHomeHead() {
        // Template 1 is used when there is no current sheet, or when that sheet has no template
        // id.
        Long templeteId = 1L;
        UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
        if (sheet != null) {
            templeteId = sheet.getSheet_templete_id();
            if (templeteId == null) {
                templeteId = 1L;
            }
        }

        SheetTempleteDb templete = SheetTempleteCache.getInstance().findById(templeteId);
        // Returns null when no template has that id, the fallback 1 included.
        return templete == null ? null : templete.getHome_head();
    }

    public String getCurrentChildHomeHead() {
        // There is no fallback here: the result stays null when there is no current sheet, no
        // template id or no such template.
        String childHead = null;
        UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
        if (sheet != null) {
            Long templeteId = sheet.getSheet_templete_id();
            if (templeteId != null) {
                SheetTempleteDb templete = SheetTempleteCache.getInstance().findById(templeteId);
                if (templete != null) {
                    childHead = templete.getChild_home_head();
                }
            }
        }

        return childHead;
    }

    public String getCurrentChart(long catalogId) {
        UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
        if (sheet != null) {
            Long id = sheet.getSheet_templete_id();
            if (id != null) {
                SheetTempleteDb templete = SheetTempleteCache.getInstance().findById(id);
                if (templete != null) {
                    // A positive catalog id picks the child chart, while zero or a negative id
                    // picks the top-level one. For example, 12 gives getChild_home_chart() and 0
                    // gives getHome_chart().
                    return catalogId > 0 ? templete.getChild_home_chart() : templete.getHome_chart();
                }
            }
        }
        return null;
    }


    public List<SheetTempleteDb> loadEnabled() {

        // Returns only templates whose Status is 1, ordered by Sort_order ascending.
        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Status.eq(1)).orderAsc(SheetTempleteDbDao.Properties.Sort_order).list();

    }

    /**
     * Runs the same query as findById.
     */
    public SheetTempleteDb getById(long id) {

        return getDao().queryBuilder().where(SheetTempleteDbDao.Properties.Id.eq(id)).unique();
    }

    public long getLatestUpdated() {

        SheetTempleteDb o = getDao().queryBuilder().orderDesc(SheetTempleteDbDao.Properties.Updated).limit(1).unique();
        // Gives 0 when the table is empty.
        return o == null ? 0 : o.getUpdated();
    }

    private static class SheetTempleteCacheHolder {
        private static SheetTempleteCache INSTANCE = new SheetTempleteCache(MyApplication.getInstance().getDaoSession().getSheetTempleteDbDao());
    }
}
