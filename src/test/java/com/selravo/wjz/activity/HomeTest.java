/*
 * Exercises the home screen MainViewActivity end to end under Robolectric, against the ApiServer
 * that ScreenTestBase starts for the class. Ledgers and bills are made either through the app's
 * own tasks (newSheet, bill) or through its screens (record, trip, addDaily). The bill list, month
 * header, drawer, tabs, guides, notices and login and register flows are then read back from
 * views. Each test starts as a visitor with cookies cleared and the sheet controller settled, and
 * closeScreens stops that controller and drops the user before the base class destroys every
 * opened screen. Most waits use waitTicking, because tests that call guideFrames only draw frames
 * while the looper clock moves.
 */
package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.activity.other.CaptureActivity;
import com.selravo.wjz.activity.other.NoticeGfActivity;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.fragment.AlertFragment;
import com.selravo.wjz.fragment.BankManagerFragment;
import com.selravo.wjz.fragment.FinanceFragment;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.fragment.StatFragment;
import com.selravo.wjz.fragment.UnionFragment;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.guide.ImmerseGuideView;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screen: the current ledger's bills by day and month, the drawer's ledgers and entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTestBase {
    /**
     * A single moment per test instance. Bill dates, day labels and month numbers are all derived
     * from it, and every helper clones it before shifting months, so one test never mixes two
     * "now" values.
     */
    private final Calendar now = Calendar.getInstance();

    @Before
    public void visitor() throws Exception {
        // Each test begins as a visitor: the saved user is cleared, and so are the cookies, so no
        // server session carries over. The ticking wait lets the sheet controller finish
        // initialising before any ledger is made.
        UserManager.getInstance().clearUser(null, false);
        com.selravo.wjz.network.http.CookieStore.clear();
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isInitializing()));
    }

    @Override
    @After
    public void closeScreens() {
        // Ends the sheet controller's work and drops the login first. Only then does the base
        // class destroy the screens, so neither a login nor running controller work reaches the
        // next test.
        UserSheetController.getInstance().notifyStop();
        UserManager.getInstance().clearUser(null, false);
        super.closeScreens();
    }


    /** A ledger made from the template the way the add screen makes it; it becomes current. */
    private long newSheet(long template) throws Exception {
        // The current id is read before the task starts so the wait can tell when a different
        // ledger has become current. waitTicking idles the looper and runs started services until
        // that happens.
        long before = UserSheetController.getInstance().getCurrentSheetId();
        Navigator.startTask(RuntimeEnvironment.getApplication(),
                new SheetCreateTask(SheetTempleteCache.getInstance().findById(template)));
        assertTrue(waitTicking(() -> UserSheetController.getInstance().getCurrentSheetId() != before));
        return UserSheetController.getInstance().getCurrentSheetId();
    }

    /** A bill saved through the bill screen's save task, months back from now, on that day. */
    private void bill(long sheet, int monthsBack, int day, double cash, int direction) throws Exception {
        // The date comes from a clone of now: months are subtracted first, then the day is set, at
        // 08:00. For example, monthsBack 1 with day 20 gives the 20th of last month at 08:00.
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 8);
        UserBillDb b = new UserBillDb();
        // Adding the whole amount to the day's milliseconds gives bills on one day distinct ids;
        // day 2 with 12 and 8 gives ids 4 apart. Fractions are cut off, so two bills on one day
        // need different whole parts. cash_time adds the same number of minutes, making 12 at
        // 08:12 later than 8 at 08:08.
        long id = c.getTimeInMillis() + (long) cash;
        b.setId(id);
        b.setUid(UserManager.getInstance().getUid());
        b.setUser_sheet_id(sheet);
        b.setCash_time(c.getTimeInMillis() + (long) cash * 60000);
        b.setCash(cash);
        b.setDirection((short) direction);
        // Saves through the BillSaveTask used by the bill screen's save, then waits until the DAO
        // finds the bill by the id chosen above.
        Navigator.startTask(RuntimeEnvironment.getApplication(), new BillSaveTask(b, 0));
        assertTrue(waitTicking(() -> MergeSheetDao.getInstance().findBill(id) != null));
    }

    /** Records a bill of that amount from the screen's record button: keypad, first category, save. */
    private void record(Activity home, int cash) throws Exception {
        // The bill count taken beforehand lets the last wait check that exactly one bill was added
        // to the current ledger.
        long sheet = UserSheetController.getInstance().getCurrentSheetId();
        long before = MergeSheetDao.getInstance().getBillCount(sheet);
        home.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity bill = next(home, BillDetailsActivity.class);
        // frames run only as the clock moves (guideFrames), so the screen sets up while it ticks
        ViewGroup pager = bill.getView(R.id.vp_catelog);
        // The category pager is ready once its first page holds a first child that itself has
        // cells. The same check runs again after typing, before the first category cell is tapped.
        BooleanSupplier cells = () -> pager.getChildCount() > 0 && ((ViewGroup) pager.getChildAt(0)).getChildAt(0) != null
                && ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildCount() > 0;
        assertTrue(waitTicking(cells));
        // the amount takes touches once the screen has set up its style (after its first frame)
        assertTrue(waitTicking(() -> shadowOf((View) bill.getView(R.id.et_cost)).getOnTouchListener() != null));
        touch(bill.getView(R.id.et_cost), 0, 0);
        assertTrue(waitTicking(() -> bill.getWindow().getDecorView().findViewById(R.id.kv_num) != null));
        // For cash 12 this taps "1", "2" and then the confirm key, using the base class's key
        // mapping, and leaves 12 as the amount.
        type(bill, cash + "=");
        assertTrue(waitTicking(cells));
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Taps the first cell of the first category page, then save. The wait expects the ledger's
        // bill count to grow by exactly one.
        bill.getView(R.id.tv_save).performClick();
        assertTrue(waitTicking(() -> MergeSheetDao.getInstance().getBillCount(sheet) == before + 1));
    }

    private MainViewActivity home() throws Exception {
        // Added to opened so that the base class destroys it. The wait ends once the bill list has
        // more than one child, such as a day row and its first bill.
        ActivityController<MainViewActivity> c = Robolectric.buildActivity(MainViewActivity.class).setup();
        opened.add(c);
        assertTrue(waitTicking(() -> c.get().findViewById(R.id.swipe_target) != null
                && ((ViewGroup) c.get().findViewById(R.id.swipe_target)).getChildCount() > 1));
        return c.get();
    }

    /** The list as shown: a day row is "MM月dd日 ... totals", a bill row its amount. */
    private static List<String> rows(Activity home) {
        // Reads only the children currently laid out, so the result is the visible part of the
        // list. Rows without an amount view are skipped. A day row's date is cut to its first six
        // characters and joined with its amount text, giving "03月02日 支出 ¥20.00".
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
        // The header is the toolbar child of type LayoutCostIncome, and entry "1" of its map is
        // the expense cell. Its two lines are joined with a space to read like "3月支出 20.00".
        // Answers null when the toolbar has no such child.
        ViewGroup bar = home.findViewById(R.id.common_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof LayoutCostIncome) {
                View cell = ((LayoutCostIncome) bar.getChildAt(i)).getMapView().get("1");
                return ((CostIncomeHeadLayout) cell).getText().toString().replace('\n', ' ');
            }
        }
        return null;
    }

    /**
     * Builds the label a day row shows: the month of now moved back monthsBack months, in two
     * digits, then d in two digits. For example, from March with monthsBack 1 and d 20 it gives
     * "02月20日".
     */
    private static String day(Calendar c, int monthsBack, int d) {
        Calendar x = (Calendar) c.clone();
        x.add(Calendar.MONTH, -monthsBack);
        x.set(Calendar.DAY_OF_MONTH, d);
        return String.format("%02d月%02d日", x.get(Calendar.MONTH) + 1, d);
    }

    @Test
    public void billsOfTwoMonthsUnderTheirDays() throws Exception {
        // This month gets two expenses on the 2nd and an income on the 1st; last month gets three
        // expenses. The 2nd's 12 and 8 sum to 20.00, with 12 listed first because its cash time is
        // later.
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
        // The header counts only expenses, so the income of 100 leaves this month at 20.00.
        assertEquals(month(0) + "月支出 20.00", monthCost(home));

        // scrolled to last month's days, the header shows that month
        RecyclerView list = home.findViewById(R.id.swipe_target);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(5, 0);
        ShadowLooper.idleMainLooper();
        // Position 5 is the day row of last month's 20th, after this month's two day rows and
        // three bill rows. A one-pixel smooth scroll gives the list a scroll to react to, and the
        // second of looper time lets the scroll finish.
        list.smoothScrollBy(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitTicking(() -> monthCost(home).startsWith(month(1) + "月")));
        // Last month sums 30 + 4 + 6 = 40.00, and its days follow newest first.
        assertEquals(month(1) + "月支出 40.00", monthCost(home));
        assertEquals(Arrays.asList(day(now, 1, 20) + " 支出 ¥30.00", "¥30.00",
                day(now, 1, 12) + " 支出 ¥4.00", "¥4.00",
                day(now, 1, 5) + " 支出 ¥6.00", "¥6.00"), rows(home).subList(0, 6));
    }

    /**
     * The month number, from 1 to 12, of now moved back that many months, used for the header's
     * labels.
     */
    private int month(int back) {
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.MONTH, -back);
        return c.get(Calendar.MONTH) + 1;
    }

    /** The drawer's ledger cell of that name, once the drawer is laid out; else null. */
    private static View drawerSheet(Activity home, String name) {
        RecyclerView sheets = home.findViewById(R.id.rlv_sheets);
        // Cells are read only when the adapter has no pending updates, so a stale cell is never
        // matched. Answers null when no laid-out cell shows the name, and callers wait that out
        // with waitTicking.
        for (int i = 0; i < sheets.getChildCount() && !sheets.hasPendingAdapterUpdates(); i++) {
            if (name.contentEquals(((TextView) sheets.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return sheets.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void drawerSwitchesTheLedgerAndItsList() throws Exception {
        // The family ledger is made last, so it is current and the home lists only its bill of 7.
        long daily = newSheet(1);
        bill(daily, 0, 1, 12, 0);
        long family = newSheet(2);
        bill(family, 0, 1, 7, 0);
        MainViewActivity home = home();
        assertEquals(Arrays.asList(day(now, 0, 1) + " 支出 ¥7.00", "¥7.00"), rows(home));

        // The daily ledger's name is taken from the DAO, because that is the name its drawer cell
        // shows.
        String name = com.selravo.wjz.dao.SheetDao.getInstance().findById(daily).getName();
        // the drawer refuses to switch while a sync runs
        assertTrue(waitTicking(() -> drawerSheet(home, name) != null
                && !UserSheetController.getInstance().isSyncing()));
        // The wait covers both the switch of the current ledger and the list reloading with the
        // bill of 12. After it, only the daily ledger's row and header should remain.
        drawerSheet(home, name).performClick();
        assertTrue(waitTicking(() -> UserSheetController.getInstance().getCurrentSheetId() == daily
                && rows(home).contains("¥12.00")));
        assertEquals(Arrays.asList(day(now, 0, 1) + " 支出 ¥12.00", "¥12.00"), rows(home));
        assertEquals(month(0) + "月支出 12.00", monthCost(home));
    }

    @Test
    public void anEmptyMonthShowsTheExampleBills() throws Exception {
        newSheet(1);
        MainViewActivity home = home();
        // no bill yet: the ledger shows today's two example bills, marked as examples
        assertEquals(Arrays.asList(day(now, 0, now.get(Calendar.DAY_OF_MONTH)) + " 支出 ¥53.50",
                "¥35.50", "¥18.00"), rows(home));
        // The two examples, 35.50 and 18.00, add up to the day row's 53.50. Child 1 is the first
        // bill row below that day row, and the header's 0.00 shows the examples are not counted.
        RecyclerView list = home.findViewById(R.id.swipe_target);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_user_billlist_item_example).getVisibility());
        assertEquals(month(0) + "月支出 0.00", monthCost(home));
    }

    @Test
    public void tappingABillOpensItsDetails() throws Exception {
        long sheet = newSheet(1);
        bill(sheet, 0, 1, 12, 0);
        MainViewActivity home = home();
        ((RecyclerView) home.findViewById(R.id.swipe_target)).getChildAt(1).performClick();
        // Child 1 is the bill row below the day row. The default of 0 in getIntExtra lets the
        // check tell a missing operate type apart from the expected -1.
        Intent next = started(home, BillDetailsActivity.class);
        VUserBill shown = (VUserBill) next.getSerializableExtra("RespText2Bill");
        assertEquals(12.0, shown.getCash(), 0.001);
        assertEquals(-1, next.getIntExtra("bill_operate_type", 0));
    }

    /** A finger held on a bill row and lifted: its action list shows, the bill does not open. */
    @Test
    public void longPressingABillOffersItsActionsWithoutOpeningIt() throws Exception {
        // Marks every guide as seen, so no guide tip covers the row or keeps frames running while
        // the finger is held down.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        newSheet(1);
        MainViewActivity home = home();
        record(home, 12);
        RecyclerView list = home.findViewById(R.id.swipe_target);
        assertTrue(waitTicking(() -> rows(home).contains("¥12.00")));
        // The row is found by its amount among the laid-out children; when several match, the last
        // one wins.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView amount = list.getChildAt(i).findViewById(R.id.tv_account_jine);
            if (amount != null && "¥12.00".contentEquals(amount.getText())) {
                row = list.getChildAt(i);
            }
        }
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The looper clock moves past the tap timeout plus the long-press timeout, with 100 ms to
        // spare, so the long press fires before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(waitTicking(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // A further second of looper time would let a delayed click start a screen, and none may
        // be queued.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    /** A logged-in user, as the login screen leaves it. */
    private static void loggedIn() {
        // Sets uid 5 and an account on the user and saves it with no server call, so only local
        // state says the user is logged in.
        HpUser user = new HpUser();
        user.setUser(new Gson().fromJson("{\"uid\":5,\"account\":\"a@b.c\"}", UserInfo.class));
        UserManager.getInstance().saveUser(user, false);
    }

    /** Waits until a tab fragment of that type shows its view. */
    private static void shownFragment(MainViewActivity home, Class<?> type) throws Exception {
        // A tab counts as shown when a fragment of that type is attached, is not hidden and has a
        // view.
        assertTrue(waitTicking(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && !f.isHidden() && f.getView() != null)));
    }

    /** The intent of the screen that screen starts next, once started, checked to be of that class. */
    private static Intent started(Activity screen, Class<? extends Activity> expected) throws Exception {
        // Unlike the base class's next(), this only checks the started screen and takes its intent
        // off the queue without opening it.
        assertTrue(waitTicking(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        newSheet(1);
        MainViewActivity home = home();
        // Each started() call consumes the intent it checks, so the next check sees only the start
        // that the following click makes.
        home.findViewById(R.id.fl_setting).performClick();
        started(home, SettingAppActivity.class);
        ((View) home.findViewById(R.id.v_notice_point).getParent()).performClick();
        started(home, NoticeGfActivity.class);
        ((ViewGroup) home.findViewById(R.id.fl_feedback)).getChildAt(0).performClick();
        started(home, FeedbackActivity.class);
        // a visitor is offered the login choice instead of the scanner
        ((View) home.findViewById(R.id.iv_scan).getParent()).performClick();
        // Ten rounds in which nothing may start. The visitor's scan entry must only show a dialog.
        assertFalse(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 10));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInDrawerEntriesAndTabs() throws Exception {
        // The user is logged in locally before the ledger and home are made, so the scan and
        // avatar entries lead to their signed-in screens.
        loggedIn();
        newSheet(1);
        MainViewActivity home = home();
        ((View) home.findViewById(R.id.iv_scan).getParent()).performClick();
        started(home, CaptureActivity.class);
        home.findViewById(R.id.civ_avator).performClick();
        started(home, AccountSettingActivity.class);
        // Drains, without running, the services queued so far, so the next service read is the one
        // the sync entry starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the screen started before
        }
        // The sync service is taken straight off the queue and is not run. Its task extra must be
        // a SyncTask, and the sync icon must be animating.
        home.findViewById(R.id.fl_sync).performClick();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(sync.getSerializableExtra("task_type") instanceof SyncTask);
        assertTrue(home.findViewById(R.id.iv_sync).getAnimation() != null);

        home.findViewById(R.id.rb_notice).performClick();
        shownFragment(home, AlertFragment.class);
        RecyclerView alerts = home.findViewById(R.id.recyclerview_bill_notice);
        // The notice tab's list is expected to lay out exactly two alerts.
        assertTrue(waitTicking(() -> alerts.getChildCount() == 2));
        home.findViewById(R.id.rb_bank).performClick();
        shownFragment(home, BankManagerFragment.class);
        home.findViewById(R.id.rb_sheet_report).performClick();
        shownFragment(home, StatFragment.class);
        home.findViewById(R.id.rb_sheet_unite).performClick();
        shownFragment(home, UnionFragment.class);
        // The joint-ledger tab names the current ledger, the one that template 1 creates.
        assertEquals("日常账本", ((TextView) home.findViewById(R.id.tv_sheet_name)).getText().toString());
        home.findViewById(R.id.rb_finance).performClick();
        shownFragment(home, FinanceFragment.class);
        home.findViewById(R.id.rb_user_sheet).performClick();
        shownFragment(home, SheetChildFragment.class);
    }

    @Test
    public void backOnTheLedgerSendsTheAppAwayWithoutClosingTheHome() throws Exception {
        // Starts from the splash screen so the home is one the app launched itself. A back key on
        // the ledger tab must leave it unfinished.
        MainViewActivity home = start();
        home.findViewById(R.id.rb_user_sheet).performClick();
        shownFragment(home, SheetChildFragment.class);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
    }

    /** Starts the app from its splash screen; the home it opens, its ledger in the drawer. */
    private MainViewActivity start() throws Exception {
        // Frames are paused before the splash opens, so guide tips on the home draw only while
        // waitTicking moves the clock.
        guideFrames();
        Activity splash = open(SplashActivity.class, null);
        assertTrue(waitTicking(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainViewActivity home = next(splash, MainViewActivity.class);
        RecyclerView sheets = home.findViewById(R.id.rlv_sheets);
        // The drawer must lay out more than one cell and the sheet controller must finish
        // initialising before the home is handed back.
        assertTrue(waitTicking(() -> sheets.getChildCount() > 1 && !UserSheetController.getInstance().isInitializing()));
        return home;
    }

    /** A trip added from the travel home's button, as a new ledger of trips asks; the trip's screen. */
    private Activity trip(MainViewActivity home, String name) throws Exception {
        // Waits for the add button, then names the trip on the add screen. Its action leads to the
        // trip's list screen, which record() uses as the screen to record from.
        assertTrue(waitTicking(() -> home.findViewById(R.id.fabbutton_id) != null));
        home.findViewById(R.id.fabbutton_id).performClick();
        Activity add = next(home, TravelSheetChildAddActivity.class);
        ((android.widget.EditText) add.findViewById(R.id.edit_travel_name)).setText(name);
        add.findViewById(R.id.tv_action).performClick();
        return next(add, TravelSheetChildListActivity.class);
    }

    /** The home's avatar offers login and register: answers the screen the chosen entry opens. */
    private <T extends Activity> T visitorChooses(MainViewActivity home, int entry, Class<T> screen) throws Exception {
        // Any sync must end before the avatar is tapped. The wait for the entry's click listener
        // covers the dialog wiring its entries after it shows.
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.civ_avator).performClick();
        View choice = ShadowDialog.getLatestDialog().findViewById(entry);
        assertTrue(waitTicking(choice::hasOnClickListeners));
        choice.performClick();
        return next(home, screen);
    }

    /**
     * Overloads the base class's keypad type() by taking a view id; this version sets an
     * EditText's text directly.
     */
    private static void type(Activity screen, int id, String text) {
        ((android.widget.EditText) screen.findViewById(id)).setText(text);
    }

    /** True once the stand-in holds a bill of cash from the user uid. */
    private static boolean uploaded(long uid, double cash) {
        // Scans every user_bill row the server holds. Amounts are compared as exact doubles, which
        // works for the whole numbers these tests record.
        return server.getRows("user_bill").stream()
                .anyMatch(b -> b.get("cash").getAsDouble() == cash && b.get("uid").getAsLong() == uid);
    }

    /**
     * After the login the home counts the user at once: the drawer names the account, the bills
     * recorded as a visitor become the user's, and the drawer's sync uploads them; the user's uid.
     */
    private long countsAsTheUser(MainViewActivity home, String account) throws Exception {
        // The uid is read once login holds. The wait then needs the drawer's nickname to show the
        // account, no sync or lock, and exactly two bills on the current ledger owned by that uid:
        // the two recorded as a visitor.
        assertTrue(waitTicking(() -> UserManager.getInstance().isLogin()));
        long uid = UserManager.getInstance().getUid();
        assertTrue(waitTicking(() -> account.contentEquals(((TextView) home.findViewById(R.id.profile_nickname)).getText())
                && !UserSheetController.getInstance().isSyncing() && !UserSheetController.getInstance().isLocked()
                && MergeSheetDao.getInstance().listBills(UserSheetController.getInstance().getCurrentSheetId())
                        .stream().filter(b -> b.getUid() == uid).count() == 2));
        // The drawer's sync entry must then bring both visitor bills, 12 and 30, to the server
        // under the new uid.
        home.findViewById(R.id.fl_sync).performClick();
        assertTrue(waitTicking(() -> uploaded(uid, 12) && uploaded(uid, 30)));
        return uid;
    }

    @Test
    public void registeringFromTheDrawerCountsWithoutARestart() throws Exception {
        // As a visitor, a trip called 东京 gets two bills, 12 and 30, before the register entry is
        // chosen.
        MainViewActivity home = start();
        Activity trip = trip(home, "东京");
        record(trip, 12);
        record(trip, 30);
        Activity regist = visitorChooses(home, R.id.tv_register, RegistActivity.class);
        type(regist, R.id.et_regist_account, "13900000020");
        regist.findViewById(R.id.btn_get_verification_code).performClick();
        // The server holds the code once the verification button is tapped. It is read back from
        // the server for the second try.
        assertTrue(waitTicking(() -> server.getValidCode("13900000020") != null));
        // a wrong code is refused with its message; back at the code, the right one registers
        type(regist, R.id.et_regist_code, "1234");
        regist.findViewById(R.id.tv_regist_next).performClick();
        type(regist, R.id.et_regist_password, "secret20");
        regist.findViewById(R.id.tv_regist).performClick();
        // The refused code must show its toast. The back arrow then returns to the code step, and
        // the password typed earlier is not typed again.
        assertTrue(waitTicking(() -> ShadowToast.showedToast("验证码错误")));
        regist.findViewById(R.id.iv_ic_back).performClick();
        type(regist, R.id.et_regist_code, server.getValidCode("13900000020"));
        regist.findViewById(R.id.tv_regist_next).performClick();
        regist.findViewById(R.id.tv_regist).performClick();
        // The account must count at once: after this, the avatar opens the account settings
        // instead of the login choice.
        long uid = countsAsTheUser(home, "13900000020");
        home.findViewById(R.id.civ_avator).performClick();
        started(home, AccountSettingActivity.class);

        home.findViewById(R.id.rb_sheet_report).performClick();
        shownFragment(home, StatFragment.class);
        home.findViewById(R.id.rb_notice).performClick();
        shownFragment(home, AlertFragment.class);
        home.findViewById(R.id.rb_user_sheet).performClick();
        // Back on the bill tab, a new daily ledger is added and becomes current before the bill of
        // 7 is recorded on the home itself.
        addDaily(home);
        // a bill recorded on it reaches the stand-in through the drawer's sync entry
        record(home, 7);
        // The sync entry is tapped only after any running sync has ended, and the wait then
        // expects the bill of 7 under the same uid.
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.fl_sync).performClick();
        assertTrue(waitTicking(() -> uploaded(uid, 7)));
    }

    /** The drawer's add cell lists the templates and makes a daily ledger, current. */
    private void addDaily(MainViewActivity home) throws Exception {
        RecyclerView sheets = home.findViewById(R.id.rlv_sheets);
        // a cell is tapped once the drawer's list is laid out, as a user sees it
        assertTrue(waitTicking(() -> sheets.getChildCount() > 1 && !sheets.hasPendingAdapterUpdates()));
        // The add cell is the drawer cell whose name is empty.
        drawerCell(home, "").performClick();
        Activity add = next(home, com.selravo.wjz.activity.sheet.AddSheetActivity.class);
        RecyclerView templates = add.findViewById(R.id.rl_list);
        assertTrue(waitTicking(() -> templates.getChildCount() > 0));
        // The current id taken before tapping lets the wait see the new ledger become current.
        // Every template cell that shows the name is tapped.
        long before = UserSheetController.getInstance().getCurrentSheetId();
        for (int i = 0; i < templates.getChildCount(); i++) {
            if (withText(templates.getChildAt(i), "日常账本") != null) {
                templates.getChildAt(i).performClick();
            }
        }
        assertTrue(waitTicking(() -> UserSheetController.getInstance().getCurrentSheetId() != before));
        assertEquals("日常账本", UserSheetController.getInstance().getCurrentSheet().getName());
    }

    /** Logs in from the drawer's avatar on the login screen it opens. */
    private void logIn(MainViewActivity home, String account, String password) throws Exception {
        Activity login = visitorChooses(home, R.id.tv_login, LoginActivity.class);
        // the screen wires its fields after its first frame
        assertTrue(waitTicking(() -> login.findViewById(R.id.tv_login).hasOnClickListeners()));
        ((com.selravo.wjz.ui.view.AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        // Login is done once the user is set and the sheet controller is neither syncing nor
        // locked.
        assertTrue(waitTicking(() -> UserManager.getInstance().isLogin() && !UserSheetController.getInstance().isSyncing()
                && !UserSheetController.getInstance().isLocked()));
    }

    /** Back on the bill tab after each other tab, the list shows the ledger's bills again. */
    @Test
    public void theBillTabShowsItsBillsAgainAfterTheOtherTabs() throws Exception {
        // The account is made on the server first. Cookies are then cleared so the app starts
        // without that session.
        registerAccount("13900000026", "secret26");
        com.selravo.wjz.network.http.CookieStore.clear();
        MainViewActivity home = start();
        logIn(home, "13900000026", "secret26");
        addDaily(home);
        record(home, 12);
        record(home, 30);
        // Two bills today, 12 and 30, give a day row of 42.00, with the later-recorded 30 above
        // 12.
        List<String> shown = Arrays.asList(day(now, 0, now.get(Calendar.DAY_OF_MONTH)) + " 支出 ¥42.00", "¥30.00", "¥12.00");
        assertTrue(waitTicking(() -> rows(home).equals(shown)));
        // Each other tab, one after another, must show a visible fragment with a view that is not
        // the bill tab's before the next tab is tapped.
        for (int tab : new int[] {R.id.rb_sheet_report, R.id.rb_notice, R.id.rb_sheet_unite, R.id.rb_bank, R.id.rb_finance}) {
            home.findViewById(tab).performClick();
            assertTrue(waitTicking(() -> home.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> !(f instanceof SheetChildFragment) && !f.isHidden() && f.getView() != null)));
        }
        home.findViewById(R.id.rb_user_sheet).performClick();
        shownFragment(home, SheetChildFragment.class);
        assertTrue(waitTicking(() -> rows(home).equals(shown)));
    }

    @Test
    public void loggingInTakesTheVisitorsBills() throws Exception {
        // the account made earlier on another device
        registerAccount("13900000021", "secret21");
        // Clears the session left by registering, so the app starts as a visitor.
        com.selravo.wjz.network.http.CookieStore.clear();
        MainViewActivity home = start();
        Activity trip = trip(home, "东京");
        record(trip, 12);
        record(trip, 30);
        Activity login = visitorChooses(home, R.id.tv_login, LoginActivity.class);
        // the screen wires its fields after its first frame
        assertTrue(waitTicking(() -> login.findViewById(R.id.tv_login).hasOnClickListeners()));
        ((com.selravo.wjz.ui.view.AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText("13900000021");
        // a wrong password is refused with its message, the right one logs in
        type(login, R.id.et_password, "secret12");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong password's toast must be the latest one before the right password is typed.
        assertTrue(waitTicking(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(login, R.id.et_password, "secret21");
        login.findViewById(R.id.tv_login).performClick();
        countsAsTheUser(home, "13900000021");
    }

    /** The first view under root showing that text. */
    private static View withText(View root, String text) {
        // Searches depth-first in child order: a TextView whose text equals the given text exactly
        // is found before its later siblings and their children. Answers null when nothing
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theFirstHomeOffersTheVoiceGuideOnce() throws Exception {
        // The first home on a new ledger shows a PopupDialog offering the voice guide. Tapping its
        // start entry must put the press-below tip on the window.
        newSheet(1);
        MainViewActivity home = home();
        PopupDialog offer = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        withText(offer.getContentView(), home.getString(R.string.start_now)).performClick();
        View decor = home.getWindow().getDecorView();
        assertTrue(waitTicking(() -> withText(decor, home.getString(R.string.press_below_button)) != null));

        // Resetting the dialog record lets a second home that offers nothing leave the latest
        // dialog null.
        ShadowDialog.reset();
        home();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** The guide tip with that text on the screen's window, or null. */
    private static View tip(Activity home, int text) {
        // Looks on the whole window, because guide tips are searched through the decor view rather
        // than the content view.
        return withText(home.getWindow().getDecorView(), home.getString(text));
    }

    /** Guide tips bounce for as long as they show: frames run only as waitTicking moves the clock. */
    private static void guideFrames() {
        // With the choreographer paused and a 1 ms frame delay, frames run only as the looper
        // clock moves, such as each 10 ms step of waitTicking. Plain idling then draws nothing, so
        // bouncing tips cannot keep it busy.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
    }

    /** A start in a new process after the one that offered the voice guide. */
    private static void laterStart() throws Exception {
        guideFrames();
        // Stores GUIDE_VOICE_RECORD as the guide value, so the voice guide counts as already
        // shown.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", GuideOverlay.GUIDE_VOICE_RECORD);
        // guideShown is a static field of ImmerseGuideView and keeps its value across screens in
        // one JVM. Reflection resets it to false, as a new process would.
        Field shown = ImmerseGuideView.class.getDeclaredField("guideShown");
        shown.setAccessible(true);
        shown.set(null, false);
    }

    @Test
    public void aNewActivityNoticePopsUpOnceAndItsPointGoesWhenNoticesOpen() throws Exception {
        // The server is given a boot notice with a title, a link and an image. With the voice
        // guide counted as shown, the home must show the notice popup and the drawer's notice
        // point.
        server.setBootNotice("活动", "http://app.example/act.html", "act.jpg");
        newSheet(1);
        laterStart();
        MainViewActivity home = home();
        View decor = home.getWindow().getDecorView();
        assertTrue(waitTicking(() -> decor.findViewById(R.id.siv_img) != null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_notice_point).getVisibility());
        // Closing the popup must remove its image from the window.
        decor.findViewById(R.id.iv_close).performClick();
        assertEquals(null, decor.findViewById(R.id.siv_img));

        // the next start gets the same notice back and shows no popup; the point stays
        PreferenceHelper ads = new PreferenceHelper(home, "ad_filename");
        // The key is removed so that the wait below sees the next home write it again. That home
        // must show no popup and keep the point visible.
        ads.remove("ad_splash");
        MainViewActivity again = home();
        assertTrue(waitTicking(() -> ads.get("ad_splash", "-").isEmpty()));
        ShadowLooper.idleMainLooper();
        assertEquals(null, again.getWindow().getDecorView().findViewById(R.id.siv_img));
        assertEquals(View.VISIBLE, again.findViewById(R.id.v_notice_point).getVisibility());
        // Opening the notices screen must hide the home's point. The screen is added to opened so
        // that it gets destroyed after the test.
        opened.add(Robolectric.buildActivity(NoticeGfActivity.class).setup());
        assertTrue(waitTicking(() -> again.findViewById(R.id.v_notice_point).getVisibility() == View.GONE));
    }

    @Test
    public void tappingTheActivityImageOpensItsLink() throws Exception {
        server.setBootNotice("活动", "http://app.example/act.html", "act.jpg");
        newSheet(1);
        laterStart();
        MainViewActivity home = home();
        View decor = home.getWindow().getDecorView();
        assertTrue(waitTicking(() -> decor.findViewById(R.id.siv_img) != null));
        // Tapping the image must start the web screen with the notice's link as its URL, remove
        // the popup, and then clear the point.
        decor.findViewById(R.id.siv_img).performClick();
        Intent link = started(home, CommonActivity.class);
        assertEquals("http://app.example/act.html", link.getStringExtra("URL"));
        assertEquals(null, decor.findViewById(R.id.siv_img));
        assertTrue(waitTicking(() -> home.findViewById(R.id.v_notice_point).getVisibility() == View.GONE));
    }

    @Test
    public void recordedBillsBringTheirGuidesByCount() throws Exception {
        newSheet(1);
        // a ledger whose template offers text recording (the seeded ones do not)
        UserSheetController.getInstance().getTemplete().setBill_field("{\"bill2text\":1}");
        // Frames are paused before the home opens, so each guide tip draws only while waitTicking
        // moves the clock.
        guideFrames();
        MainViewActivity home = home();
        // The first bill must bring the long-press-to-delete tip, the sixth the search tip, and
        // after the tenth the smart text record tip appears.
        record(home, 1);
        assertTrue(waitTicking(() -> tip(home, R.string.long_click_to_delete) != null));
        for (int i = 2; i <= 10; i++) {
            record(home, i);
            if (i == 6) {   // the sixth points at the toolbar's search
                assertTrue(waitTicking(() -> tip(home, R.string.click_to_query_bills) != null));
            }
        }
        assertTrue(waitTicking(() -> tip(home, R.string.cound_smart_text_record_ten_bill) != null));
        // a tap on its overlay takes a guide away
        View ten = tip(home, R.string.cound_smart_text_record_ten_bill);
        ((View) ten.getParent()).performClick();
        // Tapping the tip's parent overlay must remove the tip from the window.
        assertEquals(null, tip(home, R.string.cound_smart_text_record_ten_bill));
        assertEquals(1, new PreferenceHelper(home).getInt("record_count_hand_sum", 0));
    }

    @Test
    public void aStartADayAfterTheLastBillShowsTheRecordGuideOnce() throws Exception {
        newSheet(1);
        laterStart();
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // Two days back is 2 × 86,400,000 = 172,800,000 ms before now, and the record-earlier tip
        // is expected on the next home.
        prefs.put("last_bill_time", System.currentTimeMillis() - 2 * 86400000L);
        MainViewActivity home = home();
        assertTrue(waitTicking(() -> tip(home, R.string.you_can_record_bill_who_is_some_days_ago) != null));
        ((View) tip(home, R.string.you_can_record_bill_who_is_some_days_ago).getParent()).performClick();
        assertEquals(null, tip(home, R.string.you_can_record_bill_who_is_some_days_ago));

        // The same gap is set again before the second home, so the tip can stay away only because
        // it has already been shown.
        prefs.put("last_bill_time", System.currentTimeMillis() - 2 * 86400000L);
        MainViewActivity again = home();
        ShadowLooper.idleMainLooper();
        assertEquals(null, tip(again, R.string.you_can_record_bill_who_is_some_days_ago));
    }

    @Test
    public void openingTheDrawerShowsTheEditSheetGuideOnce() throws Exception {
        newSheet(1);
        laterStart();
        MainViewActivity home = home();
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout)
                home.findViewById(R.id.drawerLayout);
        // The drawer is opened without animation once the daily ledger's cell is laid out. Its
        // first opening must show the edit-sheet tip, and the reopening after the tip is dismissed
        // must show none.
        assertTrue(waitTicking(() -> drawerSheet(home, "日常账本") != null));
        drawer.openDrawer(android.view.Gravity.START, false);
        assertTrue(waitTicking(() -> tip(home, R.string.long_click_to_edit_sheet) != null));
        ((View) tip(home, R.string.long_click_to_edit_sheet).getParent()).performClick();
        drawer.closeDrawer(android.view.Gravity.START, false);
        drawer.openDrawer(android.view.Gravity.START, false);
        ShadowLooper.idleMainLooper();
        assertEquals(null, tip(home, R.string.long_click_to_edit_sheet));
    }
}
