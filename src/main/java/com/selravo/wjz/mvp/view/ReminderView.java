package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * 进度对话框提示
 */

public interface ReminderView extends ViewFinder {

    /**
     * 显示ProgressDialog
     * @param type 提醒
     * @param showMsg 显示信息内容
     * @param progress 进度
     * @param max 最大数量
     * @param requestCode 请求code
     */
    void showProgressDialog(int type, String showMsg, int progress, int max, int requestCode);

    /**
     * 设置进度
     * @param requestCode 请求code
     * @param progress 进度
     */
    void setProgress(int requestCode, int progress);

    /**
     * 设置最大进度
     * @param requestCode 请求code
     * @param max 最大进度
     */
    void setMaxProgress(int requestCode, int max);
}
