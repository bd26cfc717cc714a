/*
 * Drives the bill editing screen: it connects a custom number keyboard to the amount field, lets
 * the user pick a category, member, pay channel, place, date, time, currency rate and picture, and
 * then checks and saves the bill. Pictures go from a permission check to the gallery or camera,
 * then through onActivityResult into a PictureCompressTask run by TaskService, and the result
 * comes back as event 7 in onEventMainThread. Saving goes from onSaveClick (amount range) to
 * saveBill (category and date rules) to finishSave, which may wait on encodeTask, starts a
 * BillSaveTask and finishes the activity. The BillEditViewModel from createModel, photoUri, the
 * shared selectDialog slot and the finishing flag read by onStop are the state that these paths
 * share.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.mp3encodedemo.Mp3EncodeTask;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.CalanderActivity;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.bill.PoiActivity;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.sheet.UserCatelogManagerActivity;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.binding.ScrollTitleBinding;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillSaveTask;
import com.selravo.wjz.common.task.PictureCompressTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.wjz.i.a.NumKeyHandler;
import com.selravo.wjz.i.b.NumKeyboardManager;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.model.BillDetailModel;
import com.selravo.wjz.mvp.model.BillEditViewModel;
import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.dialog.ItemSelectDialog;
import com.selravo.wjz.utils.NetworkUtils;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PermissionUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillEditPresenter extends BillDetailPresenter2 implements TimePickerDialog.OnTimeSetListener {

    private final int billType = 1;
    /**
     * Built lazily by initCalculator on the first showCalculator call and null until then, which
     * is why hideCalculator, onKeyDown and onStop all check it first.
     */
    protected NumKeyboardManager calculator;
    /**
     * Set by saveBill when a save is requested while encodeTask has not yet reached FINISHED,
     * instead of saving at once.
     */
    protected boolean savePending;
    protected Mp3EncodeTask encodeTask;
    /**
     * finishing is set by finishSave just before the activity finishes, and onStop then skips
     * deleting temp files that the queued save still needs; keyboardShown is updated only by
     * keyboardHelper.
     */
    private boolean finishing, keyboardShown;

    /**
     * Where the picked or captured image ends up; set by openGallery and takePhoto, and read by
     * onActivityResult, getPhotoPath and deleteTempFiles, so a null value means no picture flow
     * has started.
     */
    private Uri photoUri;

    /**
     * One slot shared by the member picker and the pay channel picker: while either is open, a
     * click on the other does nothing, because both only build a dialog when this is null.
     */
    private ItemSelectDialog selectDialog;
    /**
     * Created on the first showUpgradeTip call and reused for every later upgrade prompt.
     */
    private LoginChoicePresenter actionSheet;

    public BillEditPresenter(CostInputView view) {
        super(view);
    }

    /**
     * Category grid callbacks: a click goes to onCatelogSelected, and a long press is consumed by
     * returning true with no other effect.
     */
    protected ListItemListener<VUserSheetCatelog> catelogAdapter = new ListItemListener<VUserSheetCatelog>() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            return handleLongClick(parent, view, data, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            handleClick(parent, view, data, position);
        }

        public void handleClick(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            onCatelogSelected(view, data);
        }

        public boolean handleLongClick(ViewGroup parent, View view, VUserSheetCatelog data, int position) {
            return true;
        }
    };

    //选择成员回调
    private ListItemListener<MemberViewModel> memberAdapter = new ListItemListener<MemberViewModel>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, MemberViewModel data, int position) {
            return handleLongClick(parent, view, data, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, MemberViewModel data, int position) {
            handleClick(parent, view, data, position);
        }

        // Writes the tapped member's id and name into the model, which is what the bill stores as
        // its member.
        public void handleClick(ViewGroup parent, View view, MemberViewModel data, int position) {
            ((BillEditViewModel) getModel()).user_member_id.set(data.getId());
            ((BillEditViewModel) getModel()).user_member.set(data.getName());
        }

        public boolean handleLongClick(ViewGroup parent, View view, MemberViewModel data, int position) {
            // Only members with a nonzero uid become the selected member and get the delete
            // dialog; the long press returns true in both cases.
            if (data.getUid() != 0L) {
                ((BillEditViewModel) getModel()).setSelectedMember(data);
                getView().showDeleteMemberItemsDialog();
            }
            return true;
        }
    };

    //选择支付方式回调
    private ListItemListener<PayChannelViewModel> payChannelAdapter = new ListItemListener<PayChannelViewModel>() {


        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, PayChannelViewModel data, int position) {
            return handleLongClick(parent, view, data, position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, PayChannelViewModel data, int position) {
            handleClick(parent, view, data, position);
        }

        // Writes the tapped channel's id and name into the model fields that the saved bill uses.
        public void handleClick(ViewGroup parent, View view, PayChannelViewModel data, int position) {
            ((BillEditViewModel) getModel()).user_pay_channel_id.set(data.getId());
            ((BillEditViewModel) getModel()).user_pay_channel_name.set(data.getName());
        }

        public boolean handleLongClick(ViewGroup parent, View view, PayChannelViewModel data, int position) {
            // As with members, only channels with a nonzero uid can be selected for deletion
            // through the long-press dialog.
            if (data.getUid() != 0L) {
                ((BillEditViewModel) getModel()).setSelectedChannel(data);
                getView().showDeletePayChannelItemsDialog();
            }
            return true;
        }
    };

    @Override
    void updateTitleStyle() {
        getView().initBillOperateStyle(this);
        if (!isExample) {
            getView().setImageLongClick();
        }
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * Builds the keyboard only once; it reads the inner EditText of the et_cost layout, so that
     * view must exist before the first call.
     */
    protected void initCalculator() {
        if (calculator == null) {
            AutoTextSizeEditTextLayout editText = (AutoTextSizeEditTextLayout) (getView().getView(R.id.et_cost));
            calculator = new NumKeyboardManager(getActivity());
            calculator.setVolume(1.0E8F);
            NumKeyHandler handler = new NumKeyHandler(getActivity(), editText.getEditText(), calculator);
            // The amount listener is attached only when the model has a currency; each amount
            // change is then pushed into the model through setCash and the keyboard is closed.
            if (StringUtils.isNotEmpty(getModel().getCurrency())) {
                handler.setListener(new NumKeyHandler.ValueListener() {
                    @Override
                    public void onAmountChanged(double value) {
                        ((BillEditViewModel) getModel()).setCash(value);
                        hideCalculator();
                    }
                });
            }

            calculator.setHandler(handler);
        }
    }

    public void showCalculator() {
        initCalculator();
        calculator.show();
    }

    /**
     * Can be called before the keyboard exists and when et_cost is absent; once the keyboard is
     * hidden, the amount text size is recomputed to fit the field.
     */
    public void hideCalculator() {
        if (calculator != null) {
            calculator.hide();
        }

        if (getView().getView(R.id.et_cost) != null) {
            AutoTextSizeEditTextLayout editText = (AutoTextSizeEditTextLayout) (getView().getView(R.id.et_cost));
            editText.updateTextSize();
        }
    }

    @Override
    protected BillDetailModel createModel() {
        return new BillEditViewModel();
    }

    @Override
    public void initView() {
        super.initView();
        // Switches the cost layout to its editable form (isEditable is always true here) and shows
        // the bill's currency on the unit label.
        getView().changeCostLayout(isEditable());
        getView().setText(R.id.tv_current_unit, getModel().getCurrency());
    }

    /**
     * The currency opens the currency chooser (the choice comes back as event 65); the rate dialog
     * then shown sets the bill's currency and rate, and remembers the rate when asked to.
     */
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_current_unit:
                Intent intent = new Intent(getActivity(), ChooseCurrencyActivity.class);
                intent.putExtra("currency", getModel().getCurrency());
                intent.putExtra("show_prompt", true);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_set_exchange:
                View dialog = getView().getDialogView();
                String currency = ((TextView) dialog.findViewById(R.id.tv_left_currency)).getText().toString();
                double rate;
                try {
                    // The rate is the right field divided by the left one; for example left 2 and
                    // right 13 give 6.5, a blank or non-numeric field gives 0, left 0 gives
                    // infinity, and both 0 give NaN, which also fails the check below.
                    rate = Double.parseDouble(((EditText) dialog.findViewById(R.id.et_right)).getText().toString())
                            / Double.parseDouble(((EditText) dialog.findViewById(R.id.et_left)).getText().toString());
                } catch (NumberFormatException e) {
                    rate = 0;
                }
                // the dialog stays until both sides hold a usable rate
                if (!(rate > 0) || Double.isInfinite(rate)) {
                    return;
                }
                // The rate is stored and written out only when the remember switch is on;
                // otherwise it applies to this bill alone.
                if (((SwitchCompat) dialog.findViewById(R.id.sc_remember)).isChecked()) {
                    CurrencyTacticsUtil.getInstance().putExchangeRate(currency, rate);
                    CurrencyTacticsUtil.getInstance().saveCurrencyInfos();
                }
                // The new currency and rate are stored first, then setCash is re-run with the
                // current amount (0 when none is set), and the unit label is updated before the
                // dialog closes.
                getModel().setCurrency(currency);
                getModel().exchange.set(rate);
                ((BillEditViewModel) getModel()).setCash(getModel().ammount.get() == null ? 0 : getModel().ammount.get());
                getView().setText(R.id.tv_current_unit, currency);
                getView().hideDialog();
                break;
            case R.id.iv_close:
                getView().hideDialog();
                break;
        }
    }

    @Override
    public void onPictureActionSelected(int action) {
        // Action 0 is the gallery, 1 is the camera and 2 removes the picture; request codes 73 and
        // 9 must match the cases in onRequestPermissionsResult, which retries the same action once
        // permission is granted.
        switch (action) {
            case 0:
                if (PermissionUtils.hasStoragePermission(getActivity())) {
                    openGallery();
                } else {
                    PermissionUtils.requestStoragePermission(getActivity(), 73);
                }
                break;
            case 1:
                if (PermissionUtils.hasCameraPermission(getActivity())) {
                    takePhoto();
                } else {
                    PermissionUtils.requestCameraPermission(getActivity(), 9);
                }
                break;

            case 2:
                // An empty pic path stands for no picture, so the upload hint is restored and the
                // image view is hidden.
                getModel().setPicPath("");
                resetImageHint();
                getView().setVisible(R.id.iv_image, View.GONE);
                break;
            default:
                break;
        }
    }

    protected void resetImageHint() {
        getView().setHint(R.id.tv_image, getActivity().getString(R.string.upload_picture_or_take_photo));
    }

    /**
     * Request code OPEN_MAP_DEPOT is the branch in onActivityResult that resolves the picked image path.
     * photoUri is set after the picker starts but before its result comes back, and the compressed
     * copy is written there.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity().startActivityForResult(intent, BillDetailsActivity.OPEN_MAP_DEPOT);
            photoUri = FileUtils.getInstance().createTempUri(1);
        } catch (Exception e) {
            Toaster.getInstance().show("很抱歉，当前您的手机不支持相册选择功能，请安装相册软件");
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 73:
                // Only the first grant result is checked; a denial or an empty result array shows
                // the toast for the missing permission.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_sd_card_premission));
                }
                break;
            case 9:
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    getActivity().showToast(getActivity().getString(R.string.have_no_camera_premission));
                }
                break;
        }
    }


    @Override
    public void onEventMainThread(EventMessage event) {
        // Events handled here: 6 a bill-add response, 19 a chosen place, 2 a detail time, 7 a
        // compress result, 62 a picture upload response, 9 a chosen day and 65 a chosen currency;
        // all other types are ignored.
        switch (event.getType()) {
            case 6:
                RespBillAdd add = (RespBillAdd) event.getData();
                // The server id is taken only when the response tag matches this bill's id, so
                // responses for other bills leave the model alone.
                if (add.getTag() != null && add.getTag() == getModel().getBillId()) {
                    ((BillEditViewModel) getModel()).id.set(add.getData().getId());
                }
                break;
            case 19:
                MPoiInfo info = (MPoiInfo) event.getData();
                applyPoiInfo(info);
                break;
            case 2:
                getModel().setDetailTime((Long) event.getData());
                break;
            case 7://图片压缩结果
                PictureCompressTask.CompressResult result = (PictureCompressTask.CompressResult) event.getData();
                // Hides the loading view that onActivityResult showed before starting the
                // compression, whether it succeeded or not.
                getActivity().hideLoadingView(false);

                if (result.success) {
                    if (!result.outputPath.startsWith("file://")) {
                        result.outputPath = "file://" + result.outputPath;
                    }
                    getModel().setPicPath(result.outputPath);
                    getView().loadImage(result.outputPath);
                } else {
                    // On failure the hint is reset only when the bill has no picture file yet, so
                    // an earlier picture stays on screen.
                    if (StringUtils.isEmpty(((BillEditViewModel) getModel()).picfile.get())) {
                        getView().setHint(R.id.tv_image, getActivity().getString(R.string.upload_picture_or_take_photo));
                    }
                    getActivity().showToast("失败了,请换张图片试试！");
                }

                break;
            case 62:
                RespBillAdd imgAdd = (RespBillAdd) event.getData();
                // A picture upload result is applied only when its bill id equals this bill's id;
                // the image is then reloaded from getPicPath.
                if (getModel().getBillId() == imgAdd.getData().getId()) {
                    ((BillEditViewModel) getModel()).picfile.set(imgAdd.getData().getPic());
                    getView().loadImage(getPicPath());
                }
                break;
            case 9:
                getModel().setDayTime((Long) event.getData());
                break;
            case 65:
                String chosen = ((VCountryExchange) event.getData()).getCurrency();
                // A rate remembered for this sheet and currency prefills the dialog; a value of 0
                // or less leaves the field blank so the user must type one.
                double remembered = CurrencyTacticsUtil.getInstance().getExchangeRate(getModel().user_sheet_id.get(), chosen);
                getView().showCustomViewDialog(getView().getSetExchangeView("1", chosen,
                        remembered > 0 ? String.valueOf(remembered) : "", UserSheetController.getInstance().getCurrency()),
                        BillDetailsActivity.DIALOG_TAG_SET_EXCHANGE);
                break;
            default:

                break;
        }
    }

    @Override
    public void onHidePoiClick() {
        hideCalculator();
        MPoiInfo info = new MPoiInfo();
        info.setPoiVisible(false);
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = getActivity().getString(R.string.address_is_not_visible);
        info.setPoiInfo(poiInfo);
        applyPoiInfo(info);
    }

    private void applyPoiInfo(MPoiInfo info) {
        // The place-setting guide appears whenever a hidden place is applied, both from
        // onHidePoiClick and from event 19.
        if (!info.isPoiVisible()) {
            GuideHelper.showPoiSettingGuide(getActivity(), getView().getView(R.id.iv_poi));
        }
        getModel().setPoiInfo(info);
    }

    @Override
    public void onDetailTimeClick() {
        hideCalculator();
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the bill's day start plus its detail time in milliseconds; for
        // example a day start plus 34201000 opens at 09:30 of that day.
        calendar.setTimeInMillis(((BillEditViewModel) getModel()).day_time.get() + ((BillEditViewModel) getModel()).detail_time.get());
        getView().showDetailTimeDialog(calendar);
    }

    @Override
    public void onDateClick() {
        hideCalculator();
        Intent intent = new Intent(getActivity(), CalanderActivity.class);
        // The calendar gets the bill's cash timestamp, and the picked day comes back as event 9,
        // which updates the day time.
        intent.putExtra("date", ((BillEditViewModel) getModel()).cash_timestamp.get());
        getActivity().startActivity(intent);
    }

    @Override
    public void onMemberClick() {
        UserSheetDb current = UserSheetController.getInstance().getCurrentSheet();
        // The user counts as owner when no sheet is current or when the current sheet's uid is the
        // user's own uid.
        boolean isOwner = current == null || current.getUid() == UserManager.getInstance().getUid();
        if (selectDialog == null) {
            // The picker is built only when the slot is empty; onDismiss empties the slot, so the
            // next click builds a fresh dialog with reloaded members.
            selectDialog = new ItemSelectDialog<MemberViewModel>(getActivity(), getView(), 1, true, isOwner, "选择" + ((BillEditViewModel) getModel()).chooseMember.get(), "添加") {
                @Override
                public List<MemberViewModel> loadItems() {
                    List<UserMemberDb> members = updateRemarkAndPic();
                    List<MemberViewModel> viewDatas = new ArrayList<>();
                    for (UserMemberDb member : members) {
                        viewDatas.add(new MemberViewModel().bindMember(member));
                    }
                    return viewDatas;
                }

                @Override
                public ListItemListener<MemberViewModel> getAdapter() {
                    return memberAdapter;
                }

                @Override
                public View.OnClickListener getAddClickListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isAddMode()) {
                                // In add mode, at most 100 members can be added; beyond that a
                                // toast is shown instead of opening the member editor.
                                if (selectDialog.getItemCount() >= 100L) {
                                    getActivity().showToast(getActivity().getString(R.string.you_can_add_100_members_at_most));
                                } else {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    intent.putExtra("presenter_type", 3);
                                    intent.putExtra("member", ((BillEditViewModel) getModel()).chooseMember.get());
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                // Outside add mode, the editor still opens when the model mode is
                                // 3 and there are fewer than 5 members; in every other case the
                                // upgrade prompt is shown.
                                if (((BillEditViewModel) getModel()).getMode() == 3 && selectDialog.getItemCount() < 5L) {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    intent.putExtra("presenter_type", 3);
                                    intent.putExtra("member", ((BillEditViewModel) getModel()).chooseMember.get());
                                    getActivity().startActivity(intent);
                                } else {
                                    showUpgradeTip();
                                }
                            }


                        }
                    };
                }

                @Override
                public void onDismiss() {
                    ((BillEditViewModel) getModel()).setSelectedMember(null);
                    selectDialog.dismiss();
                    selectDialog = null;
                }
            };
        }
    }

    protected List<UserMemberDb> updateRemarkAndPic() {
        // Members of the current sheet as listed by the manager's used-members query; kept
        // protected so subclasses can supply a different list.
        return UserMemberManager.getInstance().listSheetMembersUsed(getCurrentSheetId());
    }

    @Override
    public void onPayChannelClick() {
        if (selectDialog == null) {
            selectDialog = new ItemSelectDialog<PayChannelViewModel>(getActivity(), getView(), 1, true, true, "选择支付方式", "添加") {
                @Override
                public List<PayChannelViewModel> loadItems() {
                    // Only active channels are listed; each one is wrapped in a view model for the
                    // picker.
                    List<UserPayChannelDb> channels = UserPayChannelManager.getInstance().listActiveChannels();
                    List<PayChannelViewModel> viewDatas = new ArrayList<>();
                    for (UserPayChannelDb channel : channels) {
                        viewDatas.add(new PayChannelViewModel().bindPayChannel(channel));
                    }
                    return viewDatas;
                }

                @Override
                public ListItemListener<PayChannelViewModel> getAdapter() {
                    return payChannelAdapter;
                }

                @Override
                public View.OnClickListener getAddClickListener() {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isAddMode()) {
                                // In add mode, at most 20 channels can be added, and the limit is
                                // shown through the formatted string resource; outside add mode
                                // the upgrade prompt is shown.
                                if (selectDialog.getItemCount() >= 20) {
                                    String tip = String.format(getActivity().getString(R.string.format_you_can_add_some_members_at_most), String.valueOf(20));
                                    getActivity().showToast(tip);
                                } else {
                                    Intent intent = new Intent(getActivity(), EditCommonActivity.class);
                                    intent.putExtra("presenter_type", 2);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                showUpgradeTip();
                            }

                        }
                    };
                }

                @Override
                public void onDismiss() {
                    ((BillEditViewModel) getModel()).setSelectedChannel(null);
                    selectDialog.dismiss();
                    selectDialog = null;
                }
            };
        }
    }

    private void showUpgradeTip() {
        // The prompt presenter is built on first use and then shown again on each call.
        if (actionSheet == null) {
            actionSheet = new LoginChoicePresenter(getView());
        }
        actionSheet.show();
    }

    @Override
    public void onDialogConfirm(int which, int dialogType) {
        // Type 3 deletes the model's pay channel and type 4 its member; each posts event 47 with
        // the deleted item, and only a member deletion is followed by a member sync. Both do
        // nothing when the model holds no such item.
        switch (dialogType) {
            case 3:
                if (getModel().getPayChannel() != null) {
                    UserPayChannelManager.getInstance().markChannelDeleted(getModel().getPayChannel().getId());
                    EventBus.getDefault().post(new EventMessage(47, getModel().getPayChannel()));
                }
                break;
            case 4:
                if (getModel().getMember() != null) {
                    UserMemberManager.getInstance().markMemberDeleted(getModel().getMember().getId());
                    EventBus.getDefault().post(new EventMessage(47, getModel().getMember()));
                    syncMembers();
                }

                break;
        }
    }

    /** The long-press choice on a member or pay channel: its one item deletes it. */
    @Override
    public void onItemsDialogSelected(int position, int dialogTag) {
        onDialogConfirm(position, dialogTag);
    }

    @Override
    public void onDialogCancel(int which) {

    }

    @Override
    public void onSecondTabClick(View v) {
        // Ignored for example bills; it closes the keyboard and switches to page 1 only when the
        // tab is not already selected.
        if (!isExample) {
            hideCalculator();
            if (!v.isSelected()) {
                getView().setCurrentItem(1);
            }
        }
    }

    @Override
    public void onFirstTabClick(View v) {
        // Same rules as the second tab, switching to page 0.
        if (!isExample) {
            hideCalculator();
            if (!v.isSelected()) {
                getView().setCurrentItem(0);

            }
        }
    }

    @Override
    public void onPictureClick() {
        // Closes the keyboard first so it does not cover the picture action dialog.
        hideCalculator();
        getView().showSelectedPictureDialog();
    }

    @Override
    public boolean isUniteStyle() {
        return true;
    }

    @Override
    public void onSaveClick() {
        hideCalculator();
        String remark = getTextById(R.id.et_remark);
        String source = getTextById(R.id.et_source);

        if (!getActivity().isLoadingShow()) {

            // Amount ranges: 0 is refused as zero, values above 0 up to 9999999.99 are saved,
            // higher values get the limit toast, and negatives, including the -1 returned for
            // unparsable text, get the please-input toast.
            double cashValue = getCashValue();
            if (cashValue == 0) {
                getActivity().showToast(getActivity().getString(R.string.cash_value_can_not_be_zero));
            } else if (cashValue > 0 && cashValue <= 9999999.99) {
                saveBill(remark, source);
            } else if (cashValue > 9999999.99) {
                getActivity().showToast(getActivity().getString(R.string.limit_prompt));
            } else {
                getActivity().showToast(getActivity().getString(R.string.please_input_cash_value));
            }
        }

    }

    protected double getCashValue() {
        // The amount is taken from the text after MoneyFormatter.stripFormat; text that still does
        // not parse gives -1, which onSaveClick treats as missing input.
        String value = MoneyFormatter.stripFormat(((AutoTextSizeEditTextLayout) (getView().getView(R.id.et_cost))).getText().toString());
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void saveBill(String remark, String source) {
        // A loan (bill type -4) is saved into its own child sheet and has no category.
        if (((BillEditViewModel) getModel()).catelog1.get() == 0 && getBillType() != -4) {
            getActivity().showToast(getActivity().getString(R.string.please_select_category));
            return;
        }
        // 明天零点之后的账单不允许保存
        long dayTime = DateUtils.startOfDay(DateUtils.getTimeNow(true) + 86400000L);
        // dayTime is the start of tomorrow; a bill whose day time is equal to it is still saved,
        // while any later day is refused.
        if (((BillEditViewModel) getModel()).day_time.get() > dayTime) {
            getActivity().showToast(getActivity().getString(R.string.we_un_support_a_feature_bill));
            return;
        }
        ((BillEditViewModel) getModel()).remark.set(remark);
        ((BillEditViewModel) getModel()).content.set(source);

        // The updated timestamp is refreshed only when the modify type is -1; other modify types
        // keep the stored value.
        if (getModifyType() == -1) {
            ((BillEditViewModel) getModel()).updated.set(DateUtils.getTimeNow(true));
        }
        ((BillEditViewModel) getModel()).isIncome.set(isIncome);
        // Runs the subclass hook after the model is filled and before the save path is chosen.
        onBeforeSave();
        // With no encoding task, or one that has finished, the save goes ahead at once; otherwise
        // savePending is set and the save waits.
        if (encodeTask != null) {
            if (encodeTask.getStatus() == AsyncTask.Status.FINISHED) {
                finishSave();
            } else {
                savePending = true;
            }
        } else {
            finishSave();
        }
    }

    /**
     * Hook for subclasses; returning false makes finishSave do nothing and leaves the activity
     * open.
     */
    protected boolean canFinish() {
        return true;
    }

    protected void onBeforeSave() {

    }

    /**
     * Order matters: finishing is set before finish() so onStop keeps the files, and the optional
     * event 63 is posted before the save task starts.
     */
    protected void finishSave() {
        if (canFinish()) {
            finishing = true;
            if (shouldPostUpdate()) {
                EventBus.getDefault().post(new EventMessage(63, getModel()));
            }
            // The save runs in TaskService, passed in the intent extra, so it can keep running
            // after the activity has finished.
            startSaveTask(getModel().getBillDb(), getModifyType());
            getActivity().finish();
        }
    }

    protected boolean shouldPostUpdate() {
        return false;
    }

    protected void startSaveTask(UserBillDb bill, int type) {//保存账单
        BillSaveTask task = new BillSaveTask(bill, type);
        Intent intent = new Intent(getActivity(), TaskService.class);
        intent.putExtra("task_type", task);
        getActivity().startService(intent);
    }


    @Override
    public void onReimburseClick() {
        // Reimburse cycle: for modify type -1, not allowed leads to allowed and not done, then to
        // done, then back to not allowed; for other modify types it only toggles between allowed
        // and not allowed.
        switch (((BillEditViewModel) getModel()).baoxiao_allow.get()) {
            case 0:
                updateReimburseState(1, (short) 0);
                break;
            case 1:
                if (((BillEditViewModel) getModel()).baoxiao_had.get() == 0) {
                    if (getModifyType() == -1) {
                        updateReimburseState(1, (short) 1);
                    } else {
                        updateReimburseState(0, (short) 0);
                    }
                } else {
                    updateReimburseState(0, (short) 0);
                }


                break;
        }
    }


    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // The second argument is not read; for 9:30 this gives 9*3600 + 30*60 + 1 = 34201 seconds,
        // stored as 34201000 milliseconds.
        long detailTime = hourOfDay * 3600 + minute * 60 + 1;
        detailTime *= 1000;
        getModel().setDetailTime(detailTime);
    }

    protected void updateReimburseState(int allow, short had) {
        ((BillEditViewModel) getModel()).baoxiao_allow.set(allow);

        switch (allow) {//是否能报销
            case 0:
                ((BillEditViewModel) getModel()).baoxiao_had.set((short) 0);
                if (getModifyType() == -1) {
                    getView().setReimbursing(R.string.need_not_reimbursing, R.drawable.ripple_click_bg_gray_stroke_4radius, R.color.white, false);
                } else {

                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_gray_border_stroke_4radius, R.color.color_999999, false);
                }
                break;
            case 1:  //是否报销
                // Only modify type -1 stores the done flag and picks one of three labels; other
                // modify types show an empty label with the last flag set to true.
                if (getModifyType() == -1) {
                    ((BillEditViewModel) getModel()).baoxiao_had.set(had);
                    if (had == 1) {

                        getView().setReimbursing(R.string.have_reimbursing, R.drawable.ripple_click_bg_white_green_border_stroke_4radius, R.color.color_40c1aa, false);
                    } else {
                        getView().setReimbursing(R.string.need_reimbursing, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, false);

                    }
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, true);
                }
                break;


            default:

                break;
        }
    }

    @Override
    public void onPoiClick() {
        Intent intent = new Intent(getActivity(), PoiActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public boolean canShowOption(int which) {
        // Closes the keyboard before deferring to the parent's decision, so an option menu never
        // opens on top of it.
        hideCalculator();
        return super.canShowOption(which);
    }

    public MPoiInfo getPoiInfo() {
        return getModel().getPoiInfo();
    }

    protected String getTextById(int resId) {
        // Returns an empty string when the view is missing or is not a TextView, so callers never
        // get null.
        View view = getView().getView(resId);
        if (view != null && view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return "";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!finishing) {
            deleteTempFiles();
        }
        if (encodeTask != null && encodeTask.getStatus() == AsyncTask.Status.RUNNING) {
            encodeTask.cancel(true);
        }
        if (calculator != null) {
            calculator.release();
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
    }

    //删除录音、拍照、选择的图片
    private void deleteTempFiles() {
        // The recording is deleted only when the modify type is not -1; the photo file is deleted
        // whenever a picture flow set photoUri.
        if (getModel() == null) {
            return;
        }
        if (StringUtils.isNotEmpty(((BillEditViewModel) getModel()).soundPath.get()) && getModifyType() != -1) {
            FileCache.getInstance().remove(((BillEditViewModel) getModel()).soundPath.get());
        }
        if (photoUri != null) {
            FileCache.getInstance().remove(getPhotoPath());
        }
    }

    /**
     * Only RESULT_OK is handled; the loading view shown here stays up until event 7 hides it, or
     * until one of the early returns below.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//图片选择回调

        if (resultCode == Activity.RESULT_OK) {
            getActivity().showLoadingView(true);
            String selectedImagePath = null;
            if (requestCode == BillDetailsActivity.OPEN_MAP_DEPOT) {
                selectedImagePath = ImageOptions.getImagePath(getActivity(), data);
                // An unresolved gallery path ends here and hides the loading view.
                if(StringUtils.isEmpty(selectedImagePath)){
                    getActivity().hideLoadingView(false);
                    return;
                }
            }
            // This check applies to gallery and camera results alike, since the compressed copy is
            // always written to photoUri.
            if (photoUri == null || StringUtils.isEmpty(photoUri.getPath())) {
                getActivity().hideLoadingView(false);
                getActivity().showToast("照片异常!!!");
                return;
            }
            String outputPath = getPhotoPath();
            // For a camera result the source path is null; the output has its file scheme removed,
            // and the current picture file and request code are passed as well.
            PictureCompressTask task = new PictureCompressTask(selectedImagePath, outputPath.replace("file://", ""), ((BillEditViewModel) getModel()).picfile.get(), requestCode);
            Intent intent = new Intent(getActivity(), TaskService.class);
            intent.putExtra("task_type", task);
            getActivity().startService(intent);
        }
    }

    private String getPhotoPath() {
        // From API 24 the full URI string is used, which can be a content URI; older versions use
        // the plain file path of the URI.
        String outputPath;
        if (Build.VERSION.SDK_INT >= 24) {
            outputPath=photoUri.toString();
        } else {
            outputPath= photoUri.getPath();
        }


        // FileProvider 的 content uri 转换为本地图片目录下的路径
        if (outputPath.contains("content://com.selravo.wjz.fileprovider/")) {
            // The file name keeps its leading slash; for example a URI ending in /x/abc.jpg gives
            // the picture directory path followed by /abc.jpg.
            String fileName = outputPath.substring(outputPath.lastIndexOf("/"), outputPath.length());
            String path = FileUtils.getInstance().getDirPath("picture/");
            outputPath = path + fileName;
        }
        return outputPath;
    }

    /**
     * Sets takingPhoto on the application before creating the photo URI.
     */
    private void takePhoto() {
        ((MyApplication) getActivity().getApplicationContext()).takingPhoto = true;
        photoUri = ImageOptions.createPhotoUri(getActivity(), 1);
    }

    private void syncMembers() {
        // The latest member version is always sent; the unsynced members are added only when there
        // is at least one, and the sync runs through Navigator.startTask.
        HashMap<String, Object> objs = new HashMap<>();
        objs.put("user_member_max_updated", UserMemberManager.getInstance().getLatestVersion(getCurrentSheetId()));
        List<UserMemberDb> members = UserMemberManager.getInstance().listUnsyncedMembers(getCurrentSheetId());
        if (members != null && members.size() > 0) {
            objs.put("user_member_list", members);
        }
        SyncTask syncTask = new SyncTask(objs, 0);
        Navigator.startTask(getActivity(), syncTask);
    }

    protected void onCatelogSelected(View view, VUserSheetCatelog data) {
        // Tapping a category on the other side switches between income and expense and reapplies
        // the style, except for that side's add entry; for example an income category tapped in
        // expense mode switches to income.
        if (data.getIsincome() == 1 && !isIncome && !data.getIcon_code().equals(VUserSheetCatelog.CODE_IMCONTE_ADD)) {
            isIncome = !isIncome;
            onExpenseStyleApplied();
        } else if (data.getIsincome() == 0 && isIncome && !data.getIcon_code().equals(VUserSheetCatelog.CODE_CASH_ADD)) {
            isIncome = !isIncome;
            onExpenseStyleApplied();
        }
        String iconCode = data.getIcon_code();
        // Both add entries open the category manager for their side when the controller has
        // started, and show the upgrade prompt otherwise; any other category is animated and
        // becomes the bill's category.
        switch (iconCode) {
            case VUserSheetCatelog.CODE_CASH_ADD:
            case VUserSheetCatelog.CODE_IMCONTE_ADD:
                if (isControllerStarted()) {
                    Intent intent = new Intent(getActivity(), UserCatelogManagerActivity.class);
                    intent.putExtra("is_income", data.getIsincome());
                    getActivity().startActivity(intent);
                } else {
                    showUpgradeTip();
                }

                break;
            default:
                getView().createAnimation((ImageView) view.findViewById(R.id.iv_top_image), (TextView) view.findViewById(R.id.tv_text));
                ((BillEditViewModel) getModel()).catelog1.set(data.getCatalog_id());
                ((BillEditViewModel) getModel()).catelogName.set(data.getName());
                break;
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open number keyboard and consumes the key; returning false lets the
        // activity handle back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && calculator != null && calculator.isShowing()) {
            calculator.hide();
            return true;
        }
        return false;
    }

    /**
     * Watches the soft keyboard so that the number keyboard takes over the amount field once the
     * system keyboard closes.
     */
    private NetworkUtils.KeyboardHelper keyboardHelper = new NetworkUtils.KeyboardHelper(getActivity(), new NetworkUtils.KeyboardListener() {
        @Override
        public void onKeyboardChanged(boolean isShown, int keyboardHeight) {
            final AutoTextSizeEditTextLayout edit = ((AutoTextSizeEditTextLayout) (getView().getView(R.id.et_cost)));
            // When the soft keyboard hides while the amount field can take focus, the field size
            // is restored and the number keyboard is shown; keyboardShown changes only in these
            // two branches.
            if (!isShown) {
                if (edit.hasFocusable()) {
                    edit.restoreSize();
                    showCalculator();
                    keyboardShown = isShown;
                }
            } else {
                if (!edit.hasFocusable()) {
                    keyboardShown = isShown;
                }
            }
        }
    });

    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Makes the touched view focusable on touch and returns false, so the touch still goes
            // on to the view's normal handling.
            v.setFocusableInTouchMode(true);
            return false;
        }
    };

    public View.OnFocusChangeListener costFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When the amount field gains focus, its text size is refreshed and the number
            // keyboard is closed so that the two keyboards do not overlap.
            if (hasFocus) {
                final AutoTextSizeEditTextLayout edit = ((AutoTextSizeEditTextLayout) (getView().getView(R.id.et_cost)));
                edit.updateTextSize();
                hideCalculator();
            }
        }
    };

    @Override
    public void bindShareUser(NavigationBar navigationBar, int accountId) {
        int width = getActivity().getContext().getResources().getDimensionPixelSize(R.dimen.one_hundres_ten_dp);
        int height = getActivity().getContext().getResources().getDimensionPixelSize(R.dimen.twenty_eight_dp);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scroll_title_view, null);
        view.setLayoutParams(params);
        ScrollTitleBinding binding = DataBindingUtil.bind(view);
        binding.setPresenter(this);
        navigationBar.setCenterView(view);
    }
}
