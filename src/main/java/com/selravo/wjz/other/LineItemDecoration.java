/*
 * Draws a divider drawable between the items of a RecyclerView and reserves space for it.
 * getItemOffsets adds the divider's intrinsic height below each item when orientation is 1, or its
 * intrinsic width to the right when it is 0. onDraw then paints the divider into that gap for each
 * attached child.
 */
package com.selravo.wjz.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once in the constructor; its intrinsic size sets both the reserved gap and the drawn
     * thickness.
     */
    private Drawable divider;

    // 0 为横向，1 为纵向
    private int orientation;

    /**
     * @param context     上下文
     * @param orientation 列表方向
     */
    public LineItemDecoration(Context context, int orientation) {

        divider = ContextCompat.getDrawable(context,R.drawable.shape_recyclerview_line);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted; the constructor goes through this check too, so an invalid
        // value fails at construction.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each line spans the list width inside its padding and sits just below the child's bottom
     * margin.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v  = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child ending at 200 with bottom margin 8 and a 2-pixel divider gets a
            // line from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Each line spans the padded height and starts at the child's right edge plus its right
     * margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item gets the gap, the last one included; no space is added above or to the left.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
