/*
 * Shows the official notices from ApiClient.getOfficialNotices in a RecyclerView, one image per
 * row, and opens NoticeGfDetailActivity with the tapped notice's id. While alive, the activity is
 * registered as an EventObserver for type 2 and uses each reported value to show or hide the
 * network error banner. A value of -1 shows the banner, the same value NetworkUtil.getNetworkType
 * is checked against at start. Registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.adapter.base.BaseRecyclerAdapter;
import com.selravo.wjz.adapter.recyclerview.ViewHolder;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeGfActivity extends BaseSwipeBackActivity implements EventObserver {

	GfNoticeAdapter adapter;
	/**
	 * The adapter holds this same list instance, so updates must change its contents rather than
	 * replace the reference.
	 */
	List<GfNoticeClass> mNoticeList;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		mNoticeList = new ArrayList<>();
		adapter = new GfNoticeAdapter(this, R.layout.notice_gf_recycle_item,
													 mNoticeList);
		RecyclerView view = (RecyclerView)findViewById(R.id.recyclerview_notice);
		view.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override public void onItemClick(ViewHolder parent, View view, int position) {
				Intent intent=new Intent(NoticeGfActivity.this,NoticeGfDetailActivity.class);
				intent.putExtra("noticeId",mNoticeList.get(position).getId());
				startActivity(intent);
			}
		});
		ObserverRegistry.register(this,2);
		if (NetworkUtil.getNetworkType(this) != -1) {
			findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
		}else{
			findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
		}
		view.setLayoutManager(new LinearLayoutManager(this));
		apiList();
		PromptPointManager.notifyPromptPoint(1L);
	}
	@Override protected int getContentView(){
		return R.layout.activity_notice_gf_view;
	}

	/**
	 * Clears and refills the shared list, then notifies the adapter. On failure the old rows
	 * remain and only a toast is shown.
	 */
	private void apiList(){
		ApiClient.getOfficialNotices(new ApiAbstractCallback<List<GfNoticeClass>>(){
			@Override public void onSuccess(String key,List<GfNoticeClass> result)
			{
				mNoticeList.clear();
				mNoticeList.addAll(result);
				adapter.notifyDataSetChanged();
			}
			@Override public void onFailure(String key,int status,String error)
			{
				showToast(error);
			}
		},hashCode());
	}

	/**
	 * Row sizes are computed once per adapter from the screen width. contentWidth leaves 16 dp on
	 * each side; photoHeight is a 16:9 height for the width inside 10 dp padding, plus that
	 * padding; photoWidth is 70% of that inner width. At 1080 px wide, with 16 dp = 48 px and 10
	 * dp = 30 px, contentWidth is 984, the inner width is 924, photoHeight is 519 + 60 = 579 and
	 * photoWidth is 646.
	 */
	class GfNoticeAdapter extends BaseRecyclerAdapter<GfNoticeClass> {

		private int tenDpPadding = getResources().getDimensionPixelSize(R.dimen.ten_dp);

		private int sixteenDpPadding = getResources().getDimensionPixelSize(R.dimen.sixteen_dp);

		private int contentWidth = DeviceInfo.getScreenWidth(NoticeGfActivity.this)
												   - (sixteenDpPadding << 1);

		private int photoHeight = (int)( (contentWidth - (tenDpPadding << 1)) * 0.5625)
										  + (tenDpPadding << 1);

		private int photoWidth = (int)((contentWidth - (tenDpPadding << 1)) * 0.7);

		public GfNoticeAdapter(Context context, int itemLayoutRes, List<GfNoticeClass> data) {
			super(context, itemLayoutRes, data);
		}

		@Override public void bindItemView(ViewHolder holder, GfNoticeClass gnc,int position) {
			ImageView iv = (ImageView) holder.getView(R.id.iv_info_photo);
			RecyclerView.LayoutParams              params = new RecyclerView.LayoutParams(contentWidth,
																 photoHeight);
			params.setMargins(sixteenDpPadding, sixteenDpPadding, sixteenDpPadding, 0);
			iv.setLayoutParams(params);
			// Clearing the bitmap first keeps a recycled row from showing the previous notice's
			// image until the new one loads.
			iv.setImageBitmap(null);
			String url = ImageUrlBuilder.buildSizedPath("", gnc.getImage_list(), photoWidth);

			ImageLoader.getInstance().displayImage(url, iv,
											   ImageOptions.getDefaultOptions());
		}
	}

	@Override
	public void updateNavigationBarStyle(NavigationBar bar, int itemFlag) {
		bar.setTitle(R.string.official_notice);
		bar.setNavigationIcon(R.drawable.ic_back_white);
	}

	/**
	 * Expects an object whose string form is an integer; anything else throws
	 * NumberFormatException.
	 */
	@Override public void update(Object object, int type) {
		if (Integer.parseInt(String.valueOf(object)) == -1) {
			this.findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		ObserverRegistry.unregister(this,2);
	}
}
