package com.selravo.wjz.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.SoundPlayer;
import com.selravo.wjz.utils.UserManager;

/**
 * The engine behind the record panel of the main and lock screens, which {@link RecordViewAction}
 * asks and tells about each step: whether the panel may show, whether voice and text can be sent
 * (both need the network), the panel's animations and sounds, and opening the manual bill entry.
 * <p>
 * Speech recognition and the server's sentence-to-bill parsing are not available in this build:
 * a recording never starts, and a typed sentence is answered with a prompt to enter the bill by
 * hand.
 */
public class GuideOverlay2 {

    private final Activity activity;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecordViewAction action;

    /** True while the record panel's input is locked (a guide is showing over it). */
    private boolean locked;

    /** True when the last sentence came from the text field, false for a recording. */
    private boolean fromText;

    /** The child sheet new bills go to, 0 for none. */
    private long sheetChildId;

    /** The sheet template's home_show mode: above 0 a bill needs a child sheet. */
    private int homeShow;

    public GuideOverlay2(Activity activity) {
        this.activity = activity;
    }

    /** The panel this engine works for. */
    public void setAction(RecordViewAction action) {
        this.action = action;
    }

    /** The same as {@link #setAction(RecordViewAction)}. */
    public void setRecordAction(RecordViewAction action) {
        setAction(action);
    }

    public RecordViewAction getAction() {
        return action;
    }

    /** Voice recording needs the network. */
    public boolean isVoiceEnabled() {
        return NetworkUtil.getNetworkState(activity) != -1;
    }

    /** Recording steps are refused while voice cannot be used. */
    public boolean isBlocked() {
        return !isVoiceEnabled();
    }

    /** A typed sentence is sent for parsing, which needs the network. */
    public boolean canSend() {
        return NetworkUtil.getNetworkState(activity) != -1;
    }

    /** The panel may show while its screen is alive. */
    public boolean canShow() {
        return action != null && !activity.isFinishing();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setFromText(boolean fromText) {
        this.fromText = fromText;
    }

    public boolean isFromText() {
        return fromText;
    }

    /** The child sheet new bills go to (the lock screen passes it here). */
    public void setTimeout(long sheetChildId) {
        this.sheetChildId = sheetChildId;
    }

    /** The sheet template's home_show mode. */
    public void setVolume(int homeShow) {
        this.homeShow = homeShow;
    }

    public int getVoiceAnimRes() {
        return R.anim.fade_in;
    }

    public int getTextAnimRes() {
        return R.anim.bottom_in;
    }

    /** Plays a panel sound from the assets. */
    public void playSound(int type, String path) {
        SoundPlayer.play(path);
    }

    /** Drops every step still waiting to run. */
    public void clearCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Stops the recording time limit. */
    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Parses a typed sentence into a bill. Parsing is not available here, so the loading view is
     * closed and the user is asked to enter the bill by hand.
     */
    public void sendText(String text) {
        if (activity instanceof Base) {
            ((Base) activity).hideLoadingView(true);
        }
        Toaster.getInstance().show("暂时无法识别，请手动记账");
    }

    /** Opens the bill editor for a new bill in the current sheet, as the manual entry does. */
    public void startHandwork() {
        long sheetId = UserSheetController.getInstance().getCurrentSheetId();
        if (sheetId == 0) {
            Toaster.getInstance().show("目前无账本，请先新建账本");
            return;
        }
        if (homeShow > 0 && sheetChildId == 0) {
            Toaster.getInstance().show("目前无子账本，请先新建子账本");
            return;
        }
        Intent intent = new Intent(activity, BillDetailsActivity.class);
        intent.putExtra("bill_operate_type", 0);
        VUserBill value = new VUserBill();
        value.user_sheet_child_id.set(sheetChildId);
        value.uid.set(UserManager.getInstance().getUid());
        value.user_sheet_id.set(sheetId);
        value.transformTime(DateUtils.getCurrentTime(true));
        BillHelper.applyRateToBill(value);
        intent.putExtra("presenter_type", 0);
        intent.putExtra("RespText2Bill", value);
        intent.putExtra("User_sheet_child_id", sheetChildId);
        activity.startActivity(intent);
    }

    /** The panel switched to voice: nothing to prepare without a recognizer. */
    public void onVoiceMode() {
    }

    /** The panel switched to text input. */
    public void onTextMode() {
        stopTimer();
    }

    public void onRecordTap() {
    }

    /** The press was released: the recording would be handed to the recognizer. */
    public void onRecordFinish() {
        stopTimer();
    }

    public void cancelRecord() {
        clearCallbacks();
    }

    public void onUnknownKeyword() {
        stopTimer();
    }

    public void onParseFailed() {
        stopTimer();
    }

    /** The panel is about to hide. */
    public void onHide() {
        clearCallbacks();
    }

    /** The panel has hidden. */
    public void onHidden() {
        fromText = false;
    }
}
