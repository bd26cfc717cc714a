/*
 * Checks that CustomTouchRelativeLayout passes a press to its children only inside the rects given
 * to setTouchPixels, and reports every other press as handled. Each test builds a 200 by 200
 * layout with one child filling it that counts its touches, and one rect {0, 0, 100, 50}.
 */
package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTouchRelativeLayoutTest {

    /**
     * Counts presses that reached the child; each new test instance starts it at zero.
     */
    private int touches;

    private CustomTouchRelativeLayout layoutWithChild() {
        Context context = RuntimeEnvironment.getApplication();
        CustomTouchRelativeLayout layout = new CustomTouchRelativeLayout(context);
        View child = new View(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                touches++;
                return true;
            }
        };
        layout.addView(child, new ViewGroup.LayoutParams(200, 200));
        // Measuring and laying out gives the child its 200 by 200 bounds; without them the press
        // would hit no child.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 200);
        layout.setTouchPixels(Collections.singletonList(new int[]{0, 0, 100, 50}));
        return layout;
    }

    private boolean down(CustomTouchRelativeLayout layout, float x, float y) {
        return layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void onlyPressesInsideTheRectsReachTheChildren() {
        CustomTouchRelativeLayout layout = layoutWithChild();
        assertTrue(down(layout, 10, 10));
        assertEquals(1, touches);

        // outside, and on the rect's edge: swallowed, reported as handled
        assertTrue(down(layout, 150, 150));
        // x = 100 equals the rect's third value and is swallowed, so that edge counts as outside.
        assertTrue(down(layout, 100, 10));
        assertEquals(1, touches);
    }

    @Test
    public void withoutRectsEveryPressIsSwallowed() {
        CustomTouchRelativeLayout layout = layoutWithChild();
        layout.setTouchPixels(null);
        assertTrue(down(layout, 10, 10));
        assertEquals(0, touches);
    }
}
