package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.ApiServer;

/** The home screen: the current ledger's bills by day and month, the drawer's ledgers and entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static ApiServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Calendar now = Calendar.getInstance();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void visitor() throws Exception {
        UserManager.getInstance().clearUser(null, false);
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
    }

    @After
    public void closeScreens() {
        opened.forEach(screen -> screen.pause().stop().destroy());
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Intent s;
            while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(s.getComponent().getClassName())
                        .asSubclass(Service.class), s).create().startCommand(0, 1);
            }
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** A ledger made from the template the way the add screen makes it; it becomes current. */
    private long newSheet(long template) throws Exception {
        long before = UserSheetController.getInstance().getCurrentSheetId();
        Navigator.startTask(RuntimeEnvironment.getApplication(),
                new SheetCreateTask(SheetTempleteCache.getInstance().findById(template)));
        assertTrue(waitFor(() -> UserSheetController.getInstance().getCurrentSheetId() != before));
        return UserSheetController.getInstance().getCurrentSheetId();
    }

    /** A bill saved through the bill screen's save task, months back from now, on that day. */
    private void bill(long sheet, int monthsBack, int day, double cash, int direction) throws Exception {
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 8);
        UserBillDb b = new UserBillDb();
        long id = c.getTimeInMillis() + (long) cash;
        b.setId(id);
        b.setUid(UserManager.getInstance().getUid());
        b.setUser_sheet_id(sheet);
        b.setCash_time(c.getTimeInMillis() + (long) cash * 60000);
        b.setCash(cash);
        b.setDirection((short) direction);
        Navigator.startTask(RuntimeEnvironment.getApplication(), new BillSaveTask(b, 0));
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().findBill(id) != null));
    }

    private MainViewActivity home() throws Exception {
        ActivityController<MainViewActivity> c = Robolectric.buildActivity(MainViewActivity.class).setup();
        opened.add(c);
        RecyclerView list = c.get().findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        return c.get();
    }

    /** The list as shown: a day row is "MM月dd日 ... totals", a bill row its amount. */
    private static List<String> rows(Activity home) {
        RecyclerView list = home.findViewById(R.id.swipe_target);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView day = row.findViewById(R.id.item_account_riqi);
            TextView amount = row.findViewById(R.id.tv_account_jine);
            if (amount != null) {
                rows.add((day != null ? day.getText().toString().substring(0, 6) + " " : "") + amount.getText());
            }
        }
        return rows;
    }

    /** The header cell of the month's expense ("M月支出" and the sum). */
    private static String monthCost(Activity home) {
        ViewGroup bar = home.findViewById(R.id.common_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof LayoutCostIncome) {
                View cell = ((LayoutCostIncome) bar.getChildAt(i)).getMapView().get("1");
                return ((CostIncomeHeadLayout) cell).getText().toString().replace('\n', ' ');
            }
        }
        return null;
    }

    private static String day(Calendar c, int monthsBack, int d) {
        Calendar x = (Calendar) c.clone();
        x.add(Calendar.MONTH, -monthsBack);
        x.set(Calendar.DAY_OF_MONTH, d);
        return String.format("%02d月%02d日", x.get(Calendar.MONTH) + 1, d);
    }

    @Test
    public void billsOfTwoMonthsUnderTheirDays() throws Exception {
        long sheet = newSheet(1);
        bill(sheet, 0, 2, 12, 0);
        bill(sheet, 0, 2, 8, 0);
        bill(sheet, 0, 1, 100, 1);
        bill(sheet, 1, 20, 30, 0);
        bill(sheet, 1, 12, 4, 0);
        bill(sheet, 1, 5, 6, 0);
        MainViewActivity home = home();
        assertEquals(Arrays.asList(
                day(now, 0, 2) + " 支出 ¥20.00", "¥12.00", "¥8.00",
                day(now, 0, 1) + " 收入 ¥100.00", "¥100.00",
                day(now, 1, 20) + " 支出 ¥30.00", "¥30.00"), rows(home).subList(0, 7));
        assertEquals(month(0) + "月支出 20.00", monthCost(home));

        // scrolled to last month's days, the header shows that month
        RecyclerView list = home.findViewById(R.id.swipe_target);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(5, 0);
        ShadowLooper.idleMainLooper();
        list.smoothScrollBy(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> monthCost(home).startsWith(month(1) + "月")));
        assertEquals(month(1) + "月支出 40.00", monthCost(home));
        assertEquals(Arrays.asList(day(now, 1, 20) + " 支出 ¥30.00", "¥30.00",
                day(now, 1, 12) + " 支出 ¥4.00", "¥4.00",
                day(now, 1, 5) + " 支出 ¥6.00", "¥6.00"), rows(home).subList(0, 6));
    }

    private int month(int back) {
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.MONTH, -back);
        return c.get(Calendar.MONTH) + 1;
    }
}
