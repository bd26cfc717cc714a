package com.selravo.wjz.utils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.SectionUserBill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Loads what the bill lists show besides the stored bills: this month's cost per category for the
 * chart, and the example bills and example trip an empty list shows. Examples are built in memory
 * with negative ids and are never stored.
 */
public class BillLoader {

    private static final BillLoader INSTANCE = new BillLoader();

    public static BillLoader getInstance() {
        return INSTANCE;
    }

    private BillLoader() {
    }

    /**
     * The current sheet's cost per category in the current month, largest first; a book id above 0
     * takes only that child sheet's bills.
     */
    public List<UserCatelogNameIconCount> loadCatelogList(long bookId) {
        long now = System.currentTimeMillis();
        return MergeSheetDao.getInstance().queryGroupByCatelog1(DateUtils.getMonthStart(now), DateUtils.getMonthEnd(now), bookId, true);
    }

    /** The example trip of an empty travel list. */
    public List<TravelSheetChildModel> getExampleBills() {
        List<TravelSheetChildModel> list = new ArrayList<>();
        TravelSheetChildModel model = new TravelSheetChildModel();
        model.setSheet_child_id(-1);
        model.setName(MyApplication.getInstance().getString(R.string.example_trip_name));
        model.setUid(UserManager.getInstance().getUid());
        model.setCostAll(EXAMPLE_CASH[0] + EXAMPLE_CASH[1]);
        model.setExample(true);
        list.add(model);
        return list;
    }

    /** Example bills of today without categories, for a list with no sheet. */
    public LinkedHashMap<SectionUserBill, List<UserBill>> loadExampleBills(long templeteId) {
        return buildExamples(0, new ArrayList<UserSheetCatalogDb>());
    }

    /** Example bills of today in the sheet's first cost categories. */
    public LinkedHashMap<SectionUserBill, List<UserBill>> loadSheetExampleBills(long templeteId, long sheetId) {
        List<UserSheetCatalogDb> costCatalogs = CatalogDao.getInstance().listCatalogs(sheetId, false);
        return buildExamples(sheetId, costCatalogs);
    }

    private static final double[] EXAMPLE_CASH = {35.5, 18};

    private LinkedHashMap<SectionUserBill, List<UserBill>> buildExamples(long sheetId, List<UserSheetCatalogDb> catalogs) {
        long now = System.currentTimeMillis();
        SectionUserBill section = new SectionUserBill();
        section.setClientSelfUserDate(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(now));
        List<UserBill> bills = new ArrayList<>();
        double cost = 0;
        for (int i = 0; i < EXAMPLE_CASH.length; i++) {
            UserBillDb db = new UserBillDb();
            db.setId(-(i + 1));
            db.setUid(UserManager.getInstance().getUid());
            db.setUser_sheet_id(sheetId);
            db.setCash(EXAMPLE_CASH[i]);
            db.setCash_time(now - i * 60000L);
            db.setCreated(now);
            db.setUpdated(now);
            db.setDirection((short) 0);
            db.setExchange(1);
            db.setStatus(1);
            if (i < catalogs.size()) {
                db.setCatelog1(catalogs.get(i).getCatalog_id());
                db.setContent(catalogs.get(i).getName());
            } else {
                db.setContent(MyApplication.getInstance().getString(R.string.example_bill_content));
            }
            UserBill bill = new UserBill().assignment(db);
            bill.setExample(true);
            bills.add(bill);
            cost += EXAMPLE_CASH[i];
        }
        section.setCost(cost);
        LinkedHashMap<SectionUserBill, List<UserBill>> map = new LinkedHashMap<>();
        map.put(section, bills);
        return map;
    }
}
