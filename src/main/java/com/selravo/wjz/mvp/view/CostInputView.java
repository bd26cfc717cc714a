/*
 * Extends ViewFinder with setters keyed by view id (text, hint, visibility, text color) and calls
 * for category, reimbursement and layout styling. It also covers time, picture, delete and custom
 * dialogs, animations, image loading, and accessors for the dialog root and an exchange-rate view.
 * Only initBillOperateStyle takes a BillEditPresenter, which ties this view to that presenter
 * class.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter2.BillEditPresenter;

import java.util.Calendar;

/**
 * 填写支出或收入信息的对话窗口
 */

public interface CostInputView extends ViewFinder {

    /**
     * This method takes a CharSequence, while setHint below takes only a String.
     */
    void setText(int editTextViewId, CharSequence text);

    void setHint(int TextViewId, String hint);

    void setTranslationX(float translationX);

    void setVisible(int viewId, int visibility);

    void setViewTextColor(int viewId, int color);

    void setCurrentItem(int position);

    void setCategoryStyle(int topType, int childType, boolean forceShow);

    void changeCostLayout(boolean isShow);

    void showDetailTimeDialog(Calendar calendar);

    void showSelectedPictureDialog();

    void setImageLongClick();

    void costInputReuqestFource();

    void setAddBillReimbursingDrawable();

    void setReimbursing(int colorId, int resId, int canReimbursingRes, boolean isTravel);

    /**
     * The caller passes the presenter itself, so the implementation can read from it or call back
     * into it.
     */
    void initBillOperateStyle(BillEditPresenter presenter);

    void setUniteStyle();

    void hideDialog();

    View getDialogView();

    View getSetExchangeView(final String exchangeRate, final String cost, final String money, final String type);

    void loadImage(String urlPath);

    void createAnimation(ImageView imageView, TextView textView);

    void expandAnimation(int top);

    void showDeleteDialog();

    void showDeleteMemberItemsDialog();

    void showDeletePayChannelItemsDialog();

    /**
     * The caller supplies the View to show, and requestCode is passed along with it.
     */
    void showCustomViewDialog(View view, int requestCode);
}
