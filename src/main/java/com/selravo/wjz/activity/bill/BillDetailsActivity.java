/*
 * Hosts a bill screen whose behaviour comes from a presenter chosen from the intent's
 * bill_operate_type extra and the current sheet template. The activity renders what that presenter
 * asks for through the CostInputView methods. onCreate builds the presenter, starts it and styles
 * the cost field; once the decor view posts, refresh and initView run while the presenter is
 * attached. Clicks, long clicks, dialog choices, activity and permission results and key events go
 * to the presenter, while the activity owns the widgets, dialogs and animations. State shared
 * across methods includes the current PopupDialog, two animator sets and the isInterTouchEvent
 * flag, which lets the fly-to-category animation block scrolling.
 */
package com.selravo.wjz.activity.bill;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter2;
import com.selravo.wjz.mvp.presenter2.BillEditPresenter;
import com.selravo.wjz.mvp.presenter2.BillSearchPresenter;
import com.selravo.wjz.mvp.presenter2.CategoryBillPresenter;
import com.selravo.wjz.mvp.presenter2.DebitCreditPresenter;
import com.selravo.wjz.mvp.presenter2.ShowBillPresenter;
import com.selravo.wjz.mvp.presenter2.TransferBillPresenter;
import com.selravo.wjz.mvp.presenter2.UserSheetCatalogPresenter;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.MyScrollView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.dialog.BottomSheetDialog;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class BillDetailsActivity extends BaseSwipeBackActivity implements View.OnClickListener, CostInputView {
    /**
     * Dialog tags travel with a dialog and come back to the presenter through onDialogConfirm,
     * onDialogDismiss or onItemsDialogSelected, so it can tell which prompt was answered.
     */
    public static final int DIALOG_TAG_SET_EXCHANGE = 1;
    public static final int DIALOG_TAG_DELETE_BILL = 2;
    public static final int DIALOG_TAG_DELETE_PAY_CHANNEL = 3;
    public static final int DIALOG_TAG_DELETE_MEMBER = 4;
    public static final int OPEN_MAP_DEPOT = 2;

    private BillDetailPresenter2 mPresenter;

    /**
     * Set only in initBillOperateStyle; hideInput and the cost touch handler use it to close the
     * soft keyboard.
     */
    private InputMethodManager mImm;
    private AutoTextSizeEditTextLayout etCost;
    /**
     * Cached while shown and cleared by its own onDismiss, so the next request builds a fresh
     * sheet.
     */
    private BottomSheetDialog mSheetDialog;
    /**
     * Drives the height animation of the catalog panel; a new run cancels an unfinished one.
     */
    private AnimatorSet mLayoutAnimatorSet;
    /**
     * Snapshot of the category icon that flies to iv_category; recycled in onDestroy.
     */
    private Bitmap imageBitmap;
    /**
     * Drives the fly animation; isRunning is checked so a new flight cancels the old one.
     */
    private AnimatorSet mAnimatorSet;
    ImageView mImgView;
    /**
     * The one PopupDialog the activity tracks; showDialog's dismiss listener clears it.
     */
    private PopupDialog mDialog;

    /**
     * True while the fly animation runs; the scroll view's touch listener returns it, so touches
     * are consumed and the content cannot scroll.
     */
    private boolean isInterTouchEvent;

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, so any override the base onCreate calls
        // that reads mPresenter, such as getOverridePendingTransitionMode, sees it set.
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);
        mPresenter.onStart();
        setRoundBackground(getView(R.id.tv_save));
        // etCost must be looked up here because initBillOperateStyle, setText and the other cost
        // helpers use the field and do not call getView.
        initEtCost();
        setViewClick(new int[]{R.id.iv_image});
    }

    private void initEtCost() {
        etCost = getView(R.id.et_cost);
        // The typeface is loaded from assets on every call, including each changeCostLayout call.
        etCost.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font.otf"));
    }

    private void setRoundBackground(View view) {
        // Rounded background from the theme's dark and normal colours, radius taken from the
        // four_dp dimension in pixels.
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        ResourceUtils.setBackground(view, TintUtils.createRoundDrawable(TintUtils.getThemeDarkColor(), TintUtils.getThemeColor(), radius));
    }

    @Override
    protected void initAfterDecorViewPost() {
        // Runs only while the presenter is attached, with refresh before initView. (The model
        // was made by the presenter's constructor and is bound; a second initData made a new,
        // unbound one.)
        if (mPresenter.isAttached()) {
            mPresenter.refresh();
            mPresenter.initView();
        }
    }

    /**
     * Routes each listed view's clicks to onClick; ids missing from the current layout are
     * skipped, since the two layouts differ.
     */
    private void setViewClick(int[] viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void changeCostLayout(boolean isEditable) {
        // An editable cost lets tv_current_unit be clicked, which reaches the presenter through
        // onClick; otherwise it only loses focusability. Both paths reapply the cost typeface.
        if (isEditable) {
            getView(R.id.tv_current_unit).setOnClickListener(this);
        } else {
            getView(R.id.tv_current_unit).setFocusable(false);
        }
        initEtCost();
    }

    @Override
    public void setImageLongClick() {
        View view = getView(R.id.iv_image);
        if (view != null) {
            // The long press is consumed only when the bill has a picture; then the photo list
            // offers actions handled by the shared callback field. With no picture it returns
            // false and normal handling continues.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean isLongClick = false;
                    if (StringUtils.isNotEmpty(mPresenter.getPicPath())) {
                        new MaterialDialog.Builder(BillDetailsActivity.this)
                                .items(R.array.photo_with_delete_type_items)
                                .itemsCallback(callback)
                                .show();
                        isLongClick = true;
                    }
                    return isLongClick;
                }
            });
        }
    }

    @Override
    public void initBillOperateStyle(final BillEditPresenter presenter) {
        // The cost field never takes focus by touch; each touch asks for input focus, opens the
        // presenter's calculator if no keyboard is up, hides the soft keyboard and consumes the
        // event.
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        etCost.setEllipsize(TextUtils.TruncateAt.END);

        etCost.setFocusable(false);
        etCost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etCost.requestInputFocus();

                if (!presenter.isKeyboardShown()) {
                    presenter.showCalculator();
                }

                mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        });

        // Source and remark fields exist only in some layouts, hence the null checks before the
        // cast.
        if (getView(R.id.et_source) != null) {
            setEditClearFocusable((EditText) getView(R.id.et_source), presenter);
        }

        if (getView(R.id.et_remark) != null) {
            setEditClearFocusable((EditText) getView(R.id.et_remark), presenter);
        }
        setVisible(R.id.iv_delete_poi, View.VISIBLE);

        MyScrollView scrollView = getView(R.id.slv_content);
        // Any scroll of the content hides the calculator.
        scrollView.setOnScrollChangeListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged2(int left, int scrollX, int oldScrollY, int scrollY) {
                presenter.hideCalculator();
            }
        });

        // Returning isInterTouchEvent consumes touches only while the fly animation runs, so
        // scrolling cannot move the icon's target mid-flight.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isInterTouchEvent;
            }
        });
    }

    @Override
    public void showDetailTimeDialog(Calendar calendar) {
        // The presenter is cast to BillEditPresenter to act as the time-set listener; the picker
        // starts from the calendar's hour and minute in 24-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((BillEditPresenter) mPresenter,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.setAccentColor(TintUtils.getThemeColor());
        timePickerDialog.setOnCancelListener((DialogInterface.OnCancelListener) null);
        timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
    }

    /** 编辑框不能通过触摸获得焦点，焦点和触摸事件交给 presenter 处理 */
    private void setEditClearFocusable(EditText editText, BillEditPresenter presenter) {
        // Focus changes and touches are handed to the presenter's listeners; with touch focus
        // disabled, only code can focus the field.
        editText.setOnFocusChangeListener(presenter.costFocusListener);
        editText.setOnTouchListener(presenter.touchListener);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navi, int mode) {
        // Share-user controls on the navigation bar are left to the presenter.
        mPresenter.bindShareUser(navi, mode);
    }

    @Override
    public  boolean onItemSelectListener(int resId) {
        // Id -1 finishes the activity, but the presenter is still asked and its answer returned.
        if (resId == -1) {
            finish();
        }
        return mPresenter.canShowOption(resId);
    }

    @Override
    public <T extends View> T getView(int resId) {
        // Unchecked cast: the caller's target type decides the result, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(resId);
    }

    @Override
    public void setUniteStyle() {
        // Unite style turns off cost editing, and the image view shows only when a picture path
        // exists.
        etCost.setEnabled(false);

        if (StringUtils.isNotEmpty(mPresenter.getPicPath())) {
            setVisible(R.id.iv_image, View.VISIBLE);
        } else {
            setVisible(R.id.iv_image, View.GONE);
        }
    }

    @Override
    public void setText(int resId, CharSequence value) {
        View view = getView(resId);
        if (view != null) {
            // The cost layout is matched before TextView and always writes through etCost; other
            // TextViews get the text directly, and any other view type is ignored.
            if (view instanceof AutoTextSizeEditTextLayout) {
                etCost.setText(value);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(value);
            }
        }
    }

    @Override
    public void setVisible(int resId, int visible) {
        View view = getView(resId);
        if (view != null) {
            // Visibility is written only when it changes.
            if (view.getVisibility() != visible) {
                view.setVisibility(visible);
            }
        }
    }

    public void hideInput() {
        mImm.hideSoftInputFromWindow(etCost.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void loadImage(String uri) {
        // Showing the image clears the tv_image hint before ImageLoader fills iv_image with the
        // shared display options.
        setVisible(R.id.iv_image, View.VISIBLE);
        setHint(R.id.tv_image, "");
        Logger.log(TAG, "图片地址为：" + uri);
        ImageLoader.getInstance().displayImage(uri, (ImageView) getView(R.id.iv_image), ImageOptions.getDisplayOptions());
    }

    @Override
    public void setHint(int resId, String hint) {
        View view = getView(resId);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setHint(hint);
            }
        }
    }

    @Override
    protected int getContentView() {
        SheetTempleteDb templeteDb = UserSheetController.getInstance().getTemplete();
        // A template whose id is 6 uses the debit and credit layout; a null template or any other
        // id uses the normal bill layout.
        return (templeteDb != null && templeteDb.getId() == 6) ? R.layout.activity_debit_credit_detail : R.layout.activity_bill_details;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        // The transition mode comes from the presenter's getTitleAlign.
        return mPresenter.getTitleAlign();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the presenter is detached; in unite style the keyboard is hidden
        // before the presenter handles the click.
        if (mPresenter.isAttached()) {
            if (mPresenter.isUniteStyle()) {
                hideInput();
            }
            mPresenter.onViewClick(v);
        }
    }

    @Override
    public void setViewTextColor(int resId, int colorId) {
        final int textColor = ContextCompat.getColor(this, colorId);
        switch (resId) {
            // et_cost is served through etCost, not the TextView cast in the default branch.
            case R.id.et_cost:
                etCost.setTextColor(textColor);
                break;
            default:
                TextView textView = (TextView) getView(resId);
                if (textView != null) {
                    textView.setTextColor(textColor);
                }
                break;
        }
    }

    @Override
    public void setCurrentItem(int index) {
        // Moves the catalog pager to the page index the presenter chose.
        getViewPager().setCurrentItem(index);
    }

    public ViewPager getViewPager() {
        return (ViewPager) getView(R.id.vp_catelog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((BillEditPresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showSelectedPictureDialog() {
        // The sheet lists the map depot choice at position 0 and photographing at position 1; the
        // presenter gets the position.
        if (mSheetDialog == null) {
            mSheetDialog = new BottomSheetDialog(this);
            mSheetDialog.addItem(R.string.select_from_map_depot);
            mSheetDialog.addItem(R.string.photograph);
            mSheetDialog.setSheetItemListener(new BottomSheetDialog.SheetItemListener() {
                @Override
                public void onItemSelected(int position) {
                    mPresenter.onPictureActionSelected(position);
                }

                @Override
                public void onDismiss() {
                    mSheetDialog = null;
                }
            });
            mSheetDialog.setItemStyle(1);
            mSheetDialog.setCancelable(true);
        }
        mSheetDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are handled entirely by the presenter.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events go first to a BillEditPresenter's onKeyDown; when it returns true the
        // event stops here.
        if (mPresenter instanceof BillEditPresenter) {
            if (((BillEditPresenter) mPresenter).onKeyDown(keyCode, event)) return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setCategoryStyle(@ColorInt int categoryColor,
                                 @ColorInt int statusBarColor,
                                 boolean isSelect) {
        // Exactly one of the two tabs is selected: tv_income follows isSelect and tv_cash the
        // opposite.
        TextView tvIncome = (TextView) getView(R.id.tv_income);
        TextView tvCash = (TextView) getView(R.id.tv_cash);
        tvCash.setTextColor(categoryColor);
        tvCash.setSelected(!isSelect);

        tvIncome.setTextColor(statusBarColor);
        tvIncome.setSelected(isSelect);
    }

    @Override
    public void setAddBillReimbursingDrawable() {
        int dp_10 = getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int dp_7 = getResources().getDimensionPixelSize(R.dimen.seven_dp);
        int dp_5 = getResources().getDimensionPixelSize(R.dimen.five_dp);
        TextView reimbursing = (TextView) getView(R.id.tv_reimbursing);
        reimbursing.setText(R.string.can_reimbursing);
        // initDrawable sets the drawable's bounds, which setCompoundDrawables needs in order to
        // draw it at its intrinsic size.
        reimbursing.setCompoundDrawables(initDrawable(R.drawable.selector_reimbursing), null, null, null);
        reimbursing.setCompoundDrawablePadding(dp_5);
        reimbursing.setPadding(dp_10, dp_7, dp_10, dp_7);
    }

    @Override
    public View getSetExchangeView(String exchangeEt, String exchangeSelectedCurrency,
                                   String exchangeEtDesc, String exchangeDescSelectedCurrency) {
        // Close, swap and set buttons route through onClick to the presenter, which keeps the
        // exchange logic; the right field's cursor goes after its text.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exchange, null);

        view.findViewById(R.id.iv_close).setOnClickListener(BillDetailsActivity.this);
        view.findViewById(R.id.iv_change).setOnClickListener(BillDetailsActivity.this);

        TextView tv_set_exchange = (TextView) view.findViewById(R.id.tv_set_exchange);
        tv_set_exchange.setOnClickListener(BillDetailsActivity.this);
        setRoundBackground(tv_set_exchange);

        ((EditText) view.findViewById(R.id.et_left)).setText(exchangeEt);
        ((EditText) view.findViewById(R.id.et_right)).setText(exchangeEtDesc);
        ((EditText) view.findViewById(R.id.et_right)).setSelection(exchangeEtDesc.length());
        ((TextView) view.findViewById(R.id.tv_left_currency)).setText("" + exchangeSelectedCurrency);
        ((TextView) view.findViewById(R.id.tv_right_currency)).setText("" + exchangeDescSelectedCurrency);

        SwitchCompat switch_remeber = (SwitchCompat) view.findViewById(R.id.sc_remember);
        TintUtils.tintSwitch(this, switch_remeber);
        return view;
    }

    @Override
    public void showCustomViewDialog(View view, int type) {
        // A custom view dialog is made only when no PopupDialog is tracked; while another one is
        // open, the request is dropped.
        if (mDialog == null) {
            mDialog = new PopupDialog(this, view, 2);
            showDialog();
        }
    }

    @Override
    public void showDeleteMemberItemsDialog() {
        // Shows a single delete item; the callback attached here reports DIALOG_TAG_DELETE_MEMBER
        // to the presenter.
        showItemsDialog(getString(R.string.delete_prompt),
                getString(R.string.delete)).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                mPresenter.onItemsDialogSelected(position, DIALOG_TAG_DELETE_MEMBER);
            }
        });
    }

    @Override
    public void showDeletePayChannelItemsDialog() {
        // Same as the member prompt but tagged DIALOG_TAG_DELETE_PAY_CHANNEL.
        showItemsDialog(getString(R.string.delete_prompt),
                getString(R.string.delete)).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                mPresenter.onItemsDialogSelected(position, DIALOG_TAG_DELETE_PAY_CHANNEL);
            }
        });
    }

    /**
     * Builds and shows a titled list whose default callback reports the position with tag 0, and
     * returns the builder.
     */
    private MaterialDialog.Builder showItemsDialog(String title, String... items) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(title);
        builder.items(items);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                mPresenter.onItemsDialogSelected(position, 0);
            }
        });
        builder.show();
        return builder;
    }

    public void showDialog(int title, String msg,
                           int negative,
                           int positive,
                           int tag) {
        // Any showing dialog is dismissed first; its dismiss listener clears mDialog only if it
        // still points to that dialog, so the new one survives.
        hideDialog();
        mDialog = new PopupDialog(this, title, msg, negative, positive, new PopupDialog.DialogCallback() {
            @Override
            public void onConfirm(int type) {
                // The tag is read from mDialog when confirm fires, falling back to 0 if nothing is
                // tracked.
                int dialogTag = mDialog == null ? 0 : mDialog.getTag();
                mPresenter.onDialogConfirm(type, dialogTag);
            }
        });

        mDialog.setTag(tag);
        showDialog();
    }

    @Override
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public View getDialogView() {
        // Returns null when no dialog is tracked.
        return mDialog != null ? mDialog.getContentView() : null;
    }

    @Override
    public void showDeleteDialog() {
        // Asks for delete confirmation; confirming reaches the presenter with
        // DIALOG_TAG_DELETE_BILL.
        showDialog(R.string.delete_prompt,
                getString(R.string.delete_record_real),
                R.string.cancel,
                R.string.delete,
                DIALOG_TAG_DELETE_BILL);
    }

    private void showDialog() {
        if (mDialog != null) {
            // The dialog is captured so its dismiss reports its own tag and clears mDialog only if
            // a newer dialog has not replaced it. For example, if dialog A is replaced by B, A's
            // dismiss reports A's tag and leaves mDialog as B.
            final PopupDialog shownDialog = mDialog;
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.onDialogDismiss(shownDialog.getTag());
                    if (mDialog == shownDialog) {
                        mDialog = null;
                    }
                }
            });
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    private Drawable initDrawable(int resId) {
        // Bounds are set to the intrinsic size for use with setCompoundDrawables.
        Drawable d = ContextCompat.getDrawable(this, resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(),
                d.getIntrinsicHeight());
        return d;
    }

    @Override
    public void setReimbursing(int resourcesId, int backgroudId, int colorId, boolean isSelected) {
        TextView tvReimbursing = (TextView) getView(R.id.tv_reimbursing);
        // A zero resource or colour id means leave that attribute as it is; selection is written
        // only when it changes.
        if (resourcesId != 0) {
            tvReimbursing.setText(resourcesId);
        }

        if (backgroudId != 0) {
            tvReimbursing.setBackgroundResource(backgroudId);
        }

        if (colorId != 0) {
            tvReimbursing.setTextColor(ContextCompat.getColor(this, colorId));
        }

        if (isSelected != tvReimbursing.isSelected()) {
            tvReimbursing.setSelected(isSelected);
        }
    }

    @Override
    public void createAnimation(final ImageView imgView, TextView tvDate) {
        ScrollView sv = getView(R.id.slv_content);
        // If the content is scrolled, the flight waits for the scroller's default duration so the
        // screen positions read afterwards are taken at the top; at the top it waits 0 ms.
        int time = 0;
        if (sv.getScrollY() != 0) {
            time = getAnimationTime(sv);
        }
        sv.smoothScrollTo(0,0);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The previous overlay is removed before a new one is made, so only one flying
                // copy exists at a time. The previous snapshot may still be shown by iv_category.
                if (imageBitmap != null && !imageBitmap.isRecycled()) {
                    getRootView().removeView(mImgView);
                }
                // The drawing cache is copied into a new bitmap so the overlay does not depend on
                // the cache after the source view redraws.
                imgView.setDrawingCacheEnabled(true);
                imageBitmap = Bitmap.createBitmap(imgView.getDrawingCache());

                mImgView = new ImageView(BillDetailsActivity.this);
                mImgView.setImageBitmap(imageBitmap);
                // The overlay goes into the decor view, so screen coordinates from
                // getLocationOnScreen place it at the original icon.
                getRootView().addView(mImgView);

                int[] originLocation = new int[2];
                imgView.getLocationOnScreen(originLocation);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        imgView.getWidth(), imgView.getHeight());
                mImgView.setLayoutParams(layoutParams);
                mImgView.layout(originLocation[0], originLocation[1], originLocation[0] + imgView.getWidth(), originLocation[1] + imgView.getHeight());

                View v = getView(R.id.iv_category);
                int [] targetLocation = new int[2];
                v.getLocationOnScreen(targetLocation);
                // Centres the copy on iv_category. For example, target x 100, target width 60 and
                // image width 40 give 100 + (60 - 40) / 2 = 110. The vertical offset uses the
                // two heights.
                int targetX = targetLocation[0] + (v.getWidth() - imgView.getWidth()) / 2;
                int targetY = targetLocation[1] + (v.getHeight() - imgView.getHeight()) / 2;

                // X and Y move together from the origin to the centred target over playTogether's
                // 500 ms.
                ObjectAnimator animX = initAnimator(mImgView, "translationX", originLocation[0], targetX);
                ObjectAnimator animY = initAnimator(mImgView, "translationY", originLocation[1], targetY);
                playTogether(animX, animY);
            }
        }, time);
    }

    private ObjectAnimator initAnimator(View view, String property, int start, int end) {
        // Float animator from start to end on the named property, such as translationX.
        return ObjectAnimator.ofFloat(view, property, start, end);
    }

    private FrameLayout getRootView() {
        // The decor view is treated as a FrameLayout so overlays can be added above the whole
        // content.
        return (FrameLayout) getWindow().getDecorView();
    }

    private int getAnimationTime(ScrollView sv) {
        int time = 0;
        try {
            // Reads the DEFAULT_DURATION field of the mScroller in the ScrollView's superclass by
            // reflection; any exception leaves 0, so the flight starts without delay.
            Field sField = sv.getClass().getSuperclass().getDeclaredField("mScroller");
            sField.setAccessible(true);
            Object scrollerObject = sField.get(sv);
            Field durationField = scrollerObject.getClass().getDeclaredField("DEFAULT_DURATION");
            durationField.setAccessible(true);
            time = durationField.getInt(scrollerObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    private void playTogether(ObjectAnimator... objectAnimator) {
        // A running flight is cancelled before the next starts.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        // This run's overlay and bitmap are captured so its end handler removes the right view
        // even after a later run replaces the fields.
        final ImageView flyingView = mImgView;
        final Bitmap flyingBitmap = imageBitmap;

        // Blocks scroll-view touches until the end handler clears the flag.
        isInterTouchEvent = true;
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(objectAnimator);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the overlay is removed and iv_category shows the snapshot, which is
                // why the bitmap stays alive until onDestroy.
                isInterTouchEvent = false;
                getRootView().removeView(flyingView);
                ((ImageView) getView(R.id.iv_category)).setImageBitmap(flyingBitmap);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void expandAnimation(final int height) {
        // Layouts name the panel ll_catelog or ll_catelog_list; the first found is used.
        View view = getView(R.id.ll_catelog);
        if (view == null) {
            view = getView(R.id.ll_catelog_list);
        }

        // A hidden panel is made visible and grows from 0 to height; a visible one shrinks from
        // height to 0.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            startAnimation(view, 0, height);
        } else {
            startAnimation(view, height, 0);
        }
    }

    private void startAnimation(final View view, int start, final int height) {
        // Cancelling an unfinished run stops two animators writing the same height.
        if (mLayoutAnimatorSet != null && mLayoutAnimatorSet.isRunning()) {
            mLayoutAnimatorSet.cancel();
        }

        final ValueAnimator layoutAnimator = ValueAnimator.ofInt(start, height);
        layoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the value to the layout height. For example, collapsing from
                // 240 over 300 ms hides the view on the frame whose value is 0, because only a run
                // whose target is 0 can match both tests.
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);

                if (value == height && value == 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });

        mLayoutAnimatorSet = new AnimatorSet();
        mLayoutAnimatorSet.setDuration(300);
        mLayoutAnimatorSet.play(layoutAnimator);
        mLayoutAnimatorSet.start();
    }

    @Override
    public void setTranslationX(float percent) {
        // Moves the v_scroll indicator by half the title width times percent. For example, width
        // 300 and percent 0.4 give 300 * 0.4 / 2 = 60 pixels.
        int width = getView(R.id.rl_catelog_title).getWidth();
        getView(R.id.v_scroll).setTranslationX(width * percent / 2);
    }

    /**
     * Shared by the image long-press list; the selected position goes to the same presenter
     * handler as the picture sheet.
     */
    private MaterialDialog.ListCallback callback = new MaterialDialog.ListCallback() {
        @Override
        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
            mPresenter.onPictureActionSelected(position);
        }
    };

    private BillDetailPresenter2 createPresenter() {
        BillDetailPresenter2 presenter = null;
        // Returns null when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        SheetTempleteDb templeteDb = UserSheetController.getInstance().getTemplete();
        // Templates with home_show 3 get the sheet variants; a missing template counts as 0.
        int type = templeteDb == null ? 0 : templeteDb.getHome_show();

        if (bundle != null) {
            int operateType = bundle.getInt("bill_operate_type", 0);
            // Operate type -4 gives transfer, -3 and 2 search, 0 category or sheet catalog, 1
            // debit and credit. Other types give ShowBillPresenter for home_show 3, or else
            // BillDetailPresenter2 or BillDetailPresenter depending on the RespText2BillOther
            // flag.
            switch (operateType) {
                case -4:
                    presenter = new TransferBillPresenter(this);
                    break;
                case -3:
                case 2:
                    presenter = new BillSearchPresenter(this);
                    break;
                case 0:
                    presenter = type == 3 ? new UserSheetCatalogPresenter(this) : new CategoryBillPresenter(this);
                    break;
                case 1:
                    presenter = new DebitCreditPresenter(this);
                    break;
                default:
                    presenter = type == 3 ? new ShowBillPresenter(this) : (bundle.getBoolean("RespText2BillOther", false) ? new BillDetailPresenter2(this) : new BillDetailPresenter(this));
                    break;
            }
        }
        return presenter;
    }

    @Override
    public void costInputReuqestFource() {
        ((AutoTextSizeEditTextLayout) getView(R.id.et_cost)).requestInputFocus();
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy the presenter is stopped, both animator sets are cancelled if
        // running, and the snapshot is recycled once.
        super.onDestroy();
        mPresenter.onStop();
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }

        if (mLayoutAnimatorSet != null && mLayoutAnimatorSet.isRunning()) {
            mLayoutAnimatorSet.cancel();
        }

        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
        // Posts an EventMessage with code 61 and this class's simple name on the default EventBus.
        EventBus.getDefault().post(new EventMessage(61, getClass().getSimpleName()));
    }

    /**  - presenter 要求时屏蔽系统返回键 - **/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // && binds tighter than ?:, so only the back key's ACTION_DOWN is swallowed, and only
        // while isSwipeEnabled; every other event goes to super.
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && mPresenter.isSwipeEnabled() ? true : super.dispatchKeyEvent(event);
    }
}
