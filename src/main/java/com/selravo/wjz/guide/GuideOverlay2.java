package com.selravo.wjz.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selravo.travel.activity.bill.BillAddListActivity;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.api.HpText2BillData;
import com.selravo.wjz.model.api.request.ReqText2Bill;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.net.callback.ApiCallback;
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
 * A recording goes through a {@link VoiceRecorder}; its text, like a typed sentence, is sent to
 * the server, which parses it into a bill (RespText2Bill), and the bill screen opens with that
 * draft (several bills open the several-bills screen). A recording without text or a sentence the
 * server cannot parse shows the panel's "unknown" prompt.
 */
public class GuideOverlay2 {

    private final Activity activity;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecordViewAction action;

    private VoiceRecorder recorder;

    private final VoiceRecorder.RecordListener recordListener = new VoiceRecorder.RecordListener() {
        @Override
        public void onRecordStart() {
            action.startRecording();
        }

        @Override
        public void onVolumeChanged(int volume) {
            action.setWaveValue(volume);
        }

        @Override
        public void onPrepareFailed() {
            failParse(activity.getString(R.string.prepareFail));
        }

        @Override
        public void onRecordEnd() {
        }

        @Override
        public void onSpeechEnd() {
        }

        @Override
        public void onAnalysisFailed() {
            failParse(activity.getString(R.string.unknow_what_you_say));
        }

        @Override
        public void onTooShort() {
        }

        @Override
        public void onRecordFailed() {
            failParse(activity.getString(R.string.unknow_what_you_say));
        }

        @Override
        public void onTooLong() {
        }

        @Override
        public void onResult(String text) {
            action.markParsing();
            send(text, HpText2BillData.PATH_LOACTION_SOUND);
        }
    };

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

    /** Parses a typed sentence into a bill. */
    public void sendText(String text) {
        send(text, 0);
    }

    /**
     * Sends a sentence (way: {@link HpText2BillData#PATH_LOACTION_SOUND} when spoken) for the
     * current sheet; the parsed bill opens in the bill screen, a refusal shows its message.
     */
    private void send(String text, int way) {
        ReqText2Bill request = new ReqText2Bill();
        request.setContent(text);
        request.setWay(way);
        request.setUser_sheet_id(UserSheetController.getInstance().getCurrentSheetId());
        UserApi.text2Bill(request, new ApiCallback<RespText2Bill>() {
            @Override
            public void onResponse(RespText2Bill response) {
                if (activity instanceof Base) {
                    ((Base) activity).hideLoadingView(true);
                }
                HpText2BillData data = response.getData();
                if ("0000".equals(response.getStatus()) && response.getDatas() != null && response.getDatas().size() > 1) {
                    action.hide();
                    activity.startActivity(new Intent(activity, BillAddListActivity.class).putExtra("datas", response.getDatas()));
                    return;
                }
                if (!"0000".equals(response.getStatus()) || data == null) {
                    failParse(response.getMessage());
                    Toaster.getInstance().show(response.getMessage());
                    return;
                }
                VUserBill value = newBill();
                if (value == null) {
                    return;
                }
                value.way.set(way);
                value.cash.set(data.getCash());
                value.content.set(data.getContent());
                if (data.getCash_time() > 0) {
                    value.transformTime(data.getCash_time());
                }
                if (data.getCurrency() != null) {
                    value.setCurrency(data.getCurrency());
                    value.exchange.set(data.getExchange() == null ? 1.0d : data.getExchange());
                    value.ammount.set(data.getAmmount() == null ? data.getCash() : data.getAmmount());
                }
                action.hide();
                openBill(value);
            }
        }, hashCode());
    }

    /** The panel shows why a sentence gave no bill. */
    private void failParse(String message) {
        if (action.isRecognizing()) {
            action.markParsing();
        }
        action.onParseFailed(message);
    }

    /** Opens the bill editor for a new bill in the current sheet, as the manual entry does. */
    public void startHandwork() {
        VUserBill value = newBill();
        if (value != null) {
            openBill(value);
        }
    }

    /** A new bill of the current sheet, now; null (with a prompt) when there is no sheet to take it. */
    private VUserBill newBill() {
        long sheetId = UserSheetController.getInstance().getCurrentSheetId();
        if (sheetId == 0) {
            Toaster.getInstance().show("目前无账本，请先新建账本");
            return null;
        }
        if (homeShow > 0 && sheetChildId == 0) {
            Toaster.getInstance().show("目前无子账本，请先新建子账本");
            return null;
        }
        VUserBill value = new VUserBill();
        value.user_sheet_child_id.set(sheetChildId);
        value.uid.set(UserManager.getInstance().getUid());
        value.user_sheet_id.set(sheetId);
        value.transformTime(DateUtils.getCurrentTime(true));
        BillHelper.applyRateToBill(value);
        return value;
    }

    private void openBill(VUserBill value) {
        Intent intent = new Intent(activity, BillDetailsActivity.class);
        intent.putExtra("bill_operate_type", 0);
        intent.putExtra("presenter_type", 0);
        intent.putExtra("RespText2Bill", value);
        intent.putExtra("User_sheet_child_id", sheetChildId);
        activity.startActivity(intent);
    }

    /** The panel switched to voice: a recording starts. */
    public void onVoiceMode() {
        cancelRecorder();
        recorder = new VoiceRecorder();
        recorder.setRecordListener(recordListener);
        recorder.init();
    }

    /** The panel switched to text input. */
    public void onTextMode() {
        stopTimer();
        cancelRecorder();
    }

    private void cancelRecorder() {
        if (recorder != null) {
            recorder.setRecordListener(null);
            recorder.cancel();
            recorder = null;
        }
    }

    public void onRecordTap() {
    }

    /** The press was released: the recording is handed to the recognizer. */
    public void onRecordFinish() {
        stopTimer();
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void cancelRecord() {
        clearCallbacks();
        cancelRecorder();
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
        cancelRecorder();
    }

    /** The panel has hidden. */
    public void onHidden() {
        fromText = false;
    }
}
