/*
 * Draws one dot per adapter page of the attached ViewPager as a row centered in the view, and
 * fills the dot at currentPage with the fill paint. setViewPager seeds currentPage from the pager
 * and registers a page listener that updates it and redraws. Nothing is drawn until a pager with
 * an adapter is set.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager: one dot per page, the current page's dot filled with the fill
 * color and the others with the page color.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(0xFFD9D9D9);
        fillPaint.setColor(0xFF666666);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        this.currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // The page count is read at every draw, so a change in the adapter shows at the next
        // redraw.
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // The radius is 4 dp, or half the height if that is smaller, and dot centers are three
        // radii apart.
        float radius = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = radius * 3;
        // This centers the span from the first dot to the last. For example, width 300, radius 8
        // and three pages give gap 24, start 126 and centers at 126, 150 and 174.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * gap, y, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
