/*
 * Builds the empty page as one TextView: createView sizes it, and bindView sets its text and
 * image.
 */
package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Plain empty page: the empty text centred, with the empty image above it when one is set.
 */
public class DefaultEmptyItem extends EmptyItem {

    public DefaultEmptyItem() {
        emptyText = "暂无数据";
    }

    @Override
    public View createView(RecyclerView parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // Fills the list's measured height so the text centres in it; before layout the height is
        // 0, so the view wraps its content instead.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                parent.getHeight() > 0 ? parent.getHeight() : RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindView(View view) {
        TextView textView = (TextView) view;
        textView.setText(emptyText);
        // The top slot puts the image above the text; -1 maps to 0, which sets no drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, emptyImageRes == -1 ? 0 : emptyImageRes, 0, 0);
    }
}
