/*
 * Each test opens one travel screen straight from an intent built in code through
 * ScreenTestBase.open, drives it through its views and toolbar menu, and then checks what the
 * screen shows, hands back or saves. Toolbar actions all go through menu, which fires the menu
 * item and idles the main looper so its handlers have run before the asserts. Tests that need data
 * write it first through MergeSheetDao or UserPayChannelManager, or log in with logIn, and only
 * then open the screen. After each test the base class closes the screens and the saved user is
 * cleared, so every test starts logged out.
 */
package com.selravo.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.travel.R;
import com.selravo.travel.activity.bill.AccountDetailActivity;
import com.selravo.travel.activity.bill.AccountHistoryActivity;
import com.selravo.travel.activity.bill.BillAddListActivity;
import com.selravo.travel.activity.bill.LabelActivity;
import com.selravo.travel.activity.bill.LabelSettingEditActivity;
import com.selravo.travel.activity.other.EditBankCardActivity;
import com.selravo.travel.api.model.TimePickModel;
import com.selravo.travel.ui.view.EditInfoItemLayout_Bank;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.fragment.LabelFragment.LabelGroup;
import com.selravo.wjz.fragment.LabelFragment.LabelItem;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The travel screens opened from their intents: label edit, account totals, several bills, bank card. */
@RunWith(RobolectricTestRunner.class)
public class TravelScreensTest extends ScreenTestBase {
    @Override
    @After
    public void closeScreens() {
        super.closeScreens();
        // Runs after the base class has closed the screens, and drops the user that logIn saved so
        // the next test does not start logged in.
        UserManager.getInstance().clearUser(null, false);
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would; idling the main looper then
     * lets posted work such as toasts or finish() happen before the caller checks.
     */
    private static void menu(Base screen, int id) {
        screen.getNavigationBar().getToolbar().getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void logIn() throws Exception {
        // Registers the account through ScreenTestBase and saves the user it returns as the
        // current one.
        UserManager.getInstance().saveUser(registerAccount("13700000001", "secret9"), false);
    }

    /**
     * Only id and group are set and the name stays unset; an id of -1 is passed below for a label
     * that does not exist yet.
     */
    private static LabelList label(long id, long groupId) {
        LabelList label = new LabelList();
        label.setId(id);
        label.setGroupId(groupId);
        return label;
    }

    /** The label handed back to the caller once the edit screen closes. */
    private static LabelList returned(Activity edit) throws Exception {
        // waitFor polls until the screen finishes; both the add and the rename path are expected
        // to end with result code -1000, so any other code fails here before the extra is read.
        assertTrue(waitFor(edit::isFinishing));
        assertEquals(-1000, shadowOf(edit).getResultCode());
        return (LabelList) shadowOf(edit).getResultIntent().getSerializableExtra("label");
    }

    /**
     * Typed text filters the labels of the groups passed in labelmodels, and a tapped match fills
     * the field; saving an add returns a new label, and saving it again under another name is
     * flagged as an edit.
     */
    @Test
    public void labelAddedWithSuggestionsThenRenamed() throws Exception {
        logIn();
        LabelGroup meals = new LabelGroup("meals");
        meals.labels.add(new LabelItem("午餐", null, 0));
        meals.labels.add(new LabelItem("晚餐", null, 0));
        meals.labels.add(new LabelItem("打车", null, 0));
        // Id -1 with group 2 takes the add path, and labelmodels carries the groups that the name
        // field searches.
        Intent intent = new Intent().putExtra("label", label(-1, 2))
                .putExtra("labelmodels", new ArrayList<>(Collections.singletonList(meals)));
        LabelSettingEditActivity add = open(LabelSettingEditActivity.class, intent);
        EditText name = (EditText) add.findViewById(R.id.et_setting_edit);
        ListView matches = (ListView) add.findViewById(R.id.lv_editSearch);
        name.setText("餐");
        // Of the three labels, only "午餐" and "晚餐" contain "餐", so the list holds 2 rows and
        // position 1 is "晚餐", matching the order of the group.
        assertEquals(2, matches.getAdapter().getCount());
        shadowOf(matches).performItemClick(1);
        assertEquals("晚餐", name.getText().toString());
        name.setText("夜宵");
        menu(add, R.id.action_sure);
        LabelList added = returned(add);
        assertEquals("夜宵", added.getName());
        // A positive id shows that the screen gave the new label an id of its own instead of
        // returning the -1 it was given.
        assertTrue(added.getId() > 0);

        // No labelmodels extra this time; the field must be filled from the label's own name.
        LabelSettingEditActivity edit = open(LabelSettingEditActivity.class, new Intent().putExtra("label", added));
        EditText shown = (EditText) edit.findViewById(R.id.et_setting_edit);
        assertEquals("夜宵", shown.getText().toString());
        shown.setText("宵夜");
        menu(edit, R.id.action_sure);
        returned(edit);
        // This flag is what tells the caller that the label was renamed rather than added.
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("isEdit", false));
    }

    @Test
    public void labelNameEmptyOrUnchangedIsRefused() {
        // Gson parses leniently, so unquoted keys and single-quoted strings are accepted here.
        LabelList label = new Gson().fromJson("{id:5,groupId:2,name:'早餐'}", LabelList.class);
        LabelSettingEditActivity edit = open(LabelSettingEditActivity.class, new Intent().putExtra("label", label));
        menu(edit, R.id.action_sure);
        assertEquals(edit.getString(R.string.no_edit), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_setting_edit)).setText("");
        menu(edit, R.id.action_sure);
        assertEquals(edit.getString(R.string.can_not_empty), ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen; only a changed, non-empty name does.
        assertFalse(edit.isFinishing());
    }

    /**
     * Saves a bill to the current sheet with status 1 and a fresh id from AppUtils.generateId, so
     * repeated calls never collide.
     */
    private static void bill(long payChannel, long cashTime, double cash, short direction) {
        UserBillDb bill = new UserBillDb();
        bill.setId(AppUtils.generateId());
        bill.setUser_sheet_id(UserSheetController.getInstance().getCurrentSheetId());
        bill.setUser_pay_channel_id(payChannel);
        bill.setCash_time(cashTime);
        bill.setCash(cash);
        bill.setDirection(direction);
        bill.setStatus(1);
        MergeSheetDao.getInstance().save(bill);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void accountScreensTotalTheAccountsBills() throws Exception {
        // Channel 7 gets expense-direction bills of 30 and 12.5 plus a direction-1 bill of 100;
        // the 99 on channel 8 must not count, because the request names only channel 7.
        bill(7, 1000000L, 30, (short) 0);
        bill(7, 5000000L, 12.5, (short) 0);
        bill(7, 5000000L, 100, (short) 1);
        bill(8, 5000000L, 99, (short) 0);
        BillQueryReq request = new BillQueryReq();
        request.setPaylist(new ArrayList<>(Collections.singletonList(7L)));
        Intent intent = new Intent().putExtra("billQueryReq", request);

        AccountDetailActivity detail = open(AccountDetailActivity.class, intent);
        // 30 + 12.5 = 42.50 for direction 0 and 100.00 for direction 1, each shown with two
        // decimals.
        assertEquals("42.50", text(detail, R.id.tv_zhichu_headerview));
        assertEquals("100.00", text(detail, R.id.tv_shouru_headerview));
        menu(detail, R.id.action_search);
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), next.getComponent().getClassName());
        // The search action hands over to LabelActivity with label_type 3.
        assertEquals(3, next.getIntExtra("label_type", 0));

        AccountHistoryActivity history = open(AccountHistoryActivity.class, intent);
        YearMonthWeekModel period = new YearMonthWeekModel();
        period.setStartTime(0);
        period.setEndTime(2000000L);
        // The history screen is registered with TimePickModel before the period is set. The range
        // 0 to 2000000 takes in only the bill at 1000000, so the header reads 30.00 and, with no
        // direction-1 bill in range, the income view is GONE.
        TimePickModel.getIns().setActivity(history);
        TimePickModel.getIns().setYearMonthWeekModel(period);
        assertEquals("30.00", text(history, R.id.tv_zhichu_headerview));
        assertEquals(android.view.View.GONE, history.findViewById(R.id.li_income_view_right_id).getVisibility());
    }

    /** A bill draft as the server's parse of a sentence gives it. */
    private static HpText2BillData draft(String content, double cash) {
        // Only content and cash are set; every other field keeps Gson's default.
        return new Gson().fromJson("{content:'" + content + "',cash:" + cash + "}", HpText2BillData.class);
    }

    @Test
    public void severalBillsSavedAfterOneIsDeleted() throws Exception {
        ArrayList<HpText2BillData> drafts = new ArrayList<>();
        drafts.add(draft("午餐", 25));
        drafts.add(draft("打车", 18.5));
        BillAddListActivity screen = open(BillAddListActivity.class, new Intent().putExtra("datas", drafts));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) screen.findViewById(R.id.rlv_datalist);
        assertEquals(2, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null until the rows are laid out, so the looper
        // is idled before the tap.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        choice.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        menu(screen, R.id.action_sure);
        long sheet = UserSheetController.getInstance().getCurrentSheetId();
        // The save finishes after the menu call returns, so the test polls until the unsynced list
        // is no longer empty.
        assertTrue(waitFor(() -> !MergeSheetDao.getInstance().listUnsyncedBills(sheet).isEmpty()));
        List<UserBillDb> saved = MergeSheetDao.getInstance().listUnsyncedBills(sheet);
        assertEquals(1, saved.size());
        assertEquals("打车", saved.get(0).getContent());
        assertEquals(18.5, saved.get(0).getCash(), 0.001);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bankCardRenamedOnlyToAFreeName() throws Exception {
        UserPayChannelDb card = UserPayChannelDb.createPayChannel("工行卡");
        UserPayChannelManager.getInstance().saveChannel(card);
        UserPayChannelManager.getInstance().saveChannel(UserPayChannelDb.createPayChannel("招行卡"));
        EditBankCardActivity screen = open(EditBankCardActivity.class,
                new Intent().putExtra("pay_channel_id", card.getId()));
        EditText name = ((EditInfoItemLayout_Bank) screen.findViewById(R.id.eil_bank_card_name)).getEditText();
        assertEquals("工行卡", name.getText().toString());
        assertFalse(name.isEnabled());
        menu(screen, R.id.action_edit);
        assertTrue(name.isEnabled());
        name.setText("招行卡");
        menu(screen, R.id.action_finish);
        assertEquals(screen.getString(R.string.pay_channel_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(name.isEnabled());
        name.setText("工资卡");
        menu(screen, R.id.action_finish);
        assertFalse(name.isEnabled());
        assertEquals("工资卡", UserPayChannelManager.getInstance().findChannelById(card.getId()).getName());
        // After a successful finish the toolbar shows the edit action again, ready for another
        // rename.
        assertTrue(screen.getNavigationBar().findMenuItem(R.id.action_edit) != null);
    }
}
