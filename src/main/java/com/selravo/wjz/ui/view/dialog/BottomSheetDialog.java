/*
 * Callers add items and set the listener, style and cancel flag before calling show(). The rows
 * are then built from that state. Because the content is rebuilt on every show, changes made
 * between shows appear the next time it opens. The window is placed at the bottom, full width and
 * with a transparent background, after the content is set and before the dialog appears.
 */
package com.selravo.wjz.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet at the bottom of the screen: one row per item added with addItem, plus a cancel
 * row when setShowCancel(true). A tap on an item tells the listener its position and closes the
 * sheet; every close tells the listener onDismiss. Item style 1 centres the item texts, any other
 * style starts them at the left.
 */
public class BottomSheetDialog extends Dialog {

    /**
     * This context is used to look up the texts of resource items and to build the rows.
     */
    private final Context context;
    /**
     * The order in which items are added gives the positions reported to onItemSelected.
     */
    private final List<CharSequence> items = new ArrayList<>();
    private SheetItemListener sheetItemListener;
    /**
     * The default is 0, so unless the style is set to 1, the item texts start at the left.
     */
    private int itemStyle;
    private boolean showCancel;

    public BottomSheetDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This listener is set once here, so every way the sheet closes reaches onDismiss: an item
        // tap, the cancel row, or the back key. A caller that sets its own dismiss listener
        // replaces this one.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (sheetItemListener != null) {
                    sheetItemListener.onDismiss();
                }
            }
        });
    }

    public void addItem(int textResId) {
        items.add(context.getString(textResId));
    }

    public void addItem(CharSequence text) {
        items.add(text);
    }

    public void setSheetItemListener(SheetItemListener listener) {
        this.sheetItemListener = listener;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    @Override
    public void show() {
        // The rows are built on each show, so items added after an earlier show appear too.
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // With a transparent window background, only the white content view is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private View buildContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // The loop index is copied into a final local so each row's click handler reports its
            // own position.
            final int position = i;
            TextView row = createRow(items.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sheetItemListener != null) {
                        // onItemSelected runs before dismiss(), so the listener sees the pick
                        // first and onDismiss second.
                        sheetItemListener.onItemSelected(position);
                    }
                    dismiss();
                }
            });
            content.addView(row);
        }
        if (showCancel) {
            // The cancel row uses the platform's cancel text and is always centred, whatever the
            // item style. It only dismisses, so the listener gets onDismiss with no pick.
            TextView cancel = createRow(context.getString(android.R.string.cancel));
            cancel.setGravity(Gravity.CENTER);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            content.addView(cancel);
        }
        return content;
    }

    private TextView createRow(CharSequence text) {
        TextView row = new TextView(context);
        // 16 dp is converted to pixels for the current screen; at a density of 2.0 that gives 32
        // px of padding on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.DKGRAY);
        // Style 1 centres the text; any other value aligns it to the start and centres it
        // vertically.
        row.setGravity(itemStyle == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        row.setText(text);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Told which item was picked, and when the sheet closed (picked or not). */
    public interface SheetItemListener {

        void onItemSelected(int position);

        void onDismiss();
    }
}
