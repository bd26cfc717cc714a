/*
 * Extends ViewFinder with calls to set text by view id, show the WeiXin or QQ panel, refresh from
 * a UserPassport, show a dialog tagged with a request code, and finish the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.ViewFinder;

public interface BindAccountView extends ViewFinder {

    void setText(int id, String text);

    void showWeiXinView();

    void showQQView();

    void refreshBindInfo(UserPassport userPassport);

    void finishActivity();

    void showDialog(int viewId, int msg, int l, int n, int requestCode);
}
