/*
 * Runs the bill detail screen, where one activity serves several bill operations by picking a
 * presenter from the intent's bill_operate_type extra and then acting as that presenter's view.
 * The presenter is created before the base onCreate runs. Once the base class reports the decor
 * view posted, initData and initView run, but only if the presenter is ready. Clicks while it is
 * ready, back and key-up events, and permission and activity results are forwarded to it. The
 * activity holds the UI state the presenter drives: the cost field etCost, at most one bottom
 * dialog in mDialog, two animator sets, the input method manager, and the screen width used by the
 * category indicator.
 */
package com.selravo.travel.activity.bill;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.travel.activity.Base;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.travel.mvp.view.BillDetailsView;
import com.selravo.travel.mvp.presenter.BillAddPresenter;
import com.selravo.travel.mvp.presenter.BillBasePresenter;
import com.selravo.travel.mvp.presenter.BillDetailsPresenter;
import com.selravo.travel.mvp.presenter.BillModifyPresenter;
import com.selravo.travel.mvp.presenter.BillReimbursePresenter;
import com.selravo.travel.mvp.presenter.BillDefaultPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.travel.ui.view.TagGroup;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.travel.ui.view.dialog.SheetDialog;
import com.selravo.travel.utils.AppVersionUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.travel.utils.ThemeUtils;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class BillDetailsActivity extends BaseSwipeBackActivity implements View.OnClickListener, BillDetailsView
{
    public static final int DIALOG_TAG_SET_EXCHANGE = 1;
    /**
     * Set as the request tag of the delete confirmation dialog built in showDeleteDialog.
     */
    public static final int DIALOG_TAG_DELETE_BILL = 2;
    public static final int OPEN_MAP_DEPOT = 2;
    /**
     * The one bottom dialog of this screen: showCustomViewDialog and showDeleteDialog only build
     * and show a new one while this is null, and hideDialog and getDialogView read it.
     */
    BottomShareDialog mDialog;
    /**
     * Holds the image animation built by playTogether; a running one is cancelled before a new one
     * starts and in onDestroy.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Holds the category panel height animation from startAnimation; a running one is also
     * cancelled in onDestroy.
     */
    private AnimatorSet mLayoutAnimatorSet;
    /**
     * Cost input; initEtCost re-resolves it whenever changeCostLayout swaps the view, so code
     * should use this field instead of keeping its own reference.
     */
    AutoTextSizeEditTextLayout etCost;
    /**
     * Created on the first showSelectedPictureDialog call and reused afterwards with its two items
     * and listener.
     */
    SheetDialog mSheetDialog;
    /**
     * Set only in initBillOperateStyle; hideInput depends on it.
     */
    InputMethodManager mImm;
    ImageView mImgView;
    /**
     * Screen width in pixels, filled by initCatelogTitle; setTranslationX reads it, so it stays 0
     * until that call.
     */
    private int mWindowWidth;
    //Dialog 回调
    com.afollestad.materialdialogs.MaterialDialog.ListCallback callback = new BillDialogCallback(this);

    //添加相册或者添加照片
    SheetDialog.SheetDialogItemClickListener itemClick = new BillSheetItemClickListener(this);

    /**
     * Chosen once per launch by createPresenter from the intent extras; most view callbacks
     * delegate to it.
     */
    BillBasePresenter mPresenter;
    Bitmap imageBitmap;
    /**
     * Set to true when playTogether starts the image animation.
     */
    boolean isInterTouchEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // mPresenter is assigned before super.onCreate so that overrides reading it, such as
        // getOverridePendingTransitionMode, find it set if the base class calls them during
        // creation; setPresenter then receives the same instance.
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);

        // The selected-tag chips take the theme color as background with white text, and 0 is
        // passed as the child border color.
        TagGroup tagGroup = (TagGroup) getView(R.id.tg_selected_holder);
        tagGroup.setDefaultBackgroundColor(ThemeUtils.getThemeColor(this));
        tagGroup.setTextColor(ContextCompat.getColor(this,R.color.white));
        tagGroup.setChildBorderColor(0);

        initEtCost();

        // The image and player views get click handling in every mode, before any
        // presenter-specific setup.
        int[] views = {R.id.iv_image, R.id.iv_player};
        setViewClick(views);
    }

    private void initEtCost()
    {
        etCost = (AutoTextSizeEditTextLayout) getView(R.id.et_cost);
        // The font is loaded from assets on each call, including after changeCostLayout has
        // replaced the cost view.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        etCost.setTypeface(type);
    }

    @Override
    protected void initAfterDecorViewPost()
    {
        // Data and view setup run only if the presenter reports ready; otherwise nothing is
        // initialised here.
        if (mPresenter.isReady())
        {
            mPresenter.initData();
            mPresenter.initView();
        }

    }

    /**
     * Set view click listener
     */
    private void setViewClick(int ids[])
    {
        // Ids not found in the current layout are skipped.
        View view;
        for (int id : ids)
        {
            view = getView(id);
            if (view != null)
            {
                view.setOnClickListener(this);
            }
        }
    }


    /**
     * 从界面控件开始重构渲染效果
     */
    public void changeCostLayout(boolean isInter)
    {
        LinearLayout ll_cash = (LinearLayout) getView(R.id.ll_cash);
        View old_et_cost = getView(R.id.et_cost);
        ViewGroup.LayoutParams tv_cost_params = old_et_cost.getLayoutParams();

        // The new currency layout is inflated without a parent and takes the old cost view's
        // layout params; the old view is removed and the new one appended at the end of ll_cash.
        View new_et_cost = LayoutInflater.from(this).inflate(R.layout.layout_record_currency, null);
        new_et_cost.setLayoutParams(tv_cost_params);

        ll_cash.removeView(old_et_cost);
        ll_cash.addView(new_et_cost);

        ImageView iv_to = (ImageView) getView(R.id.iv_to);
        // In the isInter case the currency row sends clicks to onClick and shows the more arrow;
        // otherwise the row is made non-focusable and the arrow's margins are zeroed, which
        // requires iv_to's params to be RelativeLayout params.
        if (isInter)
        {
            getView(R.id.rl_currency_setting).setOnClickListener(this);
            iv_to.setImageResource(R.drawable.more_720);
        }
        else
        {
            getView(R.id.rl_currency_setting).setFocusable(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_to.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // Re-resolves etCost to the view now under R.id.et_cost and reapplies the font; without
        // this, etCost would still point at the removed view.
        initEtCost();
    }

    /**
     * 初始化账单样式
     */
    public void initBillOperateStyle(BillDetailsPresenter presenter)
    {

        // Must run before hideInput can be called.
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etCost.setEllipsize(TextUtils.TruncateAt.END);
        // The cost field cannot take focus directly; its touches go to BillCostTouchListener
        // together with the presenter.
        etCost.setFocusable(false);
        etCost.setOnTouchListener(new BillCostTouchListener(this, presenter));
        // The presenter's global layout listener on the decor view is notified on each layout pass
        // of the window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(presenter.getGlobalLayoutListener());

        // The source and remark fields start without touch focus, and the presenter's focus and
        // touch listeners take over from there.
        setEditClearFocusable((EditText) getView(R.id.et_source), presenter);
        setEditClearFocusable((EditText) getView(R.id.et_remark), presenter);
        setVisible(R.id.iv_delete_poi, View.VISIBLE);

        // slv_content is cast to MyScrollView here and to ScrollView in createAnimation; scroll
        // changes go to BillScrollChangeListener with the presenter, and touches go to
        // BillScrollTouchListener.
        MyScrollView scrollview = ((MyScrollView) findViewById(R.id.slv_content));
        scrollview.setOnScrollChangeListener(new BillScrollChangeListener(this, presenter));

        scrollview.setOnTouchListener(new BillScrollTouchListener(this));

        // All these controls route to onClick, which forwards to the presenter only while it is
        // ready.
        int[] ids = {R.id.ll_expand_more, R.id.tv_date, R.id.tv_time, R.id.rl_photo, R.id.tv_save, R.id.tv_reimbursing, R.id.rl_content, R.id.tv_remake, R.id.iv_category, R.id.tv_category, R.id.tv_cash, R.id.tv_income, R.id.ll_poi,
                R.id.ll_tag, R.id.ll_remark, R.id.iv_delete_poi};
        setViewClick(ids);
        final TagGroup tagGroup = (TagGroup) getView(R.id.tg_selected_holder);
        tagGroup.setOnTagClickListener(new BillTagClickListener(this));
    }

    /**
     * 记录详情唤起时间设置器
     */
    public void showDetailTimeDialog(Calendar now)
    {
        // The picker is built with the presenter as its first argument and the hour of day and
        // minute read from now; it is shown with the fragment tag Timepickerdialog.
        com.wdullaer.materialdatetimepicker.time.k tpd = com.wdullaer.materialdatetimepicker.time.k.a(
                ((BillDetailsPresenter) mPresenter),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true);
        tpd.b(ThemeUtils.getThemeColor(this));
        tpd.a(new BillTimePickerCallback(this));
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * With focusable-in-touch-mode off and focus cleared, a tap does not give the field focus on
     * its own; the presenter's listeners decide when it gets focus.
     */
    private void setEditClearFocusable(EditText editText, BillDetailsPresenter presenter)
    {
        editText.setOnFocusChangeListener(presenter.focusChangeListener);
        editText.setOnTouchListener(presenter.editTouchListener);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }


    public void setImageLongClick()
    {
        View view = getView(R.id.iv_image);
        if (view != null)
        {
            // A long press on the image goes to BillLongClickListener; nothing is set if iv_image
            // is absent.
            view.setOnLongClickListener(new BillLongClickListener(this));
        }
    }

    public boolean isLoading()
    {
        return isLoadingShow();
    }

    /**
     * Call Back
     */
    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int onLeft)
    {
        mPresenter.updateNavigationBarStyle(navigationBar, onLeft);
    }

    @Override
    public boolean onItemSelectListener(int position)
    {
        // Position -1 finishes the activity, but the presenter's onItemSelect is still called and
        // its result returned.
        if (position == -1)
        {
            finish();
        }
        return mPresenter.onItemSelect(position);
    }

    /**
     * The cast is unchecked here, so a mismatched type fails with ClassCastException where the
     * result is used.
     */
    public <T extends View> T getView(int id)
    {
        return (T) findViewById(id);
    }

    /**
     * 设置报销账单样式
     */
    public void setUniteStyle()
    {
        // Every editable control is disabled and the save and POI delete views are hidden, which
        // leaves the bill read-only.
        etCost.setEnabled(false);
        getView(R.id.iv_category).setEnabled(false);
        getView(R.id.tv_category).setEnabled(false);
        getView(R.id.et_remark).setEnabled(false);
        getView(R.id.et_source).setEnabled(false);
        getView(R.id.tv_date).setEnabled(false);
        getView(R.id.tv_time).setEnabled(false);
        getView(R.id.tv_reimbursing).setEnabled(false);
        getView(R.id.ll_poi).setEnabled(false);
        getView(R.id.ll_tag).setEnabled(false);
        getView(R.id.rl_photo).setEnabled(false);
        setVisible(R.id.iv_delete_poi, View.GONE);
        setVisible(R.id.tv_save, View.GONE);

        // The image view stays visible only when the presenter has a non-empty image path.
        if (StringUtils.isNotEmpty(mPresenter.getImagePath()))
        {
            setVisible(R.id.iv_image, View.VISIBLE);
        }
        else
        {
            setVisible(R.id.iv_image, View.GONE);
        }
    }

    @Override
    public void finishActivity()
    {
        finish();
    }

    @Override
    public void setText(int id, CharSequence charSequence)
    {
        View view = getView(id);
        if (view != null)
        {
            // Any AutoTextSizeEditTextLayout found under id is written through etCost, not through
            // the found view; other TextViews, EditTexts included, get the text directly, and any
            // other view is ignored.
            if (view instanceof AutoTextSizeEditTextLayout)
            {
                etCost.setText(charSequence);
            }
            else if (view instanceof TextView)
            {
                ((TextView) view).setText(charSequence);
            }
        }
    }

    @Override
    public void setVisible(int id, int visibility)
    {
        View view = getView(id);
        // Visibility is written only when it differs, and missing ids are ignored.
        if (view != null && view.getVisibility() != visibility)
        {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void showCusToast(String msg)
    {
        showToast(msg);
    }

    @Override
    public void showLoading(boolean needImage)
    {
        showLoadingView(needImage);
    }

    @Override
    public void hideLoading(boolean isShowTip)
    {
        hideLoadingView(isShowTip);
    }

    public void hideInput()
    {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void loadImage(String path)
    {
        // The image view is shown and the tv_image hint cleared before the load starts.
        setVisible(R.id.iv_image, View.VISIBLE);
        setHint(R.id.tv_image, "");
        Logger.log(TAG, "图片地址为：" + path);
        // Universal Image Loader loads the path into iv_image with the shared default options.
        ImageLoader.getInstance().displayImage(path, (ImageView) getView(R.id.iv_image), ImageOptions.getDefaultOptions());
    }

    @Override
    public void setHint(int id, String text)
    {
        View view = getView(id);
        if (view != null)
        {
            // Only TextView subclasses take a hint; other views and missing ids are ignored.
            if (view instanceof TextView)
            {
                ((TextView) view).setHint(text);
            }
        }
    }

    @Override
    protected int getContentView()
    {
        return R.layout.activity_bill_details;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode()
    {
        // Reads mPresenter, which createPresenter sets before super.onCreate.
        return mPresenter.getTransitionMode();
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped until the presenter is ready; if the keyboard is showing, it is
        // hidden before the presenter handles the click.
        if (mPresenter.isReady())
        {
            if (mPresenter.isInputShowing())
            {
                hideInput();
            }
            mPresenter.onClick(v);
        }

    }

    public void createSelectedLabels(String[] labelNames)
    {
        TagGroup tagGroup = (TagGroup) getView(R.id.tg_selected_holder);
        tagGroup.setTags(labelNames);
    }

    @Override
    public void setViewTextColor(int id, int color)
    {
        // color is a resource id and is resolved here to a color int.
        int targetColor = ContextCompat.getColor(this, color);

        switch (id)
        {
            // et_cost goes through etCost so the current cost view is used; any other id must name
            // a TextView.
            case R.id.et_cost:
                etCost.setTextColor(targetColor);
                break;
            default:
                TextView tv = getView(id);
                if (tv != null)
                {
                    tv.setTextColor(targetColor);
                }
                break;
        }
    }

    @Override
    public void setCurrentItem(int position)
    {
        getViewPager().setCurrentItem(position);
    }


    public ViewPager getViewPager()
    {
        return (ViewPager) getView(R.id.vp_catelog);
    }


    /**
     * Results go straight to the presenter, and mPresenter is cast to BillDetailsPresenter for
     * this.
     */
    @Override
    protected  void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        ((BillDetailsPresenter)mPresenter).onActivityResult(requestCode,resultCode,data);
    }

    public void showSelectedPictureDialog()
    {
        // Built once; later calls only show it again.
        if (mSheetDialog == null)
        {
            mSheetDialog = new SheetDialog(this);
            mSheetDialog.addItem(R.string.select_from_map_depot);
            mSheetDialog.addItem(R.string.photograph);
            mSheetDialog.setOnItemClickListener(itemClick);
            mSheetDialog.setStyle(1);
            mSheetDialog.setCancelable(true);
        }
        mSheetDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        // Permission results are handed to the presenter unchanged.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //失去焦点事件，点击软件盘的键盘钩子
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Only a BillDetailsPresenter can consume key-up events; when it returns true the event
        // stops here, otherwise default handling runs.
        if (mPresenter instanceof BillDetailsPresenter && ((BillDetailsPresenter) mPresenter).onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void expandAnimation()
    {
        View ll_category = getView(R.id.ll_category);

        // GONE counts as collapsed, so the panel is made visible and grows from 0 to the
        // two_hundred_and_four_dp dimension; otherwise it shrinks from its current height to 0.
        // For example, if that dimension resolves to 612 px, expanding runs the animator from 0 to
        // 612.
        if (ll_category.getVisibility() == View.GONE)
        {
            ll_category.setVisibility(View.VISIBLE);
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.two_hundred_and_four_dp);
            startAnimation(ll_category, 0, dimensionPixelSize);
        }
        else
        {
            int height = ll_category.getHeight();
            startAnimation(ll_category, height, 0);
        }

    }

    private void startAnimation(
            View ll_category,
            int now,
            int target)
    {
        // A running height animation is cancelled first so that two animators never drive the
        // panel at once.
        if (mLayoutAnimatorSet != null && mLayoutAnimatorSet.isRunning())
            mLayoutAnimatorSet.cancel();

        ValueAnimator valueAnimator = ValueAnimator.ofInt(now, target);
        // The listener is called on each frame of a 300 ms animator whose value runs from now to
        // target, and it also receives the target height.
        valueAnimator.addUpdateListener(new BillHeightAnimatorListener(this, ll_category, target));
        mLayoutAnimatorSet = new AnimatorSet();
        mLayoutAnimatorSet.setDuration(300);
        mLayoutAnimatorSet.play(valueAnimator);
        mLayoutAnimatorSet.start();
    }


    @Override
    public int initCatelogTitle()
    {
        // Half the screen width becomes the width of both tv_cash and the v_scroll indicator; a
        // 1080 px screen gives 540. mWindowWidth is kept for setTranslationX.
        mWindowWidth = AppVersionUtils.getScreenWidth(this);
        int textWidth = mWindowWidth / 2;

        ViewGroup.LayoutParams params = getView(R.id.tv_cash).getLayoutParams();
        params.width = textWidth;
        getView(R.id.tv_cash).setLayoutParams(params);

        params = getView(R.id.v_scroll).getLayoutParams();
        params.width = textWidth;
        getView(R.id.v_scroll).setLayoutParams(params);
        return textWidth;
    }

    @Override
    public void setCategoryStyle(
            int cash_color,
            int income_color,
            int cash_text_size,
            int income_text_size,
            boolean isCost)
    {
        // The local named income holds tv_cash and cost holds tv_income. tv_cash gets cash_color
        // and cash_text_size and is selected when isCost is false, while tv_income gets
        // income_color and income_text_size and is selected when isCost is true. setTextSize(int)
        // reads the sizes as sp.
        int cash_target_color = ContextCompat.getColor(this, cash_color);
        TextView cost = (TextView) getView(R.id.tv_income);
        TextView income = (TextView) getView(R.id.tv_cash);
        income.setTextColor(cash_target_color);
        income.setTextSize(cash_text_size);
        income.setSelected(!isCost);
        cost.setTextColor(ContextCompat.getColor(this, income_color));
        cost.setTextSize(income_text_size);
        cost.setSelected(isCost);
    }

    @Override
    public boolean showReimbursingGuide()
    {
        // The guide is placed from tv_reimbursing's on-screen location and height, with the
        // thirty_two_dp dimension passed along, and the helper's boolean result is returned.
        GuideHelper guideHelper = new GuideHelper(this);
        int tv_reimbursing_width = getResources().getDimensionPixelSize(R.dimen.thirty_two_dp);
        String describe = getString(R.string.select_reimbursing_state);

        int[] located = new int[2];
        View reimbursingView = getView(R.id.tv_reimbursing);
        reimbursingView.getLocationOnScreen(located);
        return guideHelper.showGuideAt(located, reimbursingView.getHeight(), 4, R.drawable.ic_guide_up_right_green, 16, tv_reimbursing_width, describe);
    }

    @Override
    public boolean showPoiGuide()
    {
        //横向偏移量
        int tv_reimbursing_width = getResources().getDimensionPixelSize(R.dimen.twelve_dp);
        // Anchored to iv_poi; the boolean from showGuideFor is returned unchanged.
        String describe = getString(R.string.poi_setting);
        GuideHelper guideHelper = new GuideHelper(this);
        return guideHelper.showGuideFor(
                getView(R.id.iv_poi),
                1,
                R.drawable.ic_guide_up_left_green,
                524288,
                tv_reimbursing_width,
                describe);
    }

    @Override
    public boolean showOutThreeLabelGuide()
    {
        int tv_reimbursing_width = getResources().getDimensionPixelSize(R.dimen.twelve_dp);
        String describe = getString(R.string.out_three_label_todelete);
        GuideHelper guideHelper = new GuideHelper(this);
        // Anchored to tv_tag, the same view that showGuidePiPeiCatelogNoLabel uses, with a
        // different text and constant.
        return guideHelper.showGuideFor(
                getView(R.id.tv_tag),
                1,
                R.drawable.ic_guide_up_left_green,
                1048576,
                tv_reimbursing_width,
                describe);
    }

    @Override
    public boolean showGuideOtherIncomeOrCost()
    {
        int tv_reimbursing_width = getResources().getDimensionPixelSize(R.dimen.twelve_dp);
        String describe = getString(R.string.click_to_change_catelog);
        GuideHelper guideHelper = new GuideHelper(this);
        // Unlike the other guides, this one is given the presenter's guide callback before it is
        // shown.
        guideHelper.setCallback(mPresenter.getGuideCallback());
        return guideHelper.showGuideFor(
                getView(R.id.iv_category),
                1,
                R.drawable.ic_guide_up_left_green,
                4194304,
                tv_reimbursing_width,
                describe);
    }

    @Override
    public boolean showGuidePiPeiCatelogNoLabel()
    {
        int tv_reimbursing_width = getResources().getDimensionPixelSize(R.dimen.twelve_dp);
        String describe = getString(R.string.click_add_cost_label);
        GuideHelper guideHelper = new GuideHelper(this);
        // Anchored to tv_tag with the twelve_dp offset; the helper's result is returned.
        return guideHelper.showGuideFor(
                getView(R.id.tv_tag),
                1,
                R.drawable.ic_guide_up_left_green,
                2097152,
                tv_reimbursing_width,
                describe);
    }

    @Override
    public void setAddBillReimbursingDrawable()
    {
        // The paddings come from dimensions, and the selector drawable gets its bounds from
        // initDrawable, because setCompoundDrawables draws with whatever bounds the drawable
        // already has.
        int horizontalValue = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int verticalValue = getResources().getDimensionPixelSize(R.dimen.seven_dp);
        int drawablePadding = getResources().getDimensionPixelSize(R.dimen.five_dp);
        TextView tv_reimbursing = (TextView) getView(R.id.tv_reimbursing);
        tv_reimbursing.setText(R.string.can_reimbursing);
        tv_reimbursing.setCompoundDrawables(initDrawable(R.drawable.selector_reimbursing), null, null, null);
        tv_reimbursing.setCompoundDrawablePadding(drawablePadding);
        tv_reimbursing.setPadding(
                horizontalValue, verticalValue,
                horizontalValue, verticalValue);
    }

    @Override
    public View getSetExchangeView(
            String leftValue,
            String leftCurrency,
            String rightValue,
            String rightCurrency)
    {
        // Inflated without a parent for the caller to show; its three buttons send clicks to this
        // activity's onClick and from there to the presenter.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exchange, null);

        view.findViewById(R.id.tv_set_exchange).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_change).setOnClickListener(this);
        ((EditText) view.findViewById(R.id.et_left)).setText(leftValue);
        ((EditText) view.findViewById(R.id.et_right)).setText(rightValue);
        ((EditText) view.findViewById(R.id.et_right)).setSelection(rightValue.length());
        ((TextView) view.findViewById(R.id.tv_left_currency)).setText("" + leftCurrency);
        ((TextView) view.findViewById(R.id.tv_right_currency)).setText("" + rightCurrency);
        //我将在这里设置好我定制的view 作为不勾选状态


        //可以先管他是什么布局，给我控制就好
        int customId = ThemeUtils.getSwitchLayoutId(this);
        // The placeholder switch is replaced by the theme's switch layout. The new view takes the
        // id sc_remember and the placeholder's layout params, so lookups of sc_remember on the
        // dialog view find it, and RelativeLayout places it where the placeholder was.
        View customView = LayoutInflater.from(this).inflate(customId, null);
        customView.setId(R.id.sc_remember);

        View rememberSwitch = view.findViewById(R.id.sc_remember);
        customView.setLayoutParams(rememberSwitch.getLayoutParams());
        RelativeLayout rl_remember = (RelativeLayout) view.findViewById(R.id.rl_remember);
        rl_remember.removeView(rememberSwitch);
        rl_remember.addView(customView);


        return view;
    }

    @Override
    public void showCustomViewDialog(View v, int requestTage)
    {
        // A new custom dialog is created and shown only when no dialog is held; while mDialog is
        // set, later calls do nothing.
        if (mDialog == null)
        {
            mDialog = new BottomShareDialog(this, v, 2);
            showDialog();
        }
    }

    @Override
    public void hideDialog()
    {
        // Dismisses the dialog only if it is currently showing.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }

    @Override
    public View getDialogView()
    {
        // Returns null until a dialog has been created.
        if (mDialog != null)
        {
            return mDialog.getContentView();
        }
        return null;
    }

    @Override
    public void showDeleteDialog()
    {
        if (mDialog == null)
        {
            // Builds a confirmation dialog from prompt, message, cancel and delete strings;
            // DialogDeleteClickListener handles its buttons.
            mDialog = new BottomShareDialog(this, R.string.delete_prompt, R.string.delete_record_real, R.string.cancel, R.string.delete, new DialogDeleteClickListener(this));
            mDialog.setRequestTag(DIALOG_TAG_DELETE_BILL);
            showDialog();
        }
    }

    private void showDialog()
    {
        if (mDialog != null)
        {
            // Each dialog shown here gets DialogDismissListener2 and can be cancelled with the
            // back key.
            mDialog.setOnDismissListener(new DialogDismissListener2(this));
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }


    private Drawable initDrawable(int resId)
    {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }


    @Override
    public void setReimbursing(int resId, int backgroundResId, int textColorResId, boolean isSeleced)
    {

        TextView tv_reimbursing = (TextView) getView(R.id.tv_reimbursing);
        // A resource id of 0 leaves that property unchanged, so callers can update only some of
        // text, background and color.
        if (resId != 0)
            tv_reimbursing.setText(resId);
        if (backgroundResId != 0)
            tv_reimbursing.setBackgroundResource(backgroundResId);
        if (textColorResId != 0)
            tv_reimbursing.setTextColor(ContextCompat.getColor(this, textColorResId));

        // The selection state is changed only when it differs.
        if (isSeleced != tv_reimbursing.isSelected())
            tv_reimbursing.setSelected(isSeleced);
    }


    @Override
    public void createAnimation(ImageView finalImageView, TextView tv_image)
    {

        ScrollView scrollView = (ScrollView) getView(R.id.slv_content);
        int animationTime = 0;

        // With the content already at the top, the delay stays 0. Otherwise it is the scroller's
        // default duration read by reflection, so DelayedAnimationRunnable runs after
        // smoothScrollTo has had time to bring the view to the top.
        if (scrollView.getScrollY() != 0)
        {
            animationTime = getAnimationTime(scrollView);
        }

        scrollView.smoothScrollTo(0, 0);

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new DelayedAnimationRunnable(this, finalImageView, tv_image), animationTime);
    }

    final ObjectAnimator initAnimator(
            View v,
            String transitionName,
            int finalImageX,
            int finalImageY)
    {
        // transitionName is the animated float property, and the two ints are its start and end
        // values.
        return ObjectAnimator.ofFloat(v, transitionName, finalImageX, finalImageY);
    }

    final FrameLayout getRootView()
    {
        // The cast relies on the platform's decor view being a FrameLayout.
        return (FrameLayout) getWindow().getDecorView();
    }


    /**
     * Reads the default smooth scroll duration of the ScrollView's internal scroller by reflection.
     */
    private int getAnimationTime(ScrollView scrollView)
    {
        int animationTime = 0;
        Class<?> aClass = null;
        try
        {
            // mScroller is looked up on the direct superclass of the runtime class, so the view's
            // class must extend ScrollView directly; otherwise getDeclaredField throws.
            Class<? extends View> class1 = scrollView.getClass();
            Class<?> superclass = class1.getSuperclass();
            Field scrollerField = superclass.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object scroller = scrollerField.get(scrollView);
            aClass = scroller.getClass();
            // DEFAULT_DURATION is then read from the scroller's own class; setAccessible lets both
            // fields be read even if they are private.
            Field durationField = aClass.getDeclaredField("DEFAULT_DURATION");
            durationField.setAccessible(true);
            animationTime = durationField.getInt(scroller);

        }
        catch (Exception e)
        {
            // Any reflection failure is printed and leaves the result at 0, so the animation
            // starts with no delay.
            e.printStackTrace();
        }
        return animationTime;
    }

    final void playTogether(final TextView tv_image, ObjectAnimator... objectAnimators)
    {
        // A running image animation is cancelled before the new set starts.
        if (mAnimatorSet != null && mAnimatorSet.isRunning())
            mAnimatorSet.cancel();

        // isInterTouchEvent is raised, all given animators run together for 500 ms, and
        // AnimatorEndListener, which also holds tv_image, gets the set's callbacks.
        isInterTouchEvent = true;
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(objectAnimators);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new AnimatorEndListener(this, tv_image));
    }

    @Override
    public void setTranslationX(int mDownX)
    {
        // Float division keeps halves: with a 1080 px screen, mDownX 540 moves the indicator 270
        // px and 541 moves it 269.5. Before initCatelogTitle runs, mWindowWidth is 0 and the
        // offset is negative.
        getView(R.id.v_scroll).setTranslationX((mWindowWidth - mDownX) / 2f);
    }

    /**
     * 创建Presenter
     */
    private BillBasePresenter createPresenter()
    {
        // With no extras the method returns null. With extras but no bill_operate_type the default
        // 0 selects the modify presenter. Types -3 and 2 both map to reimbursement and 1 to add.
        // Any other value picks BillBasePresenter when RespText2BillOther is true and
        // BillDefaultPresenter otherwise.
        int operateType = 0;
        BillBasePresenter billBasePresenter = null;
        Bundle intent = getIntent().getExtras();
        if (intent != null)
        {
            operateType = intent.getInt("bill_operate_type", 0);
            switch (operateType)
            {
                case -3:
                case 2:
                    billBasePresenter = new BillReimbursePresenter(this);
                    break;
                case 0:
                    billBasePresenter = new BillModifyPresenter(this);
                    break;
                case 1:
                    billBasePresenter = new BillAddPresenter(this);
                    break;
                default:
                    boolean isOtherIncomeToBill = intent.getBoolean("RespText2BillOther", false);
                    if (isOtherIncomeToBill)
                        billBasePresenter = new BillBasePresenter(this);
                    else
                        billBasePresenter = new BillDefaultPresenter(this);
                    break;
            }
        }
        return billBasePresenter;
    }


    @Override
    public void costInputReuqestFource()
    {
        // The view is looked up again instead of using etCost, so this acts on whichever view
        // currently has R.id.et_cost.
        AutoTextSizeEditTextLayout editText = getView(R.id.et_cost);
        editText.requestInputFocus();
    }


    @Override
    protected boolean isApplyButterKnife()
    {
        // This activity does not use ButterKnife binding; views are found through getView.
        return false;
    }


    @Override
    protected void onDestroy()
    {
        // Running animators are cancelled and the held bitmap is recycled if it isn't already.
        // Then an EventMessage with code 61 and this class's simple name, BillDetailsActivity, is
        // posted on the default EventBus.
        super.onDestroy();

        if (mAnimatorSet != null && mAnimatorSet.isRunning())
        {
            mAnimatorSet.cancel();
        }

        if (mLayoutAnimatorSet != null && mLayoutAnimatorSet.isRunning())
            mLayoutAnimatorSet.cancel();

        if (imageBitmap != null && !imageBitmap.isRecycled())
        {
            imageBitmap.recycle();
        }

        EventBus.getDefault().post(new EventMessage<String>(61, getClass().getSimpleName()));
    }

    /**
     * 拦截退出按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        //返回键事件
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Only the back key's ACTION_DOWN is offered to the presenter; if interceptBackKey
            // returns true the down event is consumed and default back handling does not see it.
            if (mPresenter.interceptBackKey())
            {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
