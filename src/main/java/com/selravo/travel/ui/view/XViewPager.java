/*
 * A ViewPager whose swiping stays off until setEnableScroll(true). While swiping is disabled, it
 * neither intercepts nor consumes touches, so events go to the child pages and the parents, and
 * setCurrentItem still changes the page from code.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XViewPager extends ViewPager {
    private boolean scrollEnabled = false;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves a drag to the page content instead of starting a swipe.
        return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
