/*
 * Activity base that adds swipe-to-close on top of Base through SwipeBackActivityHelper, which is
 * created in onCreate and finished in onPostCreate. View lookup falls back to the helper, and the
 * home button acts like back. The camera and decoding methods here return null or do nothing, so
 * subclasses must supply their own.
 */
package com.selravo.wjz.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.google.zxing.Result;
import com.selravo.wjz.scan.camera.CameraManager;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseSwipeBackActivity extends Base {

    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created after super.onCreate has set the layout; onPostCreate completes
        // its setup, so getSwipeBackLayout should be used only after both calls.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The null check covers lookups made before the helper exists, such as the ButterKnife
        // binding inside Base.onCreate.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    /**
     * 滑动关闭Activity
     */
    public void scrollToFinishActivity() {
        // The activity is made translucent first so the screen below shows while the layout
        // scrolls away.
        Utils.convertActivityToTranslucent(this);
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.scrollToFinishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean back;
        // The home button goes through onBackPressed, so any back handling a subclass adds also
        // applies here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            back = true;
        } else {
            back = super.onOptionsItemSelected(item);
        }

        return back;
    }


    public CameraManager getCameraManager() {
        return null;
    }

    public Handler getHandler() {
        return null;
    }

    public void handleDecode(Result rawResult, Bundle bundle) {

    }

    public Rect getCropRect() {
        return null;
    }

    public void geCardNumberSuccess(String card) {

    }

    public void geCardNumberFail() {

    }
}
