/*
 * Contract a key handler uses to reach its keyboard: layout, code dispatch, key lookup and redraw,
 * the view itself, and hiding.
 */
package com.selravo.wjz.i.b;

import com.selravo.wjz.listener.DialogController;
import com.selravo.wjz.i.a.KeyHandler;
import com.selravo.wjz.ui.MyKeyboardView;

/**
 * 数字键盘发访问主机
 */
public interface KeyboardHost<T extends KeyHandler> extends DialogController {

    int getLayoutResId();

    void onKey2(int keyCode);

    void invalidateKey(int index);

    /**
     * 根据键码找键
     */
    Object[] findKey(int keyCode);

    MyKeyboardView getKeyboardView();

    /** Closes the keyboard (the handler's onClose runs). */
    void hide();
}
