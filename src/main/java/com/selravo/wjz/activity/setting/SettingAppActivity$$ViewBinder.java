/*
 * Fills the activity's three switch-container FrameLayout fields from the inflated layout, and
 * clears them again on unbind.
 */
package com.selravo.wjz.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.selravo.travel.R;

public class SettingAppActivity$$ViewBinder<T extends com.selravo.wjz.activity.setting.SettingAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up as required, so a layout missing any of these ids makes binding throw
    // instead of leaving the field null; the quoted string names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.layout_swich_location, "field 'layout_swich_location'");
    target.layout_swich_location = finder.castView(view, R.id.layout_swich_location, "field 'layout_swich_location'");
    view = finder.findRequiredView(source, R.id.layout_swich_yaoyiyao, "field 'layout_swich_yaoyiyao'");
    target.layout_swich_yaoyiyao = finder.castView(view, R.id.layout_swich_yaoyiyao, "field 'layout_swich_yaoyiyao'");
    view = finder.findRequiredView(source, R.id.layout_swich_fatherview, "field 'layout_swich_fatherview'");
    target.layout_swich_fatherview = finder.castView(view, R.id.layout_swich_fatherview, "field 'layout_swich_fatherview'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same three fields that bind set, so the activity stops holding those views.
    target.layout_swich_location = null;
    target.layout_swich_yaoyiyao = null;
    target.layout_swich_fatherview = null;
  }
}
