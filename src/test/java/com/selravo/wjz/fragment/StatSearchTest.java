/*
 * Drives the real screens under Robolectric. Each test signs in a fresh account and creates a
 * ledger from a named template (newSheet, which must run first). Bills are saved through the app's
 * TaskService save task (save), and the tests then read what the views render. View text is
 * gathered by walking view trees depth first (texts, listText), and statistics bars are read as
 * "title value permille" strings (rows). The static nextId keeps bill ids and phone numbers
 * distinct. After each test, closeScreens stops the controller and clears the saved user, so the
 * next test starts signed out.
 */
package com.selravo.wjz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BorrowingListActivity;
import com.selravo.wjz.activity.bill.BillSerchActivity;
import com.selravo.wjz.activity.bill.BillSerchChooseTypeActivity;
import com.selravo.wjz.activity.bill.BillSerchResultActivity;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.other.ChartChildActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.view.HorizontallyBarWithInfoLayout;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The statistics tab (a month of saved bills by category, member and day; a category's bills), the
 * bill search, and the child ledgers the home of a travel, investment or loan ledger lists (trips,
 * investments, loans) with their bills.
 */
@RunWith(RobolectricTestRunner.class)
public class StatSearchTest extends ScreenTestBase {
    /**
     * Seeded from the clock so ids and phone suffixes differ between runs. Every use
     * pre-increments it.
     */
    private static long nextId = System.currentTimeMillis();

    @Override
    @After
    public void closeScreens() {
        super.closeScreens();
        // Runs after the base class has closed the screens.
        UserSheetController.getInstance().notifyStop();
        UserManager.getInstance().saveUser(null, false);
    }

    /** Registers a new account on the stand-in through UserApi and keeps it as the user. */
    private static void signIn() throws Exception {
        // The suffix is nextId modulo 10000 and is not zero-padded. For example, 1234568 gives
        // "13900004568", while a remainder of 5 gives the shorter "13900005".
        UserManager.getInstance().saveUser(registerAccount("1390000" + (++nextId % 10000), "secret1"), false);
    }

    /** Signs in and makes a ledger of the template the current one on the add screen; returns its id. */
    private long newSheet(String template) throws Exception {
        signIn();
        // The add screen is opened only after the controller has finished initializing for the
        // newly signed-in user.
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
        Activity add = open(AddSheetActivity.class, null);
        RecyclerView list = add.findViewById(R.id.rl_list);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        // Only rows already laid out are searched. Every row whose name equals the template is
        // clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (template.contentEquals(((TextView) item.findViewById(R.id.tv_name)).getText())) {
                item.performClick();
            }
        }
        // The click starts EditSheetActivity. peekNextStartedActivity leaves that intent queued;
        // getNextStartedActivity below consumes it.
        assertTrue(waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        assertEquals(EditSheetActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        return UserSheetController.getInstance().getCurrentSheetId();
    }

    /** Saves a bill of now through the app's save task in TaskService. */
    private void save(long sheet, long catalog, double cash, int direction, String content, long child) throws Exception {
        // direction 0 is counted as cost and 1 as income, as the statistics test shows. A child of
        // 0 leaves the bill outside any trip, investment or loan ledger.
        UserBillDb bill = new UserBillDb();
        bill.setId(++nextId);
        bill.setUid(UserManager.getInstance().getUid());
        bill.setUser_sheet_id(sheet);
        bill.setCatelog1(catalog);
        bill.setCash(cash);
        bill.setContent(content);
        bill.setUser_sheet_child_id(child);
        bill.setCash_time(System.currentTimeMillis());
        bill.setDirection((short) direction);
        bill.setExchange(1);
        bill.setStatus(1);
        // The count is read before the service starts, so the wait below sees exactly one more
        // bill. If the save fails, the count never changes and the assertion fails after waitFor
        // gives up.
        long before = MergeSheetDao.getInstance().getBillCount(sheet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskService.class);
        // putExtra takes the task object as an extra, so BillSaveTask has to be Serializable or
        // Parcelable.
        intent.putExtra("task_type", new BillSaveTask(bill, 0));
        RuntimeEnvironment.getApplication().startService(intent);
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().getBillCount(sheet) == before + 1));
    }

    /**
     * Every child of the layout must be a HorizontallyBarWithInfoLayout, or the cast throws.
     */
    private static List<String> rows(Activity screen, int id) {
        List<String> rows = new ArrayList<>();
        LinearLayout list = screen.findViewById(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            HorizontallyBarWithInfoLayout bar = (HorizontallyBarWithInfoLayout) list.getChildAt(i);
            // The value text holds the share, the bill count and the amount, for example "60% 1笔
            // <amount>", followed by the bar's permille.
            rows.add(bar.getTitle() + " " + bar.getValue() + " " + bar.getProgressPermille());
        }
        return rows;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void monthByCategoryMemberAndDay() throws Exception {
        // Costs of 10 and 30 go to category a and 60 to category b, for a cost total of 100. The
        // income of 500 stays out of the cost view. Rows are ordered by amount: b is 60/100 = 60%
        // (600 permille), then a is 40% (400 permille).
        long sheet = newSheet("日常账本");
        List<UserSheetCatalogDb> cats = CatalogDao.getInstance().listCatalogs(sheet, false);
        save(sheet, cats.get(0).getCatalog_id(), 10, 0, null, 0);
        save(sheet, cats.get(0).getCatalog_id(), 30, 0, null, 0);
        save(sheet, cats.get(1).getCatalog_id(), 60, 0, null, 0);
        save(sheet, cats.get(0).getCatalog_id(), 500, 1, null, 0);

        Activity home = open(MainViewActivity.class, null);
        home.findViewById(R.id.rb_sheet_report).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.ll_stat_items) != null));
        assertEquals(MoneyFormatter.format(100), text(home, R.id.tv_stat_total));
        String a = cats.get(0).getName();
        String b = cats.get(1).getName();
        List<String> expected = new ArrayList<>();
        expected.add(b + " 60% 1笔 " + MoneyFormatter.format(60) + " 600");
        expected.add(a + " 40% 2笔 " + MoneyFormatter.format(40) + " 400");
        assertEquals(expected, rows(home, R.id.ll_stat_items));
        // No bill has a member, so one row carries all 3 cost bills at 1000 permille.
        assertEquals("[无成员 100% 3笔 " + MoneyFormatter.format(100) + " 1000]", rows(home, R.id.ll_stat_members).toString());

        // The income view shows only the 500 bill, which is 100% of income.
        home.findViewById(R.id.tv_stat_income).performClick();
        assertEquals("[" + a + " 100% 1笔 " + MoneyFormatter.format(500) + " 1000]", rows(home, R.id.ll_stat_items).toString());
        // Back on cost, so row index 1 is category a with 40.
        home.findViewById(R.id.tv_stat_cost).performClick();

        ((LinearLayout) home.findViewById(R.id.ll_stat_items)).getChildAt(1).performClick();
        ChartChildActivity child = next(home, ChartChildActivity.class);
        // The child screen fills its bar only after loading, so the test waits for a value before
        // reading it.
        assertTrue(waitFor(() -> ((HorizontallyBarWithInfoLayout) child.findViewById(R.id.hbwil_item)).getValue() != null));
        HorizontallyBarWithInfoLayout bar = (HorizontallyBarWithInfoLayout) child.findViewById(R.id.hbwil_item);
        assertEquals(a, bar.getTitle().toString());
        assertEquals("2笔 " + MoneyFormatter.format(40), bar.getValue().toString());
        assertEquals(400, bar.getProgressPermille());
        assertTrue(waitFor(() -> listText(child).contains(MoneyFormatter.format(40))));
    }

    @Test
    public void aMonthWithoutBillsSaysSo() throws Exception {
        // The one bill is dated now, so the current month shows data and the previous month has
        // none.
        long sheet = newSheet("日常账本");
        save(sheet, CatalogDao.getInstance().listCatalogs(sheet, false).get(0).getCatalog_id(), 10, 0, null, 0);
        Activity home = open(MainViewActivity.class, null);
        home.findViewById(R.id.rb_sheet_report).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.ll_stat_items) != null));
        assertEquals(View.GONE, home.findViewById(R.id.tv_stat_empty).getVisibility());
        home.findViewById(R.id.tv_stat_prev).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_stat_empty).getVisibility());
        // An empty month clears both the category and the member lists.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.ll_stat_items)).getChildCount());
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.ll_stat_members)).getChildCount());
    }

    /** The chip of a search grid that shows the given title. */
    private static View chip(Activity screen, int grid, String title) {
        // startsWith matches a chip whose text carries a count suffix, for example "类别(1)". A
        // missing chip throws an AssertionError that names the title.
        RecyclerView list = screen.findViewById(grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().startsWith(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    /** The texts of a screen's bill list (SheetChildFragment), row by row. */
    private static String listText(Activity screen) {
        // If the screen has no swipe_target, the loop condition yields an empty string instead of
        // throwing.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.swipe_target);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            texts.append(texts(list.getChildAt(i))).append('\n');
        }
        return texts.toString();
    }

    /**
     * Depth first: each TextView, including subclasses such as buttons, adds its text and a space.
     * A ViewGroup adds its children's texts, and any other view adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Types the word on the search screen, searches and opens the result screen. */
    private Activity search(Activity form, String word) throws Exception {
        ((EditText) form.findViewById(R.id.et_query_input)).setText(word);
        // The result screen is returned once it has started.
        form.findViewById(R.id.tv_search).performClick();
        return next(form, BillSerchResultActivity.class);
    }

    /** The result screen turned (recreated from its saved state) still shows one bill list. */
    @Test
    public void searchResultKeepsOneListWhenRecreated() throws Exception {
        long sheet = newSheet("日常账本");
        save(sheet, CatalogDao.getInstance().listCatalogs(sheet, false).get(0).getCatalog_id(), 10, 0, "午饭", 0);
        Activity form = open(BillSerchActivity.class, null);
        ShadowLooper.idleMainLooper();
        search(form, "午饭");
        // The last controller in opened is taken as the result screen that search has just
        // started.
        ActivityController<?> result = opened.get(opened.size() - 1);
        result.recreate();
        ShadowLooper.idleMainLooper();
        // Recreation must restore the saved result fragment without adding a second one into
        // fl_result_list.
        assertEquals(1, ((FragmentActivity) result.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_result_list).count());
    }

    @Test
    public void searchByWordTimeAndCategory() throws Exception {
        // With this month, category a only and the word "饭": 午饭 (10) and 晚饭 (30) match, giving 2
        // bills and a cost of 40. 饭票 is in category b, and 工资 lacks the word, so income is 0.
        long sheet = newSheet("日常账本");
        List<UserSheetCatalogDb> cats = CatalogDao.getInstance().listCatalogs(sheet, false);
        save(sheet, cats.get(0).getCatalog_id(), 10, 0, "午饭", 0);
        save(sheet, cats.get(0).getCatalog_id(), 30, 0, "晚饭", 0);
        save(sheet, cats.get(1).getCatalog_id(), 60, 0, "饭票", 0);
        save(sheet, cats.get(0).getCatalog_id(), 500, 1, "工资", 0);

        Activity form = open(BillSerchActivity.class, null);
        ShadowLooper.idleMainLooper();
        chip(form, R.id.recyclerview_sheet_time, "本月").performClick();
        chip(form, R.id.recyclerview_sheet_type, "类别").performClick();
        Activity choose = next(form, BillSerchChooseTypeActivity.class);
        LinearLayout boxes = choose.findViewById(R.id.ll_choose_items);
        // Only category a's box stays checked, which makes the chip read "类别(1)".
        for (int i = 0; i < boxes.getChildCount(); i++) {
            CheckBox box = (CheckBox) boxes.getChildAt(i);
            box.setChecked(cats.get(0).getName().contentEquals(box.getText()));
        }
        choose.findViewById(R.id.tv_choose_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("类别(1)", ((TextView) chip(form, R.id.recyclerview_sheet_type, "类别")).getText().toString());

        Activity result = search(form, "饭");
        assertEquals("共2笔", text(result, R.id.tv_result_count));
        assertEquals(MoneyFormatter.format(40), text(result, R.id.tv_result_cost));
        assertEquals(MoneyFormatter.format(0), text(result, R.id.tv_result_income));
        assertEquals(View.GONE, result.findViewById(R.id.tv_result_empty).getVisibility());
        assertTrue(waitFor(() -> listText(result).contains(MoneyFormatter.format(40))));

        // The same filters with a word no bill contains give 0 bills and show the empty label.
        Activity none = search(form, "机票");
        assertEquals("共0笔", text(none, R.id.tv_result_count));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_result_empty).getVisibility());
    }

    /** The row of the home list that shows the text, once the list shows it. */
    private static View row(Activity home, String text) throws Exception {
        // The list text becomes the failure message. The loop below stops only on a match, so it
        // relies on this wait having succeeded.
        assertTrue(listText(home), waitFor(() -> listText(home).contains(text)));
        RecyclerView list = home.findViewById(R.id.swipe_target);
        for (int i = 0; ; i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    /**
     * Opens the home with its list guides already seen: a guide bounces until it is dismissed,
     * and Robolectric runs frames back to back, so idling would never end.
     */
    private Activity homeWithoutGuides() {
        // Written before the screen is opened.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        return open(MainViewActivity.class, null);
    }

    /** Picks an item of the navigation bar menu of the screen. */
    private static void menu(Activity screen, int item) {
        ((Base) screen).getNavigationBar().getToolbar().getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void tripAddedRenamedWithItsBills() throws Exception {
        long sheet = newSheet("旅行账本");
        Activity home = homeWithoutGuides();
        home.findViewById(R.id.fabbutton_id).performClick();
        Activity add = next(home, TravelSheetChildAddActivity.class);
        // With an empty name the screen shows a toast and creates no trip.
        add.findViewById(R.id.tv_action).performClick();
        assertEquals(add.getString(R.string.travel_name_dont_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_travel_name)).setText("东京");
        add.findViewById(R.id.tv_action).performClick();
        // The new trip is the ledger's first child ledger.
        long trip = InvestmentDataManager.getInstance().listChildSheets(sheet).get(0).getId();

        long cat = CatalogDao.getInstance().listCatalogs(sheet, false).get(0).getCatalog_id();
        // A bill of 70 outside the trip, used to check that the trip list leaves it out.
        save(sheet, cat, 70, 0, "房租", 0);
        // a bill typed on the trip list's record panel goes into the trip
        Activity bills = next(add, TravelSheetChildListActivity.class);
        bills.findViewById(R.id.iv_textwork).performClick();
        ((EditText) bills.findViewById(R.id.et_input)).setText("寿司25");
        bills.findViewById(R.id.tv_send).performClick();
        BillDetailsActivity bill = next(bills, BillDetailsActivity.class);
        ViewGroup pager = bill.getView(R.id.vp_catelog);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        bill.getView(R.id.tv_save).performClick();
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().getBillCount(sheet) == 2));
        // The ledger now holds 2 bills, but only the typed 25 belongs to the trip.
        assertEquals(25, InvestmentDataManager.getInstance().queryChildren(0).get(0).getCostAll(), 0.001);
        // the home lists the trip, with its spending alone
        assertTrue(waitFor(() -> listText(home).contains("东京 " + MoneyFormatter.format(25))));
        assertTrue(waitFor(() -> listText(bills).contains(MoneyFormatter.format(25))));
        assertFalse(listText(bills).contains(MoneyFormatter.format(70)));
        menu(bills, R.id.action_search);
        next(bills, BillSerchActivity.class);

        // The modify action reopens the add screen for the trip, prefilled with its current name.
        menu(bills, R.id.action_travel_modify);
        Activity rename = next(bills, TravelSheetChildAddActivity.class);
        assertEquals("东京", ((EditText) rename.findViewById(R.id.edit_travel_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.edit_travel_name)).setText("大阪");
        rename.findViewById(R.id.tv_action).performClick();
        assertEquals("大阪", InvestmentDataManager.getInstance().findById(trip).getName());
    }

    @Test
    public void investmentsListedOnTheHomeWithTheirBills() throws Exception {
        long sheet = newSheet("投资账本");
        Activity home = homeWithoutGuides();
        home.findViewById(R.id.fabbutton_id).performClick();
        Activity add = next(home, InvestmentAddModifyActivity.class);
        // Runs work the add screen has posted before the name is typed.
        ShadowLooper.idleMainLooper();
        EditText name = add.findViewById(R.id.edit_investment_name);
        name.setText("基金");
        // Robolectric answers getCurrentFocus only with the view a test gives it
        shadowOf(add).setCurrentFocus(name);
        add.findViewById(R.id.tv_action).performClick();
        long fund = InvestmentDataManager.getInstance().listChildSheets(sheet).get(0).getId();

        long cat = CatalogDao.getInstance().listCatalogs(sheet, false).get(0).getCatalog_id();
        // Buy 1000 (cost) and dividend 50 (income) go into the fund. The fee of 7, with child 0,
        // stays outside it, so the fund list shows 1000 and not 7.
        save(sheet, cat, 1000, 0, "买入", fund);
        save(sheet, cat, 50, 1, "分红", fund);
        save(sheet, cat, 7, 0, "手续费", 0);
        row(home, "基金").performClick();
        Activity bills = next(home, TravelSheetChildListActivity.class);
        assertTrue(waitFor(() -> listText(bills).contains(MoneyFormatter.format(1000))));
        assertFalse(listText(bills).contains(MoneyFormatter.format(7)));

        menu(bills, R.id.action_investment_modify);
        Activity rename = next(bills, InvestmentAddModifyActivity.class);
        ShadowLooper.idleMainLooper();
        EditText newName = rename.findViewById(R.id.edit_investment_name);
        assertEquals("基金", newName.getText().toString());
        newName.setText("指数基金");
        shadowOf(rename).setCurrentFocus(newName);
        rename.findViewById(R.id.tv_action).performClick();
        assertEquals("指数基金", InvestmentDataManager.getInstance().findById(fund).getName());
    }

    @Test
    public void loansListedWithWhatIsStillOwed() throws Exception {
        long sheet = newSheet("借贷账本");
        Activity home = homeWithoutGuides();
        // a loan of 1000 borrowed from 小王, recorded from the add button: no category, the
        // income tab marks it borrowed, the source names the lender and its child ledger
        home.findViewById(R.id.fabbutton_id).performClick();
        Activity add = next(home, BillDetailsActivity.class);
        ShadowLooper.idleMainLooper();
        // The income tab marks the entry as borrowed.
        add.findViewById(R.id.tv_income).performClick();
        ((EditText) add.findViewById(R.id.et_source)).setText("小王");
        // Touching the amount field brings up the screen's keypad, which type then presses.
        touch(add.findViewById(R.id.et_cost), 0, 0);
        type(add, "1000=");
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(waitFor(() -> !InvestmentDataManager.getInstance().listChildSheets(sheet).isEmpty()));
        assertEquals("小王", InvestmentDataManager.getInstance().listChildSheets(sheet).get(0).getName());
        row(home, "借入 小王 " + MoneyFormatter.format(1000));
        long child = InvestmentDataManager.getInstance().listChildSheets(sheet).get(0).getId();
        // A repayment of 300, with no category, into the lender's child ledger. The home row
        // should then show 1000 - 300 = 700 still owed.
        save(sheet, 0, 300, 0, "还款", child);

        row(home, "借入 小王 " + MoneyFormatter.format(700)).performClick();
        Activity bills = next(home, BorrowingListActivity.class);
        // The lender's list shows both the loan and the repayment.
        assertTrue(waitFor(() -> listText(bills).contains(MoneyFormatter.format(1000))
                && listText(bills).contains(MoneyFormatter.format(300))));
    }

    /** Records on the loan home, from its add button, a loan of amount borrowed from lender. */
    private void borrow(Activity home, String lender, String amount) throws Exception {
        // Does not wait for the save; callers wait with row.
        home.findViewById(R.id.fabbutton_id).performClick();
        Activity add = next(home, BillDetailsActivity.class);
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.tv_income).performClick();
        ((EditText) add.findViewById(R.id.et_source)).setText(lender);
        touch(add.findViewById(R.id.et_cost), 0, 0);
        type(add, amount);
        add.findViewById(R.id.tv_save).performClick();
    }

    /** The texts of the cost and income heads in the home screen's toolbar. */
    private static String heads(Activity home) {
        ViewGroup bar = home.findViewById(R.id.common_toolbar);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof LayoutCostIncome) {
                // Each LayoutCostIncome keeps its head views as map values, and every one is read
                // as a view tree.
                for (Object head : ((LayoutCostIncome) bar.getChildAt(i)).getMapView().values()) {
                    texts.append(texts((View) head));
                }
            }
        }
        return texts.toString();
    }

    /** Long-presses a list row, picks the menu's first item (删除) and confirms the prompt. */
    private static void deleteFromLongPressMenu(View row) {
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        // The long press shows a MaterialDialog menu, which is the latest dialog.
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Confirming opens a PopupDialog. Its content view's last child is the button row, and the
        // last button in that row confirms.
        ViewGroup prompt = (ViewGroup) ((PopupDialog) ShadowDialog.getLatestDialog()).getContentView();
        ViewGroup buttons = (ViewGroup) prompt.getChildAt(prompt.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    @Test
    public void deletedLoanLeavesTheTotals() throws Exception {
        newSheet("借贷账本");
        Activity home = homeWithoutGuides();
        // Two loans of 1000 and 500 put 1500 in the heads. Once 小李's 500 is deleted, the heads
        // must show 1000 and no longer 1500.
        borrow(home, "小王", "1000=");
        row(home, "借入 小王 " + MoneyFormatter.format(1000));
        borrow(home, "小李", "500=");
        deleteFromLongPressMenu(row(home, "借入 小李 " + MoneyFormatter.format(500)));
        assertTrue(waitFor(() -> !listText(home).contains("小李")));
        assertTrue(heads(home), heads(home).contains(MoneyFormatter.format(1000)));
        assertFalse(heads(home), heads(home).contains(MoneyFormatter.format(1500)));
    }

    @Test
    public void tripDeletedFromItsLongPressMenu() throws Exception {
        newSheet("旅行账本");
        Activity home = homeWithoutGuides();
        home.findViewById(R.id.fabbutton_id).performClick();
        Activity add = next(home, TravelSheetChildAddActivity.class);
        ((EditText) add.findViewById(R.id.edit_travel_name)).setText("东京");
        add.findViewById(R.id.tv_action).performClick();
        // as a user sees the new ledger's sync end: a reply still on its way would bring the trip back
        assertTrue(waitFor(() -> listText(home).contains("东京") && !UserSheetController.getInstance().isSyncing()));
        deleteFromLongPressMenu(row(home, "东京"));
        assertTrue(waitFor(() -> !listText(home).contains("东京")));
        // Deleting the trip leaves no child ledger behind.
        assertTrue(InvestmentDataManager.getInstance().queryChildren(0).isEmpty());
    }

    @Test
    public void loanRecordedAfterLeavingAndReturningIsListed() throws Exception {
        newSheet("借贷账本");
        Activity home = homeWithoutGuides();
        borrow(home, "小王", "1000=");
        row(home, "借入 小王 " + MoneyFormatter.format(1000));
        // the user leaves the app and comes back to the home screen
        for (ActivityController<?> screen : opened) {
            if (screen.get() == home) {
                screen.pause().stop().restart().resume();
            }
        }
        borrow(home, "小李", "500=");
        row(home, "借入 小李 " + MoneyFormatter.format(500));
    }

    /** The investment list opens its add screen without extras; an empty name is refused. */
    @Test
    public void investmentWithoutNameRefused() throws Exception {
        newSheet("投资账本");
        // Opened without extras, as the investment list does.
        Activity add = open(InvestmentAddModifyActivity.class, null);
        add.findViewById(R.id.tv_action).performClick();
        assertEquals(add.getString(R.string.investment_name_dont_empty), ShadowToast.getTextOfLatestToast());
        // The refused name must not create an investment.
        assertTrue(InvestmentDataManager.getInstance().queryInvestments(0).isEmpty());
    }
}
