/*
 * Drives a read-only bill detail screen. The constructor copies the bill and its flags from the
 * activity's intent extras into a BillDetailModel. onStart binds that model and the presenter to
 * the layout unless the current sheet template has id 6. refresh pushes model state into the
 * views: member hint, category icon and name, location row, remark and picture, income or expense
 * colours, and title style. Most event handlers are empty and several queries return fixed values,
 * so subclasses that override createModel, isEditable or getBillType change the behaviour.
 * Voice-note playback shares one MediaPlayer field among the play click, the download callbacks
 * and onStop.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.binding.BillDetailBinding;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.model.BillDetailModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.download.DownloadListener;
import com.selravo.wjz.net.http.CookieStore;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.ProgressUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.io.File;
import java.io.FileInputStream;

public class BillDetailPresenter2 extends BasePresenter<CostInputView, BillDetailModel> implements DownloadListener{

    /**
     * Set once in initData; it chooses colours, hints, direction and the category tab in
     * updateDirectionStyle and updateCategoryStyle.
     */
    protected boolean isIncome;
    /**
     * Read from the "Example_new" extra and false when that extra is absent; nothing else in this
     * class reads it.
     */
    protected boolean isExample;
    /**
     * A new player is created on each play toggle and released on a stop toggle, on a failed
     * download and in onStop.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected Base getActivity() {
        return getBillDetailsActivity();
    }

    public BillDetailPresenter2(CostInputView view) {
        super(view);
        // initData runs inside the constructor, so the view must already hold its intent. Subclass
        // overrides of createModel, isEditable and getBillType run here, before any subclass field
        // initializers.
        initData();
    }

    protected BillDetailsActivity getBillDetailsActivity(){
        // The view passed to the constructor must be a BillDetailsActivity, or this cast throws
        // ClassCastException.
        return (BillDetailsActivity) getView();
    }

    @Override
    public void onStart() {
        super.onStart();
        SheetTempleteDb sheetTempleteDb = UserSheetController.getInstance().getTemplete();
        // A template with id 6 skips data binding, so that layout gets neither presenter nor
        // model. A null template still binds.
        if(sheetTempleteDb==null||sheetTempleteDb.getId()!=6L){
            BillDetailBinding billDetailBinding=(BillDetailBinding) DataBindingUtil.bind(getView().getView(R.id.rl_content));
            //bind this presenter to the layout to handle user events
            billDetailBinding.setPresenter(this);
            //bind the model to the layout to provide the data needed
            billDetailBinding.setModel(getModel());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
    }

    /** The model kind this screen edits; subclasses that edit the bill give their own. */
    protected BillDetailModel createModel() {
        return new BillDetailModel();
    }

    public void refresh() {
        refreshBill();
    }

    public boolean isContentValid() {
        // 0 counts as having no bill type. With this class's getBillType of -100, only a non-empty
        // content decides the result.
        return getBillType() != 0 && StringUtils.isNotEmpty(getModel().content.get());
    }

    protected boolean isEditable() {
        return false;
    }

    public void onViewClick(View view) {
    }

    public void onDateClick() {

    }

    public void onCategoryClick() {
    }

    public void openPhotoPreview() {
        // getPicPath returns an empty string when the bill has no picture, so nothing opens.
        String path = getPicPath();
        if (StringUtils.isNotEmpty(path)) {
            Navigator.open(getBillDetailsActivity(), PhotoBigPicActivity.class, "urlPic", path);
        }
    }

    public void bindShareUser(NavigationBar navigationBar, int position) {
        // Only bills entered by another user change the title. It becomes that member's nickname
        // in the current sheet, or the generic unite-bill title if no share record is found. The
        // user's own bills keep the existing title.
        if (getModel().uid.get() != UserManager.getInstance().getUid()) {
            UserSheetShareDb member = SheetMemberDao.query().findShare(getCurrentSheetId(), getModel().uid.get());
            if (member != null) {
                navigationBar.setTitle(member.getUser_nick());
            } else {
                navigationBar.setTitleRes(R.string.unite_bill);
            }
        }
        // The back icon is set for every bill, own or shared.
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    public boolean canShowOption(int id) {
        return false;
    }

    public void initData() {
        Bundle bundle = getBillDetailsActivity().getIntent().getExtras();
        // The extras must carry a VUserBill under "RespText2Bill". A null bundle or a missing bill
        // throws at this line or the next ones.
        VUserBill bill = (VUserBill) bundle.get("RespText2Bill");
        isExample = bundle.getBoolean("Example_new", false);
        // Both edit flags on the bill follow isEditable, which is false on this read-only screen.
        bill.isDelPoiVisible.set(isEditable());
        bill.isEdit.set(isEditable());
        // setBill returns the model, so the new model is built and filled in one chain before init
        // reads the rest of the bundle.
        BillDetailModel model = createModel().setBill(bill);
        model.init(bundle, getBillDetailsActivity());
        setModel(model);
        // Types -4 and 3 read the direction from the "is_income" extra, false when absent. Every
        // other type asks BillHelper whether the first-level category is an income category of the
        // bill's sheet. With getBillType at -100, the second branch runs.
        if (getBillType() == -4 || getBillType() == 3) {
            isIncome = bundle.getBoolean("is_income");
        } else {
            isIncome = BillHelper.isIncomeCatalog(getModel().user_sheet_id.get(), getModel().catelog1.get());
        }
        // Direction is only forced to 1 here. An expense keeps the model's value until
        // updateDirectionStyle sets 0.
        if (isIncome) getModel().direction.set((short) 1);
    }

    void refreshBill() {
        updateMemberHint();
        // A catelog1 of 0 means no category, so the icon and name are left unchanged. An unknown
        // category is also skipped.
        if (getModel().catelog1.get() != 0) {
            UserSheetCatalogDb catalog = BillHelper.findCatalog(getModel().user_sheet_id.get(), getModel().catelog1.get());
            if (catalog != null) {
                ((ImageView) getView().getView(R.id.iv_category)).setImageResource(BillHelper.getCatalogIconRes(catalog.getIcon_code()));
                getModel().catelogName.set(catalog.getName());
            }
        }
        // The location row shows only in mode 1, with a non-empty poi that differs from the
        // "address not visible" placeholder text.
        getModel().isPoiVisible.set(getModel().getMode() == 1 && StringUtils.isNotEmpty(getModel().poi.get())
                && !getModel().poi.get().equals(getBillDetailsActivity().getString(R.string.address_is_not_visible)));
        // When a subclass reports a picture still loading, the remark and picture update is
        // skipped. This class always returns false.
        if (!isLoadingPic()) updateRemarkAndPic();
        updateDirectionStyle();
        updateTitleStyle();
    }

    boolean isLoadingPic() {
        return false;
    }

    protected void updateMemberHint() {
        // Puts the model's chooseMember value into the localized format string and shows it as the
        // member field's hint.
        String content = String.format(getBillDetailsActivity().getString(R.string.format_select_member), getModel().chooseMember.get());
        ((TextView)getView().getView(R.id.tv_member)).setHint(content);
    }

    public int getBillType() {
        // -100 matches none of the types tested in this class (-4, 3, -1, 0), so the base screen
        // always takes the default branches.
        return -100;
    }

    public void onSecondaryClick(View v) {
    }

    public void onTertiaryClick(View v) {
    }

    public void onGroupSelected(int group) {
    }

    public void onMemberClick() {
    }

    public void onPayChannelClick() {
    }

    public void onReimburseClick() {
    }

    public void onItemSelected(int index) {

    }

    public void onLocationClick() {
    }

    public void onDeleteLocationClick() {
    }

    public void onAddPhotoClick() {
    }

    public void onSaveClick() {
    }

    public void onDeleteClick() {

    }

    private void updateRemarkAndPic() {
        // An empty remark leaves the field's current text in place.
        if (StringUtils.isNotEmpty(getModel().remark.get())) {
            getView().setText(R.id.et_remark, getModel().remark.get());
        }
        if (StringUtils.isNotEmpty(getModel().picfile.get())) {
            String path = getModel().picfile.get();
            File file = new File(path.replace("file://", ""));
            if (file.exists()) {
                path = getModel().picfile.get();
            } else {
                int picWidth = getBillDetailsActivity().getResources().getDimensionPixelSize(R.dimen.one_hundred_twenty_dp);
                path = ImageUrlBuilder.buildSizedPathWithHeight("http://cdn.example/", getModel().picfile.get(),
                        picWidth, picWidth);
            }
            getView().loadImage(path);
        }
    }

    protected void updateDirectionStyle() {
        int id,hint;
        // Income uses green, the income hint and direction 1, clears both reimbursement fields and
        // hides the pay channel. Expense uses red and direction 0, shows the pay channel, and
        // redraws reimbursement only in reimburse mode 1.
        if (isIncome) {
            id = R.color.color_40c1aa;
            hint=R.string.income_remark;
            getModel().direction.set((short) 1);
            getModel().baoxiao_had.set((short) 0);
            getModel().baoxiao_allow.set(0);
            getModel().isPayChannelVisible.set(false);
            // The subclass hooks run after the model fields change and before the hint and text
            // colours are applied.
            onIncomeStyleApplied();
        } else {
            id = R.color.theme_red_color;
            hint=R.string.cash_remark;
            getModel().direction.set((short) 0);
            getModel().isPayChannelVisible.set(true);
            if (getModel().getReimburseMode() == 1) {
                updateReimburseState(getModel().baoxiao_allow.get(), getModel().baoxiao_had.get());
            }
            onExpenseStyleApplied();
        }
        // The hint and the colour of the amount and unit views are applied in both branches.
        getView().setHint(R.id.et_remark,getBillDetailsActivity().getString(hint));
        getView().setViewTextColor(R.id.et_cost, id);
        getView().setViewTextColor(R.id.tv_current_unit, id);
    }

    protected void onIncomeStyleApplied() {
    }

    protected void onExpenseStyleApplied() {
    }

    void updateTitleStyle() {
        // Because isUniteStyle returns false here, the view switches to unite style on every
        // refresh.
        if (!isUniteStyle()) {
            getView().setUniteStyle();
        }
    }

    public void onPlaySoundClick(View view){
        try {
            // The selection flips first: selected means start playback, deselected means stop.
            view.setSelected(!view.isSelected());
            if (view.isSelected()){
                if (mediaPlayer!=null){
                    // Any earlier player is released before a new one replaces it.
                    mediaPlayer.release();
                }
                mediaPlayer=new MediaPlayer();
                // The same resolved path serves as the local file to play and as the download
                // target when it is missing.
                String path=FileUtils.getInstance().resolvePath(getModel().soundPath.get());
                File file=new File(path);
                if (file.exists()){
                    // For a cached file, the player reads from the stream's file descriptor. The
                    // finally block closes the stream whether or not prepare throws.
                    FileInputStream fis=new FileInputStream(path);
                    try {
                        mediaPlayer.setDataSource(fis.getFD());
                        mediaPlayer.prepare();
                    } finally {
                        fis.close();
                    }
                }else {
                    // not cached locally: download first, playback is prepared in onFinished
                    CookieStore.download("http://cdn.example/" + getModel().soundPath.get(), path, this);
                    // The loading view stays up during the download; onFinished hides it whatever
                    // the result.
                    getBillDetailsActivity().showLoadingView(false);
                }
                // onPrepared turns the progress indicator on and starts playback. Completion
                // deselects the play icon and turns the indicator off.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        ProgressUtils.setLoading(getBillDetailsActivity(),true);
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        getView().getView(R.id.iv_player).setSelected(false);
                        ProgressUtils.setLoading(getBillDetailsActivity(),false);
                    }
                });
            }else{
                if (mediaPlayer!=null){
                    mediaPlayer.release();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the bill's time of day is 00:00:00.000 or 08:20:00.000.
     */
    public boolean isValidTime() {
        long dayTime = getModel().day_time.get();
        // The bill's day and detail time are summed and formatted as HHmmssSSS. For example,
        // 13:05:10.250 gives "130510250", which matches neither constant, so the result is true. A
        // sum landing on 08:20 gives "082000000" and false.
        String time = DateUtils.format(getModel().detail_time.get() + dayTime, "HHmmssSSS");
        String emptyTime = "000000000";
        String defaultTime = "082000000";
        return !(time.contains(emptyTime) || time.contains(defaultTime));
    }

    /*
     * Hooks of the editable bill screen (BillEditPresenter and its subclasses); the read-only
     * detail does nothing on them.
     */

    public void initView() {
    }

    /**
     * How the bill is saved (the BillSaveTask type): the screen's "bill_operate_type" extra, -1
     * when a saved bill is modified, -4 a loan kept in its own sheet, anything else a new bill.
     */
    public int getModifyType() {
        // This comes from the model, unlike getBillType, which is the presenter's fixed -100 here.
        return getModel().getBillType();
    }

    public void onHidePoiClick() {
    }

    public void onPoiClick() {
    }

    public void onDetailTimeClick() {
    }

    public void onPictureClick() {
    }

    public void onPictureActionSelected(int action) {
    }

    public void onFirstTabClick(View v) {
    }

    public void onSecondTabClick(View v) {
    }

    public void onItemsDialogSelected(int position, int dialogTag) {
    }

    public void onDialogConfirm(int which, int dialogType) {
    }

    public void onDialogCancel(int which) {
    }

    public void onDialogDismiss(int dialogTag) {
    }

    public void expandCatalogPanel() {
    }

    public void onEmptyActionAI(int id, int position) {
    }

    public void openNoticeList() {
    }

    /** The toolbar menu of the screen; 0 for none. */
    public int getMenuId() {
        return 0;
    }

    public void setupNavigationBar(NavigationBar navigationBar, int navigationId) {
    }

    public Base.TransitionMode getTransitionMode() {
        // Delegates to getTitleAlign, which is RIGHT in this class.
        return getTitleAlign();
    }

    public void onCancelClick() {
    }

    private void updateReimburseState(int allow, short had) {
        // allow is stored before the switch, so values other than 0 and 1 are kept without
        // redrawing the button. With 0, had is cleared. With 1, only type -1 keeps had and shows
        // "have" (had == 1) or "need"; other types show the red outline with the last flag true.
        getModel().baoxiao_allow.set(allow);
        switch (allow) {
            case 0:
                getModel().baoxiao_had.set((short) 0);
                if (getBillType() == -1) {
                    getView().setReimbursing(R.string.need_not_reimbursing, R.drawable.ripple_click_bg_gray_stroke_4radius, R.color.white, false);
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_gray_border_stroke_4radius, R.color.color_999999, false);
                }
                break;
            case 1:
                if (getBillType() == -1) {
                    getModel().baoxiao_had.set(had);
                    if (had == 1) {
                        getView().setReimbursing(R.string.have_reimbursing, R.drawable.ripple_click_bg_white_green_border_stroke_4radius, R.color.color_40c1aa, false);
                    } else {
                        getView().setReimbursing(R.string.need_reimbursing, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, false);
                    }
                } else {
                    getView().setReimbursing(0, R.drawable.ripple_click_bg_white_red_border_stroke_4radius, R.color.theme_red_color, true);
                }
                break;
        }
    }

    protected void updateCategoryStyle() {
        // The width is read at call time. Before the first layout pass it is 0, so the income
        // shift below would also be 0.
        int width = getView().getView(R.id.rl_catelog_title).getWidth();
        if (isIncome) {
            // Income slides the indicator half the title width onto the second tab and selects
            // item 1. Expense resets it to 0.
            getView().getView(R.id.v_scroll).setTranslationX(width / 2);
            getView().setCategoryStyle(-1, TintUtils.getTintColor(), isIncome);
            getView().setCurrentItem(1);
            getView().setHint(R.id.et_remark, getBillDetailsActivity().getString(R.string.income_remark));
        } else {
            getView().getView(R.id.v_scroll).setTranslationX(0);
            getView().setCategoryStyle(TintUtils.getTintColor(), -1, isIncome);
        }
    }

    public String getPicPath() {
        // Stays empty when there is no picture, which openPhotoPreview treats as nothing to show.
        String path="";
        if (StringUtils.isNotEmpty(getModel().picfile.get())){
            File file = new File(getModel().picfile.get().replace("file://", ""));
            if (!file.exists()) {
                // A missing local file becomes a CDN URL from buildCdnUrl. That URL differs from
                // the sized path the thumbnail uses in updateRemarkAndPic.
                path = ImageUrlBuilder.buildCdnUrl(getBillDetailsActivity(), getModel().picfile.get(), 1);
            }else {
                path=getModel().picfile.get();
            }
        }
        return path;
    }

    public Base.TransitionMode getTitleAlign() {
        return Base.TransitionMode.RIGHT;
    }

    public void onCalculatorClick() {
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean isUniteStyle(){
        return false;
    }

    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {

    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onCancelled2() {

    }

    @Override
    public void onFinished(int i) {
        getBillDetailsActivity().hideLoadingView(true);
        // Result 0 prepares the existing player from the downloaded file, and its prepared
        // listener then starts playback. Any other result releases the player.
        if (i==0){
            if (mediaPlayer!=null){
                String path=FileUtils.getInstance().resolvePath(getModel().soundPath.get());
                try{
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            if (mediaPlayer!=null){
                mediaPlayer.release();
            }
        }
    }

    public void onValueChanged(int value, int group) {
    }

    public void onRecordClick() {
    }

    public void onFreeChanged(int free, int group) {

    }
}
