/*
 * Drives the voice and text bookkeeping panel laid over the hosting Activity. It shows or hides
 * the centre panel with animations. It also moves an integer state through ready, recording,
 * slide-out, analyzing, parsing and parse-failed as touch events arrive from the press-to-speak
 * view. The GuideOverlay2 callback gates actions through canShow, canSend, isBlocked and
 * isVoiceEnabled, and is told of mode and state changes. Registered DialogController listeners
 * hear show and hide. Every view lookup goes through Activity.findViewById, so the views must
 * already be in the Activity's layout. markParsing must run before onParseFailed, which only acts
 * in the parsing state.
 */
package com.selravo.wjz.guide;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.listener.DialogController;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.AnalysisView;
import com.selravo.wjz.ui.view.AudioWaveView;
import com.selravo.wjz.ui.view.RoundTextView;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.WaveView;
import com.selravo.wjz.utils.AnalyticsHelper;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音记账界面操作类
 * 动作事件监听、界面切换
 */
public class RecordViewAction implements View.OnClickListener {
    private final String tag = "RecordViewAction";

    /**
     * Must be an Activity: it is cast to Activity for the decor view and for every view lookup.
     */
    private Context context;
    private GuideOverlay2 callback;

    private TouchActionView pressSpeechView;
    private FrameLayout decorView;
    private WaveView waveView;
    private AudioWaveView audioWaveView;
    private ImageView voiceImage;
    private AnalysisView analysisView;
    private InputMethodManager inputMethodManager;
    /**
     * Values held in state. Gestures move ready to recording, recording and slide-out into each
     * other, and either of them to analyzing. markParsing sets parsing, and onParseFailed moves
     * parsing to parse-failed. stateCancelled is only tested, where it blocks resume and
     * slide-out.
     */
    private final int stateReady = 0;
    private final int stateRecording = 1;
    private final int stateSlideOut = 2;
    private final int stateAnalyzing = 3;
    private final int stateParsing = 4;
    private final int stateParseFailed = 5;
    private final int stateCancelled = 6;
    private final int stateIdle = 7;
    /**
     * Starts at 0, which is stateReady, because Java zero-initialises int fields.
     */
    private int state;
    // 1: 语音模式, 2: 文字模式
    private int mode = 1;
    private List<DialogController> listeners = new ArrayList<>();
    /**
     * True when the last setMode call passed the mode already in effect; show uses it to skip
     * re-showing a visible panel in the same mode. It starts false, so it never blocks the first
     * show.
     */
    private boolean modeUnchanged;

    public RecordViewAction(Context context, GuideOverlay2 callback) {
        this.context = context;
        this.callback = callback;
        initViews();
    }

    /**
     * 初始化界面及事件
     */
    private void initViews() {
        // The decor view's first child is searched later for the drawer that show locks and hide
        // unlocks.
        decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        pressSpeechView = findViewOf(R.id.tav_press_speech);
        // actionListener is a field initializer, so it already exists here; field initializers run
        // before the constructor body.
        pressSpeechView.setActionEventListener(actionListener);
        voiceImage = findViewOf(R.id.iv_voice);
        analysisView = findViewOf(R.id.iv_analysis);
        waveView = findViewOf(R.id.wv_wave);
        audioWaveView = findViewOf(R.id.awv_view);

        // Each of these ids must exist in the layout, since setClickListeners calls
        // setOnClickListener on the looked-up view directly.
        setClickListeners(R.id.iv_cancel, R.id.tv_send, R.id.iv_handwork, R.id.iv_textwork);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                hide();
                break;
            case R.id.tv_send:
                // Empty input shows a toast and returns without touching state or callbacks.
                String word = ((EditText) findViewOf(R.id.et_input)).getText().toString();
                if (StringUtils.isEmpty(word)) {
                    Toaster.getInstance().show("请输入内容");
                    return;
                }
                // clearCallbacks runs before sendText, and setFromText(true) marks that the result
                // came from typed text rather than recognition.
                if (callback.canSend()) {
                    ((Base) context).showLoadingView(false);
                    callback.clearCallbacks();
                    callback.sendText(word);
                    callback.setFromText(true);
                } else {//不能send了
                    // When sending is refused, voice mode resets to ready and closes the panel.
                    // Without voice, only the toast appears and the panel stays open.
                    if (callback.isVoiceEnabled()) {
                        showReady();
                        hide();
                        Toaster.getInstance().show("网络不给力");
                    } else {
                        Toaster.getInstance().show("网络不给力");
                    }
                }
                break;
            case R.id.iv_handwork:
                hide();
                callback.startHandwork();
                break;
            case R.id.iv_textwork:
                // Mode 2 is text input; setMode calls show, which switches the panel to the
                // keyboard layout.
                setMode(2);
                AnalyticsHelper.onEvent(context, "click_bill_text");
                break;
            default:
                break;
        }
    }

    /**
     * 开启关闭关键输入功能
     *
     * @param lock        为true时禁用输入框
     * @param includeIcon 为true时同时禁用文字和手动记账按钮
     */
    public void setInputLocked(boolean lock, boolean includeIcon) {
        // Locking with includeIcon false leaves the two icons as they were, while unlocking always
        // re-enables the field and both icons.
        callback.setLocked(lock);
        EditText et_input = (EditText) findViewOf(R.id.et_input);
        if (lock) {
            if (includeIcon) {
                findViewOf(R.id.iv_textwork).setEnabled(false);
                findViewOf(R.id.iv_handwork).setEnabled(false);
            }
            et_input.setEnabled(false);
        } else {
            findViewOf(R.id.iv_textwork).setEnabled(true);
            findViewOf(R.id.iv_handwork).setEnabled(true);
            et_input.setEnabled(true);
        }
    }

    public boolean isVoiceEnabled() {
        return callback.isVoiceEnabled();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        // Compared before the assignment: with mode 1, setMode(1) gives true and setMode(2) gives
        // false.
        this.modeUnchanged = this.mode == mode;
        this.mode = mode;
        show();
    }

    public void show() {
        // The panel is built only if the callback allows it and the panel is hidden or the mode
        // changed. For example, a visible voice panel followed by setMode(2) passes and switches
        // to text, but setMode(1) on it is skipped.
        if (callback.canShow()
                && (!isCenterVisible() || !modeUnchanged)) {
            int color = TintUtils.getThemeColor();
            setTextColorOf(R.id.tv_prompt, color);
            waveView.setColor(color);
            analysisView.setColor(color);

            // Keeps the navigation drawer from opening while the panel is up; hide sets it back to
            // unlocked.
            DrawerLayout drawerLayout = (DrawerLayout) decorView.getChildAt(0).findViewById(R.id.drawerLayout);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            callback.playSound(0, "sounds/mic_start.mp3");
            // In text mode, cwv_press is shown only when voice is enabled.
            if (mode == 2) {
                switchToTextInput();
                if (callback.isVoiceEnabled()) {
                    setVisibilityOf(R.id.cwv_press, View.VISIBLE);
                }
            } else {
                callback.onVoiceMode();
                showReady();
            }

            // ll_bottom is stretched to the full window height while shown; hide shrinks it back
            // to the height of tav_main_recordview.
            ViewGroup.LayoutParams params = findViewOf(R.id.ll_bottom).getLayoutParams();
            params.height = decorView.getHeight();
            findViewOf(R.id.ll_bottom).setLayoutParams(params);
            View child = findViewOf(R.id.tav_main_recordview);
            RelativeLayout.LayoutParams centerParams = ((RelativeLayout.LayoutParams) child.getLayoutParams());
            centerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            child.setLayoutParams(centerParams);
            // showReady or switchToTextInput has already made rl_center visible with its own
            // animation, so this call returns early because animateCenter skips an unchanged
            // visibility.
            animateCenter(View.VISIBLE, R.anim.alpha_int_0_55f);
            // Listeners are notified only after the layout and the animation have been set up.
            for (DialogController listener : listeners) {
                listener.onShow();
            }
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The timer is stopped even when the panel is already hidden; everything else runs only
        // while rl_center is visible.
        callback.stopTimer();
        if (isCenterVisible()) {
            pressSpeechView.reset();
            callback.onHide();
            // Resets state to ready; its animateCenter call does nothing here because rl_center is
            // still visible until the step below.
            showReady();
            DrawerLayout drawerLayout = (DrawerLayout) decorView.getChildAt(0).findViewById(R.id.drawerLayout);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            pressSpeechView.setVisibility(View.VISIBLE);

            // Text mode also closes the keyboard and empties the field, so the next show starts
            // blank.
            if (mode == 2) {
                hideKeyboard();
                clearInput();
                setVisibilityOf(R.id.rl_input, View.GONE);
                if (callback.isVoiceEnabled()) {
                    setVisibilityOf(R.id.cwv_press, View.GONE);
                }
            }

            ViewGroup.LayoutParams params = findViewOf(R.id.ll_bottom).getLayoutParams();
            params.height = findViewOf(R.id.tav_main_recordview).getHeight();
            findViewOf(R.id.ll_bottom).setLayoutParams(params);
            setVisibilityOf(R.id.rl_center, View.GONE);
            setVisibilityOf(R.id.tav_main_recordview, View.VISIBLE);
            callback.onHidden();
            // Unlocking always re-enables the icons and field, regardless of includeIcon.
            if (callback.isVoiceEnabled()) {
                setInputLocked(false, false);
            }
            for (DialogController listener : listeners) {
                listener.onHide();
            }
        }
    }

    /**
     * 获取焦点
     */
    public void focusInput() {
        EditText et_input = (EditText) findViewOf(R.id.et_input);
        // The field is made focusable first, so requestFocus can succeed and the implicit soft
        // keyboard request has a target.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        inputMethodManager.showSoftInput(et_input, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setTimeout(long timeout) {
        callback.setTimeout(timeout);
    }

    /**
     * 关闭软键盘
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(findViewOf(R.id.et_input).getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void addListener(DialogController listener) {
        this.listeners.add(listener);
    }

    public void removeListener(DialogController listener) {
        // Matches by identity and removes only the first match. The break right after remove stops
        // the loop from advancing the iterator of a modified list, which would throw
        // ConcurrentModificationException.
        for (DialogController l : listeners) {
            if (l == listener) {
                listeners.remove(l);
                break;
            }
        }
    }

    /**
     * 重置Touch状态
     */
    public void resetTouch() {
        pressSpeechView.reset();
    }

    /**
     * 切换到键盘输入界面
     */
    private void switchToTextInput() {
        // Clears pending callbacks, hides the wave and press views and the voice layout, then
        // shows the input layout. animateCenter uses the callback's text animation only if
        // rl_center was not yet visible. The field is then focused.
        callback.clearCallbacks();
        setPromptRes(R.id.tv_prompt, R.string.input_text_record_quickly);

        waveView.setVisibility(View.GONE);
        pressSpeechView.setVisibility(View.GONE);

        callback.onTextMode();

        findViewOf(R.id.rl_voice).setVisibility(View.GONE);
        findViewOf(R.id.rl_input).setVisibility(View.VISIBLE);
        animateCenter(View.VISIBLE, callback.getTextAnimRes());

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        focusInput();
    }

    TouchActionView.ActionEventListener actionListener = new TouchActionView.ActionEventListener() {

        @Override
        public void onLongPress() {
            // A long press opens voice mode only when the panel is hidden; while it is shown, the
            // press just feeds the recording gestures.
            if (!isCenterVisible()) {
                setMode(1);
                AnalyticsHelper.onEvent(context, "click_bill_sound");
            }
        }

        @Override
        public void onClick() {
            // A tap always requests voice mode, which re-shows the panel only if it was hidden or
            // in text mode, then reports the tap.
            setMode(1);
            AnalyticsHelper.onEvent(context, "click_bill_sound");
            callback.onRecordTap();
        }

        @Override
        public void onMoveIn() {
            resumeRecording();
        }

        @Override
        public void onMoveOut() {
            slideOutCancel();
        }

        @Override
        public void onLongPressUp() {
            // Finishing happens only from recording or slide-out while not blocked;
            // startRecognition repeats this check before changing state.
            if (!callback.isBlocked()
                    && state != stateAnalyzing
                    && (state == stateRecording || state == stateSlideOut)) {
                callback.onRecordFinish();
                startRecognition();
            }
        }

        @Override
        public void onCancel() {
            callback.cancelRecord();
            showReady();
        }
    };

    /************************ 状态逻辑 *********************************
     * 在正在录音状态滑出                              → 滑动取消状态
     * 在滑动取消状态滑回                              → 正在录音状态
     * 在正在录音或滑动取消状态抬起                     → 正在识别状态
     * 在解析中状态解析失败                             → 语音识别失败
     ********************************************************/

    //初始化准备状态
    public void showReady() {
        // Returns every voice view to its idle look and state to ready. It clears callbacks, hides
        // the analysis spinner and the cancel prompt, and restores the prompt text.
        Logger.debug(tag, "准备录音");
        state = stateReady;
        waveView.setVisibility(View.VISIBLE);
        pressSpeechView.setVisibility(View.VISIBLE);
        audioWaveView.stop();
        waveView.stopAnimation();
        voiceImage.setImageDrawable(ImageOptions.getDrawable(context, R.drawable.ic_voice));
        callback.clearCallbacks();
        findViewOf(R.id.rl_voice).setVisibility(View.VISIBLE);
        setPromptRes(R.id.tv_prompt, R.string.hover_to_speak_and_bookkeeping);
        setVisibilityOf(R.id.rl_input, View.GONE);
        hideAnalysis();
        animateCenter(View.VISIBLE, callback.getVoiceAnimRes());
        showCancelPrompt(View.GONE, R.string.up_enter_cancel, ContextCompat.getColor(context, R.color.color_999999));
    }

    //开始录音
    public void startRecording() {
        // Ignored when already recording or when the callback is blocked.
        if (state == stateRecording || callback.isBlocked()) {
            return;
        }
        state = stateRecording;
        Logger.debug(tag, "正在录音");
        showListening();
        waveView.startAnimation();
        audioWaveView.start();
        voiceImage.setImageDrawable(ImageOptions.getDrawable(context, R.drawable.ic_voice));
        analysisView.setVisibility(View.GONE);
        animateCenter(View.VISIBLE, callback.getVoiceAnimRes());
        callback.clearCallbacks();
    }

    //正在录音状态
    private void resumeRecording() {
        // Ignored when blocked, already recording, after a parse failure or after cancel. From
        // ready, slide-out, analyzing or parsing, it does switch to recording.
        if (callback.isBlocked()
                || state == stateRecording
                || state == stateParseFailed
                || state == stateCancelled) {
            return;
        }
        Logger.debug(tag, "回到正在录音状态");
        state = stateRecording;
        waveView.startAnimation();
        // Stops the callback's timer whenever the finger comes back in.
        callback.stopTimer();
        showListening();
    }

    //滑动取消状态
    private void slideOutCancel() {
        // Ignored when blocked, already in slide-out, after a parse failure or after cancel.
        if (callback.isBlocked()
                || state == stateSlideOut
                || state == stateParseFailed
                || state == stateCancelled) {
            return;
        }
        Logger.debug(tag, "正在录音，手指移出录音控件");
        state = stateSlideOut;
        setPromptRes(R.id.tv_prompt, R.string.listening);
        waveView.stopAnimation();
        callback.stopTimer();
        // The cancel prompt switches to the theme colour and the release-to-cancel text while the
        // finger is outside the press view.
        showCancelPrompt(View.VISIBLE, R.string.takeoff_enter_cancel, TintUtils.getThemeColor());
    }

    //开始识别
    public void startRecognition() {
        // setFinish(true) runs before the guard, so even an ignored call marks the press view as
        // finished.
        pressSpeechView.setFinish(true);
        if (callback.isBlocked()
                || state == stateAnalyzing
                || state != stateRecording && state != stateSlideOut) {
            return;
        }
        Logger.debug(tag, "语音识别中");
        state = stateAnalyzing;
        // Marks the upcoming result as coming from voice, the counterpart of the true set in the
        // send branch.
        callback.setFromText(false);
        audioWaveView.stop();
        waveView.stopAnimation();
        voiceImage.setImageDrawable(ImageOptions.getDrawable(context, R.drawable.ic_circle_red));
        analysisView.setVisibility(View.VISIBLE);
        analysisView.start();
        setPromptRes(R.id.tv_prompt, R.string.record_analysis);
        setVisibilityOf(R.id.tv_prompt_speech, View.GONE);
        showCancelPrompt(View.GONE, R.string.up_enter_cancel, ContextCompat.getColor(context, R.color.color_999999));
    }

    private void showListening() {
        setPromptRes(R.id.tv_prompt, R.string.listening);
        showCancelPrompt(View.VISIBLE, R.string.up_enter_cancel, ContextCompat.getColor(context, R.color.color_999999));
    }

    /**
     * 显示无法解析文字
     */
    private void showUnknownKeyword(CharSequence msg) {
        // Stops both wave animations, shows msg under the prompt and swaps in the unknown-keyword
        // icon. The press view stays visible so the user can speak again.
        waveView.stopAnimation();
        audioWaveView.stop();
        showCancelPrompt(View.GONE, R.string.takeoff_enter_cancel, TintUtils.getThemeColor());
        showSpeechPrompt(View.VISIBLE, msg);
        hideAnalysis();
        voiceImage.setImageDrawable(ImageOptions.getDrawable(context, R.drawable.ic_unknow_keyword));
        pressSpeechView.setVisibility(View.VISIBLE);
        callback.clearCallbacks();
        callback.onUnknownKeyword();
    }

    public boolean isCenterVisible() {
        // The visibility of rl_center is what show, hide and the long-press handler treat as the
        // panel being shown.
        return findViewOf(R.id.rl_center).getVisibility() == View.VISIBLE;
    }

    /**
     * Types chars one character per call: with field "ab" and chars "abc", length 2 is less than
     * 3, so "c" is appended if valid and true is returned. Only lengths are compared, so the field
     * is treated as a prefix of chars. When the field is as long as chars, or the character is
     * invalid, it returns false.
     */
    public boolean appendChar(String chars) {
        Editable editable = ((EditText) findViewOf(R.id.et_input)).getEditableText();
        int length = editable.toString().length();
        if (length < chars.length()) {
            String ary = chars.substring(length, length + 1);
            if (StringUtils.isValidChar(ary)) {
                AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audio.getStreamMaxVolume(1);
                audio.getStreamVolume(1);
                editable.append(ary);
                return true;
            }
        }
        return false;
    }

    public void setWaveValue(int value) {
        audioWaveView.setValue(value);
    }

    public boolean isRecognizing() {
        return state == stateAnalyzing;
    }

    /**
     * 解析失败
     */
    public void onParseFailed(CharSequence msg) {
        // Ignored when blocked or already failed, and also unless state is parsing, which only
        // markParsing sets.
        if (callback.isBlocked()
                || state == stateParseFailed) {
            return;
        }
        if (state != stateParsing) {
            return;
        }
        Logger.debug(tag, "语音解析失败");
        state = stateParseFailed;
        callback.stopTimer();
        callback.onParseFailed();
        setPromptRes(R.id.tv_prompt, R.string.unknow_what_you_say);
        showUnknownKeyword(msg);
    }

    /**
     * 清空输入内容
     */
    public void clearInput() {
        ((EditText) findViewOf(R.id.et_input)).setText("");
    }

    private void hideAnalysis() {
        analysisView.stop();
        analysisView.setVisibility(View.GONE);
    }

    public void setPressBackground(int original, int type) {
        // The tint is applied only when the press view is found.
        TintUtils.Tint drawable = TintUtils.createTint(original, type);
        View pressView = findViewOf(R.id.tav_press_speech);
        if (pressView != null) {
            ResourceUtils.applyTint(pressView, drawable);
        }
    }

    public void setVolume(int volume) {
        callback.setVolume(volume);
    }

    /**
     * A text of 0 keeps the previous text; the colour is used for both the text and the rounded
     * background.
     */
    private void showCancelPrompt(int visibility, int text, int color) {
        RoundTextView promptView = findViewOf(R.id.tv_prompt_operate);
        promptView.setVisibility(visibility);
        promptView.setTextColor(color);
        promptView.setBackGround(color);
        if (text != 0) {
            promptView.setText(text);
        }
    }

    private void showSpeechPrompt(int visibility, CharSequence msg) {
        // Visibility and text are set independently, and the text is replaced even when the prompt
        // is being hidden.
        setVisibilityOf(R.id.tv_prompt_speech, visibility);
        setTextOf(R.id.tv_prompt_speech, msg);
    }

    private void setClickListeners(int... ids) {
        for (int id : ids) {
            findViewOf(id).setOnClickListener(this);
        }
    }

    /**
     * 从资源文件设置字符串到TextView中
     *
     * @param promptId TextView的id
     * @param res      字符串资源id
     */
    private void setPromptRes(int promptId, int res) {
        setTextOf(promptId, context.getString(res));
    }

    /**
     * 直接设置字符串到TextView中
     */
    public void setTextOf(int id, CharSequence text) {
        // Missing views are skipped silently.
        TextView tv = findViewOf(id);
        if (tv != null) {
            tv.setText(text);
        }
    }

    private void setTextColorOf(int id, @ColorInt int color) {
        TextView tv = findViewOf(id);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /**
     * Does nothing when rl_center already has the requested visibility, so repeated calls never
     * restart the animation. Otherwise the visibility is set first, then the loaded animation is
     * attached and started.
     */
    private void animateCenter(int visibility, int res) {
        View center = findViewOf(R.id.rl_center);
        if (center.getVisibility() == visibility) {
            return;
        }
        center.setVisibility(visibility);
        Animation animation = AnimationUtils.loadAnimation(context, res);
        animation.setAnimationListener(animationListener);
        center.setAnimation(animation);
        animation.start();
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // When an animation ends on a centre that is not visible, it is forced to GONE;
            // setVisibilityOf skips it if it already is.
            if (!isCenterVisible()) {
                setVisibilityOf(R.id.rl_center, View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private <T extends View> T findViewOf(int id) {
        // Returns null when there is no context. The unchecked cast means a view of the wrong type
        // fails with ClassCastException at the caller's assignment.
        return context == null ? null : (T) ((Activity) context).findViewById(id);
    }

    public void markParsing() {
        // The only way into the parsing state, which onParseFailed requires.
        state = stateParsing;
    }

    public boolean isBusy() {
        // Busy in every state except ready and parse-failed: recording, slide-out, analyzing and
        // parsing all return true.
        return state != stateReady && state != stateParseFailed;
    }

    private void setVisibilityOf(int id, int visibility) {
        View view = findViewOf(id);
        // A missing view or an unchanged visibility leaves everything as it was.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
