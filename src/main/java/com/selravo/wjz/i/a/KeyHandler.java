/*
 * Callbacks a keyboard host makes as keys are pressed or the keyboard opens and closes, plus the
 * sound settings it reads when a key goes down.
 */
package com.selravo.wjz.i.a;

import com.selravo.wjz.i.b.KeyboardHost;

public interface KeyHandler<T extends KeyboardHost> {

    boolean isSoundEnabled();

    int getSoundResId();

    /**
     * A return of 0 makes BaseKeyboardManager skip the key sound.
     */
    float getVolume(int keyCode);

    /**
     * 数字
     */
    void onDigit(int keyCode);

    /**
     * 加号
     */
    void onPlus(int keyCode);

    /**
     * 删除
     */
    void onDelete(int keyCode);

    /**
     * 清空
     */
    void onClear(int keyCode);

    /**
     * 确定
     */
    void onSure(int keyCode);

    /**
     * 打开触发
     */
    void onOpen();

    /**
     * 关闭触发
     */
    void onClose();
}
