package com.selravo.wjz.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of a {@link TimerButton}: each tick counts one second down and shows the
 * seconds left; at zero the countdown stops and the button shows its auth-code text again.
 */
class CountdownHandler extends Handler {

    private final TimerButton button;

    CountdownHandler(TimerButton button) {
        super(Looper.getMainLooper());
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        TimerButton b = button;
        b.secondsLeft--;
        if (b.secondsLeft > 0) {
            String prefix = b.textContent == null ? "" : b.textContent;
            b.setText(prefix + b.secondsLeft + "s");
        } else {
            b.cancelTimer();
            b.counting = false;
            b.secondsLeft = b.countdownSeconds;
            b.setText(b.authCodeText);
            b.setEnabled(true);
        }
    }
}
