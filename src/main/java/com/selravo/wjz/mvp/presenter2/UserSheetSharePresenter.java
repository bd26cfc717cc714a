/*
 * Drives the joint-record ("联手记") member list inside a fragment of MainViewActivity, plus the flow
 * to invite others and to quit a shared sheet. The model is keyed by the current sheet's uid and
 * bound to two data-binding layouts; members fill a RecyclerView that ends with one extra
 * help-link row. Quitting runs in order: quitUniteRecord starts a sync of the current sheet,
 * onSyncData with type 2 calls exitBillShare, and on success the local sheet is deleted in the
 * background before a new current sheet is set. Network changes reach update() through the
 * observer registry and toggle an error view.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.other.ShareQRCodeActivity;
import com.selravo.wjz.adapter.AdapterCallback;
import com.selravo.wjz.adapter.BaseViewHolder;
import com.selravo.wjz.adapter.CommonAdapter;
import com.selravo.wjz.adapter.CommonViewHolder;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.databinding.UniteRecordBinding;
import com.selravo.wjz.databinding.UniteRecordTopBinding;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.listener.DataLoadListener;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.UserSheetModel;
import com.selravo.wjz.mvp.view.ReminderView;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 联手记presenter,业务逻辑
 */

public class UserSheetSharePresenter extends ActivityPresenter<ReminderView, UserSheetModel> implements View.OnClickListener, AdapterCallback<VUserSheetShare>,EventObserver, UserSheetController.OnUserSheetChangedListener, UserSheetController.OnSyncDataListener {

    private CommonAdapter<VUserSheetShare> shareAdapter;

    public UserSheetSharePresenter(ReminderView view) {
        super(view);
        // With no current sheet the model falls back to the logged-in user's uid.
        UserSheetDb currentSheet = UserSheetController.getInstance().getCurrentSheet();
        long uid = currentSheet != null?currentSheet.getUid() : UserManager.getInstance().getUid();

        setModel(new UserSheetModel(uid));

        UniteRecordBinding binding = (UniteRecordBinding) DataBindingUtil.bind(getView().getView(R.id.rl_unite));
        binding.setPresenter(this);
        binding.setModel(getModel());

        UniteRecordTopBinding rSheetBinding = (UniteRecordTopBinding) DataBindingUtil.bind(getView().getView(R.id.ll_top));
        rSheetBinding.setModel(getModel());
        rSheetBinding.setPresenter(this);
    }

    protected Base getBaseActivity() {
        return getMainActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers for notifications of type 2, which arrive in update() as network states.
        ObserverRegistry.register(this, 2);
        showNetError(NetworkUtil.getNetworkState(getMainActivity()));

        // The adapter must exist before reloadData, because its load callback refreshes
        // shareAdapter.
        setupRecyclerView();

        getMainActivity().showLoadingView(true);

        reloadData();


    }

    @Override
    public void onUserSheetChanged(UserSheetDb oldSheet, int source) {
        // Sources 0 and 1 always reload; source 2 reloads only when the changed sheet is the one
        // shown now, and the model then takes the old sheet's uid.
        if(source == 1
                || source == 0
                || (source == 2 && oldSheet.getId() == getCurrentSheetId())){
            reloadData();
            getModel().updateUid(oldSheet.getUid());
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> userSheetList, int source) {
    }

    private void reloadData() {
        getModel().initDataFinish(new DataLoadListener() {
            @Override
            public void onLoaded(Object data) {
                // a load that ends after the presenter stopped (its tab gone) has no screen to fill
                if (!isAttached()) {
                    return;
                }
                getMainActivity().hideLoadingView(true);
                getModel().getShareList();
                shareAdapter.refresh();
            }
        },0);
    }

    public void showShareQRCode() {
        if(isControllerStarted()) {
            // The screen shows the invite code of the current sheet from "url"; "type" goes with
            // an invite by account.
            Map<String, Object> extras = new HashMap<>();
            // The invite URL carries the current sheet id, e.g. id 12 gives
            // "/share/invite_qrcode?user_sheet_id=12".
            extras.put("url", ApiConfig.getHost() + "/share/invite_qrcode?user_sheet_id=" + getCurrentSheetId());
            extras.put("type", String.valueOf(getCurrentSheetId()));
            Navigator.startActivity(getMainActivity(),ShareQRCodeActivity.class, extras);
        }else{
            // Without a started controller no screen opens; event 44 is posted instead.
            EventBus.getDefault().post(new EventMessage(44));
        }
    }


    private void setupRecyclerView() {
        // The adapter shares the model's list and calls back into this presenter for item types,
        // counts and binding.
        shareAdapter = new CommonAdapter<>(getModel().getShareList(), this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity());
        RecyclerView tv = (RecyclerView) getView().getView(R.id.rlv_unite_list);
        tv.setLayoutManager(layoutManager);
        tv.setAdapter(shareAdapter);

    }

    @Override
    public void update(Object data, int what) {
        // The observer data is turned into text and parsed, so it must be a number such as -1.
        showNetError(Integer.parseInt(String.valueOf(data)));
    }

    public void showNetError(int data) {
        // State -1 shows the network error block and any other state hides it, through the view's
        // setMaxProgress with an id and a visibility.
        if (data == -1) {
            getView().setMaxProgress(R.id.rl_net_error_wrong, View.VISIBLE);
        } else {
            getView().setMaxProgress(R.id.rl_net_error_wrong, View.GONE);
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        switch (eventMessage.getWhat()) {
            // Events 10 and 11 redraw only position 0, and event 210 redraws the whole list.
            case 10:
            case 11:
                shareAdapter.refreshItem(0);
                break;
            case 210:
                shareAdapter.refresh();
                break;
        }
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void applyTheme(long theme, @ColorInt int colorPrimary, @ColorInt int colorPrimaryDark) {

        getView().setProgress(colorPrimary, colorPrimaryDark);
    }

    @Override
    public void onClick(View v) {
        // Every unbind button in the list shares this listener, so the click only opens the remove
        // confirmation dialog and carries no row.
        getView().showProgressDialog(R.string.unbind_prompt, getMainActivity().getString(R.string.remove_prompt)
                , R.string.cancel, R.string.remove, 0
        );
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<VUserSheetShare> holder, int position) {
        // Type 1 is the trailing help row, which has no member data to bind.
        if (getItemViewType(position) != 1) {
            VUserSheetShare data = getModel().getShareList().get(position);
            holder.getTextView(R.id.tv_name).setText(data.getUser_nick());


            // The unbind button shows only on the row of the current user, and only when that user
            // does not own the sheet.
            if (UserManager.getInstance().getUid() != data.getOwn_uid() && data.getUid() == UserManager.getInstance().getUid()) {
                //当前用户不是拥有者且此项是自己，显示解绑
                holder.getTextView(R.id.tv_unbind).setVisibility(View.VISIBLE);

            } else {
                holder.getTextView(R.id.tv_unbind).setVisibility(View.GONE);
            }

            String path = ImageUrlBuilder.buildSizedPathWithHeight("http://images.example/",
                    data.getUser_head(), 200, 200);

            ImageLoader.getInstance().displayImage(path, (ImageView) holder.getView(R.id.iv_avator), ImageOptions.getDisplayOptions(getMainActivity()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the last member is the help row, e.g. with 3 members position 3 returns 1.
        if (position == getModel().getShareList().size()) {//如果是最后一个，用头部的
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {

        // One more than the member count, for the trailing help row.
        return getModel().getShareList().size() + 1;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder;
        if (viewType == 1) {//头部布局
            // The help row holder gets no data list.
            holder = new CommonViewHolder(createHeaderView(), null, null);
        } else {
            View view = LayoutInflater.from(getMainActivity()).inflate(R.layout.item_family_record, parent, false);
            TintTextView textView = (TintTextView) view.findViewById(R.id.tv_unbind);
            // The unbind background is a rounded rectangle built from the theme color, white, and
            // the 1dp and 4dp sizes, so it follows theme changes.
            textView.setTintBackgroundListener(new TintBackgroundListener() {
                @Override
                public Drawable getBackgroundDrawable() {
                    int dp4 = getMainActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
                    int dp1 = getMainActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    return TintUtils.createRoundRectDrawable(TintUtils.getThemeColor(), ContextCompat.getColor(getMainActivity(), R.color.white), dp1, dp4);
                }
            });
            textView.setOnClickListener(this);
            textView.setTintBackground(textView.getDrawable());
            textView.setTintTextColor(TintUtils.getThemeColor());
            holder = new CommonViewHolder(view, getModel().getShareList(), null);
        }
        return holder;
    }

    private View createHeaderView() {
        int dp8 = getMainActivity().getResources().getDimensionPixelSize(R.dimen.eight_dp);
        int dp4 = getMainActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);

        TextView textView = new TextView(getMainActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.color_bbbbbb));
        textView.setBackgroundResource(R.drawable.ripple_click_bg_tran);
        textView.setText(R.string.what_is_unite_record);
        textView.setPadding(dp8, dp4, dp8, dp4);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMainActivity(), CommonActivity.class);
                // Opens the help page in CommonActivity, whose presenter is chosen by type 0.
                intent.putExtra("presenter_type", 0);
                intent.putExtra("URL", "http://help.example/unite-record.html");
                getMainActivity().startActivity(intent);
            }
        });
        // RecyclerView layout params go on the wrapper, which right-aligns the link under a 20dp
        // top margin.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getMainActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp), 0, 0);

        LinearLayout linearLayout = new LinearLayout(getMainActivity());
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.addView(textView);
        return linearLayout;
    }


    //退出联手记
    public void quitUniteRecord(int which) {
        // Only the positive button acts; the current sheet is synced first, before the remote exit
        // is requested.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            List<Long> ids = new ArrayList<>();
            ids.add(getCurrentSheetId());
            getMainActivity().showLoadingView(false, "正在退出联手记，请勿关闭软件");

            SyncTask task = new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, ids, 2);
            Navigator.startTask(getMainActivity(), task);
        }


    }

    @Override
    public void onSyncData(RespTBase<RespSyncData> t, int type) {
        // Type 2 is the quit path: status "0000" goes on to the remote exit, and any other status
        // ends the loading and shows a failure.
        if (type == 2) {
            if ("0000".equals(t.getStatus())) {
                quitSheetRemote();
            } else {
                Logger.error(tag, "退出联手记时，同步失败");
                getMainActivity().hideLoadingView(true);
                getMainActivity().showToast("退出联手记失败");
            }
        } else {
            // Other sync types reload the list, except type 4.
            if(type != 4) {
                reloadData();
            }
        }

    }

    private void quitSheetRemote() {
        // The activity's hashCode is passed along with the callback.
        UserApi.exitBillShare(getCurrentSheetId(), new ApiCallback<RespBase>() {
            @Override
            public void onResult(final RespBase respQuitSheet) {
                if ("0000".equals(respQuitSheet.getStatus())) {

                    // The local sheet delete runs off the main thread; onPostExecute then posts
                    // event 48 and sets the current sheet with source 3 on the main thread.
                    new AsyncTask<RespBase, Void, RespBase>() {

                        @Override
                        protected RespBase doInBackground(RespBase... params) {
                            SheetDao.getInstance().deleteSheet(getCurrentSheetId());
                            return params[0];
                        }

                        @Override
                        protected void onPostExecute(RespBase respQuitSheet) {
                            EventBus.getDefault().post(new EventMessage(48));

                            UserSheetController.getInstance().setCurrentSheet(getCurrentUserSheet(),
                                    3);
                            getMainActivity().showToast(respQuitSheet.getMessage());
                            getMainActivity().hideLoadingView(true);
                        }
                    }.execute(respQuitSheet);
                } else {
                    // On a failed exit the local sheet is kept, and the server message is shown.
                    getMainActivity().showToast(respQuitSheet.getMessage());
                    getMainActivity().hideLoadingView(true);
                }
            }

        }, getMainActivity().hashCode());
    }

    protected MainViewActivity getMainActivity() {
        // The view must be a BaseFragment hosted by MainViewActivity, or these casts fail.
        return (MainViewActivity) ((BaseFragment) getView()).getActivity();
    }

}
