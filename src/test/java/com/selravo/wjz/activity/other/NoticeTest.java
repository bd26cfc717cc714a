/*
 * Exercises the notice and reminder screens under Robolectric, driving views by id and reading
 * results from the server and the toasts shown. Official notices are added on the server, then
 * listed and one opened. Reminders are saved through the add screen's name, date, time and cycle
 * dialogs, checked on the server and in the home's reminder tab, then deleted. alertTab prepares
 * the shared state, a logged-in user and a current ledger, held by the UserManager and
 * UserSheetController singletons that closeScreens resets after each test.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;
import com.wdullaer.materialdatetimepicker.date.MonthView;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Reminders refused on their screen without name or time; official notices listed, one opened. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ScreenTestBase {
    /**
     * Every guide is marked seen: the trip home of a travel ledger shows guide tips that bounce
     * until dismissed, and Robolectric draws their frames back to back, so idling would not end.
     */
    @Before
    public void guidesSeen() {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
    }

    @Override
    @After
    public void closeScreens() {
        super.closeScreens();
        // The controller and the user outlive each screen, so they are stopped and cleared here;
        // otherwise alertTab's login and ledger checks would see the previous test's user and
        // sheet.
        UserSheetController.getInstance().notifyStop();
        UserManager.getInstance().clearUser(null, false);
    }

    @Test
    public void officialNoticesListedAndOneOpened() throws Exception {
        server.addNotice("春节记账活动", "记满七天送会员", "", "");
        server.addNotice("新版上线", "新增联手记", "", "");
        Activity list = open(NoticeGfActivity.class, null);
        RecyclerView notices = list.findViewById(R.id.recyclerview_notice);
        // The list fills in after the server answers, so the count is waited for rather than read
        // at once.
        assertTrue(waitFor(() -> notices.getChildCount() == 2));
        // Row 1 is expected to open the second notice added, so the list keeps the order the
        // notices were added in.
        notices.getChildAt(1).performClick();
        Activity detail = next(list, NoticeGfDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_notice_title);
        // The detail screen sets its title only after its load, hence the wait before the content
        // is read.
        assertTrue(waitFor(() -> "新版上线".contentEquals(title.getText())));
        assertEquals("新增联手记", ((TextView) detail.findViewById(R.id.tv_notice_content)).getText().toString());
    }

    /** Registers a new account on the stand-in and keeps it as the logged-in user. */
    private static void logIn() throws Exception {
        UserManager.getInstance().saveUser(registerAccount("13900000077", "secret9"), false);
    }

    /** The reminder tab of the home screen (drawer), with a ledger current; its list of rows. */
    private RecyclerView alertTab(int rows) throws Exception {
        // A user saved before the call, as reminderOnALaterDayKeepsTheChosenCycle does, is kept;
        // only without one is the fixed account registered.
        if (!UserManager.getInstance().isLogin()) {
            logIn();
        }
        // The current sheet id is read only after initialization has ended.
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
        // Zero means no ledger is current; one is made from the first template.
        if (UserSheetController.getInstance().getCurrentSheetId() == 0) {
            Activity add = open(AddSheetActivity.class, null);
            RecyclerView templates = add.findViewById(R.id.rl_list);
            assertTrue(waitFor(() -> templates.getChildCount() > 0));
            templates.getChildAt(0).performClick();
            assertTrue(waitFor(() -> UserSheetController.getInstance().getCurrentSheetId() != 0));
            // Picking a template starts the edit screen; it is only checked as started, never
            // driven.
            assertEquals(EditSheetActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
        // A fresh home is opened on each call, so the tab reloads the saved reminders.
        Activity home = open(MainViewActivity.class, null);
        home.findViewById(R.id.rb_notice).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.recyclerview_bill_notice) != null));
        RecyclerView list = home.findViewById(R.id.recyclerview_bill_notice);
        // Rows are counted with the add row included: 2 before any reminder, where row 1 opens the
        // add screen, and 3 after one is saved, where row 1 is that reminder.
        assertTrue(waitFor(() -> list.getChildCount() == rows));
        return list;
    }

    /** Types the reminder's name in the dialog its name row opens. */
    private static void nameReminder(NoticeAddActivity add, String text) {
        add.findViewById(R.id.relay_notice_name).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the one the name row just opened, a MaterialDialog with an input
        // field.
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText(text);
        name.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void reminderAddedListedAndDeleted() throws Exception {
        RecyclerView list = alertTab(2);
        list.getChildAt(1).performClick();
        NoticeAddActivity add = next((Activity) list.getContext(), NoticeAddActivity.class);
        nameReminder(add, "交房租");
        // today at 23:59
        add.findViewById(R.id.relay_notice_time).performClick();
        // The first dialog is the date picker; OK keeps today and opens the time picker, which
        // then becomes the latest dialog.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        Dialog time = ShadowDialog.getLatestDialog();
        ((RadialPickerLayout) time.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(23, 59));
        time.findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(waitFor(add::isFinishing));
        // The saved reminder reaches the server, as the first of its alerts.
        assertEquals("交房租", server.getAlerts().get(0).get("name").getAsString());

        list = alertTab(3);
        // After the save the new reminder takes row 1, ahead of the row that opened the add
        // screen.
        assertEquals("交房租", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(1).performClick();
        add = next((Activity) list.getContext(), NoticeAddActivity.class);
        // Deleting goes through the toolbar menu, which asks for confirmation in a dialog.
        add.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_delete, 0);
        // The confirm button is found by position: the second child of the third child of the
        // content's first view.
        ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) dialog.getChildAt(0)).getChildAt(2)).getChildAt(1).performClick();
        assertTrue(waitFor(add::isFinishing));
        // Confirming removes the alert from the server, and the tab drops back to two rows.
        assertTrue(server.getAlerts().isEmpty());
        alertTab(2);
    }

    @Test
    public void reminderWithoutNameOrTimeIsRefused() throws Exception {
        NoticeAddActivity add = open(NoticeAddActivity.class, null);
        // With neither name nor time set, the name is checked first, so its toast comes before the
        // time's.
        add.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提醒名称不能为空", ShadowToast.getTextOfLatestToast());

        nameReminder(add, "交房租");
        ShadowLooper.idleMainLooper();
        // The name is now set and the time still empty, so the save is refused for the time.
        add.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提醒时间不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The month view of the picker's dialog that shows month (0-based) of year. */
    private static MonthView monthView(View view, int year, int month) {
        // Searches depth first through the view tree, returning the first matching month view, or
        // null when none is laid out.
        if (view instanceof MonthView && ((MonthView) view).getYear() == year && ((MonthView) view).getMonth() == month) {
            return (MonthView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MonthView found = monthView(((ViewGroup) view).getChildAt(i), year, month);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reminderOnALaterDayKeepsTheChosenCycle() throws Exception {
        // Saving its own account first makes alertTab keep it instead of logging in the shared
        // one.
        UserManager.getInstance().saveUser(registerAccount("13900000078", "secret9"), false);
        RecyclerView list = alertTab(2);
        list.getChildAt(1).performClick();
        NoticeAddActivity add = next((Activity) list.getContext(), NoticeAddActivity.class);
        nameReminder(add, "还信用卡");
        // the 1st of next month at 9:00
        Calendar day = Calendar.getInstance();
        // Only year and month are used later, so a day past the next month's end does no harm:
        // January 31 plus one month lands in late February, and February is still the month looked
        // for.
        day.add(Calendar.MONTH, 1);
        add.findViewById(R.id.relay_notice_time).performClick();
        ShadowLooper.idleMainLooper();
        Dialog date = ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as monthView expects.
        MonthView month = monthView(date.getWindow().getDecorView(), day.get(Calendar.YEAR), day.get(Calendar.MONTH));
        assertNotNull("next month not offered", month);
        Rect first = new Rect();
        // Virtual node 1 of the month's accessibility provider is taken as the 1st; its bounds'
        // centre is touched to pick that day.
        month.getAccessibilityNodeProvider().createAccessibilityNodeInfo(1).getBoundsInParent(first);
        touch(month, first.centerX(), first.centerY());
        date.findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        Dialog time = ShadowDialog.getLatestDialog();
        ((RadialPickerLayout) time.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(9, 0));
        time.findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // The cycle row opens a list dialog; its item 1 is chosen and the row's label must then
        // match.
        add.findViewById(R.id.relay_notice_zhouqi).performClick();
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1).performClick();
        assertEquals("每天", ((TextView) add.findViewById(R.id.tv_alert_add_zhouqi)).getText().toString());
        add.findViewById(R.id.tv_save).performClick();
        assertTrue(waitFor(add::isFinishing));

        // Reopening the saved reminder checks that the cycle and the chosen day and time were
        // stored, not just shown.
        list = alertTab(3);
        list.getChildAt(1).performClick();
        add = next((Activity) list.getContext(), NoticeAddActivity.class);
        assertEquals("每天", ((TextView) add.findViewById(R.id.tv_alert_add_zhouqi)).getText().toString());
        // The expected label puts the 0-based month back to 1-based: a Calendar month of 2 gives 3
        // in the text, with the day fixed to 1 and the time to 09:00.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1, 9, 0);
        assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月1日 09:00",
                ((TextView) add.findViewById(R.id.tv_alert_add_time)).getText().toString());
        // The reminder is deleted the same way as in reminderAddedListedAndDeleted.
        add.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_delete, 0);
        ViewGroup dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) dialog.getChildAt(0)).getChildAt(2)).getChildAt(1).performClick();
        assertTrue(waitFor(add::isFinishing));
    }
}
