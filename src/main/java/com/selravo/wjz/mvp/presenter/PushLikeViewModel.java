/*
 * Backs a popup that shows a pushed prompt with a picture, title and content, and offers a way to
 * feedback or to rating. bindUserLike fills the observable fields and setDialog attaches the
 * popup. Every way out of the popup (dismissing, going to feedback, going to the app market)
 * removes the stored "push_user_like_data" preference. The two click actions also report the
 * chosen action, with the prompt's batch value, through UserApi.likeApp.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.ActivityUtil;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

public class PushLikeViewModel extends SheetBaseViewModel {
    private Context context;
    private PopupDialog dialog;
    public final ObservableField<String> pic = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> batch = new ObservableField<>();

    /**
     * The context serves preferences, the app market and navigation; onSplitClick casts it to
     * Base, so on that path it must be such an activity.
     */
    public PushLikeViewModel(Context context) {
        this.context = context;
    }

    public PushLikeViewModel bindUserLike(GetuiUserLike userLike) {
        pic.set(userLike.getPic());
        content.set(userLike.getContent());
        title.set(userLike.getTitle());
        batch.set(userLike.getBatch());
        return this;
    }

    /**
     * 加载图片
     *
     * @param ivPic
     */
    public void loadPic(ImageView ivPic) {
        // Nothing is requested when the picture URL is empty, so the view keeps whatever it
        // already shows.
        if (StringUtils.isNotEmpty(pic.get())) {
            ImageLoader.getInstance().displayImage(pic.get(), ivPic,
                    ImageOptions.getRoundOptions(4));
        }
    }

    /**
     * 不再显示
     */
    public void dismissAndClear() {
        // Dismissing also fires the listener from setDialog, which removes the same preference key
        // again and clears the current dialog in ActivityUtil.
        dismissDialog();
        new PreferenceHelper(MyApplication.getInstance()).remove("push_user_like_data");
    }

    /**
     * 点击去反馈
     */
    public void onSplitClick() {
        new PreferenceHelper(context).remove("push_user_like_data");
        reportBatchAction(this.batch.get(), "goSplit");
        Navigator.navigateTo((Base) context, FeedbackActivity.class);
    }

    /**
     * 点击去评分
     */
    public void onLikeClick() {
        new PreferenceHelper(context).remove("push_user_like_data");
        reportBatchAction(this.batch.get(), "goLike");
        AppUtils.openAppMarket(context);
    }

    private void reportBatchAction(String batch, String action) {
        // An empty batch skips the report entirely. Otherwise the response is ignored and the
        // request is tagged with this model's hashCode.
        if (StringUtils.isNotEmpty(batch)) {
            UserApi.likeApp(batch, action, new ApiCallback<RespBase>() {
                @Override
                public void onResponse(RespBase resp) {
                    // do nothing
                }
            }, hashCode());
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDialog(PopupDialog dialog) {
        this.dialog = dialog;
        // Any dismissal of the popup, not only one through dismissAndClear, removes the stored
        // prompt data and sets ActivityUtil's current dialog to null.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new PreferenceHelper(context).remove("push_user_like_data");
                ActivityUtil.setCurrentDialog((PopupDialog) null);
            }
        });
    }
}
