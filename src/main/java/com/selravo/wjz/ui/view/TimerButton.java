/*
 * A text button with a countdown that starts when it is disabled after setClick(true). setEnabled
 * drives both the styling and the timer: enabled shows the theme or red-style background, and
 * disabled shows grey and, if a click was flagged, starts a Timer that posts message 0 to the
 * handler every second. setPhoneBackTime selects a 60- or 120-second length and resets
 * secondsLeft, and cancelTimer stops the timer, the task and any pending handler messages.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.bilibili.magicasakura.widgets.TintTextView;
import com.selravo.travel.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends TintTextView {

    public int countdownSeconds;
    private final int defaultSeconds = 60;
    private final int longSeconds = 60 * 2;
    int secondsLeft;
    boolean counting;
    Timer timer;
    private CountdownTask countdownTask;

    Context context;
    Handler handler = new CountdownHandler(this);
    private boolean click;
    private boolean redStyle = false;

    /**
     * Unlike the two-argument constructor, this one leaves context and authCodeText unset and
     * applies no text, background or text colour.
     */
    public TimerButton(Context context) {
        super(context, null);
        this.countdownSeconds = defaultSeconds;
        this.secondsLeft = countdownSeconds;
        this.click = false;
        this.counting = false;
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.countdownSeconds = defaultSeconds;
        this.secondsLeft = countdownSeconds;
        this.click = false;
        this.counting = false;
        this.context = context;
        authCodeText = context.getString(R.string.get_auth_code);
        setText(this.context.getString(R.string.get_auth_code));
        setBackgroundResource(R.drawable.ripple_timer_button_bg);
        setTextColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * true sets countdownSeconds to defaultSeconds (60) and false sets it to longSeconds (120). In both
     * cases secondsLeft is reset to the new countdownSeconds.
     */
    public void setPhoneBackTime(boolean type) {

        if (type) {
            this.countdownSeconds = defaultSeconds;
        } else {
            this.countdownSeconds = longSeconds;
        }
        this.secondsLeft = countdownSeconds;

    }

    public boolean isCounting() {
        return counting;
    }

    public void enableRedStyle() {
        this.redStyle = true;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    String textContent;
    String authCodeText;

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // While a countdown is running, setEnabled changes only the enabled state and leaves the
        // style and the timer alone.
        if (!isCounting()) {
            if (enabled) {
                if (redStyle) {
                    setBackgroundResource(R.drawable.ripple_click_bg_red_color_4radius);
                    setTextColorById(R.color.green);
                }else {
                    setBackgroundResource(R.drawable.ripple_click_bg_theme_color_4radius);
                    setTextColorById(R.color.theme_color_primary);
                }
            } else {
                // The click flag is used up once, so a later disable without a new setClick(true)
                // only greys the button.
                if (click) {
                    click = false;
                    // Cancelling first keeps at most one timer running; the new task fires at once
                    // (delay 0) and then every 1000 ms.
                    cancelTimer();
                    timer = new Timer();
                    countdownTask = new CountdownTask();
                    timer.schedule(countdownTask, 0, 1000);
                    counting = true;
                }
                setBackgroundResource(R.drawable.ripple_timer_button_bg);
                setTextColor(getResources().getColor(R.color.color_999999));

            }
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        // A null token removes every pending callback and message on this handler, so no tick
        // posted before the cancel is still delivered.
        handler.removeCallbacksAndMessages(null);
    }

    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Each tick only sends empty message 0 to the handler; the task itself changes no
            // state of the button.
            handler.sendEmptyMessage(0);
        }
    }
}
