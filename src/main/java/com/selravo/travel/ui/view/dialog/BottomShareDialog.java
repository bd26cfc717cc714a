/*
 * Shows a dialog docked to the bottom of the window, either as a confirm dialog built in code or
 * as a sheet around a caller's view. In the confirm form each button calls its listener when one
 * is set and otherwise dismisses the dialog itself. So a caller with a listener must call dismiss
 * on its own. titleView exists only in the confirm form, which setTitle uses to pick its target.
 */
package com.selravo.travel.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog shown at the bottom of the screen. Either a confirm dialog (a title, a message and two
 * buttons, cancel and OK, each calling its listener; the caller decides whether to dismiss), or
 * a sheet holding a view the caller built.
 */
public class BottomShareDialog extends Dialog {

    /** Called when the cancel button is tapped. */
    public interface CancelClickListener {
        void cancelClickListener();
    }

    /** Called when the OK button is tapped. */
    public interface OKClickListener {
        void okClickListener();
    }

    /**
     * Null in the sheet form; setTitle checks it to choose between the text view and the window
     * title.
     */
    private TextView titleView;
    private CancelClickListener cancelListener;
    private OKClickListener okListener;

    /**
     * Shared by the two public confirm constructors, each of which sets at most one listener
     * afterwards.
     */
    private BottomShareDialog(Context context, int titleRes, int messageRes, int cancelRes, int okRes) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform refuses the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels, e.g. a density of 2.0 gives 32 px of padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setText(titleRes);
        TextView messageView = new TextView(context);
        messageView.setText(messageRes);
        messageView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = new TextView(context);
        cancelButton.setText(cancelRes);
        cancelButton.setGravity(Gravity.CENTER);
        TextView okButton = new TextView(context);
        okButton.setText(okRes);
        okButton.setGravity(Gravity.CENTER);
        // Zero width with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses it.
                if (cancelListener != null) {
                    cancelListener.cancelClickListener();
                } else {
                    dismiss();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.okClickListener();
                } else {
                    dismiss();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * A sheet showing contentView across the bottom of the screen. The style has one value, 1 (the
     * share sheet); the callers wire the clicks of the view themselves.
     */
    public BottomShareDialog(Context context, View contentView, int style) {
        // The sheet constructor ignores style; the content view alone decides what is shown.
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrapped height make the view span the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Only the cancel listener is set here, so the OK button dismisses until setOkClickListener or
     * setConfirmListener is called.
     */
    public BottomShareDialog(Context context, int titleRes, int messageRes, int cancelRes, int okRes,
                             CancelClickListener cancelListener) {
        this(context, titleRes, messageRes, cancelRes, okRes);
        this.cancelListener = cancelListener;
    }

    public BottomShareDialog(Context context, int titleRes, int messageRes, int cancelRes, int okRes,
                             OKClickListener okListener) {
        this(context, titleRes, messageRes, cancelRes, okRes);
        this.okListener = okListener;
    }

    public void setOkClickListener(OKClickListener listener) {
        this.okListener = listener;
    }

    /**
     * Sets the same field as setOkClickListener; the last call wins.
     */
    public void setConfirmListener(OKClickListener listener) {
        this.okListener = listener;
    }

    public void setCancelListener(CancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Confirm dialogs show the new title in their own text view; sheets fall back to the window
     * title.
     */
    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    public void showDialog() {
        show();
    }
}
