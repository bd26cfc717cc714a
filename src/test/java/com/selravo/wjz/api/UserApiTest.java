/*
 * Exercises the app's server client against a local ApiServer that is started once for the class,
 * whose address is read back from the "api.host" system property. Each test gets a Got callback
 * from call, whose lambda starts a UserApi or ApiTask request with it. await then idles the main
 * looper until the callback has stored the reply. Most checks look at the status, "0000" for
 * success, and some also read what the server stored through its helper methods. The tests that
 * change api.host, ApiTask.loginExpired or the EventBus registration restore them in finally
 * blocks, because later tests share the same server and static state.
 */
package com.selravo.wjz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.network.http.CookieStore;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.function.Consumer;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The app's server client (UserApi over ApiTask and CookieStore) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest extends ScreenTestBase {
    /**
     * Kept from class setup so serverDownGivesFailNetwork can point the client at a dead port and
     * then put this address back.
     */
    private static String host;
    /**
     * Counts the matching events that onEvent sees. JUnit makes a new instance for each test
     * method, so the count starts at zero in every test.
     */
    private int expiredEvents;

    @BeforeClass
    public static void startServer() throws Exception {
        ScreenTestBase.startServer();
        // Read only after the server is running, so it holds the address the client actually uses.
        host = System.getProperty("api.host");
    }

    @AfterClass
    public static void stopServer() {
        ScreenTestBase.stopServer();
        // Cleared so that a later test class does not pick up the address of a server that has
        // been stopped.
        System.clearProperty("api.host");
    }

    /** A caller's callback; it keeps the reply. */
    static class Got<T> extends ApiCallback<T> {
        T reply;

        @Override
        public void onResult(T reply) {
            this.reply = reply;
        }
    }

    /** Idles the main looper, where replies are delivered, until the callback ran. */
    static <T> T await(Got<T> got) throws Exception {
        // Fails with "no reply" if the condition never holds. A callback that delivered a null
        // reply cannot be told apart from one that never ran.
        assertTrue("no reply", waitForLooper(() -> got.reply != null));
        return got.reply;
    }

    private static RespTBase<HpUser> register(String account, String password) throws Exception {
        // The code must be sent and waited for first. The request then carries the code the server
        // just issued, read back through server.getValidCode.
        await(call(g -> UserApi.resendValidCode(account, g, 1)));
        ReqReg request = AppUtils.createRegRequest();
        request.setAccount(account);
        request.setCode(server.getValidCode(account));
        request.setPasswd(password);
        return await(call(g -> UserApi.<RespTBase<HpUser>>register(request, g, 1)));
    }

    private static RespTBase<HpUser> login(String account, String password) throws Exception {
        ReqLogin request = new ReqLogin();
        request.setAccount(account);
        request.setPasswd(password);
        return await(call(g -> UserApi.<RespTBase<HpUser>>login(request, g, 1)));
    }

    /**
     * The lambda receives the new Got and must start the request with it. Returning the Got lets
     * the caller pass it to await or hold it for later.
     */
    static <T> Got<T> call(Consumer<Got<T>> send) {
        Got<T> got = new Got<>();
        send.accept(got);
        return got;
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() throws Exception {
        // Each test uses its own account number, because the server and its registered users live
        // for the whole class.
        RespTBase<HpUser> registered = register("13800000001", "secret1");
        assertEquals("0000", registered.getStatus());
        assertEquals("13800000001", registered.getData().getUser().getAccount());

        RespTBase<HpUser> loggedIn = login("13800000001", "secret1");
        assertEquals("0000", loggedIn.getStatus());
        // Equal uids show that the login found the same user the registration created.
        assertEquals(registered.getData().getUser().getUid(), loggedIn.getData().getUser().getUid());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals("0000", register("13800000002", "secret2").getStatus());
        RespTBase<HpUser> reply = login("13800000002", "wrong22");
        // Registration succeeded above, so the "0002" status here comes from the password alone.
        assertEquals("0002", reply.getStatus());
        assertEquals("密码错误", reply.getMessage());
    }

    @Test
    public void gestureSettingIsSetAndReadBack() throws Exception {
        // Setting "on" and then "off" changes the value on each pass, so reading it back proves
        // the write took effect rather than showing a default.
        for (String value : new String[]{"on", "off"}) {
            Got<RespBase> set = call(g -> UserApi.setSetting("gesture", value, g, 1));
            assertEquals("0000", await(set).getStatus());
            RespUserSetting settings = await(call(g -> UserApi.<RespUserSetting>getUserSettings(g, 1)));
            // get() throws if the settings list has no "gesture" entry, which fails the test.
            assertEquals(value, settings.getData().stream().filter(s -> "gesture".equals(s.getThekey()))
                    .findFirst().get().getThevalue());
        }
    }

    @Test
    public void syncSendsRowsAndParsesTheReply() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_sheet_id", 7001L);
        params.put("user_bill_max_updated", 0L);
        UserBillDb db = new UserBillDb();
        db.setId(9001);
        db.setUser_sheet_id(7001);
        db.setUpdated(100);
        db.setRemark("lunch");
        // an unsynced bill as SyncTask sends it
        params.put("user_bill_list", Collections.singletonList(new HpUserBill().assignment(db)));
        // The bill row is converted with HpUserBill.assignment before sending. The reply is copied
        // into this Got, so await can poll it just as it polls the others.
        Got<RespTBase<RespSyncData>> got = new Got<>();
        // the callback's own type names the reply type, as SyncTask's does
        UserApi.syncAll(params, new ApiCallback<RespTBase<RespSyncData>>() {
            @Override
            public void onResult(RespTBase<RespSyncData> reply) {
                got.reply = reply;
            }
        }, 1);
        RespTBase<RespSyncData> reply = await(got);
        assertEquals("0000", reply.getStatus());
        // The reply echoes the row just sent, and the next line checks that the server also stored
        // it.
        assertEquals("lunch", reply.getData().getUser_bill_list().get(0).getRemark());
        assertEquals("lunch", server.getRows("user_bill").get(0).get("remark").getAsString());
    }

    @Test
    public void updateCheckReadsTheRelease() throws Exception {
        server.setAppVersion(99, "new", "http://127.0.0.1/app.apk", false);
        RespTBase<AppVersion> reply = await(call(g -> UserApi.<RespTBase<AppVersion>>checkUpdate(g, 1)));
        assertEquals("0000", reply.getStatus());
        // The code 99 set on the server above comes back through the update check.
        assertEquals(99L, (long) reply.getData().getCode());
    }

    @Test
    public void serverDownGivesFailNetwork() throws Exception {
        // Starting and then stopping a second server leaves a port that nothing listens on. The
        // client reports the failure through the callback as "fail_network" instead of throwing.
        ApiServer down = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + down.start());
        down.stop();
        try {
            Got<RespBase> got = call(g -> UserApi.setSetting("gesture", "on", g, 1));
            assertEquals("fail_network", await(got).getStatus());
        } finally {
            // Restored in finally, so a failed assertion cannot leave every later test pointed at
            // the dead port.
            System.setProperty("api.host", host);
        }
    }

    @Subscribe
    public void onEvent(EventMessage<?> message) {
        // Only messages of type 25 whose data equals 3 are counted. The method receives events
        // only while expiredSessionIsHandledOnce has it registered.
        if (message.getType() == 25 && Integer.valueOf(3).equals(message.getData())) {
            expiredEvents++;
        }
    }

    @Test
    public void expiredSessionIsHandledOnce() throws Exception {
        // the server no longer knows this session: calls that need a user answer "0097"
        HttpUrl url = HttpUrl.parse(host);
        // Stores a SESSION cookie for the test host, so that later requests carry a session the
        // server does not know.
        CookieStore.getClient().cookieJar().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, "SESSION=gone; Path=/")));
        // The static flag is reset first so that state left by an earlier test cannot hide the
        // event.
        ApiTask.loginExpired = false;
        EventBus.getDefault().register(this);
        try {
            // Both calls must come back as "0097", yet the count checked below is 1, not 2.
            for (int i = 0; i < 2; i++) {
                Got<RespBase> got = call(g -> UserApi.exportBill("a@b.example", 0, g, 1));
                assertEquals("0097", await(got).getStatus());
            }
            assertEquals(1, expiredEvents);
        } finally {
            // Unregistered so that this instance stops receiving events after the test.
            EventBus.getDefault().unregister(this);
            ApiTask.loginExpired = false;
        }
    }

    @Test
    public void signedQueryKeepsValuesWithSpacesAndAmpersands() throws Exception {
        String url = "http://loan.example/apply?step=2&name=Li Lei";
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        // This overrides onResponse rather than onResult, so reply is the raw response body, which
        // Gson parses below.
        Got<String> got = new Got<String>() {
            @Override
            public void onResponse(String reply) {
                this.reply = reply;
            }
        };
        // a signed query-string request, as UserApi's get sends it
        new ApiTask("/credit/report_borrow_action", params, got, ApiTask.defaultRequestType, true, 1).execute();
        assertEquals("0000", new Gson().fromJson(await(got), RespBase.class).getStatus());
        // The server's record matches the original URL exactly. This shows the space and the "&"
        // inside the value survived signing, encoding and decoding.
        assertEquals(url, server.getRecords("/credit/report_borrow_action").get(0).get("url").getAsString());
    }

    @Test
    public void badSignatureIsRefused() throws Exception {
        // The request goes straight through CookieStore.get with a sign value that does not match,
        // and the server answers "0095".
        String reply = CookieStore.get("/base/update?client=android&sign=bad");
        assertEquals("0095", new Gson().fromJson(reply, RespBase.class).getStatus());
    }
}
