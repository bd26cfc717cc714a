package com.selravo.wjz.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter.NamedViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick-one dialog of the bill screen (members, pay channels), shown as soon as it is built: a
 * title, one row per item of loadItems() showing its name, and an add row. Taps and long taps on
 * a row go to getAdapter(), the add row to getAddClickListener(); closing it with back or
 * outside, or picking an item when one item is picked (mode 1), calls onDismiss(), where the
 * caller forgets it and calls dismiss().
 */
public abstract class ItemSelectDialog<T extends NamedViewModel> {

    private final Activity activity;
    private final ViewFinder view;
    private final int selectMode;
    private final boolean showAdd;
    private final boolean addMode;
    private final Dialog dialog;
    private final List<T> items = new ArrayList<>();

    /**
     * @param selectMode 1 picks one item
     * @param showAdd    whether the add row shows
     * @param addMode    whether adding is allowed outright (see {@link #isAddMode()})
     */
    public ItemSelectDialog(Activity activity, ViewFinder view, int selectMode, boolean showAdd, boolean addMode,
                            String title, String addText) {
        this.activity = activity;
        this.view = view;
        this.selectMode = selectMode;
        this.showAdd = showAdd;
        this.addMode = addMode;
        List<T> loaded = loadItems();
        if (loaded != null) {
            items.addAll(loaded);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent(title, addText));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onDismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** The items to pick from; called once, while the dialog is built. */
    public abstract List<T> loadItems();

    /** Receives taps and long taps on the rows. */
    public abstract ListItemListener<T> getAdapter();

    /** Receives a tap on the add row. */
    public abstract View.OnClickListener getAddClickListener();

    /** The dialog was closed without a pick. */
    public abstract void onDismiss();

    /** True when the caller allowed adding outright (for example the sheet's owner). */
    public boolean isAddMode() {
        return addMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public ViewFinder getView() {
        return view;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View buildContent(String title, String addText) {
        final LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);

        TextView titleView = createRow(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.GRAY);
        list.addView(titleView);

        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final T item = items.get(i);
            final TextView row = createRow(item.name.get());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItemListener<T> listener = getAdapter();
                    if (listener != null) {
                        listener.onItemClick(list, row, item, position);
                    }
                    // Picking one item closes the dialog the same way as closing it by hand.
                    if (selectMode == 1) {
                        onDismiss();
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ListItemListener<T> listener = getAdapter();
                    return listener != null && listener.onItemLongClick(list, row, item, position);
                }
            });
            list.addView(row);
        }

        if (showAdd) {
            TextView add = createRow(addText);
            add.setGravity(Gravity.CENTER);
            add.setOnClickListener(getAddClickListener());
            list.addView(add);
        }

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        return scroll;
    }

    private TextView createRow(CharSequence text) {
        TextView row = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.DKGRAY);
        row.setText(text);
        return row;
    }
}
