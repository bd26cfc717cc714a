/*
 * Wires every click handler for the alert editor. bind looks up the five ids in turn and reuses
 * one local view variable. Each view gets its own listener, and each listener passes the clicked
 * view straight to onClick, which tells them apart by id.
 */
package com.selravo.wjz.activity.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selravo.wjz.R;

/**
 * Routes clicks on the five rows and the save button to NoticeAddActivity.onClick.
 * findRequiredView throws if an id is missing from the layout. DebouncingOnClickListener ignores
 * clicks that arrive in quick succession. unbind has nothing to clear because no fields are bound.
 */
public class NoticeAddActivity$$ViewBinder<T extends NoticeAddActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes what the view is bound for, and ButterKnife puts it in the
    // error message when the id is missing.
    view = finder.findRequiredView(source, R.id.relay_notice_name, "method 'onClick'");
      view.setOnClickListener(
              new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                  // p0 is the clicked view itself, so onClick can switch on its id.
                  target.onClick(p0);
                }
              });
    view = finder.findRequiredView(source, R.id.relay_notice_time, "method 'onClick'");
      view.setOnClickListener(
              new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                  target.onClick(p0);
                }
              });
    // This row opens the cycle choice. Picking index 0 there hides the end-time row, but its
    // listener stays attached.
    view = finder.findRequiredView(source, R.id.relay_notice_zhouqi, "method 'onClick'");
      view.setOnClickListener(
              new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                  target.onClick(p0);
                }
              });
    view = finder.findRequiredView(source, R.id.relay_notice_end_time, "method 'onClick'");
      view.setOnClickListener(
              new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                  target.onClick(p0);
                }
              });
    // The save button shares the same handler, which sends it to saveData.
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClick'");
      view.setOnClickListener(
              new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                  target.onClick(p0);
                }
              });
  }

  @Override
  public void unbind(T target) {
  }
}
