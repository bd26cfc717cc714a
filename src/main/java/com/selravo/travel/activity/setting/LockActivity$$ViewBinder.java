/*
 * Binds the view with id profile_image to LockActivity's iv_head field and clears that field again
 * on unbind.
 */
package com.selravo.travel.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.selravo.travel.R;

public class LockActivity$$ViewBinder<T extends LockActivity> implements ButterKnife.ViewBinder<T> {
  public LockActivity$$ViewBinder() {
    super();
  }

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no such view,
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.profile_image, "field 'iv_head'");
  }

  @Override public void unbind(T target) {
    target.iv_head = null;
  }
}
