/*
 * Tests for the joint-record screens, run against the shared server of ScreenTestBase: rows put
 * with server.putRow are what the app's requests get back, and server.getRecords returns what the
 * app sent to a path. Each test first registers and logs in a fresh account from the drawer, so
 * the uid written into rows is that account's. The tests check that a share row is listed on
 * FamilyAccountActivity, that the range chosen is sent as the request type before the report page
 * opens, and how month and type narrow the records answered.
 */
package com.selravo.travel.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravo.travel.activity.web.UniteReportActivity;
import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.travel.ui.view.BrowserLayout;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Joint records: the members' records the server keeps listed; the joint report asked for. */
@RunWith(RobolectricTestRunner.class)
public class UniteRecordTest extends ScreenTestBase {
    /**
     * Registers account on the stand-in; from the start (guides seen: the first ledger's tips
     * bounce until dismissed, so idling would not end), logs in with it from the drawer's avatar.
     */
    private void logIn(String account) throws Exception {
        registerAccount(account, "secret1");
        logInFromDrawer(startApp(), account, "secret1");
    }

    @Test
    public void membersRecordsAreListedOnTheJointLedgerScreen() throws Exception {
        logIn("13800000121");
        JsonObject share = new JsonObject();
        share.addProperty("id", 9001);
        share.addProperty("user_sheet_id", 9002);
        // The row carries the logged-in user's id so that it is answered for this account; its
        // user_nick is what the list row should show.
        share.addProperty("uid", UserManager.getInstance().getUserId());
        share.addProperty("user_nick", "小红");
        server.putRow("user_sheet_share", share);

        Activity family = open(FamilyAccountActivity.class, null);
        RecyclerView list = family.findViewById(R.id.rl_list);
        // Rows arrive only after the app's request completes, so the test waits for exactly one
        // child instead of checking at once.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void chosenRangeAsksForTheRecordsThenOpensTheJointReport() throws Exception {
        logIn("13800000122");
        Activity choose = open(ChooseUniteRecordActivity.class, null);
        // Choosing rb_now makes the request carry type "now"; the last recorded request is read
        // because the screen may have sent earlier ones.
        choose.findViewById(R.id.rb_now).performClick();
        choose.findViewById(R.id.tv_next_step).performClick();
        Activity page = next(choose, UniteReportActivity.class);
        List<JsonObject> asked = server.getRecords("/share/get_unite_record");
        assertEquals("now", asked.get(asked.size() - 1).get("type").getAsString());

        BrowserLayout browser = page.findViewById(R.id.brower);
        assertEquals("http://api.ledger.example/html/jtzd.html", browser.getWebView().getUrl());
    }

    /**
     * Adds a share row to sheet 9002 with the given status and created time, for the filtering
     * test below.
     */
    private static void share(long id, long uid, int status, long created, String nick) {
        JsonObject share = new JsonObject();
        share.addProperty("id", id);
        share.addProperty("user_sheet_id", 9002);
        share.addProperty("uid", uid);
        share.addProperty("status", status);
        share.addProperty("created", created);
        share.addProperty("user_nick", nick);
        server.putRow("user_sheet_share", share);
    }

    /** The nicknames of the records the server answers for that month and type. */
    private static List<String> records(String month, String type) throws Exception {
        List<String> nicks = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag, since the locals it captures
        // must be effectively final.
        boolean[] done = new boolean[1];
        ApiClient.getUniteRecord(month, type, new ApiAbstractCallback<List<HpUserSheetShare>>() {
            @Override
            public void onSuccess(String key, List<HpUserSheetShare> result) {
                result.forEach(share -> nicks.add(share.getUser_nick()));
                done[0] = true;
            }
        }, 1);
        // The answer arrives through the callback, so this waits for onSuccess before the
        // collected nicknames are returned.
        assertTrue(waitFor(() -> done[0]));
        return nicks;
    }

    @Test
    public void theRangeAskedForChangesTheRecordsAnswered() throws Exception {
        logIn("13800000123");
        long uid = UserManager.getInstance().getUserId();
        share(9011, uid, 0, 1581724800L, "小明");
        share(9012, uid, -1, 1584230400L, "小刚");
        assertEquals(Arrays.asList("小明", "小刚"), records("", "all"));
        assertEquals(Arrays.asList("小明"), records("", "now"));
        assertEquals(Arrays.asList("小刚"), records("202003", "all"));
    }
}
