/*
 * Drives the app's ledger screens the way a user would, using Robolectric: each test starts at the
 * splash screen through start(), usually logs in a newly registered account through logIn(), and
 * then clicks through drawers, dialogs and screens. The tests check the outcome in the singletons
 * the screens share: UserSheetController for the current sheet, and the DAOs and caches for stored
 * rows. They also check the requests recorded by the base class's server. Work that runs in the
 * background is awaited with waitTicking, which polls a condition while the looper advances. The
 * fixtures reset the guide preference, the cookies, the controller and the user between tests, so
 * each test starts as a visitor with one travel ledger.
 */
package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.setting.ThemePreviewActivity;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetCatalogCache;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.network.http.CookieStore;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Ledgers through their screens: made from a template, edited (name, currency, month start,
 * theme), switched, merged, deleted with the e-mail backup, exported; their categories, members
 * and pay channels.
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest extends ScreenTestBase {
    /**
     * Counter appended to the account number so that each logIn registers a distinct account. It
     * is static because JUnit builds a new instance for each test. The first call gives
     * "139000000" + 10, which is "13900000010"; the next gives "13900000011".
     */
    private static int accounts;

    /**
     * Every guide is marked seen: the trip home of a travel ledger shows guide tips that bounce
     * until dismissed, and Robolectric draws their frames back to back, so idling would not end.
     * A fresh install holds no session cookie (the client keeps the last test's in memory).
     */
    @Before
    public void guidesSeen() {
        // Written through the application context, so the screens that the test starts later read
        // the value.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        CookieStore.clear();
    }

    /** A screen left open stays on the app's activity stack; the controller and user reset. */
    @Override
    @After
    public void closeScreens() {
        // The base closes the screens first. Stopping the controller and clearing the user then
        // make the next test's start() begin as a visitor.
        super.closeScreens();
        UserSheetController.getInstance().notifyStop();
        UserManager.getInstance().clearUser(null, false);
    }


    /**
     * Opens the add screen from the home drawer's add cell and clicks a template there; waits for
     * the new ledger's sync, as a user does before going on. Answers the screen that opens next.
     */
    private Intent create(Activity home, String name) throws Exception {
        // Lets any earlier sync end first, so that the wait below for !isSyncing concerns the sync
        // that this click starts.
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        // The add cell is the drawer cell with an empty name; names() skips it for the same
        // reason.
        drawerCell(home, "").performClick();
        Activity add = next(home, AddSheetActivity.class);
        RecyclerView list = add.findViewById(R.id.rl_list);
        // The template list fills in the background, so the test polls until the named cell is
        // attached; the name is the failure message.
        assertTrue(name, waitTicking(() -> cell(list, name) != null));
        // The current sheet id from before the click; a change in it shows that the template
        // created and selected a new sheet.
        long before = UserSheetController.getInstance().getCurrentSheetId();
        cell(list, name).performClick();
        // Waits for three conditions: the current sheet has changed, the stored row of the new
        // sheet has syncstatus 9, and no sync is still running. Only then do callers go on to
        // record bills or edit.
        assertTrue(waitTicking(() -> UserSheetController.getInstance().getCurrentSheetId() != before
                && SheetDao.getInstance().findById(UserSheetController.getInstance().getCurrentSheetId()).getSyncstatus() == 9
                && !UserSheetController.getInstance().isSyncing()));
        // The intent that the add screen started, not a live activity; callers pass it to open()
        // when they need the edit screen.
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(EditSheetActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The cell of list whose tv_name shows name, or null. */
    private static View cell(RecyclerView list, String name) {
        // Only children that are laid out are searched, so a row scrolled out of view yields null,
        // and callers poll until it appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks item of the home drawer's menu of the sheet named name. */
    private Activity drawerMenu(Activity home, String name, int item) throws Exception {
        // A long press opens a MaterialDialog menu, and item is an adapter position. The tests use
        // 0 to merge (FuseUserSheetActivity), 1 to edit (EditSheetActivity) and 2 to delete.
        drawerCell(home, name).performLongClick();
        // Idling lets the menu dialog show before it is read as the latest dialog.
        ShadowLooper.idleMainLooper();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Clicks the list row whose tv_name shows text. */
    private static void clickRow(RecyclerView list, String text) throws Exception {
        // Matches with contains rather than equality, so "USD" finds a row whose label is longer.
        // Throws an AssertionError when no attached row matches.
        assertTrue(waitTicking(() -> list.getChildCount() > 0));
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_name)).getText().toString().contains(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void createFromTemplate() throws Exception {
        // Checks that the sheet made from template 1 holds exactly that template's catalogs.
        Activity home = start();
        logIn(home);
        Intent next = create(home, "日常账本");
        assertEquals(EditSheetActivity.class.getName(), next.getComponent().getClassName());
        UserSheetDb current = UserSheetController.getInstance().getCurrentSheet();
        UserSheetDb stored = SheetDao.getInstance().findById(current.getId());
        assertEquals("日常账本", stored.getName());
        assertEquals(1L, (long) stored.getSheet_templete_id());
        List<Long> catalogs = new ArrayList<>();
        SheetCatalogCache.getInstance().findBySheetTempleteId(1)
                .forEach(link -> catalogs.add(link.getCatalog_id()));
        CatalogDao.getInstance().listCatalogs(current.getId())
                .forEach(row -> assertTrue(catalogs.remove((Long) row.getCatalog_id())));
        assertTrue(catalogs.isEmpty());
    }

    @Test
    public void renameOnTheEditScreen() throws Exception {
        Activity home = start();
        logIn(home);
        // create() returns the intent for the edit screen, and open() shows that screen.
        Activity edit = open(EditSheetActivity.class, create(home, "日常账本"));
        ((EditText) edit.findViewById(R.id.et_sheet_name)).setText("东京之旅");
        edit.findViewById(R.id.btn_save).performClick();
        UserSheetDb current = UserSheetController.getInstance().getCurrentSheet();
        assertEquals("东京之旅", current.getName());
        // Checks both the in-memory current sheet and the stored row, so the save has to reach
        // both.
        assertEquals("东京之旅", SheetDao.getInstance().findById(current.getId()).getName());
    }

    @Test
    public void deleteFromTheHomeDrawer() throws Exception {
        // No login here. The travel ledger that the first start makes is deleted, and with no
        // ledger left the app opens the add screen.
        Activity home = start();
        long id = UserSheetController.getInstance().getCurrentSheetId();
        drawerMenu(home, "旅行账本", 2);
        next(home, AddSheetActivity.class);
        // Status -1 is what the delete leaves on the row; the row itself is still found.
        assertEquals(-1, SheetDao.getInstance().findById(id).getStatus());
    }

    @Test
    public void changeCurrencyConvertsTheBills() throws Exception {
        // Rate 0.5, so a bill of 100 CNY should convert to 100 × 0.5 = 50 USD.
        server.putExchangeRate("CNY", "USD", 0.5);
        Activity home = start();
        logIn(home);
        Intent next = create(home, "日常账本");
        long id = UserSheetController.getInstance().getCurrentSheetId();
        // The bill is recorded before the currency changes, so it has to be converted.
        record(home, "100");
        Activity edit = open(EditSheetActivity.class, next);
        edit.findViewById(R.id.tv_currency).performClick();
        Activity choose = next(edit, ChooseCurrencyActivity.class);
        clickRow(choose.findViewById(R.id.rlv_datalist), "USD");
        // The cash value is converted; getAmmount is checked next and keeps the original 100.
        assertTrue(waitTicking(() -> MergeSheetDao.getInstance().findBillsBySheet(id).get(0).getCash() == 50.0));
        assertEquals(100.0, MergeSheetDao.getInstance().findBillsBySheet(id).get(0).getAmmount(), 0.001);
        assertEquals("USD", SheetDao.getInstance().findById(id).getCurrency());
    }

    @Test
    public void beginOfMonthAndThemeAreSaved() throws Exception {
        // a theme the server offers; the start's sync brings it
        server.putRow("theme", new Gson().fromJson("{\"id\":7,\"name\":\"薄荷\",\"theme_color\":\"#33cc99\","
                + "\"sort_order\":1,\"status\":1,\"created\":1,\"updated\":2000000000}", JsonObject.class));
        Activity home = start();
        logIn(home);
        Activity edit = open(EditSheetActivity.class, create(home, "日常账本"));
        edit.findViewById(R.id.tv_begin_of_month).performClick();
        ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 14 in the dialog's day list is stored as begin_of_month 15, as the assertion
        // further down expects.
        days.performItemClick(days.getAdapter().getView(14, null, days), 14, 14);
        edit.findViewById(R.id.tv_theme).performClick();
        Activity themes = next(edit, ThemeActivity.class);
        RecyclerView list = themes.findViewById(R.id.rlv_datalist);
        // More than one child is needed because child 0 is the section header, as the next test
        // shows, and child 1 is theme 7.
        assertTrue(waitTicking(() -> list.getChildCount() > 1));
        list.getChildAt(1).performClick();
        next(themes, ThemePreviewActivity.class).findViewById(R.id.btn_use).performClick();
        // Pressing use on the preview finishes the theme list, returning to the edit screen, where
        // the save runs.
        assertTrue(themes.isFinishing());
        edit.findViewById(R.id.btn_save).performClick();
        UserSheetDb stored = SheetDao.getInstance().findById(UserSheetController.getInstance().getCurrentSheetId());
        assertEquals(15, stored.getBegin_of_month());
        assertEquals(7L, (long) stored.getTheme_id());
        assertEquals("#33cc99", stored.getBg_color());
    }

    @Test
    public void themeSectionHeaderIsNoTheme() throws Exception {
        server.putRow("theme", new Gson().fromJson("{\"id\":7,\"name\":\"薄荷\",\"theme_color\":\"#33cc99\","
                + "\"sort_order\":1,\"status\":1,\"created\":1,\"updated\":2000000000}", JsonObject.class));
        Activity home = start();
        logIn(home);
        // Called for its wait until the drawer has laid out the travel ledger's cell after the
        // login.
        drawerCell(home, "旅行账本"); // the drawer laid out after the login
        drawerMenu(home, "旅行账本", 1);
        Activity edit = next(home, EditSheetActivity.class);
        edit.findViewById(R.id.tv_theme).performClick();
        Activity themes = next(edit, ThemeActivity.class);
        RecyclerView list = themes.findViewById(R.id.rlv_datalist);
        assertTrue(waitTicking(() -> list.getChildCount() > 1));
        // Clicks the header at index 0; neither a preview nor a finish is expected.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(themes).getNextStartedActivity());
        assertFalse(themes.isFinishing());
    }

    @Test
    public void mergeMovesTheBillsIntoTheChosenSheet() throws Exception {
        Activity home = start();
        // The travel ledger is read before login; it is the target that the bills move into.
        long target = UserSheetController.getInstance().getCurrentSheetId();
        logIn(home);
        create(home, "日常账本");
        long source = UserSheetController.getInstance().getCurrentSheetId();
        record(home, "30");
        record(home, "12");
        // Menu item 0 opens the merge screen for the source ledger.
        drawerMenu(home, "日常账本", 0);
        Activity fuse = next(home, FuseUserSheetActivity.class);
        ListView targets = fuse.findViewById(R.id.lv_sheets);
        // The source is not offered as its own target, so only the travel ledger is listed.
        assertEquals(1, targets.getCount());
        targets.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitTicking(() -> SheetDao.getInstance().findById(source).getStatus() == -1));
        // Both bills, 30 and 12, now belong to the target.
        assertEquals(2, MergeSheetDao.getInstance().findBillsBySheet(target).size());
        assertTrue(fuse.isFinishing());
        RecyclerView sheets = home.findViewById(R.id.rlv_sheets);
        // After the merge deletes the source, the drawer lists only the target.
        assertTrue(waitTicking(() -> names(sheets).equals(Arrays.asList("旅行账本"))));
    }

    /** The names the drawer's ledger cells show. */
    private static List<String> names(RecyclerView sheets) {
        // Idling first lets pending binds apply, so the texts read are current. Cells with an
        // empty name, such as the add cell, are skipped.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sheets.getChildCount(); i++) {
            CharSequence name = ((TextView) sheets.getChildAt(i).findViewById(R.id.tv_name)).getText();
            if (name.length() > 0) {
                names.add(name.toString());
            }
        }
        return names;
    }

    /** True once the visitor's ledgers have become the logged-in account's. */
    private static boolean ledgersHandedOn() {
        // Both parts must hold: no rows left under countSheets(0), and the controller no longer
        // locked.
        return SheetDao.getInstance().countSheets(0) == 0 && !UserSheetController.getInstance().isLocked();
    }

    @Test
    public void drawerListsTheVisitorsLedgersOnceAfterALoginAndTakesARename() throws Exception {
        Activity home = start();
        RecyclerView sheets = home.findViewById(R.id.rlv_sheets);
        // As a visitor, the drawer shows just the travel ledger.
        assertTrue(waitTicking(() -> names(sheets).size() == 1));
        logIn(home);
        drawerCell(home, "旅行账本"); // the drawer laid out after the login
        // After login the same ledger is listed once, not twice.
        assertEquals(Arrays.asList("旅行账本"), names(sheets));
        create(home, "日常账本");
        drawerMenu(home, "旅行账本", 1);
        Activity edit = next(home, EditSheetActivity.class);
        ((EditText) edit.findViewById(R.id.et_sheet_name)).setText("东京");
        edit.findViewById(R.id.btn_save).performClick();
        // The rename shows in the drawer, and the new ledger follows it.
        assertTrue(waitTicking(() -> names(sheets).equals(Arrays.asList("东京", "日常账本"))));
    }

    @Test
    public void drawerListsTheVisitorsLedgersAfterALoggedInRestart() throws Exception {
        Activity home = start();
        logIn(home);
        create(home, "日常账本");
        RecyclerView sheets = restart().findViewById(R.id.rlv_sheets);
        // After the restart the ledgers are handed on again before the drawer is read; then both
        // ledgers are listed.
        assertTrue(waitTicking(LedgerTest::ledgersHandedOn));
        assertTrue(waitTicking(() -> names(sheets).size() == 2));
        assertEquals(Arrays.asList("旅行账本", "日常账本"), names(sheets));
    }

    @Test
    public void switchFromTheDrawer() throws Exception {
        Activity home = start();
        long travel = UserSheetController.getInstance().getCurrentSheetId();
        logIn(home);
        create(home, "日常账本");
        // The switch is clicked only after the creation's sync has ended.
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        drawerCell(home, "旅行账本").performClick();
        // Clicking the travel ledger's cell makes it current again.
        assertTrue(waitTicking(() -> UserSheetController.getInstance().getCurrentSheetId() == travel));
    }

    /**
     * Registers a new account on the stand-in and logs in with it from the home's avatar; waits
     * until the visitor's ledgers are the account's.
     */
    private void logIn(Activity home) throws Exception {
        // A new account number for each call, from the static counter.
        String account = "139000000" + (10 + accounts++);
        registerAccount(account, "secret9");
        // The avatar is clicked only once no sync is running.
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.civ_avator).performClick();
        View choice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_login);
        // The login choice in the avatar's dialog may get its click listener late, so the test
        // polls for it before clicking.
        assertTrue(waitTicking(choice::hasOnClickListeners));
        choice.performClick();
        Activity login = next(home, LoginActivity.class);
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret9");
        login.findViewById(R.id.tv_login).performClick();
        // The login counts only once the user is logged in, the ledgers are handed on and no sync
        // is running.
        assertTrue(waitTicking(() -> UserManager.getInstance().isLogin() && ledgersHandedOn()
                && !UserSheetController.getInstance().isSyncing()));
    }

    /**
     * A restart: the screens close, and so do the ones they started; the new process's controller
     * is not started; the splash starts again. The home screen it opens.
     */
    private Activity restart() throws Exception {
        // Calls the base closeScreens, not the override, so the user stays logged in across the
        // restart.
        super.closeScreens();
        UserSheetController.getInstance().notifyStop();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return start();
    }

    /** Starts the app from its splash screen; the home screen it opens. */
    private Activity start() throws Exception {
        // The home screen is the one the splash starts.
        return next(open(SplashActivity.class, null), MainViewActivity.class);
    }

    /** The app started, a new account logged in and a family ledger made from the drawer: the home. */
    private Activity familyLedgerHome() throws Exception {
        Activity home = start();
        logIn(home);
        create(home, "家庭账本");
        return home;
    }

    /** Records a bill from the home's record button: digits typed on the keypad, first category. */
    private void record(Activity home, String digits) throws Exception {
        home.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity bill = next(home, BillDetailsActivity.class);
        // Touching the cost field at (0, 0) gives it focus, so the typed keys go to it; "=" ends
        // the sum.
        touch(bill.getView(R.id.et_cost), 0, 0);
        type(bill, digits + "=");
        ViewGroup pager = bill.getView(R.id.vp_catelog);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        bill.getView(R.id.tv_save).performClick();
        long sheet = UserSheetController.getInstance().getCurrentSheetId();
        // Waits for a saved bill whose cash equals the typed digits: "30" gives 30.0.
        assertTrue(waitTicking(() -> MergeSheetDao.getInstance().findBillsBySheet(sheet).stream()
                .anyMatch(saved -> saved.getCash() == Double.parseDouble(digits))));
    }

    /**
     * Starts the app, logs in with a new account, makes a family ledger, records two bills on it
     * and deletes it from the drawer, typing email in the backup dialog.
     */
    private long deleteWithBackup(String email) throws Exception {
        Activity home = familyLedgerHome();
        long id = UserSheetController.getInstance().getCurrentSheetId();
        record(home, "30");
        record(home, "12");
        // The delete starts only after the recordings' syncs have ended.
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        drawerMenu(home, "家庭账本", 2);
        // Of the dialogs shown, keeps the last one that has the email field; get() throws if there
        // is none.
        Dialog backup = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.et_email) != null).reduce((a, b) -> b).get();
        ((EditText) backup.findViewById(R.id.et_email)).setText(email);
        // Returns without waiting, so each caller checks the result it expects.
        backup.findViewById(R.id.tv_sure).performClick();
        return id;
    }

    @Test
    public void deleteSendsTheBackupByEmailFirst() throws Exception {
        long id = deleteWithBackup("me@example.com");
        // After a valid address the ledger is deleted (status -1).
        assertTrue(waitTicking(() -> SheetDao.getInstance().findById(id).getStatus() == -1));
        // The export request must carry the address, this ledger's id and both bills.
        assertTrue(server.getRecords("/bill/export_bill").stream().anyMatch(export ->
                "me@example.com".equals(export.get("email").getAsString())
                        && id == export.get("user_sheet_id").getAsLong()
                        && export.getAsJsonArray("bills").size() == 2));
    }

    @Test
    public void deleteRefusesAnAddressWithoutAt() throws Exception {
        long id = deleteWithBackup("me.example.com");
        assertEquals("请输入正确格式的邮箱", ShadowToast.getTextOfLatestToast());
        // A refused address leaves the ledger unchanged, with status 1.
        assertEquals(1, SheetDao.getInstance().findById(id).getStatus());
    }

    @Test
    public void exportSendsTheBillsByEmail() throws Exception {
        Activity home = familyLedgerHome();
        record(home, "45");
        record(home, "12");
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        // the drawer's settings button, then the settings screen's export entry
        ((DrawerViewBinding) DataBindingUtil.getBinding(home.findViewById(R.id.nv_left))).noticeItem.performClick();
        Activity settings = next(home, SettingAppActivity.class);
        settings.findViewById(R.id.tv_export_bills).performClick();
        Base export = next(settings, EditCommonActivity.class);
        ((EditText) export.findViewById(R.id.let_input)).setText("all@example.com");
        // Fires the toolbar's sure action as a tap on it would.
        export.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_sure, 0);
        // The export screen finishes once the request has been sent.
        assertTrue(waitTicking(export::isFinishing));
        List<Double> cash = new ArrayList<>();
        server.getRecords("/bill/export_bill").stream().filter(mail -> "all@example.com".equals(mail.get("email").getAsString()))
                .forEach(mail -> mail.getAsJsonArray("bills").forEach(b -> cash.add(b.getAsJsonObject().get("cash").getAsDouble())));
        // Sorting makes the order of the bills irrelevant: 45 and 12 give [12.0, 45.0]. Every mail
        // sent to this address counts.
        assertEquals(Arrays.asList(12.0, 45.0), cash.stream().sorted().collect(Collectors.toList()));
    }

    /** Opens the select dialog of view on the bill screen; its rows, the add row last. */
    private static ViewGroup selectRows(Activity bill, int view) {
        bill.findViewById(view).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The rows sit in the first child of the first child of the dialog's content.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * Each row is itself a TextView; returns the one whose whole text equals name, or null.
     */
    private static View row(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Adds name from the select dialog of view on the bill screen, then deletes it by long press. */
    private void addThenDeleteByLongPress(Activity bill, int view, String name) throws Exception {
        // The add has to be accepted before the delete can be tried.
        assertTrue(addFromSelect(bill, view, name).isFinishing());
        ViewGroup rows = selectRows(bill, view);
        Dialog select = ShadowDialog.getLatestDialog();
        select = ShadowDialog.getLatestDialog();
        // A long press on the row opens a MaterialDialog menu whose item 0 deletes it.
        row(rows, name).performLongClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Closes the select dialog opened before the delete.
        select.cancel();
        ShadowLooper.idleMainLooper();
        // Reopens the select dialog to check that the row is gone.
        assertEquals(null, row(selectRows(bill, view), name));
        // Closes the reopened dialog, so the next add starts from the bill screen.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void memberAndPayChannelAddedOnTheBillScreenAreDeletedByLongPress() throws Exception {
        Activity bill = billScreen(familyLedgerHome());
        addThenDeleteByLongPress(bill, R.id.tv_member, "小红");
        addThenDeleteByLongPress(bill, R.id.tv_pay_channel, "工资卡");
    }

    /** Types name on the add screen of the select dialog of view on the bill screen and saves. */
    private Base addFromSelect(Activity bill, int view, String name) throws Exception {
        ViewGroup rows = selectRows(bill, view);
        // The last row is the add row.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        Base add = next(bill, EditCommonActivity.class);
        ((EditText) add.findViewById(R.id.let_input)).setText(name);
        add.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_sure, 0);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        // The screen is returned so that callers can check isFinishing: finished means the name
        // was taken, still open means it was refused.
        return add;
    }

    @Test
    public void membersAndPayChannelsRefuseEmptyAndTakenNames() throws Exception {
        Activity bill = billScreen(familyLedgerHome());
        // A name made only of a blank is refused with the prompt toast.
        assertFalse(addFromSelect(bill, R.id.tv_member, " ").isFinishing());
        assertEquals("请输入成员名称", ShadowToast.getTextOfLatestToast());
        assertTrue(addFromSelect(bill, R.id.tv_member, "小明").isFinishing());
        // A second "小明" is refused as already existing.
        assertFalse(addFromSelect(bill, R.id.tv_member, "小明").isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.member_exist),
                ShadowToast.getTextOfLatestToast());
        // An empty pay channel name is refused with its own prompt.
        assertFalse(addFromSelect(bill, R.id.tv_pay_channel, "").isFinishing());
        assertEquals("请输入支付渠道名称", ShadowToast.getTextOfLatestToast());
    }

    /** Types name on the add-category screen opened from manager, picks icon (-1 none), saves. */
    private Activity addCategory(Activity manager, String name, int icon) throws Exception {
        manager.findViewById(R.id.tv_add_catelog).performClick();
        Base add = next(manager, AddCatelogActivity.class);
        ((EditText) add.findViewById(R.id.et_catelog_name)).setText(name);
        RecyclerView icons = add.findViewById(R.id.rlv_datalist);
        // Waits until the icon at the given index is laid out. With -1 the condition holds as soon
        // as the list exists, and no icon is clicked.
        assertTrue(waitTicking(() -> icons.getChildCount() > icon));
        if (icon >= 0) {
            icons.getChildAt(icon).performClick();
        }
        add.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_sure, 0);
        return add;
    }

    /** The cell of the bill screen's expense catalogs that reads name, or null. */
    private static View catalogCell(BillDetailsActivity bill, String name) {
        // Idling 16 ms lets the pager lay out its pages before they are searched.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // The pager's first child holds the pages; each page is a grid of cells with tv_text.
        ViewGroup pages = (ViewGroup) ((ViewGroup) bill.getView(R.id.vp_catelog)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup grid = (ViewGroup) pages.getChildAt(i);
            for (int j = 0; j < grid.getChildCount(); j++) {
                if (name.contentEquals(((TextView) grid.getChildAt(j).findViewById(R.id.tv_text)).getText())) {
                    return grid.getChildAt(j);
                }
            }
        }
        return null;
    }

    /** The bill screen that the home's record button opens. */
    private BillDetailsActivity billScreen(Activity home) throws Exception {
        home.findViewById(R.id.iv_handwork).performClick();
        return next(home, BillDetailsActivity.class);
    }

    /** The category manager that the bill screen's manage cell opens (expense categories). */
    private Activity categoryManager(BillDetailsActivity bill) throws Exception {
        // The manage cell is the catalog cell whose text is the setting string.
        catalogCell(bill, bill.getString(R.string.setting)).performClick();
        return next(bill, UserCatelogManagerActivity.class);
    }

    @Test
    public void categoryAddedFromTheBillScreensManageCellIsUsed() throws Exception {
        BillDetailsActivity bill = billScreen(familyLedgerHome());
        long id = UserSheetController.getInstance().getCurrentSheetId();
        Activity manager = categoryManager(bill);
        // The first add with icon 0 is accepted.
        assertTrue(addCategory(manager, "宠物", 0).isFinishing());
        // The same name with another icon is refused as a duplicate within this ledger.
        assertFalse(addCategory(manager, "宠物", 1).isFinishing());
        assertEquals("该账本下分类名称重复", ShadowToast.getTextOfLatestToast());
        manager.onBackPressed();
        // After returning to the bill screen, the new category appears among its cells.
        assertTrue(waitTicking(() -> catalogCell(bill, "宠物") != null));
        catalogCell(bill, "宠物").performClick();
        touch(bill.getView(R.id.et_cost), 0, 0);
        type(bill, "9=");
        bill.getView(R.id.tv_save).performClick();
        assertTrue(waitTicking(() -> !MergeSheetDao.getInstance().findBillsBySheet(id).isEmpty()));
        // The bill's first category is the id of the category just added.
        assertEquals(CatalogDao.getInstance().findByName(id, 0, "宠物").getCatalog_id(),
                MergeSheetDao.getInstance().findBillsBySheet(id).get(0).getCatelog1());
    }

    /**
     * True only when a cell with this name exists and its cover drawable is a BitmapDrawable;
     * false otherwise.
     */
    private static boolean coverShown(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (name.contentEquals(((TextView) cell.findViewById(R.id.tv_name)).getText())) {
                return ((ImageView) cell.findViewById(R.id.iv_cover)).getDrawable() instanceof BitmapDrawable;
            }
        }
        return false;
    }

    /**
     * The five template names; the add screen is expected to list exactly five.
     */
    private static final String[] TEMPLATES = {"日常账本", "家庭账本", "旅行账本", "投资账本", "借贷账本"};

    @Test
    public void addScreenAndDrawerShowEachTemplatesCover() throws Exception {
        Activity home = start();
        logIn(home);
        RecyclerView sheets = home.findViewById(R.id.rlv_sheets);
        assertTrue(waitTicking(() -> !UserSheetController.getInstance().isSyncing()));
        drawerCell(home, "").performClick();
        RecyclerView list = (RecyclerView) next(home, AddSheetActivity.class).findViewById(R.id.rl_list);
        // The add screen lists all five templates.
        assertTrue(waitTicking(() -> list.getChildCount() == 5));
        for (String name : TEMPLATES) {
            assertTrue(name, waitTicking(() -> coverShown(list, name)));
        }
        // the first start made the travel ledger; one of each other template from the drawer
        for (String name : new String[]{"日常账本", "家庭账本", "投资账本", "借贷账本"}) {
            create(home, name);
        }
        for (String name : TEMPLATES) {
            assertTrue(name, waitTicking(() -> coverShown(sheets, name)));
        }
    }

    @Test
    public void toolbarKeepsTheThemeColourAfterARestart() throws Exception {
        start();
        Activity home = restart();
        // After the restart, the toolbar's background must be a ColorDrawable of the same colour
        // as the status bar; any other background fails the cast.
        assertEquals(home.getWindow().getStatusBarColor(),
                ((ColorDrawable) home.findViewById(R.id.common_toolbar).getBackground()).getColor());
    }

    @Test
    public void categoryAddedWithAnIconThenDeleted() throws Exception {
        Activity manager = categoryManager(billScreen(familyLedgerHome()));
        long id = UserSheetController.getInstance().getCurrentSheetId();
        RecyclerView list = manager.findViewById(R.id.rlv_datalist);
        assertTrue(waitTicking(() -> list.getChildCount() > 0));
        // The row count before the add; the new category is expected at this index.
        int before = list.getAdapter().getItemCount();
        assertTrue(addCategory(manager, "潜水", 0).isFinishing());
        // A new category is stored with status 0.
        assertEquals(0, CatalogDao.getInstance().findByName(id, 0, "潜水").getStatus());
        assertTrue(waitTicking(() -> list.getAdapter().getItemCount() == before + 1));
        // the add's sync ends with the server's copy of the category
        assertTrue(waitTicking(() -> CatalogDao.getInstance().findByName(id, 0, "潜水").getSyncstatus() == 9));
        // The new row sits at index before, so the list is scrolled there for it to be bound.
        list.scrollToPosition(before);
        assertTrue(waitTicking(() -> list.findViewHolderForAdapterPosition(before) != null));
        list.findViewHolderForAdapterPosition(before).itemView.performLongClick();
        // The first entry of the long-press menu deletes, and the positive button confirms.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitTicking(() -> list.getAdapter().getItemCount() == before));
        // After the delete the row is still found, with status -1.
        assertEquals(-1, CatalogDao.getInstance().findByName(id, 0, "潜水").getStatus());
    }

    @Test
    public void categoryRefusesReservedWordAndMissingIcon() throws Exception {
        Activity manager = categoryManager(billScreen(familyLedgerHome()));
        // A name that contains the reserved word is refused.
        assertFalse(addCategory(manager, "其他潜水", 0).isFinishing());
        assertEquals("自定义类别不允许建含 其他 字眼的分类", ShadowToast.getTextOfLatestToast());
        // An icon of -1 picks no icon, and the save is refused.
        assertFalse(addCategory(manager, "潜水", -1).isFinishing());
        assertEquals("请选一个图标", ShadowToast.getTextOfLatestToast());
    }
}
