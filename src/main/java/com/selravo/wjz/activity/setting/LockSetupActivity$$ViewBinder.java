/*
 * Binds three views from a layout source into a LockSetupActivity's lock pattern, prompt text and
 * avatar fields, and nulls those fields again on unbind. Each lookup is paired with a cast to the
 * field's declared type.
 */
package com.selravo.wjz.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.selravo.travel.R;

public class LockSetupActivity$$ViewBinder<T extends LockSetupActivity> implements ButterKnife.ViewBinder<T> {
  public LockSetupActivity$$ViewBinder() {
    super();
  }

  /**
   * Each lookup is required, so the layout must contain all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_pattern, "field 'lock_pattern'");
    target.lock_pattern = finder.castView(view, R.id.lock_pattern, "field 'lock_pattern'");
    view = finder.findRequiredView(source, R.id.tv_activity_lock_setup_t, "field 'tv_activity_lock_setup_t'");
    target.tv_activity_lock_setup_t = finder.castView(view, R.id.tv_activity_lock_setup_t, "field 'tv_activity_lock_setup_t'");
    // The avatar field takes the profile_image id, so the description passed in names the field
    // iv_head rather than the id.
    view = finder.findRequiredView(source, R.id.profile_image, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.profile_image, "field 'iv_head'");
  }

  /**
   * Clears all three references when unbinding.
   */
  @Override public void unbind(T target) {
    // Setting each field to null drops the activity's hold on its views.
    target.lock_pattern = null;
    target.tv_activity_lock_setup_t = null;
    target.iv_head = null;
  }
}
