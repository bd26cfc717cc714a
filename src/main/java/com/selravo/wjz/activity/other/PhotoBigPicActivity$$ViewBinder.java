/*
 * Binds the photoview_img view of a PhotoBigPicActivity to its photoviewImg field, failing with
 * the field name if the view is missing, and clears the field again on unbind.
 */
package com.selravo.wjz.activity.other;

import android.view.View;

import butterknife.ButterKnife;

import com.selravo.wjz.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoBigPicActivity$$ViewBinder<T extends PhotoBigPicActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.photoviewImg = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.photoview_img, "field 'photoviewImg'"), R.id.photoview_img, "field 'photoviewImg'");
  }

  @Override
  public void unbind(T target) {
    target.photoviewImg = null;
  }
}
