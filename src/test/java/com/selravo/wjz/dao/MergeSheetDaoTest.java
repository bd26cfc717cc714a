/*
 * Saves bills straight through MergeSheetDao, where sheet 5 is the current sheet, after the seed
 * data is ready. March 2024 is built in local time with Calendar, and the month is queried as the
 * range from march to april - 1. Book id 0 means the current sheet, and TRIP (77) stands for one
 * child sheet. The tests check sums, day sections, bill counts and the sync status that a deletion
 * leaves behind.
 */
package com.selravo.wjz.dao;

import static org.junit.Assert.assertEquals;

import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.mvp.UserSheetController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bills saved and deleted through MergeSheetDao, read back through its lists and sums of the
 * current sheet (book id 0) or of one child sheet (book id above 0).
 */
@RunWith(RobolectricTestRunner.class)
public class MergeSheetDaoTest {

    private static final long SHEET = 5;
    private static final long TRIP = 77;
    /**
     * Equals 86,400,000 milliseconds.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private MergeSheetDao dao;
    private long march;
    private long april;

    @Before
    public void setUp() throws InterruptedException {
        SeedDataTest.waitForSeed();
        dao = MergeSheetDao.getInstance();
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(SHEET);
        sheet.setTheme_id(0L);
        UserSheetController.getInstance().setCurrentSheet(sheet, 1);
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so march is exactly midnight on 1 March. april - 1 is then
        // the last millisecond of March.
        c.clear();
        c.set(2024, Calendar.MARCH, 1);
        march = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        april = c.getTimeInMillis();
    }

    @After
    public void tearDown() {
        UserSheetController.getInstance().clearSheet();
    }

    /**
     * direction 0 is summed as cost and direction 1 as income, as the assertions below show.
     */
    private UserBillDb save(long id, long sheet, long time, double cash, int direction, int syncstatus) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(sheet);
        bill.setCash_time(time);
        bill.setCash(cash);
        bill.setDirection((short) direction);
        bill.setSyncstatus(syncstatus);
        dao.save(bill);
        return bill;
    }

    private double cost() {
        // Sums the March cost of the current sheet.
        return dao.sumAmount(0, march, april - 1, true);
    }

    @Test
    public void savedBillsMakeTheMonthsListAndSums() {
        save(1, SHEET, march, 12.5, 0, 0);
        save(2, SHEET, march + 9 * DAY, 7.5, 0, 0);
        save(3, SHEET, march + 9 * DAY + 1, 100, 1, 0);
        save(4, SHEET, april - 1, 1, 0, 0);
        save(5, SHEET, april, 50, 0, 0);           // next month
        save(6, SHEET + 1, march + DAY, 30, 0, 0); // other sheet
        UserBillDb trip = save(7, SHEET, march + 2 * DAY, 8, 0, 0);
        // Bill 7 keeps sheet 5 but gains child id 77. It therefore counts toward both book 0 and
        // TRIP.
        trip.setUser_sheet_child_id(TRIP);
        dao.save(trip);

        // Bills 1, 2, 4 and 7 give 12.5 + 7.5 + 1 + 8 = 29. Bill 5 falls in April, bill 6 belongs
        // to another sheet, and bill 3 is income.
        assertEquals(29, cost(), 0.001);
        assertEquals(100, dao.sumAmount(0, march, april - 1, false), 0.001);
        // With a range of 0 to 0 there is no time limit, so bill 5 is added as well: 29 + 50 = 79.
        assertEquals(79, dao.sumAmount(0, 0, 0, true), 0.001);
        assertEquals(8, dao.sumAmount(TRIP, 0, 0, true), 0.001);
        assertEquals(1, dao.queryByTime(0, 0, 31, null, TRIP).size());

        List<String> days = new ArrayList<>();
        for (Map.Entry<SectionUserBill, List<UserBill>> e : dao.queryByTime(march, april - 1, 31, null, 0).entrySet()) {
            days.add(e.getKey().getClientSelfUserDate() + " " + e.getValue().size()
                    + " " + e.getKey().getCost() + "/" + e.getKey().getIncome());
        }
        // Sections come newest first, keyed by yyyyMMdd. 10 March holds bills 2 and 3, giving 7.5
        // of cost and 100 of income.
        assertEquals(Arrays.asList("20240331 1 1.0/0.0", "20240310 2 7.5/100.0", "20240303 1 8.0/0.0",
                "20240301 1 12.5/0.0"), days);
        // The third argument caps the number of day sections, so 2 keeps only the newest two of
        // the four.
        assertEquals(2, dao.queryByTime(march, april - 1, 2, null, 0).size());
    }

    @Test
    public void deletedBillsNoLongerCount() {
        UserBillDb kept = save(1, SHEET, march, 12.5, 0, 9);
        UserBillDb gone = save(2, SHEET, march + DAY, 7.5, 0, 9);
        // Bill 2 had status 9, and deleting it sets the status to -1 instead of removing the row.
        dao.deleteById(gone.getId());

        assertEquals(12.5, cost(), 0.001);
        assertEquals(1, dao.getBillCount(SHEET));
        assertEquals(1, dao.queryByTime(march, april - 1, 31, null, 0).size());
        // the deletion still has to reach the server
        assertEquals(-1, dao.findBill(2).getSyncstatus());
        // Only the deleted bill is listed for upload. The kept bill's status of 9 is left
        // unchanged.
        assertEquals(Arrays.asList(2L), ids(dao.listUnsyncedBills(SHEET)));
        assertEquals(9, dao.findBill(kept.getId()).getSyncstatus());
    }

    @Test
    public void unsyncedBillsAreFoundPerSheet() {
        save(1, SHEET, march, 1, 0, 0);
        save(2, SHEET, march, 2, 0, 9);
        save(3, SHEET + 1, march, 3, 0, 0);
        UserBillDb neverSent = save(4, SHEET, march, 4, 0, 0);
        dao.deleteById(neverSent.getId());

        // Bills with status 0 on sheet 5 are listed in id order. Bill 2 with status 9 and bill 3
        // on sheet 6 are left out.
        assertEquals(Arrays.asList(1L, 4L), ids(dao.listUnsyncedBills(SHEET)));
        // Deleting a bill that still has status 0 keeps the row with status 0, so it stays in the
        // upload list.
        assertEquals(0, dao.findBill(4).getSyncstatus());
    }

    private static List<Long> ids(List<UserBillDb> bills) {
        List<Long> ids = new ArrayList<>();
        for (UserBillDb bill : bills) {
            ids.add(bill.getId());
        }
        return ids;
    }
}
