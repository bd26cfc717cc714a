/*
 * Hosts a keyboard view over an activity's window and routes its events to a key handler. The
 * constructor builds the keyboard from the subclass's layout id and inflates the container. show
 * attaches the container to the decor view and calls the handler's onOpen; hide hides the view and
 * calls onClose. Presses play the handler's sound, and key events reach the subclass through
 * onKey2. setHandler must come before the keyboard is shown or touched, since every callback goes
 * to the handler.
 */
package com.selravo.wjz.i.b;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.i.a.KeyHandler;
import com.selravo.wjz.ui.MyKeyboardView;
import com.selravo.wjz.utils.DeviceInfo;

import java.util.List;

public abstract class BaseKeyboardManager<T extends KeyHandler> implements KeyboardHost<T> {

    private final String tag = "KeyBoardManager";


    private float volume;

    private Activity activity;
    private FrameLayout decorView;
    private View keyboardContainer;
    private MyKeyboardView keyboardView;
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onPress(int primaryCode) {

            if (getHandler().isSoundEnabled()) {
                //播放声音
                float volume2 = getHandler().getVolume(primaryCode) * 0.8f;

                if (volume2 != 0) {
                    soundPool.play(soundId, volume2, volume2, 0, 0, 1);
                }
            }
        }

        @Override
        public void onRelease(int primaryCode) {
            Logger.debug(tag,"响应onRelease");
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Dispatch is left to the subclass, which maps codes to handler calls.
            onKey2(primaryCode);
            Logger.debug(tag,"响应onKey");

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }

    };

    public void setVolume(float volume) {
        this.volume = volume;
    }


    @Override
    public void show() {

        // Acting only on a real change keeps onOpen from running twice.
        if (keyboardView.getVisibility() == View.GONE) {
            keyboardView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams attr = DeviceInfo.getKeyboardLayoutParams(activity, keyboardContainer);

            keyboardContainer.setLayoutParams(attr);
            // The container stays attached after hide, so it is added to the decor view only the
            // first time.
            if(keyboardContainer.getParent()==null)
            decorView.addView(keyboardContainer);
            getHandler().onOpen();
        }
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        // Only the keyboard view is hidden; its container stays in the window.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
            getHandler().onClose();
        }
    }

    /**
     * Frees the sound pool once the keyboard is no longer used.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    private SoundPool soundPool;
    private int soundId;

    private T handler;

    public BaseKeyboardManager(Activity activity) {
        this.activity = activity;

        // getLayoutResId runs inside this constructor, before any subclass field is set, so it
        // must not rely on subclass state.
        Keyboard keyboard = new Keyboard(activity, getLayoutResId());

        decorView = (FrameLayout) activity.getWindow().getDecorView();

        keyboardContainer = LayoutInflater.from(activity).inflate(R.layout.layout_num_input_view, null);
        keyboardView = (MyKeyboardView) keyboardContainer.findViewById(R.id.kv_num);

        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(keyListener);
    }

    public void setHandler(T handler) {
        this.handler = handler;

        // The sound pool exists only if sound was enabled when the handler was set, and it plays
        // one stream at a time.
        if (handler.isSoundEnabled()) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            soundId = soundPool.load(activity, handler.getSoundResId(), 5);
        }
    }

    public T getHandler() {
        return handler;
    }


    @Override
    public void invalidateKey(int index) {

        keyboardView.invalidateKey(index);
    }

    @Override
    public Object[] findKey(int keyCode) {
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        int len = keys.size();
        for (int i = 0; i < len; i++) {
            Keyboard.Key key = keys.get(i);
            // A key matches on its first code or, when present, its second, so the sure key can be
            // found by its key code or its stored mode. Returns {index, key} for the first match,
            // or null.
            if (key.codes[0] == keyCode||(key.codes.length>=2&&key.codes[1] == keyCode)) {
                return new Object[]{i, key};
            }
        }

        return null;
    }

    @Override
    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }
}
