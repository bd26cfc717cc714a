/*
 * Binds the views of WebViewActivity's layout to its package-visible fields and clears them again.
 * bind looks up each of the eight views by id, letting the finder fail when one is absent, and
 * casts it to the field's type. unbind sets the same eight fields back to null so the activity no
 * longer holds the views.
 */
package com.selravo.travel.activity.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.travel.ui.view.YearMonthWeekView;

public class WebViewActivity$$ViewBinder<T extends com.selravo.travel.activity.web.WebViewActivity> implements ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field in the finder's error when the view is missing or
		// has the wrong type.
		view = finder.findRequiredView(source, R.id.web_browserlayout_view_id, "field 'tsWebview'");
		target.tsWebview = finder.castView(view, R.id.web_browserlayout_view_id, "field 'tsWebview'");
		view = finder.findRequiredView(source, R.id.my_profile_tracker, "field 'mProgressBar'");
		target.mProgressBar = finder.castView(view, R.id.my_profile_tracker, "field 'mProgressBar'");
		view = finder.findRequiredView(source, R.id.year_month_week_id, "field 'year_month_week_id'");
		target.year_month_week_id = finder.castView(view, R.id.year_month_week_id, "field 'year_month_week_id'");
		view = finder.findRequiredView(source, R.id.relay_topview_date_id, "field 'relay_topview_date_id'");
		target.relay_topview_date_id = finder.castView(view, R.id.relay_topview_date_id, "field 'relay_topview_date_id'");
		view = finder.findRequiredView(source, R.id.tv_date_top_id, "field 'tvTopDate'");
		target.tvTopDate = finder.castView(view, R.id.tv_date_top_id, "field 'tvTopDate'");
		view = finder.findRequiredView(source, R.id.iv_date_top_id, "field 'ivTopArrow'");
		target.ivTopArrow = finder.castView(view, R.id.iv_date_top_id, "field 'ivTopArrow'");
		view = finder.findRequiredView(source, R.id.lilay_year_viewid, "field 'lilay_year_viewid'");
		target.lilay_year_viewid = finder.castView(view, R.id.lilay_year_viewid, "field 'lilay_year_viewid'");
		// The dimming view is stored as a plain View, so no cast is needed.
		view = finder.findRequiredView(source, R.id.view_black_id, "field 'viewBlackid'");
		target.viewBlackid = view;
	}

	@Override public void unbind(T target) {
		// This must clear every field assigned in bind, so a field added to one method needs the
		// matching line in the other.
		target.tsWebview = null;
		target.mProgressBar = null;
		target.year_month_week_id = null;
		target.relay_topview_date_id = null;
		target.tvTopDate = null;
		target.ivTopArrow = null;
		target.lilay_year_viewid = null;
		target.viewBlackid = null;
	}
}
