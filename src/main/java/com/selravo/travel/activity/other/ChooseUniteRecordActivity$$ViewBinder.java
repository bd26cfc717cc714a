/*
 * Attaches click handling to the record-choice screen. bind looks up the two radio buttons and the
 * next-step view in source, and gives each its own listener object built from this binder and the
 * target. findRequiredView throws if any of the three views is missing.
 */
package com.selravo.travel.activity.other;

import android.view.View;

import butterknife.ButterKnife;

import com.selravo.wjz.R;

public class ChooseUniteRecordActivity$$ViewBinder<T extends ChooseUniteRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rb_all, "method 'onClick'");
        view.setOnClickListener(new ChooseRecordAllClickListener(this, target));
        view = finder.findRequiredView(source, R.id.rb_now, "method 'onClick'");
        view.setOnClickListener(new ChooseRecordNowClickListener(this, target));
        view = finder.findRequiredView(source, R.id.tv_next_step, "method 'onClick'");
        view.setOnClickListener(new ChooseRecordNextClickListener(this, target));
    }

    /**
     * Nothing is released on unbind, because bind keeps no references in the target.
     */
    @Override
    public void unbind(T target) {

    }
}
