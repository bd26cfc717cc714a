/*
 * Adds swipe-to-close to Base through SwipeBackActivityHelper, which is created after
 * Base.onCreate and given onPostCreate later. View lookups fall back to the helper's layout. It
 * also maps the toolbar home button to the back key and offers empty or null-returning scan and
 * card hooks for subclasses to override.
 */
package com.selravo.travel.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.google.zxing.Result;
import com.selravo.travel.scan.camera.CameraManager;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseSwipeBackActivity extends Base {

    /**
     * Null until onCreate has finished; findViewById can be called during Base.onCreate, so it
     * checks for null.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once the content view exists, after the helper's onActivityCreate.
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        // Ids not found in the activity's own hierarchy are looked up through the helper.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        // The window is made translucent first, so the screen below shows through while this one
        // slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Consumes the home item; other items go to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Scan hooks return null or do nothing here; subclasses that scan override them.
     */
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

    /**
     * Card number callbacks do nothing unless a subclass overrides them.
     */
    public void geCardNumberSuccess(String result) {};

    public void geCardNumberFail() {
    }
}
