package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.DateUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager of the "user_sheet_child" table: the trips, investments and loans inside a sheet, and
 * the list items built from them with the totals of their bills. A child sheet counts while its
 * status is above -1.
 */
public class InvestmentDataManager extends BaseDaoCache<UserSheetChildDbDao> {

    private static class InstanceHolder {
        private static InvestmentDataManager instance = new InvestmentDataManager(MyApplication.getInstance().getDaoSession().getUserSheetChildDbDao());
    }

    public static InvestmentDataManager getInstance() {
        return InstanceHolder.instance;
    }

    private InvestmentDataManager(UserSheetChildDbDao dao) {
        super(dao, "user_sheet_child");
    }

    public UserSheetChildDb findById(long id) {
        return getDao().load(id);
    }

    public synchronized long insert(UserSheetChildDb child) {
        return getDao().insertOrReplace(child);
    }

    public synchronized long save(UserSheetChildDb child) {
        return getDao().insertOrReplace(child);
    }

    public synchronized void saveAll(List<UserSheetChildDb> children) {
        getDao().insertOrReplaceInTx(children);
    }

    public synchronized void saveChildSheets(List<UserSheetChildDb> children) {
        getDao().insertOrReplaceInTx(children);
    }

    /**
     * Marks the child sheet deleted (status -1, syncstatus -1 once it was on the server); an
     * unknown id does nothing.
     */
    public synchronized void deleteById(long id) {
        UserSheetChildDb child = getDao().load(id);
        if (child != null) {
            if (child.getSyncstatus() != 0) {
                child.setSyncstatus(-1);
            }
            child.setStatus(-1);
            child.setUpdated(System.currentTimeMillis());
            getDao().update(child);
        }
    }

    /** Same as deleteById. */
    public synchronized void delete(long id) {
        deleteById(id);
    }

    /** Renames the child sheet and marks it changed; an unknown id does nothing. */
    public synchronized void updateName(long id, String name) {
        UserSheetChildDb child = getDao().load(id);
        if (child != null) {
            child.setName(name);
            child.setUpdated(System.currentTimeMillis());
            if (child.getSyncstatus() == 9) {
                child.setSyncstatus(1);
            }
            getDao().update(child);
        }
    }

    /** Every child sheet of the sheet, deleted ones included. */
    public List<UserSheetChildDb> listChildSheets(long sheetId) {
        return ofSheet(sheetId).list();
    }

    /** Every child sheet of the sheet, deleted ones included. */
    public List<UserSheetChildDb> queryChildSheets(long sheetId) {
        return ofSheet(sheetId).list();
    }

    /** The sheet's live child sheets. */
    public List<UserSheetChildDb> getListBySheetId(long sheetId) {
        return live(sheetId).list();
    }

    /** The sheet's child sheets that still have to go to the server (syncstatus below 9). */
    public List<UserSheetChildDb> listUnsyncedChildren(long sheetId) {
        return ofSheet(sheetId).where(UserSheetChildDbDao.Properties.Syncstatus.lt(9)).list();
    }

    /** Newest updated time among the sheet's child sheets that match the server, or 0. */
    @Override
    public long getLatestVersion(long sheetId) {
        UserSheetChildDb child = ofSheet(sheetId).where(UserSheetChildDbDao.Properties.Syncstatus.eq(9))
                .orderDesc(UserSheetChildDbDao.Properties.Updated).limit(1).unique();
        return child == null ? 0 : child.getUpdated();
    }

    /**
     * The current sheet's live investments, newest first, as list items. pageType is the list
     * page asking; investments are listed whole whatever the page.
     */
    public List<Object> queryInvestments(int pageType) {
        List<Object> items = new ArrayList<>();
        for (UserSheetChildDb child : live(getBookId()).orderDesc(UserSheetChildDbDao.Properties.Updated).list()) {
            InvestmentCostIncomeClass item = new InvestmentCostIncomeClass();
            item.setUser_sheet_child_id(child.getId());
            item.setName(child.getName());
            item.setTime(child.getUpdated());
            items.add(item);
        }
        return items;
    }

    /**
     * The current sheet's live trips, newest first, each with the cost of its live bills; a
     * pageType above 0 limits that cost to the page's month range.
     */
    public List<TravelSheetChildModel> queryChildren(int pageType) {
        long start = 0;
        long end = 0;
        if (pageType > 0) {
            start = DateUtils.getStartDate(pageType).getTime();
            end = DateUtils.getEndDate(pageType).getTime();
        }
        List<TravelSheetChildModel> models = new ArrayList<>();
        for (UserSheetChildDb child : live(getBookId()).orderDesc(UserSheetChildDbDao.Properties.Updated).list()) {
            TravelSheetChildModel model = new TravelSheetChildModel();
            model.setSheet_child_id(child.getId());
            model.setName(child.getName());
            model.setUid(child.getUid());
            String sql = "SELECT TOTAL(CASH) FROM user_bill WHERE USER_SHEET_CHILD_ID = ? AND STATUS > -1 AND DIRECTION = 0";
            String[] args = {String.valueOf(child.getId())};
            if (pageType > 0) {
                sql += " AND CASH_TIME >= ? AND CASH_TIME <= ?";
                args = new String[]{String.valueOf(child.getId()), String.valueOf(start), String.valueOf(end)};
            }
            Cursor c = getDao().getDatabase().rawQuery(sql, args);
            try {
                model.setCostAll(c.moveToFirst() ? c.getDouble(0) : 0);
            } finally {
                c.close();
            }
            models.add(model);
        }
        return models;
    }

    /**
     * The current sheet's live loans, newest first. The first bill of a loan is its principal
     * (benjin): income when the money was borrowed in (jieru), cost when lent out; the cash of the
     * later bills is what has been paid back (amount).
     */
    public List<Object> queryList() {
        List<Object> items = new ArrayList<>();
        for (UserSheetChildDb child : live(getBookId()).orderDesc(UserSheetChildDbDao.Properties.Created).list()) {
            BorrowingBillClass item = new BorrowingBillClass();
            item.setId(child.getId());
            item.setMemberName(child.getName());
            item.setBg_image(child.getBg_image());
            item.setCreated(child.getCreated());
            item.setFinished(child.getFinished());
            Cursor c = getDao().getDatabase().rawQuery("SELECT CASH, DIRECTION FROM user_bill"
                    + " WHERE USER_SHEET_CHILD_ID = ? AND STATUS > -1 ORDER BY CASH_TIME, CREATED",
                    new String[]{String.valueOf(child.getId())});
            try {
                double paid = 0;
                if (c.moveToFirst()) {
                    item.setBenjin(c.getDouble(0));
                    item.setJieru(c.getInt(1) == 1);
                    while (c.moveToNext()) {
                        paid += c.getDouble(0);
                    }
                }
                item.setAmount(paid);
            } finally {
                c.close();
            }
            items.add(item);
        }
        return items;
    }

    private QueryBuilder<UserSheetChildDb> ofSheet(long sheetId) {
        return getDao().queryBuilder().where(UserSheetChildDbDao.Properties.User_sheet_id.eq(sheetId));
    }

    private QueryBuilder<UserSheetChildDb> live(long sheetId) {
        return ofSheet(sheetId).where(UserSheetChildDbDao.Properties.Status.gt(-1));
    }
}
