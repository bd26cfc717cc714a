/*
 * bind finds the common toolbar view in source, casts it to Toolbar and stores it in the target's
 * mToolBar. unbind sets that field back to null.
 */
package com.selravo.wjz.activity.other;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.selravo.wjz.R;

public class FindPswdBackActivity$$ViewBinder<T extends FindPswdBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView throws if the toolbar is missing, and castView checks the type.
        target.mToolBar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'"), R.id.common_toolbar, "field 'mToolBar'");
    }

    @Override
    public void unbind(T target) {
        target.mToolBar = null;
    }
}
