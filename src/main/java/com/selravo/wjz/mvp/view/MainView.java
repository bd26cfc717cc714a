/*
 * Extends ViewFinder with the calls a main screen needs: tab selection, theme colors, opening or
 * closing the drawer, starting and stopping the refresh animation, gesture checking, message, item
 * and custom dialogs, voice view state, screen-off, and text or visibility by view id. getDialog
 * hands back a PopupDialog so callers can work with the dialog directly.
 */
package com.selravo.wjz.mvp.view;

import android.support.annotation.ColorInt;
import android.view.View;

import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.view.dialog.PopupDialog;

public interface MainView extends ViewFinder{

    /**
     * 设置radioGroup的position
     */
    void setRadioGroupClick(int position);

    /**
     * 改变主题时，改变ui样式
     * @param backgroundColor 背景颜色
     * @param titleColor 标题颜色
     */
    void themeUIChange(@ColorInt int backgroundColor, @ColorInt int titleColor);

    /**
     * 点击手势时，跳转到手势界面
     */
    void toCheckGesture();

    /**
     * 操作抽屉碎片
     * @param isOpen true，就打开，false就闭合。
     */
    void operateDrawer(boolean isOpen);

    /**
     * 开启刷新动画
     */
    void startRefreshAnimation();

    /**
     * 取消刷新动画
     */
    void stopRefreshAnimation();

    /**
     * The parameters are plain ints and a String, and their constant-like names do not limit which
     * values a caller may pass.
     */
    void showDialog(int mTag,String showMsg, int type1, int type2, int TRAVELBILLVIEWID);

    /**
     * The last argument is an ordinary int, whatever its parameter name suggests.
     */
    void showItemsDialog(String login_bind_title_wx_qq, String[] wxqqItems, int MAIN_VIEW_ITEMS_DIALOG_WXQQ);

    void screenOff();

    PopupDialog getDialog();

    void setVoiceView(boolean isOpen);

    void showCustomViewDialog(View view, int marginLeft, boolean isCanceledOnOutside, float alpha);

    void setVisibility(int viewId,int visibility);

    void setText(int viewId, String text);
}
