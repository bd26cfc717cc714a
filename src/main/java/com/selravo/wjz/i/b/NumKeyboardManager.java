/*
 * Number keyboard that sends the layout's key codes to the handler's plus, sure, clear and delete
 * calls; every other code goes to onDigit.
 */
package com.selravo.wjz.i.b;

import android.app.Activity;
import android.inputmethodservice.Keyboard;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.i.a.BaseKeyHandler;

public class NumKeyboardManager extends BaseKeyboardManager<BaseKeyHandler> {

    private final String tag = "KeyBoardNumManager";

    public NumKeyboardManager(Activity activity) {
        super(activity);
    }

    /**
     * 对应xml
     */
    private final int keyDelete = -111;
    private final int keyPlus = -11111111;
    //确定换成求合
    public static final int KEY_SURE = -111111;
    /**
     * These two are not dispatched: they are the confirm and equals mode values stored in the sure
     * key's second code.
     */
    public static final int KEY_SURE_SURE = -1111110;
    public static final int KEY_SURE_EQUALS = -1111111;
    public static final int KEY_CLEAR = -1111;

    /**
     * This layout supplies the key codes matched in onKey2.
     */
    @Override
    public int getLayoutResId() {
        return R.xml.keyboard_num_input;
    }

    @Override
    public void onKey2(int keyCode) {
        Logger.debug(tag,"响应onPress");
        switch (keyCode) {
            case keyPlus://+
                getHandler().onPlus(keyCode);
                break;
            case KEY_SURE://求和
                getHandler().onSure(keyCode);
                break;
            case KEY_CLEAR: //清空
                getHandler().onClear(keyCode);
                break;
            case keyDelete: //删除
                getHandler().onDelete(keyCode);
                break;
            default:
                // The platform delete code is ignored; any other code is treated by onDigit as a
                // character.
                if (Keyboard.KEYCODE_DELETE != keyCode) {
                    getHandler().onDigit(keyCode);
                }
        }
    }
}
