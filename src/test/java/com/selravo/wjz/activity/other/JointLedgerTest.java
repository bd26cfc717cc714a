package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selravo.wjz.R;
import com.selravo.wjz.ScreenTestBase;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Joint ledgers: the owner's invite code, scanned on another account to join; then left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JointLedgerTest extends ScreenTestBase {
    private Intent scanIntent;

    /**
     * Every guide is marked seen: the trip home of a travel ledger shows guide tips that bounce
     * until dismissed, and Robolectric draws their frames back to back, so idling would not end.
     */
    @Before
    public void guidesSeen() {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value", -1);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Override
    @After
    public void closeScreens() {
        super.closeScreens();
        UserManager.getInstance().saveUser(null, false);
    }

    /** Registers account on the stand-in and logs in with it on the login screen; the home it opens. */
    private MainViewActivity logIn(String account) throws Exception {
        registerAccount(account, "secret1");
        return logInOn(open(LoginActivity.class, null), account, "secret1", null);
    }

    /** A ledger made from the template at position of the drawer's add screen, current and synced; its id. */
    private long newLedger(MainViewActivity home, int position) throws Exception {
        long id = addLedger(home, position);
        assertTrue(waitFor(() -> server.getRows("user_sheet").stream()
                .anyMatch(row -> row.get("id").getAsLong() == id)));
        return id;
    }

    /** The home screen of the logged-in user. */
    private MainViewActivity home() {
        MainViewActivity home = open(MainViewActivity.class, null);
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The home screen, its joint-record tab shown and loaded. */
    private static MainViewActivity unionTab(MainViewActivity home) throws Exception {
        home.findViewById(R.id.rb_sheet_unite).performClick();
        waitForView(home, R.id.rlv_unite_list);
        // the tab's member load ends by dismissing its loading dialog; none may land after the screen
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return home;
    }

    private static <T extends View> T waitForView(Activity activity, int id) throws Exception {
        assertTrue(waitFor(() -> activity.findViewById(id) != null));
        return activity.findViewById(id);
    }

    /** The joint-record tab's invite: the QR code its share screen shows. */
    private Bitmap invitation(MainViewActivity home) throws Exception {
        home.findViewById(R.id.tv_invite).performClick();
        Activity invite = next(home, ShareQRCodeActivity.class);
        ImageView code = invite.findViewById(R.id.iv_qrcode);
        assertTrue(waitFor(() -> code.getDrawable() instanceof BitmapDrawable));
        return ((BitmapDrawable) code.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Passes over the screens started before: the home opens its own add screen for a user
     * without a ledger.
     */
    private static void passOver(MainViewActivity home) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home opened before
        }
    }

    /** Points the camera at picture on the home screen's scan screen; the screen, once scanning. */
    private CaptureActivity scan(MainViewActivity home, Bitmap picture) throws Exception {
        passOver(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((View) home.findViewById(R.id.iv_scan).getParent()).performClick();
        CaptureActivity capture = next(home, CaptureActivity.class);
        scanIntent = capture.getIntent();
        ShadowLooper.idleMainLooper();
        // the crop is measured from the laid-out scan frame when the surface comes
        View crop = capture.findViewById(R.id.capture_crop_view);
        for (int i = 0; i < 100 && crop.getWidth() == 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue(crop.getWidth() > 0);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        show(capture, picture);
        return capture;
    }

    /**
     * Hands the scan screen's camera one preview frame (NV21, the camera's landscape size) that
     * shows picture upright in the middle third of the portrait view.
     */
    private static void show(CaptureActivity capture, Bitmap picture) {
        Point size = capture.getCameraManager().getCameraResolution();
        int w = size.x;
        int h = size.y;
        int side = h / 3;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, w * h, frame.length, (byte) 0x80);
        for (int row = 0; row < side; row++) {
            for (int col = 0; col < side; col++) {
                int c = picture.getPixel(col * picture.getWidth() / side, row * picture.getHeight() / side);
                // upright column c and row r are the camera's x = r and y = h - 1 - c
                frame[(h - 1 - (h - side) / 2 - col) * w + (w - side) / 2 + row] = (byte) Color.green(c);
            }
        }
        shadowOf(capture.getCameraManager().getCamera()).invokePreviewCallback(frame);
    }

    private static Bitmap qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void inviteScannedOnAnotherAccountJoinsThenLeaves() throws Exception {
        MainViewActivity owner = logIn("13900000021");
        long shared = newLedger(owner, 0);
        Bitmap invitation = invitation(unionTab(owner));

        closeScreens();
        MainViewActivity home = logIn("13900000022");
        CaptureActivity capture = scan(home, invitation);
        assertTrue(waitFor(capture::isFinishing));
        shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK,
                shadowOf(capture).getResultIntent());
        assertTrue(waitFor(() -> SheetDao.getInstance().findById(shared) != null
                && SheetMemberDao.getInstance().countBySheet(shared) == 1));

        UserSheetController.getInstance().setCurrentSheet(SheetDao.getInstance().findById(shared), 0);
        home.findViewById(R.id.rb_sheet_unite).performClick();
        RecyclerView members = waitForView(home, R.id.rlv_unite_list);
        assertTrue(waitFor(() -> members.getChildCount() == 2));
        TextView unbind = members.getChildAt(0).findViewById(R.id.tv_unbind);
        assertEquals(View.VISIBLE, unbind.getVisibility());
        unbind.performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> remove = new ArrayList<>();
        dialog.findViewsWithText(remove, home.getString(R.string.remove), View.FIND_VIEWS_WITH_TEXT);
        remove.get(remove.size() - 1).performClick();
        assertTrue(waitFor(() -> SheetDao.getInstance().findById(shared).getStatus() == -1));
        assertTrue(server.getRows("user_sheet_share").stream().anyMatch(share -> share.get("user_sheet_id")
                .getAsLong() == shared && share.get("status").getAsInt() == -1));
    }

    /** The joint-record tab left at once, its member load ending after the screen is gone: the app runs on. */
    @Test
    public void theJointRecordTabLeftWhileItLoads() throws Exception {
        MainViewActivity home = startApp();
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isInitializing()
                && !UserSheetController.getInstance().isSyncing()));
        // the tab's load waits in the background until the screen is closed
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            home.findViewById(R.id.rb_sheet_unite).performClick();
            waitForView(home, R.id.rlv_unite_list);
            closeScreens();
            background.runAll();
            ShadowLooper.idleMainLooper();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            background.shutdown();
        }
        assertNotNull(unionTab(home()));
    }

    /** Records a bill of the keyed amount from the home's record button, in the first category. */
    private void record(MainViewActivity home, String keys) throws Exception {
        long sheet = UserSheetController.getInstance().getCurrentSheetId();
        long before = MergeSheetDao.getInstance().getBillCount(sheet);
        home.findViewById(R.id.iv_handwork).performClick();
        Activity bill = next(home, BillDetailsActivity.class);
        touch(bill.findViewById(R.id.et_cost), 0, 0);
        type(bill, keys);
        ViewGroup pager = bill.findViewById(R.id.vp_catelog);
        ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        bill.findViewById(R.id.tv_save).performClick();
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().getBillCount(sheet) > before));
    }

    /** Types account and password on the login screen and taps login. */
    private static void typeLogin(Activity login, String account, String password) {
        ((AutoCompleteEditText) login.findViewById(R.id.et_account)).getEditText().setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Once the sync is over, taps the drawer's add cell (passing over the add screens the home
     * opened itself) and the template at position; the new ledger, current.
     */
    private long addLedger(MainViewActivity home, int position) throws Exception {
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()
                && !UserSheetController.getInstance().isLocked()));
        passOver(home);
        drawerCell(home, "").performClick();
        Activity add = next(home, AddSheetActivity.class);
        RecyclerView list = add.findViewById(R.id.rl_list);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(position).performClick();
        next(add, EditSheetActivity.class);
        return UserSheetController.getInstance().getCurrentSheetId();
    }

    /**
     * The owner's bill reaches a member who joins with a ledger of their own and picks the joint
     * one in the drawer; the member's bill recorded there reaches the owner's install on sync.
     * From the start, each logs in from the drawer's avatar or after a logout in the account
     * settings; the member's first password is refused.
     */
    @Test
    public void ownerAndMemberBillsReachEachOtherOnSync() throws Exception {
        MergeSheetDao bills = MergeSheetDao.getInstance();
        registerAccount("13900000024", "secret1");
        registerAccount("13900000025", "secret1");
        MainViewActivity home = logInFromDrawer(startApp(), "13900000024", "secret1");
        long shared = addLedger(home, 0);
        record(home, "12.5=");
        sync(home, shared);
        Bitmap invitation = invitation(unionTab(home));

        // the member, logged in after the owner logs out
        forget(shared);
        Activity login = logOut(home);
        typeLogin(login, "13900000025", "secret2");
        assertTrue(waitFor(() -> ShadowToast.showedToast("密码错误")));
        home = logInOn(login, "13900000025", "secret1", home);
        addLedger(home, 1);
        CaptureActivity capture = scan(home, invitation);
        assertTrue(waitFor(capture::isFinishing));
        shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertTrue(waitFor(() -> bills.getBillCount(shared) == 1 && !UserSheetController.getInstance().isSyncing()));
        assertEquals(12.5, bills.loadBills(shared).get(0).getCash(), 0.001);
        pick(home, shared);
        record(home, "8=");
        sync(home, shared);
        forget(shared);

        // the owner, logged in again after the member logs out
        home = logInOn(logOut(home), "13900000024", "secret1", home);
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.fl_sync).performClick();
        assertTrue(waitFor(() -> bills.getBillCount(shared) == 2));
        assertEquals(20.5, bills.loadBills(shared).stream().mapToDouble(b -> b.getCash()).sum(), 0.001);
        RecyclerView list = home.findViewById(R.id.swipe_target);
        assertTrue(waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView cash = list.getChildAt(i).findViewById(R.id.tv_account_jine);
                if (cash != null && "¥8.00".contentEquals(cash.getText())) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** The amounts the home's bill list shows, top down. */
    private static List<String> amounts(MainViewActivity home) {
        RecyclerView list = home.findViewById(R.id.swipe_target);
        List<String> shown = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView cash = list.getChildAt(i).findViewById(R.id.tv_account_jine);
            if (cash != null && list.getChildAt(i).findViewById(R.id.item_account_riqi) == null) {
                shown.add(cash.getText().toString());
            }
        }
        return shown;
    }

    /**
     * The owner, logged in again after a member joined and recorded, has the home list the
     * ledger's three bills once the drawer's sync brings the member's.
     */
    @Test
    public void theOwnerLoggedInAgainSeesTheLedgersBills() throws Exception {
        registerAccount("13900000026", "secret1");
        registerAccount("13900000027", "secret1");
        MainViewActivity home = logInFromDrawer(startApp(), "13900000026", "secret1");
        long shared = addLedger(home, 0);
        record(home, "9.9=");
        record(home, "42.8=");
        sync(home, shared);
        Bitmap invitation = invitation(unionTab(home));

        home = logInOn(logOut(home), "13900000027", "secret1", home);
        CaptureActivity capture = scan(home, invitation);
        assertTrue(waitFor(capture::isFinishing));
        shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertTrue(waitFor(() -> ShadowToast.showedToast("已加入账本") && SheetDao.getInstance().findById(shared) != null
                && !UserSheetController.getInstance().isSyncing()));
        pick(home, shared);
        record(home, "17.3=");
        sync(home, shared);

        MainViewActivity owner = logInOn(logOut(home), "13900000026", "secret1", home);
        sync(owner, shared);
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().getBillCount(shared) == 3
                && UserSheetController.getInstance().getCurrentSheetId() == shared));
        List<String> bills = Arrays.asList("¥17.30", "¥42.80", "¥9.90");
        assertTrue(waitFor(() -> amounts(owner).equals(bills)));
        // the joint-record tab lists the member; back on the bill tab the list is the same
        owner.findViewById(R.id.rb_sheet_unite).performClick();
        RecyclerView members = waitForView(owner, R.id.rlv_unite_list);
        assertTrue(waitFor(() -> members.getChildCount() == 2));
        owner.findViewById(R.id.rb_user_sheet).performClick();
        assertTrue(waitFor(() -> amounts(owner).equals(bills)));
    }

    /** Picks the ledger in the drawer, which lists the joint ledger beside the member's own. */
    private static void pick(MainViewActivity home, long sheet) throws Exception {
        // a tap while the drawer syncs only asks to wait
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()));
        drawerCell(home, SheetDao.getInstance().findById(sheet).getName()).performClick();
        // the switch comes 300 ms after the tap
        assertTrue(waitTicking(() -> UserSheetController.getInstance().getCurrentSheetId() == sheet));
    }

    /** Logs out from the drawer's avatar, in the account settings; the login screen it opens. */
    private Activity logOut(MainViewActivity home) throws Exception {
        home.findViewById(R.id.civ_avator).performClick();
        Activity settings = next(home, AccountSettingActivity.class);
        settings.findViewById(R.id.bottom_exit_layout).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(confirm, settings.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        confirm.get(confirm.size() - 1).performClick();
        return next(settings, LoginActivity.class);
    }

    /** Taps the drawer's sync entry and waits until the sheet's bills are synced. */
    private static void sync(MainViewActivity home, long sheet) throws Exception {
        assertTrue(waitFor(() -> !UserSheetController.getInstance().isSyncing()));
        home.findViewById(R.id.fl_sync).performClick();
        assertTrue(waitFor(() -> MergeSheetDao.getInstance().listUnsyncedBills(sheet).isEmpty()));
    }

    /** Stands for the next account's install, which holds none of the sheet's bills until it syncs. */
    private static void forget(long sheet) {
        for (UserBillDb bill : MergeSheetDao.getInstance().loadBills(sheet)) {
            MergeSheetDao.getInstance().deleteBill(bill.getId(), bill.getCid());
        }
    }

    @Test
    public void unreadableOrForeignCodesJoinNothing() throws Exception {
        MainViewActivity home = logIn("13900000023");
        newLedger(home, 0);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CaptureActivity capture = scan(home, blank);
        // a frame without a code asks for the next one: the screen keeps scanning
        assertFalse(waitFor(capture::isFinishing, 100));
        show(capture, blank);
        assertFalse(waitFor(capture::isFinishing, 100));
        assertNull(shadowOf(capture).getResultIntent());

        capture = scan(home, qrCode("{\"sheet\":\"1\"}"));
        assertTrue(waitFor(capture::isFinishing));
        Intent result = shadowOf(capture).getResultIntent();
        assertNotNull(result);
        shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, result);
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }
}
