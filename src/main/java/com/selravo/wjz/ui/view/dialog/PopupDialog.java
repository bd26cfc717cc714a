package com.selravo.wjz.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.ui.tint.TintUtils;

/**
 * The app's popup: either a custom view the caller built, or a prompt with an optional title, a
 * message and one or two buttons. A button press goes to the {@link DialogCallback} as
 * {@link DialogInterface#BUTTON_POSITIVE} or {@link DialogInterface#BUTTON_NEGATIVE} and closes
 * the dialog. A resource id of 0 leaves that title or button out.
 */
public class PopupDialog extends Dialog {

    /** Style of a custom view popup that sits full width at the bottom of the screen. */
    public static final int STYLE_BOTTOM = 2;

    private View contentView;
    private DialogCallback callback;
    private int dialogType;
    private int popupType;
    private int tag;

    /** Told which button of a prompt was pressed; callers override the name they use. */
    public interface DialogCallback {

        default void onClick(int which) {
        }

        default void onConfirm(int which) {
        }

        default void onDialogResult(int which) {
        }
    }

    /**
     * A popup showing the given view. Style {@link #STYLE_BOTTOM} places it full width at the
     * bottom; any other style centres it. A null view gives an empty popup that only stands for a
     * popup shown by other means (see setPopupType).
     */
    public PopupDialog(Context context, View contentView, int style) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = contentView;
        if (contentView != null) {
            setContentView(contentView);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (style == STYLE_BOTTOM) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    public PopupDialog(Context context, int titleRes, String message, int negativeRes, int positiveRes,
                       DialogCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;
        buildPrompt(context, titleRes == 0 ? null : context.getString(titleRes), message, negativeRes, positiveRes);
    }

    public PopupDialog(Context context, int titleRes, int messageRes, int negativeRes, int positiveRes,
                       DialogCallback callback) {
        this(context, titleRes, messageRes == 0 ? null : context.getString(messageRes), negativeRes, positiveRes,
                callback);
    }

    private void buildPrompt(Context context, String title, String message, int negativeRes, int positiveRes) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            layout.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        if (negativeRes != 0) {
            buttons.addView(createButton(context, negativeRes, DialogInterface.BUTTON_NEGATIVE, padding));
        }
        if (positiveRes != 0) {
            TextView positive = createButton(context, positiveRes, DialogInterface.BUTTON_POSITIVE, padding);
            positive.setTextColor(TintUtils.getThemeColor());
            buttons.addView(positive);
        }
        layout.addView(buttons);
        contentView = layout;
        setContentView(layout);
    }

    private TextView createButton(Context context, int textRes, final int which, int padding) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onClick(which);
                    callback.onConfirm(which);
                    callback.onDialogResult(which);
                }
            }
        });
        return button;
    }

    public View getContentView() {
        return contentView;
    }

    /** The kind of dialog this is, as the caller set it; getResult and getDialogTag give it back. */
    public void setTheme(int dialogType) {
        this.dialogType = dialogType;
    }

    /** The kind set with setTheme, so the handler of the answer knows which prompt was answered. */
    public int getResult() {
        return dialogType;
    }

    public int getDialogTag() {
        return dialogType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    /** How much the screen behind darkens, from 0 (not at all) to 1 (black). */
    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
    }
}
