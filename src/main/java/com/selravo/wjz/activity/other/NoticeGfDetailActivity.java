/*
 * On creation the notice id is read from the intent and the whole official notice list is
 * requested through ApiClient. The reply is scanned for the entry whose id matches that id. A
 * match fills the title, text and picture views. A null list, no match or a failed request only
 * shows a toast. The id is kept in a field so that the asynchronous callback can still compare
 * against it after onCreate has returned.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

/**
 * One official notice, opened from the notice list with its "noticeId": the notice is looked up
 * in the official notice list and its title, picture and text are shown.
 */
public class NoticeGfDetailActivity extends BaseSwipeBackActivity {

    /**
     * This is -1 when the extra is absent, and then only a notice whose id is -1 can match.
     */
    private long noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeId = getIntent().getLongExtra("noticeId", -1L);
        loadNotice();
    }

    /**
     * The views here are found with findViewById, not bound.
     */
    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    private void loadNotice() {
        ApiClient.getOfficialNotices(new ApiAbstractCallback<List<GfNoticeClass>>() {
            @Override
            public void onSuccess(String key, List<GfNoticeClass> result) {
                if (result != null) {
                    for (GfNoticeClass notice : result) {
                        // The first notice with a matching id wins, and the return skips the toast
                        // below, so any later duplicates are ignored.
                        if (notice.getId() == noticeId) {
                            showNotice(notice);
                            return;
                        }
                    }
                }
                // This is reached for a null list, an empty list, or a list where no id matches.
                showToast("公告不存在");
            }

            @Override
            public void onFailure(String key, int status, String error) {
                // The client's error text is shown as it is, and the views keep their layout
                // defaults.
                showToast(error);
            }
        }, hashCode());
    }

    private void showNotice(GfNoticeClass notice) {
        ((TextView) findViewById(R.id.tv_notice_title)).setText(notice.getTitle());
        ((TextView) findViewById(R.id.tv_notice_content)).setText(notice.getContent());
        ImageView image = (ImageView) findViewById(R.id.iv_notice_image);
        // An empty image address hides the view with GONE so the layout closes the gap; the other
        // branch makes the view visible again before loading.
        if (StringUtils.isNotEmpty(notice.getImage())) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(notice.getImage(), image, ImageOptions.getDefaultOptions());
        } else {
            image.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_gf_detail;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int itemFlag) {
        bar.setTitle(R.string.official_notice);
        bar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
