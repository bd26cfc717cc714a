/*
 * Shows a notice's image as an overlay on an Activity's decor view and handles taps on it. The
 * constructor inflates the overlay and routes clicks on the image and the close button to this
 * listener. show() loads a sized image, attaches the overlay and registers a popup of type 208
 * with ActivityUtil, but only when ActivityUtil allows that type and the notice has an image.
 * Either tap stores the notice ID in the "ad_filename" preferences, detaches the overlay and
 * clears the current popup; an image tap first opens the notice link.
 */
package com.selravo.wjz.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.ActivityUtil;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

/**
 * 在Activity的根视图上以浮层形式显示活动图片
 */

public class ActivityPopup implements View.OnClickListener {
    private final String TAG = "ActivitiesManager";
    private FrameLayout decorView;
    private View popupView;
    private Context context;
    private GfNoticeClass notice;

    public ActivityPopup(Context context, GfNoticeClass notice) {
        this.context = context;
        this.notice = notice;
        // activity的根视图
        decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        // Inflated with no parent, so addView in show() gives it the FrameLayout default of
        // match-parent in both directions.
        popupView = LayoutInflater.from(context).inflate(R.layout.layout_activity, null);
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.siv_img).setOnClickListener(this);
    }

    private <T extends View> T findView(int id) {
        return (T) popupView.findViewById(id);
    }

    public void show() {
        if (ActivityUtil.canShowPopup(208)) {
            String imgUrl = notice.getImage();
            if (!StringUtils.isEmpty(imgUrl)) {
                int padding = context.getResources().getDimensionPixelSize(R.dimen.forty_dp);
                int popupImgJpgWidth = DeviceInfo.getScreenWidth(context) - 2 * padding;
                // Requests an image 1.333 times as tall as it is wide; e.g. a 1080 px screen with
                // 120 px padding gives a width of 840 and a height of (int) 1119.72 = 1119.
                String bgShow = ImageUrlBuilder.buildSizedPathNoName(imgUrl, popupImgJpgWidth, (int) (1.333 * popupImgJpgWidth));
                ImageView img = findView(R.id.siv_img);

                ImageLoader.getInstance().displayImage(bgShow, img, ImageOptions.getDefaultOptions());

                decorView.addView(popupView);

                PopupDialog popupDialog = new PopupDialog(context, null, 0);
                popupDialog.setPopupType(208);
                ActivityUtil.setCurrentPopup(popupDialog);
            }
        }
    }

    /**
     * 活动浮层的点击事件
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        PreferenceHelper sp = new PreferenceHelper(context, "ad_filename");
        switch (v.getId()) {
            case R.id.siv_img:
                PromptPointManager.notifyPromptPoint(1L);

                //点击活动图片，打开活动链接
                Intent boutiqueIntent = new Intent(context, CommonActivity.class);
                boutiqueIntent.putExtra("URL", notice.getLink());
                boutiqueIntent.putExtra("notice_class", notice);
                context.startActivity(boutiqueIntent);
            // The image case has no break, so an image tap also runs these close steps.
            case R.id.iv_close:
                //关闭浮层后，存储当前的活动ID
                sp.put("" + notice.getId(), true);
                hide();
                ActivityUtil.setCurrentPopup((PopupDialog) null);
                break;
        }
    }

    public void hide() {
        decorView.removeView(popupView);
    }
}
