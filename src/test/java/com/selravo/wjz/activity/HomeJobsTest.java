/*
 * Opens the home screen with a current ledger and drives two of its jobs. One is the drawer's
 * finance entry, which loads a loan page into its web view. The other is the hold-to-talk button,
 * which turns a sentence given to SpeechUnderstander into a bill draft, a prompt, or a list of
 * drafts that is then saved. openHome creates a ledger from the first template when none is
 * current, and say() presses and releases the button on that home. Every test goes through
 * openHome, which stores the home controller in a field that close destroys after each test.
 */
package com.selravo.wjz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.travel.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs started on the home screen: voice entry on its record button (a spoken sentence becomes a
 * bill draft) and the loan page of its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ScreenTestBase {
    private ActivityController<MainViewActivity> home;

    /**
     * Every guide is marked seen: the trip home of a travel ledger shows guide tips that bounce
     * until dismissed, and Robolectric draws their frames back to back, so idling would not end.
     */
    @Before
    public void guidesSeen() {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
    }

    @After
    public void close() {
        home.pause().stop().destroy();
    }

    /** Opens the home screen with a current ledger. */
    private Activity openHome() throws Exception {
        // A current id of 0 is read as no ledger yet, so the controller must finish initialising
        // before the id is checked.
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()));
        if (UserSheetController.getInstance().getCurrentSheetId() == 0) {
            // a fresh install has no ledger yet: make one from the first template
            ActivityController<AddSheetActivity> add = Robolectric.buildActivity(AddSheetActivity.class).setup();
            RecyclerView list = (RecyclerView) add.get().findViewById(R.id.rl_list);
            assertTrue(waitFor(() -> list.getChildCount() > 0));
            // Tapping the first template cell creates a ledger, and the next wait expects it to
            // become current.
            list.getChildAt(0).performClick();
            assertTrue(waitFor(() -> UserSheetController.getInstance().getCurrentSheetId() != 0));
            add.pause().stop().destroy();
            // Drains every start the add screen queued, so none of them is left behind in its
            // queue.
            while (shadowOf(add.get()).getNextStartedActivity() != null) {
                // the add screen's next screen is not part of this job
            }
        }
        home = Robolectric.buildActivity(MainViewActivity.class).setup();
        // One idle runs what the new home posted during setup, before a caller touches its views.
        ShadowLooper.idleMainLooper();
        return home.get();
    }

    /** Holds the record button while the stand-in hears sentence, then lets go. */
    private Activity say(String sentence) throws Exception {
        openHome();
        if (sentence != null) {
            // The sentence is handed over before the press so the recognition the press starts can
            // hear it. A null sentence queues nothing, which acts as silence.
            SpeechUnderstander.hear(sentence);
        }
        TouchActionView press = (TouchActionView) home.get().findViewById(R.id.tav_press_speech);
        long t = SystemClock.uptimeMillis();
        press.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The button stays down for 300 ms of looper time. The up event is stamped two seconds
        // after the down, so the press reads as a long hold.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        press.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        return home.get();
    }

    @Test
    public void drawerOpensTheLoanPage() throws Exception {
        Activity screen = openHome();
        screen.findViewById(R.id.rb_finance).performClick();
        // The finance page's web view can appear after the click, so the wait requires both the
        // view and a loaded URL before the URL is compared.
        assertTrue(waitFor(() -> screen.findViewById(R.id.xwv_web) != null
                && ((X5WebView) screen.findViewById(R.id.xwv_web)).getUrl() != null));
        X5WebView page = (X5WebView) screen.findViewById(R.id.xwv_web);
        assertEquals("https://credit.example/finance/loan/explore?channel=app1", page.getUrl());
    }

    @Test
    public void spokenSentenceOpensABillDraft() throws Exception {
        Activity screen = say("午饭35元");
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), next.getComponent().getClassName());
        VUserBill draft = (VUserBill) next.getSerializableExtra("RespText2Bill");
        // From the sentence containing 35, the draft is expected to hold cash 35.0, the words
        // before the number as its content, way 1, and the id of the current ledger.
        assertEquals(35.0, draft.cash.get(), 0.001);
        assertEquals("午饭", draft.content.get());
        assertEquals(1, draft.way.get());
        assertEquals(UserSheetController.getInstance().getCurrentSheetId(), draft.user_sheet_id.get());
    }

    @Test
    public void silenceAndASentenceWithoutAmountGiveNoBill() throws Exception {
        Activity screen = say(null);
        TextView prompt = (TextView) screen.findViewById(R.id.tv_prompt_speech);
        // With nothing heard, the prompt must show the app's unknow_what_you_say string.
        assertTrue(waitFor(() -> screen.getString(R.string.unknow_what_you_say).contentEquals(prompt.getText())));
        // Destroys the first home before say opens a second one, which replaces the field for the
        // @After run.
        close();
        Activity again = say("今天去超市");
        TextView prompt2 = (TextView) again.findViewById(R.id.tv_prompt_speech);
        // A sentence that contains no number must leave the prompt asking for the amount again.
        assertTrue(waitFor(() -> "没有听出金额，请再说一次".contentEquals(prompt2.getText())));
    }

    @Test
    public void sentenceWithTwoAmountsGivesTwoBills() throws Exception {
        Activity screen = say("午饭35块 打车20块");
        BillAddListActivity list = next(screen, BillAddListActivity.class);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rlv_datalist)).getAdapter().getItemCount());
        // The toolbar's confirm action saves both drafts. The wait expects exactly two unsynced
        // bills on the current ledger.
        list.getNavigationBar().getToolbar().getMenu().performIdentifierAction(R.id.action_sure, 0);
        long sheet = UserSheetController.getInstance().getCurrentSheetId();
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().listUnsyncedBills(sheet).size() == 2));
        List<String> saved = new ArrayList<>();
        // Each bill is turned into its content followed by its cash as a double, so 35 appears as
        // "35.0". containsAll makes the check independent of order.
        MergeSheetDao.getInstance().listUnsyncedBills(sheet).forEach(b -> saved.add(b.getContent() + b.getCash()));
        assertTrue(saved.toString(), saved.containsAll(Arrays.asList("午饭35.0", "打车20.0")));
    }
}
