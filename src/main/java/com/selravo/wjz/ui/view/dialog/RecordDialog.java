/*
 * Builds a dark panel with the volume wave on top and a row of two equal-width buttons under it.
 * The wave is started after the dialog is shown and stopped before it is dismissed, so it runs
 * only while the dialog is visible. The buttons only report to the listener; the dialog stays open
 * until the caller dismisses it.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.ui.view.AudioWaveView;

/**
 * Dialog shown while the voice is recorded: a wave following the volume (setVolumeLevel) and a
 * cancel and a confirm button whose texts are given; the buttons go to the
 * OnButtonClickListener, which decides whether to close the dialog.
 */
public class RecordDialog extends Dialog {

    private final AudioWaveView waveView;
    private OnButtonClickListener buttonClickListener;

    public RecordDialog(Context context, String cancelText, String confirmText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches cannot close the dialog, so it closes only through
        // dismiss(), which also stops the wave.
        setCancelable(false);
        int padding = dp(context, 16);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.DKGRAY);

        waveView = new AudioWaveView(context);
        // The wave fills the width at a fixed height of 64 dp.
        content.addView(waveView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 64)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(context, cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onCancel();
                }
            }
        });
        TextView confirm = createButton(context, confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onConfirm();
                }
            }
        });
        // Each button has width 0 and weight 1, so the two split the row evenly; a 360 px row
        // gives each 180 px.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        setContentView(content);
    }

    @Override
    public void show() {
        // The wave starts only once the window is shown.
        super.show();
        waveView.start();
    }

    @Override
    public void dismiss() {
        // The wave is stopped first, so it is not left running after the window is gone.
        waveView.stop();
        super.dismiss();
    }

    /** The current recording volume, 0 to 100. */
    public void setVolumeLevel(int level) {
        // The level is passed to the wave unchanged; this method does not clamp it.
        waveView.setValue(level);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        int padding = dp(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        return button;
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels and the cast truncates; 16 dp at a density of 1.5 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** The two buttons of the dialog. */
    public interface OnButtonClickListener {

        void onCancel();

        void onConfirm();
    }
}
