/*
 * Robolectric UI tests drive the bill screen through its keypad, category grid, dialogs and the
 * screens it opens, then check the bills that MergeSheetDao holds. Before each test the app starts
 * from the splash and the home intent it launches is kept. A sheet is then created with
 * SheetCreateTask, and once the current sheet id changes the bill screen is opened with its amount
 * field touched. The fields screen, home and daily are shared by the helpers: record,
 * recordUntouched and reopen replace screen, and type and save act on whatever screen holds. Many
 * helpers reach views by child index, so they depend on the exact nesting of the layouts.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.TestPlaces;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.headviewcostincome.CostIncomeHeadLayout;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bills typed on the bill screen's keypad (opened from the home screen) and saved. */
@RunWith(RobolectricTestRunner.class)
public class AddBillTest extends ScreenTestBase {

    /**
     * Current bill screen that type and save act on; reassigned each time a bill screen is opened,
     * so it goes stale once that screen is replaced.
     */
    private BillDetailsActivity screen;
    /**
     * Intent for MainViewActivity taken from the splash in setup; reopening home with it gives a
     * fresh instance each time.
     */
    private Intent home;
    /**
     * Id of the sheet made in setup, which becomes current there; the drawer test switches back to
     * it after login.
     */
    private long daily;

    /** The next activity the app starts, once started, checked to be of that screen. */
    private static Intent next(Class<? extends Activity> screen) throws Exception {
        // One-slot array so the lambda can keep what it polled. Because of the short-circuit, once
        // an intent is stored no further started activity is taken off the queue on later polls.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> next[0] != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // Fails rather than skips if another screen was started first, since that intent has
        // already been consumed.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Starts the app, taps the home screen's manual entry, closes the home screen (its list is
     * read from the database here), then taps the amount field of the bill screen. The first
     * start's ledger is a travel one, whose bills go into trips, so a daily ledger is made first.
     */
    @Before
    public void openBillScreen() throws Exception {
        // The splash instance is not kept; next polls the application's queue of started
        // activities, not this activity's.
        open(SplashActivity.class, null);
        home = next(MainViewActivity.class);
        // Captured before the create task runs so the wait below can tell when the new sheet has
        // become current.
        long travel = sheetId();
        // The task is started through Navigator and finishes asynchronously; the only sign of
        // completion used here is the change of the current sheet id.
        Navigator.startTask(RuntimeEnvironment.getApplication(),
                new SheetCreateTask(SheetTempleteCache.getInstance().findById(1)));
        // Times out and fails if the new sheet never becomes current, for example when the
        // template lookup finds nothing.
        assertTrue(waitFor(() -> sheetId() != travel));
        daily = sheetId();
        // Leaves screen on a bill screen whose amount field is already touched, which the keypad
        // tests rely on.
        record();
    }

    /** Opens the home screen, taps its record button and then the bill screen's amount field. */
    private void record() throws Exception {
        recordUntouched();
        // Touching the amount field is what lets the following typed keys reach it; the
        // emptyAmount test skips this step on purpose.
        touch(screen.getView(R.id.et_cost), 0, 0);
    }

    /** Opens the home screen and taps its record button, leaving the amount field as it opens. */
    private void recordUntouched() throws Exception {
        // Each call opens a new home from the kept intent and taps iv_handwork, the record button.
        open(MainViewActivity.class, home).findViewById(R.id.iv_handwork).performClick();
        // The intent is taken before closeScreens, so the bill screen can be opened from it
        // afterwards.
        Intent bill = next(BillDetailsActivity.class);
        closeScreens();
        // Opened from the captured intent, so the bill screen starts with no other screen behind
        // it.
        screen = open(BillDetailsActivity.class, bill);
    }

    private String type(String keys) {
        // Delegates to the base helper with the current screen; the tests compare its result with
        // the field text, e.g. "25.5=" gives "25.50".
        return type(screen, keys);
    }

    /** Picks the first catalog, clicks save; answers the sheet's unsynced bills. */
    private List<UserBillDb> save() throws Exception {
        // Page 0 is the expense page, so every bill saved through this overload is recorded as an
        // expense.
        return save(0);
    }

    /** Picks the first catalog of the page (0 expense, 1 income), clicks save. */
    private List<UserBillDb> save(int page) throws Exception {
        // Count taken before the click so the wait can end as soon as one more unsynced bill
        // exists.
        int before = MergeSheetDao.getInstance().listUnsyncedBills(sheetId()).size();
        // Page index picks the pager child, its first child is the grid, and the grid's first
        // child is the first catalog cell.
        ViewGroup pager = screen.getView(R.id.vp_catelog);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(page)).getChildAt(0)).getChildAt(0).performClick();
        screen.getView(R.id.tv_save).performClick();
        // The result of this wait is not asserted; callers judge success from the list that is
        // returned.
        waitFor(() -> false == screen.isFinishing()
                || MergeSheetDao.getInstance().listUnsyncedBills(sheetId()).size() > before);
        // Returns every unsynced bill of the current sheet, not just the new one: after three
        // saves the caller sees all three.
        return MergeSheetDao.getInstance().listUnsyncedBills(sheetId());
    }

    private static long sheetId() {
        // Read from the controller on every call, so it follows sheet switches such as the one the
        // drawer makes.
        return UserSheetController.getInstance().getCurrentSheetId();
    }

    /** Saves a bill of 25.50 from the keypad and opens it from the home list. */
    private UserBillDb openSavedBill() throws Exception {
        // The typed keys show as "25.50" and save as a cash value of 25.5.
        type("25.5=");
        UserBillDb bill = save().get(0);
        // The home list shows the amount as "¥25.50", the currency sign followed by two decimals.
        reopen("¥25.50");
        return bill;
    }

    /** Opens the home screen and taps the bill that shows that amount. */
    private void reopen(String amount) throws Exception {
        // This local shadows the field; the field keeps the intent and the local holds the new
        // home instance.
        Activity home = open(MainViewActivity.class, this.home);
        // Rows can appear only after the list has loaded asynchronously, hence the wait before the
        // click.
        assertTrue(waitFor(() -> billRow(home, amount) != null));
        billRow(home, amount).performClick();
        // next consumes the intent started by the row click, and the opened bill screen replaces
        // screen.
        screen = open(BillDetailsActivity.class, next(BillDetailsActivity.class));
        // Runs the reopened screen's posted work so its fields show the loaded bill before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    private static double total() {
        // Bills are summed over the range 0 to Long.MAX_VALUE, once for each value of the last
        // flag.
        MergeSheetDao bills = MergeSheetDao.getInstance();
        // Adding both calls gives one figure: 25.5 after a single save, 8 after it is edited, 0
        // after it is deleted.
        return bills.sumCash(0, 0, Long.MAX_VALUE, true) + bills.sumCash(0, 0, Long.MAX_VALUE, false);
    }

    /**
     * A visitor logs in from the drawer's avatar (a wrong password refused first); the ledgers
     * made before go over to the account, and the daily one is picked in the drawer. Its two
     * bills, recorded from the home's record button and synced through the drawer's sync entry,
     * come back with their amounts to an install of that account that lacks them.
     */
    @Test
    public void billsSyncedFromTheDrawerComeBackToAnotherInstall() throws Exception {
        // Screens from setup are closed before the account is registered and a new home is opened.
        closeScreens();
        registerAccount("13700000301", "secret1");
        // guide tips bounce until dismissed, and idling would not end while one shows
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        // A new home instance is opened with the kept intent; it is also the screen the login
        // returns to.
        MainViewActivity home = open(MainViewActivity.class, this.home);
        home.findViewById(R.id.civ_avator).performClick();
        // The avatar tap opens a dialog; its tv_login view is the entry into the login screen.
        View choice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_login);
        // The option gets its listener only some time after the dialog shows, and a click made
        // earlier would do nothing.
        assertTrue(waitFor(choice::hasOnClickListeners));
        choice.performClick();
        // Uses the base class's overload that watches the home screen for the started login.
        LoginActivity login = next(home, LoginActivity.class);
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText("13700000301");
        EditText password = (EditText) login.findViewById(R.id.et_password);
        // A wrong password is tried first; the test then waits for the refusal toast before
        // retrying.
        password.setText("secret2");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("密码错误")));
        password.setText("secret1");
        // Second attempt uses the registered password and closes the login screen.
        login.findViewById(R.id.tv_login).performClick();
        // the login goes back to the home it was opened from
        assertTrue(waitFor(login::isFinishing));
        // Read after the login, so uid is the account's id and not the visitor's.
        long uid = UserManager.getInstance().getUserId();
        // the visitor's ledgers go over to the account
        assertTrue(waitFor(() -> !SheetDao.getInstance().listByUserId(uid).isEmpty()
                && !UserSheetController.getInstance().isLocked() && !UserSheetController.getInstance().isSyncing()));
        // the daily ledger made before is picked in the drawer, once no sync runs (a tap refused then)
        String name = SheetDao.getInstance().findById(daily).getName();
        // First call made without clicking; its result is not used.
        drawerCell(home, name);
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()));
        drawerCell(home, name).performClick();
        // the switch comes 300 ms after the tap
        assertTrue(waitTicking(() -> sheetId() == daily));
        // Kept in a local so later checks aim at this sheet even while syncing runs.
        long sheet = sheetId();
        // Two bills are recorded, 12.5 and 8, which sum to the 20.5 checked after the second sync.
        for (String cash : new String[] {"12.5=", "8="}) {
            home.findViewById(R.id.iv_handwork).performClick();
            screen = open(BillDetailsActivity.class, next(BillDetailsActivity.class));
            touch(screen.getView(R.id.et_cost), 0, 0);
            type(cash);
            // The returned list is ignored; the syncs below check the bills themselves.
            save();
        }
        // The sync tap is made only when no sync is running.
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.fl_sync).performClick();
        // An empty unsynced list shows that both bills were uploaded.
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().listUnsyncedBills(sheet).isEmpty()));

        // another install of the account holds none of the ledger's bills until its sync
        for (UserBillDb bill : MergeSheetDao.getInstance().loadBills(sheet)) {
            // Deleting the bills locally by id and cid leaves the sheet as an install that never
            // had them.
            MergeSheetDao.getInstance().deleteBill(bill.getId(), bill.getCid());
        }
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.fl_sync).performClick();
        // Exactly two bills must come back, so no duplicates were created.
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().getBillCount(sheet) == 2));
        // 12.5 + 8 = 20.5, compared within 0.001.
        assertEquals(20.5, MergeSheetDao.getInstance().loadBills(sheet).stream()
                .mapToDouble(UserBillDb::getCash).sum(), 0.001);
        // Rows show the amounts as "¥12.50" and "¥8.00", the currency sign followed by two
        // decimals.
        assertTrue(waitFor(() -> billRow(home, "¥12.50") != null && billRow(home, "¥8.00") != null));
    }

    /** A visitor's tap on the category manage cell shows the login choice (the upgrade tip). */
    @Test
    public void visitorsManageCellShowsTheLoginChoice() throws Exception {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // Each child of the first pager page is a grid of category cells.
        ViewGroup pages = (ViewGroup) ((ViewGroup) screen.getView(R.id.vp_catelog)).getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup grid = (ViewGroup) pages.getChildAt(i);
            for (int j = 0; j < grid.getChildCount(); j++) {
                // The cell is found by its tv_text label matching the setting string; every match
                // is clicked.
                if (screen.getString(R.string.setting).contentEquals(text(grid.getChildAt(j), R.id.tv_text))) {
                    grid.getChildAt(j).performClick();
                }
            }
        }
        // A showing dialog that contains tv_login is taken as the login choice.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing() && tip.findViewById(R.id.tv_login) != null);
    }

    @Test
    public void typedAmountIsSavedUnsynced() throws Exception {
        // The typed keys show as "25.50", the "=" formatting the amount to two decimals.
        assertEquals("25.50", type("25.5="));
        List<UserBillDb> bills = save();
        // Only one unsynced bill exists, because setup's sheet starts empty.
        assertEquals(1, bills.size());
        assertEquals(25.5, bills.get(0).getCash(), 0.001);
        assertTrue(bills.get(0).getSyncstatus() < 9);
    }

    @Test
    public void theCategoryPickedAgainLeavesItsShownPictureDrawable() throws Exception {
        ViewGroup pager = screen.getView(R.id.vp_catelog);
        ViewGroup cells = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        ImageView category = screen.getView(R.id.iv_category);
        // First pick of the first expense cell starts the fly-in animation.
        cells.getChildAt(0).performClick();
        // the fly-in ends with its snapshot shown as the category's picture
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A recycled bitmap here would mean the drawable shown belongs to a released snapshot.
        assertFalse(((BitmapDrawable) category.getDrawable()).getBitmap().isRecycled());
        // picked again: the next fly-in starts while that snapshot is still shown
        cells.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Checked after the second fly-in has started.
        assertFalse(((BitmapDrawable) category.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void keypadSumsAndKeepsToItsLimits() throws Exception {
        // Before "=" the field shows the expression as typed, without evaluating it.
        assertEquals("12+3", type("12+3"));
        // Keys add to what the field already holds: "=" after "12+3" gives 15.
        assertEquals("15", type("="));
        // C clears the field; of the eight digits typed only seven are kept, so the eighth is
        // dropped.
        assertEquals("1234567", type("C12345678"));
        // The second dot is ignored and a third decimal is dropped: "1..239" gives "1.23".
        assertEquals("1.23", type("C1..239"));
        // After a seven-digit operand and "+", the next digit is refused, leaving "9999999+".
        assertEquals("9999999+", type("C9999999+9"));
        // The refusal shows the limit_prompt toast.
        assertEquals(screen.getString(R.string.limit_prompt), ShadowToast.getTextOfLatestToast());
    }

    /** The keypad that the amount field opens shows the key it tints in the theme colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keypadShowsItsTintedKeyInTheThemeColour() throws Exception {
        // kv_num is the keypad that touching the amount field in setup opened.
        KeyboardView keypad = screen.getView(R.id.kv_num);
        ShadowLooper.idleMainLooper();
        // The key at index 11 is the one this test takes as tinted.
        Keyboard.Key tinted = keypad.getKeyboard().getKeys().get(11);
        // The keypad is drawn into a bitmap of its own size; NATIVE graphics mode makes the pixels
        // real.
        Bitmap shown = Bitmap.createBitmap(keypad.getWidth(), keypad.getHeight(), Bitmap.Config.ARGB_8888);
        keypad.draw(new Canvas(shown));
        // Samples a point 2 pixels inside the key's top-left corner and compares it with the
        // primary colour.
        assertEquals(TintUtils.getPrimaryColor(), shown.getPixel(tinted.x + 2, tinted.y + 2));
    }

    @Test
    public void billWithoutCategoryOrAmountIsRefused() throws Exception {
        // An amount is typed but no category is picked, so save must be refused for the category.
        type("5=");
        screen.getView(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
        touch(screen.getView(R.id.et_cost), 0, 0);
        // C clears the field to an empty string.
        assertEquals("", type("C"));
        // save picks a category this time, but the empty amount is still refused, so no bill is
        // stored.
        assertTrue(save().isEmpty());
        assertFalse(screen.isFinishing());
        // The second refusal is for a zero amount, not for the category.
        assertEquals(screen.getString(R.string.cash_value_can_not_be_zero), ShadowToast.getTextOfLatestToast());
    }

    /** Saved with the amount never touched, then with it cleared by C: both refused, the screen stays. */
    @Test
    public void emptyAmountIsRefusedUntouchedOrCleared() throws Exception {
        // Opens a new bill screen on top of setup's without touching its amount field.
        recordUntouched();
        assertEquals("", ((AutoTextSizeEditTextLayout) screen.getView(R.id.et_cost)).getText().toString());
        assertTrue(save().isEmpty());
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.cash_value_can_not_be_zero), ShadowToast.getTextOfLatestToast());
        // Reset so the next toast assertion cannot pass on the first toast.
        ShadowToast.reset();
        touch(screen.getView(R.id.et_cost), 0, 0);
        // "8" followed by C leaves the field empty.
        assertEquals("", type("8C"));
        assertTrue(save().isEmpty());
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.cash_value_can_not_be_zero), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedBillIsShownEditedAndSaved() throws Exception {
        UserBillDb bill = openSavedBill();
        assertEquals("25.50", ((AutoTextSizeEditTextLayout) screen.getView(R.id.et_cost)).getText().toString());
        // The category's name is found by matching the saved bill's catelog1 against the sheet's
        // catalog ids.
        String category = CatalogDao.getInstance().listCatalogs(sheetId()).stream()
                .filter(c -> c.getCatalog_id() == bill.getCatelog1()).findFirst().get().getName();
        assertEquals(category, ((TextView) screen.getView(R.id.tv_category)).getText().toString());
        touch(screen.getView(R.id.et_cost), 0, 0);
        // C clears the loaded 25.50, so the bill is changed to 8.
        type("C8=");
        screen.getView(R.id.tv_save).performClick();
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().findBill(bill.getId()).getCash() == 8));
        // A status of -1 marks a deleted bill, as the delete test shows; the edited bill must not
        // have it.
        assertTrue(MergeSheetDao.getInstance().findBill(bill.getId()).getStatus() > -1);
        // A total of 8 and not 33.5 shows the edit replaced the bill instead of adding one.
        assertEquals(8, total(), 0.001);
    }

    @Test
    public void deleteIsConfirmedAndQueuedForSync() throws Exception {
        UserBillDb bill = openSavedBill();
        assertEquals(25.5, total(), 0.001);
        screen.findViewById(R.id.action_delete).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is a PopupDialog; its content view holds the prompt.
        ViewGroup prompt = (ViewGroup) ((PopupDialog) ShadowDialog.getLatestDialog()).getContentView();
        // The last child of the prompt holds the buttons.
        ViewGroup buttons = (ViewGroup) prompt.getChildAt(prompt.getChildCount() - 1);
        // The last button confirms the delete.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // The bill keeps its row with status -1 rather than being removed.
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().findBill(bill.getId()).getStatus() == -1));
        // The deleted bill no longer counts in either sum.
        assertEquals(0, total(), 0.001);
        // The deleted bill is still listed as unsynced, so the delete waits for the next sync.
        assertEquals(bill.getId(), MergeSheetDao.getInstance().listUnsyncedBills(sheetId()).get(0).getId());
    }

    @Test
    public void galleryPictureIsSavedAndOpensLargeWhenReopened() throws Exception {
        // Permission granted beforehand so the picker can open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.getView(R.id.tv_image).performClick();
        // The first row of the sheet dialog is the option that starts the ACTION_PICK asserted
        // below.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 40 by 40 PNG in the cache directory stands as the picked picture.
        File photo = new File(screen.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick is answered with the file's URI, as a gallery would return it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TextView hint = screen.getView(R.id.tv_image);
        // Done when loading is hidden and the image hint has been cleared.
        assertTrue(waitFor(() -> !screen.isLoadingShow() && hint.getHint().length() == 0));
        touch(screen.getView(R.id.et_cost), 0, 0);
        type("9=");
        String pic = save().get(0).getPic();
        assertTrue(new File(pic.replace("file://", "")).exists());

        reopen("¥9.00");
        screen.getView(R.id.iv_image).performClick();
        Intent large = next(PhotoBigPicActivity.class);
        // The large view gets exactly the stored value in its urlPic extra.
        assertEquals(pic, large.getStringExtra("urlPic"));
    }

    /** Clicks the view of the calendar screen that shows day 1 of the month on view. */
    private static void pickFirstDay(View view) {
        // Walks the whole tree depth-first; the click is not followed by a return, so every
        // matching cell is clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickFirstDay(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof CheckedTextView && "1".contentEquals(((CheckedTextView) view).getText())
                && view.isEnabled() && view.getGlobalVisibleRect(new Rect())) {
            // Only enabled cells reading "1" with a visible area are clicked.
            view.performClick();
        }
    }

    @Test
    public void dayPickedOnTheCalendarIsSaved() throws Exception {
        screen.getView(R.id.tv_date).performClick();
        // The date tap starts the calendar screen, which is opened from that intent.
        CalanderActivity calendar = open(CalanderActivity.class, next(CalanderActivity.class));
        ShadowLooper.idleMainLooper();
        pickFirstDay(calendar.findViewById(R.id.calendarView));
        // A day pick closes the calendar at once.
        assertTrue(calendar.isFinishing());
        ShadowLooper.idleMainLooper();
        // The expected date is day 1 of the current month, formatted as yyyy-MM-dd.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        String shown = DateUtils.format(day.getTimeInMillis(), "yyyy-MM-dd");
        assertEquals(shown, ((TextView) screen.getView(R.id.tv_date)).getText().toString());
        touch(screen.getView(R.id.et_cost), 0, 0);
        type("3=");
        // The saved cash_time, formatted the same way, must fall on that day.
        assertEquals(shown, DateUtils.format(save().get(0).getCash_time(), "yyyy-MM-dd"));
    }

    /** Clicks the view, then the row of the select dialog that reads name. */
    private void choose(int viewId, String name) {
        screen.getView(viewId).performClick();
        // The rows sit in the first child of the first child of the dialog's content.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                // Stops at the first row whose text matches the name.
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        // Choosing a row dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The tapped view shows the chosen name.
        assertEquals(name, ((TextView) screen.getView(viewId)).getText().toString());
    }

    @Test
    public void memberPickedInTheDialogIsSaved() throws Exception {
        UserMemberDb member = new UserMemberDb();
        // A fixed id of 901 lets the saved bill's member id be checked exactly.
        member.setId(901L);
        member.setName("妈妈");
        member.setUid(UserManager.getInstance().getUid());
        // The member is tied to the current sheet so the dialog lists it.
        member.setUser_sheet_id(sheetId());
        member.setStatus(1);
        UserMemberManager.getInstance().saveMember(member);
        // No touch is needed before typing, because setup already touched the amount field.
        choose(R.id.tv_member, "妈妈");
        type("6=");
        assertEquals(901L, (long) save().get(0).getUser_member_id());
    }

    @Test
    public void payChannelPickedInTheDialogIsSaved() throws Exception {
        UserPayChannelDb channel = new UserPayChannelDb();
        // Fixed id 902, checked against the bill's pay channel id.
        channel.setId(902L);
        channel.setName("信用卡");
        channel.setUid(UserManager.getInstance().getUid());
        UserPayChannelManager.getInstance().saveChannel(channel);
        choose(R.id.tv_pay_channel, "信用卡");
        type("7=");
        UserBillDb bill = save().get(0);
        assertEquals(902L, (long) bill.getUser_pay_channel_id());
        // The bill stores the channel's name as well as its id.
        assertEquals("信用卡", bill.getUser_pay_channel_name());
    }

    private static String text(View screen, int id) {
        // Despite its name, the parameter can be any view holding the id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The home list's row showing that amount, or null. */
    private static View billRow(Activity home, String amount) {
        // swipe_target is the home list; a home without it gives null.
        RecyclerView list = home.findViewById(R.id.swipe_target);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView cash = list.getChildAt(i).findViewById(R.id.tv_account_jine);
            // Rows that contain item_account_riqi are skipped, so only rows without it can match.
            if (cash != null && list.getChildAt(i).findViewById(R.id.item_account_riqi) == null
                    && amount.contentEquals(cash.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The month's cost shown in the home screen's toolbar, on one line. */
    private static String monthCost(Activity home) {
        ViewGroup bar = home.findViewById(R.id.common_toolbar);
        View cost = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The toolbar's LayoutCostIncome maps keys to views, and key "1" gives the view read
            // here.
            if (bar.getChildAt(i) instanceof LayoutCostIncome) {
                cost = ((LayoutCostIncome) bar.getChildAt(i)).getMapView().get("1");
            }
        }
        // Newlines become spaces so callers can check the figure at the end, e.g. " 32.34".
        return ((CostIncomeHeadLayout) cost).getText().toString().replace('\n', ' ');
    }

    @Test
    public void billsRecordedOneAfterAnotherAllStayWithTheirFields() throws Exception {
        // Member and channel are made with the model classes' factory methods, with no ids set
        // here.
        UserMemberManager.getInstance().saveMember(UserMemberDb.createMember("妈妈", sheetId()));
        UserPayChannelManager.getInstance().saveChannel(UserPayChannelDb.createPayChannel("信用卡"));
        choose(R.id.tv_member, "妈妈");
        choose(R.id.tv_pay_channel, "信用卡");
        type("12.34=");
        // Only the first bill gets the member and channel chosen above.
        save();
        // Each record opens a new bill screen with its amount field touched.
        record();
        type("20=");
        save();
        record();
        type("7.5=");
        // Page 1 is income, so the third bill is saved with direction 1.
        List<UserBillDb> bills = save(1);
        assertEquals(3, bills.size());
        // Three different ids show that each save made a new bill.
        assertEquals(3, bills.stream().map(UserBillDb::getId).distinct().count());
        // Sorted by id: 12.34 and 20.0 (Double text) have direction 0, 7.5 has direction 1.
        assertEquals("12.34:0 20.0:0 7.5:1", bills.stream().sorted((a, b) -> Long.compare(a.getId(), b.getId()))
                .map(b -> b.getCash() + ":" + b.getDirection()).collect(Collectors.joining(" ")));

        Activity home = open(MainViewActivity.class, this.home);
        assertTrue(waitFor(() -> billRow(home, "¥7.50") != null && billRow(home, "¥20.00") != null));
        // No row may show ¥35.50.
        assertEquals(null, billRow(home, "¥35.50"));
        // 12.34 + 20 = 32.34; the 7.5 income is not part of the cost.
        assertTrue(monthCost(home).endsWith(" 32.34"));
        // The first bill reopened keeps its amount, member, channel and today's date.
        reopen("¥12.34");
        assertEquals("12.34", ((AutoTextSizeEditTextLayout) screen.getView(R.id.et_cost)).getText().toString());
        assertEquals("妈妈", text(screen.getView(R.id.rl_content), R.id.tv_member));
        assertEquals("信用卡", text(screen.getView(R.id.rl_content), R.id.tv_pay_channel));
        assertEquals(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"),
                text(screen.getView(R.id.rl_content), R.id.tv_date));
    }

    /** The list row whose name holds text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Matches when the name contains the text, not only when it equals it.
            if (name != null && name.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void placeFoundNearbyIsSavedWithTheBill() throws Exception {
        // A location fix with a city is made by hand and fed in below.
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setCity("上海");
        PoiInfo cafe = new PoiInfo();
        cafe.name = "外滩咖啡";
        cafe.location = new LatLng(31.231, 121.471);
        // The place list is set up before the fix is delivered, and cleared in finally.
        TestPlaces.give(Collections.singletonList(cafe));
        // The fix is passed straight to LocationHelper's callback.
        LocationHelper.getInstance().onReceiveLocation(fix);
        try {
            screen.getView(R.id.tv_poi).performClick();
            RecyclerView list = (RecyclerView) open(PoiActivity.class, next(PoiActivity.class)).findViewById(R.id.rlv_datalist);
            // The row may only appear after the search answers.
            assertTrue(waitFor(() -> row(list, cafe.name) != null));
            row(list, cafe.name).performClick();
            type("9=");
            assertEquals(cafe.name, save().get(0).getPoi());
        } finally {
            // Cleared and reset even on failure, so later tests see no place and an empty fix.
            TestPlaces.clear();
            LocationHelper.getInstance().onReceiveLocation(new BDLocation());
        }
    }

    /** Taps the bill screen's unit and the currency's row on the currency screen; answers the rate dialog. */
    private View pickCurrency(String currency) throws Exception {
        screen.getView(R.id.tv_current_unit).performClick();
        RecyclerView list = (RecyclerView) open(ChooseCurrencyActivity.class, next(ChooseCurrencyActivity.class)).findViewById(R.id.rlv_datalist);
        assertTrue(waitFor(() -> row(list, currency) != null));
        row(list, currency).performClick();
        // The currency tap brings up the rate PopupDialog; its content view is returned to set the
        // rate.
        return ((PopupDialog) ShadowDialog.getLatestDialog()).getContentView();
    }

    @Test
    public void billInAnotherCurrencyKeepsTheCurrencyAndRateChosen() throws Exception {
        TextView unit = (TextView) screen.getView(R.id.tv_current_unit);
        // A new bill starts in CNY.
        assertEquals("CNY", unit.getText().toString());
        View rate = pickCurrency("USD");
        // without a rate the dialog stays
        rate.findViewById(R.id.tv_set_exchange).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) rate.findViewById(R.id.et_right)).setText("7.1");
        rate.findViewById(R.id.tv_set_exchange).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("USD", unit.getText().toString());
        touch(screen.getView(R.id.et_cost), 0, 0);
        type("10=");
        UserBillDb bill = save().get(0);
        assertEquals("USD", bill.getCurrency());
        assertEquals(7.1, bill.getExchange(), 0.001);
        // ammount keeps the typed 10 in USD.
        assertEquals(10, bill.getAmmount(), 0.001);
        // cash is the converted value: 10 × 7.1 = 71.
        assertEquals(71, bill.getCash(), 0.001);
    }

    /**
     * Two bills in other currencies (10 USD at 7.1, 1000 JPY at 0.05) reopen from the home list
     * showing their own amounts next to their currencies, and saved unchanged keep their cash.
     */
    @Test
    public void reopenedBillsInOtherCurrenciesShowTheirOwnAmounts() throws Exception {
        // Each row holds the currency, rate, keys, list symbol, shown amount and expected cash: 10
        // × 7.1 = 71, 1000 × 0.05 = 50.
        String[][] bills = {{"USD", "7.1", "10=", "$", "10.00", "71"}, {"JPY", "0.05", "1000=", "¥", "1,000.00", "50"}};
        for (String[] b : bills) {
            View rate = pickCurrency(b[0]);
            ((EditText) rate.findViewById(R.id.et_right)).setText(b[1]);
            rate.findViewById(R.id.tv_set_exchange).performClick();
            touch(screen.getView(R.id.et_cost), 0, 0);
            type(b[2]);
            save();
            // A new bill screen is opened for the next currency, leaving one at the end that is
            // not used.
            record();
        }
        for (String[] b : bills) {
            // Each bill is found by its currency.
            UserBillDb bill = MergeSheetDao.getInstance().loadBills(sheetId()).stream()
                    .filter(x -> b[0].equals(x.getCurrency())).findFirst().get();
            // The row text is the symbol then the amount, e.g. "$10.00" or "¥1,000.00".
            reopen(b[3] + b[4]);
            assertEquals(b[4], ((AutoTextSizeEditTextLayout) screen.getView(R.id.et_cost)).getText().toString());
            assertEquals(b[0], ((TextView) screen.getView(R.id.tv_current_unit)).getText().toString());
            screen.getView(R.id.tv_save).performClick();
            // The wait ends when updated changes, so a save with nothing changed still writes the
            // bill.
            assertTrue(waitFor(() -> MergeSheetDao.getInstance().findBill(bill.getId()).getUpdated() != bill.getUpdated()));
            UserBillDb saved = MergeSheetDao.getInstance().findBill(bill.getId());
            assertEquals(Double.parseDouble(b[5]), saved.getCash(), 0.001);
            // The comma is removed before parsing: "1,000.00" gives 1000.
            assertEquals(Double.parseDouble(b[4].replace(",", "")), saved.getAmmount(), 0.001);
        }
        Activity home = open(MainViewActivity.class, this.home);
        // The month's cost is 71 + 50 = 121.00.
        assertTrue(waitFor(() -> monthCost(home).endsWith(" 121.00")));
    }
}
