/*
 * Exercises the settings screens and the screens reached from them, covering the following areas.
 * It checks that the month start day, the switches and the skin survive reopening the screen, that
 * a visitor binds a phone before setting the lock, and that budget entry works and is checked. It
 * also covers feedback with text and photos, the about screens, label groups kept across a restart
 * and a re-login, and the rating prompt. Screens are reached the way a user would reach them,
 * mostly through the home drawer's settings button. Results are checked through toasts, started
 * intents and services, the local databases and the records kept by the shared `server`. Small
 * helpers walk a view tree depth-first to find a view by its text or by its type.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.selravo.travel.activity.bill.LabelActivity;
import com.selravo.travel.activity.bill.LabelSettingEditActivity;
import com.selravo.travel.activity.setting.AboutActivity;
import com.selravo.travel.activity.setting.AboutUsActivity;
import com.selravo.travel.activity.setting.BindPhoneActivity;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.binding.UserLikeViewBinding;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.dao.ThemeCache;
import com.selravo.wjz.dao.UserBillBudgetManager;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.guide.LabelViewUtils;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screens: app settings, budget, feedback, about, the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ScreenTestBase {
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static SwitchCompat switchIn(Activity screen, int container) {
        // Each switch row's SwitchCompat is expected as the first child of its container; any
        // other layout makes the cast fail.
        return (SwitchCompat) ((ViewGroup) screen.findViewById(container)).getChildAt(0);
    }

    /** Clicks the view under root that shows the text. */
    private static boolean click(View view, String text) {
        // The search is depth-first and stops at the first TextView whose text matches; it returns
        // performClick's result, so a match without a listener lets the search go on to siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The instanceof test in the loop condition makes a leaf view skip the loop and return
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The colour grid of the skin dialog. */
    private static GridView grid(View view) {
        // This returns the first GridView met depth-first, or null when the tree has none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings screen as the home drawer's settings button opens it. */
    private SettingAppActivity settingsFromHome() throws Exception {
        // The home screen is opened only after the sheet controller has finished initializing,
        // since the home and settings screens read its current sheet.
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
        // the guides taken as seen: a tip shown while the home is set up bounces without end
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        return settingsFrom(open(MainViewActivity.class, null));
    }

    private SettingAppActivity settingsFrom(MainViewActivity home) throws Exception {
        // the drawer's first bottom button (binding slot 3) calls onSettingClick
        DrawerViewBinding drawer = DataBindingUtil.getBinding(home.findViewById(R.id.nv_left));
        drawer.noticeItem.performClick();
        // next takes the activity started by the drawer click and fails unless it is a
        // SettingAppActivity.
        return next(home, SettingAppActivity.class);
    }

    @Test
    public void appSettingsAreKeptAfterRestart() throws Exception {
        // the themes a sync brings
        ThemeCache.getInstance().saveAll(Arrays.asList(
                new ThemeDb(1, "蓝", "#5bbce2", null, null, null, 0, 1, 1, 1, 1),
                new ThemeDb(2, "橙", "#f5a623", null, null, null, 0, 2, 1, 1, 1)));
        SettingAppActivity settings = settingsFromHome();
        settings.findViewById(R.id.ll_begin_of_month).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog days = (MaterialDialog) ShadowDialog.getLatestDialog();
        days.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.performClick();
        // Each switch is clicked once. The reopened screen expects the first two off and the third
        // on, so they start on, on and off.
        switchIn(settings, R.id.layout_swich_fatherview).performClick();
        switchIn(settings, R.id.layout_swich_location).performClick();
        switchIn(settings, R.id.layout_swich_yaoyiyao).performClick();
        settings.findViewById(R.id.layout_skin_set).performClick();
        GridView colors = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(waitFor(() -> colors.getChildCount() > 1));
        colors.performItemClick(colors.getChildAt(1), 1, 0);

        // The settings screen is the last controller opened. It is removed and fully destroyed so
        // that the new instance must read every value back from storage.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        SettingAppActivity again = open(SettingAppActivity.class, null);
        assertEquals("5" + again.getString(R.string.day), text(again, R.id.tv_begin_of_month));
        assertFalse(switchIn(again, R.id.layout_swich_fatherview).isChecked());
        assertFalse(switchIn(again, R.id.layout_swich_location).isChecked());
        assertTrue(switchIn(again, R.id.layout_swich_yaoyiyao).isChecked());
        again.findViewById(R.id.layout_skin_set).performClick();
        GridView marked = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(waitFor(() -> marked.getChildCount() > 1));
        ImageView second = marked.getChildAt(1).findViewById(R.id.civ_color);
        // The colour picked at index 1 is marked with the ic_done_white drawable when the dialog
        // opens again.
        assertEquals(R.drawable.ic_done_white, shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    private static void type(Activity screen, int id, String text) {
        ((com.selravo.travel.ui.view.EditInfoItemLayout) screen.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void lockAsksAVisitorToBindAPhoneFirst() throws Exception {
        // No stored user means the app starts as a visitor.
        UserManager.getInstance().saveUser(null, false);
        // from the start, the guides taken as seen: their tips bounce, and Robolectric draws frames back to back
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        Activity splash = open(SplashActivity.class, null);
        // The splash starts home after a delay, so the test waits until a start is pending before
        // taking it.
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        SettingAppActivity settings = settingsFrom(next(splash, MainViewActivity.class));
        assertEquals(settings.getString(R.string.close), text(settings, R.id.tv_lock_state));
        settings.findViewById(R.id.layout_lock_set_redict).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        // For a visitor, the lock row only opens a dialog; no lock screen may start until a phone
        // is bound.
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(bind.getWindow().getDecorView(), settings.getString(R.string.gobind));
        // the visitor's phone, the code sent to it and a password make the visitor's account
        BindPhoneActivity phone = next(settings, BindPhoneActivity.class);
        type(phone, R.id.ed_bind_phone_view_phone, "13900000030");
        phone.findViewById(R.id.btn_get_verification_code).performClick();
        assertTrue(waitFor(() -> server.getValidCode("13900000030") != null));
        type(phone, R.id.et_regist_phone_verification_code, server.getValidCode("13900000030"));
        // Because the visitor has no account, a password is typed along with the code to create
        // one.
        type(phone, R.id.et_bind_phone_view_pwd, "secret30");
        phone.findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(phone::isFinishing));
        assertEquals("13900000030", UserManager.getInstance().getPassport().getPhone());
        assertTrue(server.hasAccount("13900000030"));
        // then the lock is set: the same pattern drawn twice
        settings.findViewById(R.id.layout_lock_set_redict).performClick();
        LockSetupActivity setup = next(settings, LockSetupActivity.class);
        for (int i = 0; i < 2; i++) {
            setup.onPatternStart();
            setup.onPatternDetected(LockPatternView.stringToPattern("01258"));
        }
        assertTrue(UserManager.getInstance().isGestureLockEnabled());
        UserManager.getInstance().saveUser(null, false);
    }

    @Test
    public void budgetTypedOnItsScreenIsStoredAndShown() throws Exception {
        SettingAppActivity settings = settingsFromHome();
        assertEquals(settings.getString(R.string.not_set), text(settings, R.id.tv_month_budge_number));
        ActivityController<?> settingsScreen = opened.get(opened.size() - 1).pause();
        settings.findViewById(R.id.layout_month_budge_set).performClick();
        BudgetSettingActivity screen = next(settings, BudgetSettingActivity.class);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_budget_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_budget_gold)).setText("2345");
        dialog.findViewById(R.id.tv_action_sure).performClick();
        // Confirming a valid amount closes the budget screen straight away.
        assertTrue(screen.isFinishing());
        settingsScreen.resume();
        // The stored amount is shown with two decimals: 2345 becomes "2345.00" followed by the
        // currency unit.
        assertEquals("2345.00" + settings.getString(R.string.yuan), text(settings, R.id.tv_month_budge_number));
        UserBillBudgetDb stored = UserBillBudgetManager.getInstance().findLatestBudget(0);
        // The delta of 0 requires the stored budget to be exactly 2345.
        assertEquals(2345, stored.getBudget(), 0);
        assertEquals(1, stored.getStatus());
        // The budget row is tied to the sheet that is current at the time of saving.
        assertEquals(UserSheetController.getInstance().getCurrentSheetId(), stored.getUser_sheet_id());
    }

    @Test
    public void budgetRefusesEmptyAndTooLargeAmounts() throws Exception {
        BudgetSettingActivity screen = open(BudgetSettingActivity.class, null);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_budget_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.ed_budget_gold);
        // A lone space is refused with the "can not be empty" toast, and the dialog stays in use
        // for the next try.
        amount.setText(" ");
        dialog.findViewById(R.id.tv_action_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.can_not_empty), ShadowToast.getTextOfLatestToast());
        // 10000000 is refused with the largest-amount toast, and the screen stays open after both
        // refusals.
        amount.setText("10000000");
        dialog.findViewById(R.id.tv_action_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.largest_money), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void feedbackReachesTheServerAndShowsInHistory() throws Exception {
        SettingAppActivity settings = settingsFromHome();
        settings.findViewById(R.id.feedback_app_layout).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // The menu item id is passed straight to the screen's handler, which opens the history
        // screen.
        feedback.onItemSelectListener(R.id.action_feedback_history);
        FeedbackHistoryActivity empty = next(feedback, FeedbackHistoryActivity.class);
        // With no feedback sent yet, the history shows its empty prompt.
        assertTrue(waitFor(() -> empty.findViewById(R.id.tv_no_date_prompt).getVisibility() == View.VISIBLE));
        for (String text : new String[]{"图表的字太小", "想要按周统计"}) {
            settings.findViewById(R.id.feedback_app_layout).performClick();
            feedback = next(settings, FeedbackActivity.class);
            ((EditText) feedback.findViewById(R.id.et_inputText)).setText(text);
            ((EditText) feedback.findViewById(R.id.et_userInfo)).setText("qq 12345");
            feedback.findViewById(R.id.tv_submit).performClick();
            assertTrue(feedback.isFinishing());
            // Each text must reach the server as the "content" of a feedback record before the
            // loop goes on.
            assertTrue(waitFor(() -> server.getFeedback().stream()
                    .anyMatch(f -> text.equals(f.get("content").getAsString()))));
        }
        assertEquals("194字以内", text(feedback, R.id.tv_wordNumber));
        assertTrue(waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));

        feedback.onItemSelectListener(R.id.action_feedback_history);
        FeedbackHistoryActivity history = next(feedback, FeedbackHistoryActivity.class);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) history.findViewById(R.id.rlv_datalist);
        // The history lists the newest item first: the text sent second sits at position 0.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        assertEquals("想要按周统计", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("图表的字太小", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.tv_no_date_prompt).getVisibility());
    }

    @Test
    public void feedbackTakesUpToThreePhotos() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        // Each round adds one photo through the album option: a 40 by 40 PNG in the cache
        // directory, returned as the ACTION_PICK result.
        for (int i = 0; i < 3; i++) {
            feedback.findViewById(R.id.bt_add).performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feedback.getString(R.string.select_from_map_depot));
            IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File photo = new File(feedback.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // After the third photo the add button is hidden, so no fourth can be added.
        assertEquals(View.GONE, feedback.findViewById(R.id.bt_add).getVisibility());
        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("截图在此");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The record on the server must carry the text and a "files" array with all three photos.
        assertTrue(waitFor(() -> server.getFeedback().stream().anyMatch(f -> "截图在此".equals(f.get("content").getAsString())
                && f.get("files").getAsJsonArray().size() == 3)));
    }

    @Test
    public void feedbackTakesAPhotoWhoseNameHasNoDot() throws Exception {
        SettingAppActivity settings = settingsFromHome();
        settings.findViewById(R.id.feedback_app_layout).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        feedback.findViewById(R.id.bt_add).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feedback.getString(R.string.select_from_map_depot));
        IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // a gallery file named without an extension, in a folder without a dot either
        File photo = new File(java.nio.file.Files.createTempDirectory("gallery").toFile(), "IMG_0001");
        // The whole path, directory included, must contain no dot, so that nothing in it can be
        // mistaken for a file extension.
        assertFalse(photo.getPath().contains("."));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("无后缀的截图");
        feedback.findViewById(R.id.tv_submit).performClick();
        // The record on the server must carry exactly one file, which shows that the photo without
        // an extension was still sent.
        assertTrue(waitFor(() -> server.getFeedback().stream().anyMatch(f -> "无后缀的截图".equals(f.get("content").getAsString())
                && f.get("files").getAsJsonArray().size() == 1)));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.et_inputText)).setText("   ");
        // A text of only spaces is refused with the R.string.feedback_message toast.
        feedback.findViewById(R.id.tv_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(feedback.getString(R.string.feedback_message), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // No service was started, so the refused text was not sent on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aboutScreensShowVersionShareAndUpdate() throws Exception {
        SettingAppActivity settings = open(SettingAppActivity.class, null);
        settings.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        about.findViewById(R.id.about_app_layout).performClick();
        AboutActivity app = next(about, AboutActivity.class);
        assertEquals("版本 2.1", text(app, R.id.version_app_number));

        about.findViewById(R.id.share_app_layout).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing a share target closes the share dialog.
        share.findViewById(R.id.tv_wxchat).performClick();
        assertFalse(share.isShowing());

        about.findViewById(R.id.update_app_layout).performClick();
        // The update row starts TaskService; the service is only peeked at, not run.
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(TaskService.class.getName(), task.getComponent().getClassName());
    }

    @Test
    public void labelGroupsComeFromTheServerAndKeepTheLabelsAddedAndRenamed() throws Exception {
        // The groups are added on the server before the account exists, so the first sync brings
        // both groups in this order.
        server.addLabelGroup("餐饮");
        server.addLabelGroup("交通");
        registerAccount("13700000023", "secret9");
        MainViewActivity home = logInFromDrawer(startApp(), "13700000023", "secret9");
        // The label screen is opened only once the label cache has been filled.
        assertTrue(waitFor(() -> LabelViewUtils.getCachedLabels() != null));
        LabelActivity labels = labelsFrom(home);
        assertEquals(Arrays.asList("餐饮", "交通"), shown(labels));
        View groups = labels.findViewById(R.id.ll_label_groups);
        for (String name : new String[]{"夜宵", "早餐"}) {
            // Clicking a group title opens the edit screen, which adds a label to that group; the
            // labels appear after the title in the order they are added.
            assertTrue(click(groups, "餐饮"));
            saveLabel(labels, next(labels, LabelSettingEditActivity.class), name);
        }
        assertTrue(click(groups, "夜宵"));
        LabelSettingEditActivity edit = next(labels, LabelSettingEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_setting_edit)).setText("");
        // Saving an empty name is refused with the "can not be empty" toast; the same edit screen
        // is then reused to save the new name.
        edit.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_sure, 0);
        assertEquals(edit.getString(R.string.can_not_empty), ShadowToast.getTextOfLatestToast());
        saveLabel(labels, edit, "宵夜");
        // Renaming keeps the label in its place, so the renamed label stays ahead of the one added
        // after it.
        assertEquals(Arrays.asList("餐饮", "宵夜", "早餐", "交通"), shown(labels));

        // a group the server's staff put in meanwhile shows after the restart
        server.addLabelGroup("购物");
        home = restart();
        // After the restart the cache holds three groups, the third being the one the server added
        // meanwhile.
        assertTrue(waitFor(() -> LabelViewUtils.getCachedLabels().getLabel_group().size() == 3));
        List<String> held = Arrays.asList("餐饮", "宵夜", "早餐", "交通", "购物");
        assertEquals(held, shown(labelsFrom(home)));
        home.findViewById(R.id.civ_avator).performClick();
        AccountSettingActivity account = next(home, AccountSettingActivity.class);
        account.findViewById(R.id.bottom_exit_layout).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), account.getString(R.string.confirm)));
        // Logging out and back in with the same account must bring back the same five entries.
        assertEquals(held, shown(labelsFrom(logInOn(next(account, LoginActivity.class), "13700000023", "secret9", home))));
        UserManager.getInstance().clearUser(null, false);
    }

    /** The screens close, the new process's controller is not started, the splash starts again. */
    private MainViewActivity restart() throws Exception {
        closeScreens();
        // notifyStop stops the sheet controller before the new start, which is what the helper's
        // doc comment calls not started.
        UserSheetController.getInstance().notifyStop();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return startApp();
    }

    /** Settings, label management: the label screen. */
    private LabelActivity labelsFrom(MainViewActivity home) throws Exception {
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
        SettingAppActivity settings = settingsFrom(home);
        settings.findViewById(R.id.label_manager_layout).performClick();
        return next(settings, LabelActivity.class);
    }

    /** The group titles and labels the label screen lists, in order. */
    private static List<String> shown(Activity labels) {
        ViewGroup groups = labels.findViewById(R.id.ll_label_groups);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Every child of ll_label_groups is read as a TextView, whether it is a group title or
            // a label; any other child type makes the cast fail.
            texts.add(((TextView) groups.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Saves the name on the label edit screen and hands its result back to the label list. */
    private static void saveLabel(Activity labels, Activity edit, String name) throws Exception {
        ((EditText) edit.findViewById(R.id.et_setting_edit)).setText(name);
        ((Base) edit).getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_sure, 0);
        assertTrue(waitFor(edit::isFinishing));
        // The edit screen's own intent is used as the request being answered, with its result code
        // and result data, so that the label list updates as if the edit screen had returned.
        shadowOf(labels).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void ratingPromptReportsAndOpensTheStore() throws Exception {
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
        JsonObject like = new JsonObject();
        like.addProperty("title", "喜欢记账吗");
        like.addProperty("content", "给个好评吧");
        like.addProperty("batch", "b7");
        // The prompt's data is put in preferences under push_user_like_data before home opens, so
        // that home finds it and shows the prompt.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString("push_user_like_data", like.toString());
        MainViewActivity home = open(MainViewActivity.class, null);
        ShadowLooper.idleMainLooper();
        // the voice guide of a ledger may show over it
        View pic = ShadowDialog.getShownDialogs().stream().map(d -> (View) d.findViewById(R.id.iv_user_like_pic))
                .filter(v -> v != null).findFirst().get();
        // The binding is looked up from the dialog's picture view, so the test can reach the
        // prompt's text and buttons.
        UserLikeViewBinding binding = DataBindingUtil.findBinding(pic);
        assertEquals("给个好评吧", binding.tvContent.getText().toString());
        binding.tvRightAction.performClick();
        assertTrue(waitFor(() -> server.getRecords("/push/like_app").stream()
                .anyMatch(r -> r.toString().contains("goLike"))));
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("", new PreferenceHelper(home).getString("push_user_like_data", ""));
    }
}
