/*
 * Full-screen viewer for one image whose address comes from the "urlPic" extra, loaded into a
 * zoomable PhotoView; a tap on the image closes the screen. It shows no navigation bar, makes the
 * system bars translucent on API 19 and up, uses a fade transition, and turns off the
 * application's shake sensor whenever it resumes.
 */
package com.selravo.wjz.activity.other;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.StringUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoBigPicActivity extends BaseSwipeBackActivity
{

	private String      urlPic;
	@Bind(R.id.photoview_img) PhotoView         photoviewImg;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		loadPic();
	}

	private final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

	/**
	 * Adds a black view as tall as the status bar at the top of the window's decor view.
	 */
	private void setStateBar() {
		int statusBarHeight = getInternalDimensionSize(STATUS_BAR_HEIGHT_RES_NAME);
		View tintView = new View(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
		lp.gravity = Gravity.TOP;
		tintView.setLayoutParams(lp);
		tintView.setBackgroundColor(0xff000000);
		((FrameLayout) getWindow().getDecorView()).addView(tintView);
	}
	/**
	 * Looks up a framework dimension by name and returns 0 when the platform has no such resource.
	 */
	private int getInternalDimensionSize(String key) {
		int result = 0;
		int resourceId = getResources().getIdentifier(key, "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	/**
	 * The tap listener is set even when no address was passed, so an empty viewer can still be
	 * dismissed.
	 */
	private void loadPic() {
		urlPic = getIntent().getStringExtra("urlPic");
		if (StringUtils.isNotEmpty(urlPic)) {
			ImageLoader.getInstance().displayImage(urlPic, photoviewImg, ImageOptions.getDefaultOptions());
		}
		photoviewImg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override public void onViewTap(View view, float x, float y) {

				finish();
			}
		});
	}
	@Override protected int getContentView() {
		return R.layout.activity_big_photo;
	}
    @Override protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.FADE;
    }

	@Override protected boolean needCreateNavigationBar() {
		return false;
	}

	@Override protected void onResume() {
		super.onResume();
		MyApplication.getInstance().unregisterSensor();
		MyApplication.getInstance().setShakeEnabled(false);
	}
}
