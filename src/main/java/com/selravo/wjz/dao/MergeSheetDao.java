package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.MergeSheetInfo;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SectionUserBill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Manager of the "user_bill" table: saving and deleting bills, the sync queries, the day-grouped
 * bill lists and the sums and counts the home page and charts show.
 * <p>
 * A bill counts while its status is above -1. Deleting marks it status -1 (and syncstatus -1 once
 * it was on the server) so the deletion can be synced; only a deletion coming from the server
 * removes the row. direction 0 is cost, 1 income. A time range of 0 to 0 means all time. Queries
 * read the current sheet's bills; a book id above 0 narrows them to that child sheet's bills (a
 * trip, investment or loan), 0 or below takes them all.
 */
public class MergeSheetDao extends BaseDaoCache<UserBillDbDao> {

    private static class InstanceHolder {
        private static MergeSheetDao instance = new MergeSheetDao(MyApplication.getInstance().getDaoSession().getUserBillDbDao());
    }

    public static MergeSheetDao getInstance() {
        return InstanceHolder.instance;
    }

    private MergeSheetDao(UserBillDbDao dao) {
        super(dao, "user_bill");
    }

    // ---- saving and deleting ----

    public synchronized long save(UserBillDb bill) {
        return getDao().insertOrReplace(bill);
    }

    public synchronized void saveAll(List<UserBillDb> bills) {
        getDao().insertOrReplaceInTx(bills);
    }

    public synchronized void saveBills(List<UserBillDb> bills) {
        getDao().insertOrReplaceInTx(bills);
    }

    public synchronized void updateBills(List<UserBillDb> bills) {
        getDao().updateInTx(bills);
    }

    /**
     * Stores an edited bill over its row (BillSaveTask's modify type -1).
     */
    public synchronized void delete(UserBillDb bill) {
        getDao().insertOrReplace(bill);
    }

    /**
     * Marks every bill of a child sheet (a trip, investment or loan) deleted.
     */
    public synchronized void delete(long userSheetChildId) {
        List<UserBillDb> bills = getDao().queryBuilder()
                .where(UserBillDbDao.Properties.User_sheet_child_id.eq(userSheetChildId)).list();
        for (UserBillDb bill : bills) {
            markDeleted(bill);
        }
        getDao().updateInTx(bills);
    }

    /**
     * Marks the bill with this id deleted; an unknown id does nothing.
     */
    public synchronized void deleteById(long id) {
        UserBillDb bill = getDao().load(id);
        if (bill != null) {
            markDeleted(bill);
            getDao().update(bill);
        }
    }

    /**
     * Removes the rows of a bill the server deleted, whether stored under its server id or under
     * the id the client gave it (cid).
     */
    public synchronized void deleteBill(long id, long cid) {
        getDao().queryBuilder().whereOr(UserBillDbDao.Properties.Id.eq(id), UserBillDbDao.Properties.Id.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        getDao().detachAll();
    }

    /**
     * Gives a bill stored under its client id (cid) the id the server assigned.
     */
    public synchronized void updateBillId(long id, long cid) {
        getDao().getDatabase().execSQL("UPDATE user_bill SET ID = ? WHERE ID = ?", new Object[]{id, cid});
        getDao().detachAll();
    }

    private void markDeleted(UserBillDb bill) {
        // A bill never sent to the server keeps syncstatus 0, so it goes up once, already deleted.
        if (bill.getSyncstatus() != 0) {
            bill.setSyncstatus(-1);
        }
        bill.setStatus(-1);
        bill.setUpdated(System.currentTimeMillis());
    }

    // ---- lookups ----

    public UserBillDb findBill(long id) {
        return getDao().load(id);
    }

    /** Every bill of the sheet, deleted ones included. */
    public List<UserBillDb> loadBills(long sheetId) {
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId)).list();
    }

    /** Every bill of the sheet, deleted ones included. */
    public List<UserBillDb> listBills(long sheetId) {
        return loadBills(sheetId);
    }

    /** Every bill of the sheet, deleted ones included. */
    public List<UserBillDb> findBillsBySheet(long sheetId) {
        return loadBills(sheetId);
    }

    /** The bills of the sheet that still have to go to the server (syncstatus below 9). */
    public List<UserBillDb> listUnsyncedBills(long sheetId) {
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Syncstatus.lt(9)).list();
    }

    /** Same as listUnsyncedBills: what a save has to send to the server. */
    public List<UserBillDb> listBillsBySheet(long sheetId) {
        return listUnsyncedBills(sheetId);
    }

    /** Number of live bills in the sheet. */
    public long getBillCount(long sheetId) {
        return getDao().queryBuilder().where(UserBillDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBillDbDao.Properties.Status.gt(-1)).count();
    }

    /** Number of live bills in the sheet. */
    public long countRecords(long sheetId) {
        return getBillCount(sheetId);
    }

    /** Number of live bills of the sheet in the time range. */
    public Long countBills(long startTime, long endTime, long bookId) {
        Filter f = new Filter(bookId, startTime, endTime);
        return queryLong("SELECT COUNT(*) FROM user_bill WHERE " + f.sql, f.args());
    }

    /** Newest updated time among the sheet's bills that match the server (syncstatus 9), or 0. */
    @Override
    public long getLatestVersion(long sheetId) {
        return queryLong("SELECT MAX(UPDATED) FROM user_bill WHERE USER_SHEET_ID = ? AND SYNCSTATUS = 9",
                new String[]{String.valueOf(sheetId)});
    }

    /** The years that have live bills in the sheet, newest first. */
    public List<Integer> getYearScreenTimes(long bookId) {
        List<Integer> years = new ArrayList<>();
        Filter f = new Filter(bookId, 0, 0);
        Cursor c = getDao().getDatabase().rawQuery("SELECT DISTINCT CAST(strftime('%Y', CASH_TIME / 1000, 'unixepoch', 'localtime') AS INTEGER) AS Y"
                + " FROM user_bill WHERE " + f.sql + " ORDER BY Y DESC", f.args());
        try {
            while (c.moveToNext()) {
                years.add(c.getInt(0));
            }
        } finally {
            c.close();
        }
        return years;
    }

    // ---- sums ----

    /** Total cash of the sheet's cost (isCost) or income bills in the time range. */
    public double sumAmount(long bookId, long startTime, long endTime, boolean isCost) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost);
        return queryDouble("SELECT SUM(CASH) FROM user_bill WHERE " + f.sql, f.args());
    }

    /** Same as sumAmount. */
    public double getCostByTime(long bookId, long startTime, long endTime, boolean isCost) {
        return sumAmount(bookId, startTime, endTime, isCost);
    }

    /** Same as sumAmount, boxed for the chart code. */
    public Double sumCash(long bookId, long startTime, long endTime, boolean isCost) {
        return sumAmount(bookId, startTime, endTime, isCost);
    }

    /**
     * Total cash of one category in the time range; memberId and uid narrow it further unless they
     * are -1.
     */
    public Double sumCashByCatelog(long startTime, long endTime, long bookId, long memberId, long catelogId, long uid, boolean isCost) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost).catalog(catelogId);
        if (memberId != -1) {
            f.member(memberId);
        }
        if (uid != -1) {
            f.and("UID = ?", uid);
        }
        return queryDouble("SELECT SUM(CASH) FROM user_bill WHERE " + f.sql, f.args());
    }

    /**
     * Loans of the current sheet in the time range (bills that belong to a child sheet): money
     * borrowed in (payable, income side) or lent out (receivable, cost side).
     */
    public double sumDebtAmount(boolean payable, long startTime, long endTime) {
        Filter f = new Filter(0, startTime, endTime).direction(!payable).and("USER_SHEET_CHILD_ID > ?", 0);
        return queryDouble("SELECT SUM(CASH) FROM user_bill WHERE " + f.sql, f.args());
    }

    /**
     * Reimbursable bills of the current sheet in the time range: all of them (allow), or those
     * already reimbursed.
     */
    public UserSheetInfoClass getReimburseSummary(long startTime, long endTime, boolean allow) {
        Filter f = new Filter(0, startTime, endTime).and("BAOXIAO_ALLOW = ?", 1);
        if (!allow) {
            f.and("BAOXIAO_HAD = ?", 1);
        }
        UserSheetInfoClass info = new UserSheetInfoClass();
        Cursor c = getDao().getDatabase().rawQuery("SELECT COUNT(*), TOTAL(CASH) FROM user_bill WHERE " + f.sql, f.args());
        try {
            if (c.moveToFirst()) {
                info.setCount(c.getLong(0));
                info.setCash(c.getDouble(1));
            }
        } finally {
            c.close();
        }
        return info;
    }

    // ---- grouped by category, member or user ----

    /** The sheet's cost or income in the time range per category, largest first. */
    public List<UserCatelogNameIconCount> queryGroupByCatelog1(long startTime, long endTime, long bookId, boolean isCost) {
        List<UserCatelogNameIconCount> list = new ArrayList<>();
        for (UserSheetInfoClass info : queryGroupByCatelog(startTime, endTime, bookId, isCost)) {
            UserCatelogNameIconCount item = new UserCatelogNameIconCount();
            item.setType(UserCatelogNameIconCount.TYPE.CATEGORY);
            item.setIsCost(isCost);
            item.setCatelogId(info.getCatelogId());
            item.setCatelogName(info.getCatelogName());
            item.setCatelogIcon(info.getCatelogIcon());
            item.setIconId(BillHelper.getCatalogIconRes(info.getCatelogIcon()));
            item.setCash(info.getCash());
            item.setCount(info.getCount());
            list.add(item);
        }
        return list;
    }

    /** The sheet's cost or income in the time range per category, largest first. */
    public List<UserSheetInfoClass> queryGroupByCatelog(long startTime, long endTime, long bookId, boolean isCost) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost);
        String sql = "SELECT b.CATELOG1, c.NAME, c.ICON_CODE, COUNT(*), TOTAL(b.CASH) AS S FROM user_bill b"
                + " LEFT JOIN user_sheet_catalog c ON c.CATALOG_ID = b.CATELOG1 AND c.USER_SHEET_ID = b.USER_SHEET_ID"
                + " WHERE " + f.prefixed("b.") + " GROUP BY b.CATELOG1 ORDER BY S DESC";
        List<UserSheetInfoClass> list = new ArrayList<>();
        Cursor c = getDao().getDatabase().rawQuery(sql, f.args());
        try {
            while (c.moveToNext()) {
                UserSheetInfoClass info = new UserSheetInfoClass();
                info.setCatelogId(c.getLong(0));
                info.setCatelogName(c.getString(1));
                info.setCatelogIcon(c.getString(2));
                info.setCount(c.getLong(3));
                info.setCash(c.getDouble(4));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** One member's cost or income in the time range; name is used when the member has none. */
    public UserCatelogNameIconCount queryMemberCount(long startTime, long endTime, long bookId, long memberId, boolean isCost, String name) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost).member(memberId);
        UserCatelogNameIconCount item = querySum(f, isCost);
        item.setType(UserCatelogNameIconCount.TYPE.MEMBER);
        item.setMemberId(memberId);
        String memberName = queryString("SELECT NAME FROM user_member WHERE ID = ?", new String[]{String.valueOf(memberId)});
        item.setCatelogName(memberName == null ? name : memberName);
        return item;
    }

    /** One category's cost or income in the time range; name is used when it has none. */
    public UserCatelogNameIconCount queryCatelogCount(long startTime, long endTime, long bookId, long catelogId, boolean isCost, String name) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost).catalog(catelogId);
        UserCatelogNameIconCount item = querySum(f, isCost);
        item.setType(UserCatelogNameIconCount.TYPE.CATEGORY);
        fillCatalog(item, f.sheetId, catelogId, name);
        return item;
    }

    /** What one user spent or received in one category in the time range. */
    public UserCatelogNameIconCount queryCatelogUserCount(long startTime, long endTime, long bookId, long catelogId, long uid, boolean isCost, String name) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost).catalog(catelogId).and("UID = ?", uid);
        UserCatelogNameIconCount item = querySum(f, isCost);
        item.setType(UserCatelogNameIconCount.TYPE.CATEGORY_USER);
        item.setUId(uid);
        fillCatalog(item, f.sheetId, catelogId, name);
        return item;
    }

    /** One user's total in one category in the time range, named by the user's nick. */
    public UserCatelogNameIconCount queryUserCatelogCount(long startTime, long endTime, long bookId, long catelogId, long uid, boolean isCost, String name) {
        Filter f = new Filter(bookId, startTime, endTime).direction(isCost).catalog(catelogId).and("UID = ?", uid);
        UserCatelogNameIconCount item = querySum(f, isCost);
        item.setType(UserCatelogNameIconCount.TYPE.USER_CATEGORY);
        item.setUId(uid);
        item.setCatelogId(catelogId);
        String nick = queryString("SELECT USER_NICK FROM user_sheet_share WHERE USER_SHEET_ID = ? AND UID = ?",
                new String[]{String.valueOf(f.sheetId), String.valueOf(uid)});
        item.setCatelogName(nick == null ? name : nick);
        return item;
    }

    private UserCatelogNameIconCount querySum(Filter f, boolean isCost) {
        UserCatelogNameIconCount item = new UserCatelogNameIconCount();
        item.setIsCost(isCost);
        Cursor c = getDao().getDatabase().rawQuery("SELECT COUNT(*), TOTAL(CASH) FROM user_bill WHERE " + f.sql, f.args());
        try {
            if (c.moveToFirst()) {
                item.setCount(c.getLong(0));
                item.setCash(c.getDouble(1));
            }
        } finally {
            c.close();
        }
        return item;
    }

    private void fillCatalog(UserCatelogNameIconCount item, long sheetId, long catelogId, String name) {
        item.setCatelogId(catelogId);
        Cursor c = getDao().getDatabase().rawQuery("SELECT NAME, ICON_CODE FROM user_sheet_catalog WHERE USER_SHEET_ID = ? AND CATALOG_ID = ?",
                new String[]{String.valueOf(sheetId), String.valueOf(catelogId)});
        try {
            if (c.moveToFirst()) {
                item.setCatelogName(c.getString(0));
                item.setCatelogIcon(c.getString(1));
                item.setIconId(BillHelper.getCatalogIconRes(c.getString(1)));
            } else {
                item.setCatelogName(name);
            }
        } finally {
            c.close();
        }
    }

    // ---- day-grouped lists ----

    /**
     * The sheet's live bills in the time range, grouped into day sections (yyyyMMdd) newest
     * first: at most apiDay days, all of them before minDay when it is given.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> queryByTime(long startTime, long endTime, int apiDay, String minDay, long bookId) {
        Filter f = new Filter(bookId, startTime, endTime);
        return queryDays(f, apiDay, minDay);
    }

    /**
     * Like queryByTime, for the search screen: the request's range, categories, members, users,
     * pay channels, child sheet, income flag, reimbursed flag and search word narrow the bills.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> queryByRequest(int apiDay, String minDay, BillQueryReq request) {
        Filter f = new Filter(0, request.getBegin(), request.getEnd());
        f.in("CATELOG1", request.getCateloglist());
        f.in("USER_MEMBER_ID", request.getMemberlist());
        f.in("UID", request.getUidlist());
        f.in("USER_PAY_CHANNEL_ID", request.getPaylist());
        if (request.getUser_sheet_childId() > 0) {
            f.and("USER_SHEET_CHILD_ID = ?", request.getUser_sheet_childId());
        }
        if (request.getIncome() != null) {
            f.and("DIRECTION = ?", request.getIncome());
        }
        if (request.getBaoxiao_had() != null) {
            f.and("BAOXIAO_HAD = ?", request.getBaoxiao_had());
        }
        if (request.getSearch_word() != null && request.getSearch_word().length() > 0) {
            String like = "%" + request.getSearch_word() + "%";
            f.and("(CONTENT LIKE ? OR REMARK LIKE ?)", like, like);
        }
        return queryDays(f, apiDay, minDay);
    }

    private LinkedHashMap<SectionUserBill, List<UserBill>> queryDays(Filter f, int apiDay, String minDay) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        if (minDay != null && minDay.length() > 0) {
            try {
                f.and("CASH_TIME < ?", dayFormat.parse(minDay).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        List<UserBillDb> bills = getDao().queryRaw("WHERE " + f.prefixed("T.") + " ORDER BY T.CASH_TIME DESC", f.args());
        LinkedHashMap<SectionUserBill, List<UserBill>> map = new LinkedHashMap<>();
        SectionUserBill section = null;
        List<UserBill> dayBills = null;
        for (UserBillDb db : bills) {
            String day = dayFormat.format(db.getCash_time());
            if (section == null || !day.equals(section.getClientSelfUserDate())) {
                if (map.size() >= apiDay) {
                    break;
                }
                section = new SectionUserBill();
                section.setClientSelfUserDate(day);
                dayBills = new ArrayList<>();
                map.put(section, dayBills);
            }
            dayBills.add(new UserBill().assignment(db));
            if (db.getDirection() == 0) {
                section.setCost(section.getCost() + db.getCash());
            } else {
                section.setIncome(section.getIncome() + db.getCash());
            }
        }
        return map;
    }

    // ---- sheet summaries ----

    /**
     * For each uid, in the given order: its live sheets, their live bills and the time span of
     * those bills.
     */
    public List<MergeSheetInfo> queryMergeSheetInfo(List<Long> uids) {
        List<MergeSheetInfo> infos = new ArrayList<>();
        for (Long uid : uids) {
            MergeSheetInfo info = new MergeSheetInfo();
            info.setUid(uid);
            String[] args = {String.valueOf(uid)};
            info.setSheetCount(queryLong("SELECT COUNT(*) FROM user_sheet WHERE UID = ? AND STATUS > -1", args));
            Cursor c = getDao().getDatabase().rawQuery("SELECT COUNT(*), MIN(b.CASH_TIME), MAX(b.CASH_TIME) FROM user_bill b"
                    + " JOIN user_sheet s ON s.ID = b.USER_SHEET_ID WHERE s.UID = ? AND s.STATUS > -1 AND b.STATUS > -1", args);
            try {
                if (c.moveToFirst()) {
                    info.setBillCount(c.getLong(0));
                    info.setStartTime(c.isNull(1) ? 0 : c.getLong(1));
                    info.setEndTime(c.isNull(2) ? 0 : c.getLong(2));
                }
            } finally {
                c.close();
            }
            infos.add(info);
        }
        return infos;
    }

    // ---- helpers ----

    private long queryLong(String sql, String[] args) {
        Cursor c = getDao().getDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private double queryDouble(String sql, String[] args) {
        Cursor c = getDao().getDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }

    private String queryString(String sql, String[] args) {
        Cursor c = getDao().getDatabase().rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The WHERE clause of a bill query with its parameters: live bills of the current sheet (of
     * one child sheet when the book id is above 0), in a time range, plus whatever conditions are
     * added.
     */
    private class Filter {
        final long sheetId;
        String sql;
        final List<String> params = new ArrayList<>();

        Filter(long bookId, long startTime, long endTime) {
            sheetId = getBookId();
            sql = "USER_SHEET_ID = ? AND STATUS > -1";
            params.add(String.valueOf(sheetId));
            if (bookId > 0) {
                and("USER_SHEET_CHILD_ID = ?", bookId);
            }
            if (startTime > 0 || endTime > 0) {
                and("CASH_TIME >= ?", startTime);
                and("CASH_TIME <= ?", endTime);
            }
        }

        Filter and(String condition, Object... values) {
            sql += " AND " + condition;
            for (Object value : values) {
                params.add(String.valueOf(value));
            }
            return this;
        }

        Filter direction(boolean isCost) {
            return and("DIRECTION = ?", isCost ? 0 : 1);
        }

        Filter catalog(long catelogId) {
            return and("CATELOG1 = ?", catelogId);
        }

        /** A member id of 0 or below selects the bills without a member. */
        Filter member(long memberId) {
            if (memberId > 0) {
                return and("USER_MEMBER_ID = ?", memberId);
            }
            return and("(USER_MEMBER_ID IS NULL OR USER_MEMBER_ID <= 0)");
        }

        void in(String column, List<Long> values) {
            if (values == null || values.isEmpty()) {
                return;
            }
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            and(column + " IN (" + marks + ")", values.toArray());
        }

        /** The clause with every column qualified by the given table alias. */
        String prefixed(String alias) {
            return sql.replaceAll("\\b([A-Z][A-Z0-9_]+)\\b(?=\\s*(=|<|>|IN|IS|LIKE))", alias + "$1");
        }

        String[] args() {
            return params.toArray(new String[params.size()]);
        }
    }
}
