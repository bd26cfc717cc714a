/*
 * Edits a money amount in an EditText from a custom number keyboard, with a running-sum mode that
 * starts when "+" is typed. Digit and point presses are checked as if already inserted at the
 * cursor, and are refused when the result breaks the amount pattern or the limit. The sure key
 * switches between confirm and equals by keeping its mode in its second key code: updateKeyIcon
 * writes that mode, and onSure and getVolume read it. When the keyboard closes, the text is
 * parsed, written back formatted and reported to the listener.
 */
package com.selravo.wjz.i.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.text.Editable;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.i.b.KeyboardHost;
import com.selravo.wjz.i.b.NumKeyboardManager;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumKeyHandler extends BaseKeyHandler<KeyboardHost> {


    private Context context;
    private EditText input;

    public NumKeyHandler(Context context, EditText editText, KeyboardHost manager) {
        super(manager);
        this.context = context;
        this.input = editText;
    }

    private ValueListener listener;

    /**
     * 9.99999999E06 is 9,999,999.99, the largest amount with seven integer digits and two decimals
     * that isValidAmount accepts.
     */
    private final double limit = 9.99999999E06;

    /**
     * 数字
     */
    @Override
    public void onDigit(int keyCode) {
        // The key code is the character itself, so code 55 becomes "7"; anything isAmountChar
        // rejects is ignored.
        CharSequence text = Character.toString((char) keyCode);

        if (StringUtils.isNotEmpty(text.toString()) && MoneyFormatter.isAmountChar(text.toString())) {
            //如果KEY有效
            Editable editable = input.getText();
            int start = input.getSelectionStart();
            final String currString = editable.toString();

            // A point is only added to non-empty text, and only when the amount being typed has
            // none yet.
            if (text.toString().equals(".")) {
                //如果是"."也作为输入
                if (StringUtils.isNotEmpty(currString)) {
                    // In sum mode only the last term is checked, so "1.5+2" still takes a point
                    // for the 2.
                    if(currString.contains("+")){
                        String temp[]=currString.replace("+","/").split("/");
                        String lastn=temp[temp.length-1];
                        if (!lastn.contains(".")) {
                            editable.insert(start, ".");
                        }
                    }else{
                        if (!currString.contains(".")) {
                            editable.insert(start, ".");
                        }
                    }

                }

            } else {
                // In sum mode the digit is checked as inserted at the cursor: all terms are
                // summed and each must stay a valid amount, e.g. "9999999+1" plus "0" gives
                // 10000009, which is refused with the prompt.
                if (StringUtils.isNotEmpty(currString) && currString.contains("+")) {
                    String tt = StringUtils.insert(currString, text.toString(), start);
                    String tempStr = tt.replace("+", "/");
                    String array[] = tempStr.split("/");
                    int len = array.length;
                    double total = 0;
                    boolean flag = true;
                    for (int i = 0; i < len; i++) {
                        //求和
                        total += Double.parseDouble(array[i]);
                        //每一项都必须合法,最后一项时判断总和<=limit
                        if (!isValidAmount("" + array[i]) || (i == len - 1 && total > limit)) {
                            flag = false;
                        }
                    }

                    if (flag) {
                        editable.insert(start, text.toString());
                    } else {
                        //超上限提示
                        if (total > limit) {
                            Toaster.getInstance().show(getLimitPrompt());
                        }
                    }
                } else {
                    // When the field holds the zero_point_zore_zero placeholder text, it is wiped
                    // and the cursor reset to 0, so the digit starts a fresh amount.
                    if (currString.equals(context.getString(R.string.zero_point_zore_zero))) {
                        editable.delete(0, currString.length());
                        start = 0;
                    }
                    String tempStr = StringUtils.insert(currString, text.toString(), start);
                    // Outside sum mode the whole text must stay a valid amount. For example,
                    // "1234567" plus "8" gives "12345678", which has eight integer digits and is
                    // refused without a prompt.
                    boolean flag = isValidAmount(tempStr);

                    if (flag) {
                        editable.insert(start, text.toString());
                    }
                }
            }

        }
    }

    /**
     * 加号
     */
    @Override
    public void onPlus(int keyCode) {
        Editable editable = input.getText();
        int start = input.getSelectionStart();
        String currString = editable.toString();

        // Empty text ignores "+", so a sum never starts with an empty term.
        if (StringUtils.isNotEmpty(currString)) {
            //如果金额字符窜不为空
            if (currString.contains("+")) {
                //如果已经有+号再按加号

                double sum = parseAmount(currString);
                // A second "+" folds the terms into one, e.g. "3+4.5" becomes the formatted 7.5
                // followed by "+". Over the limit nothing changes.
                if (sum <= limit) {
                    String s;
                    // Whole sums use integer formatting; otherwise one trailing zero of the
                    // decimal form is cut, so a formatted 7.50 shows as 7.5.
                    if ((int) sum == sum) {
                        s = MoneyFormatter.formatInteger(sum);
                    } else {
                        s = MoneyFormatter.formatDecimal((sum));
                        //带浮点
                        if (s.endsWith("0") && s.contains(".")) {
                            s = s.substring(0, s.length() - 1);
                        }
                    }
                    s += "+";
                    input.setText(s);
                }
            } else if (StringUtils.isNotEmpty(currString) && Double.parseDouble(currString) == limit) {
                //如果金额已经达到上限
                //超上限提示
                Toaster.getInstance().show(getLimitPrompt());
            } else {
                // The first "+" goes in at the cursor, and the sure key turns into equals so the
                // next press sums. A field holding exactly the limit gets the prompt instead.
                editable.insert(start, "+");
                updateKeyIcon(NumKeyboardManager.KEY_SURE_EQUALS, R.drawable.ic_keyboard_equals);
            }
        }
    }

    /**
     * 金额验证 n 表示整数位 m 表示小数位数 如果要放开考虑小数点后面只有一个点
     * "^[0-9]{0,"+n+"}+(.[0-9]{1,"+m+"})?$")
     */
    public static boolean isValidAmount(String amount) {

        // The first pattern allows up to seven integer digits and an optional point with one or
        // two decimals, e.g. "1234567.89". The second also allows a bare trailing point such as
        // "12." while the amount is being typed.
        Matcher matcher = Pattern.compile("^[0-9]{0,7}+(\\.[0-9]{1,2})?$").matcher(amount);

        if (!matcher.matches()) {
            matcher = Pattern.compile("^[0-9]{0,7}+\\.{0,1}$").matcher(amount);
        }

        return matcher.matches();
    }

    /**
     * 上限提示语
     */
    private String getLimitPrompt() {
        return context.getString(R.string.limit_prompt);
    }

    /**
     * 删除 现只金额支持删除功能,所以只需要处理删除后的确定
     */
    @Override
    public void onDelete(int keyCode) {
        Editable editable = input.getText();
        int start = input.getSelectionStart();
        // At position 0 nothing is deleted.
        if (start > 0) {
            editable.delete(start - 1, start);
        }
        // Once no "+" is left, sum mode is over and the key goes back to confirm.
        if (!editable.toString().contains("+")) {
            updateKeyIcon(NumKeyboardManager.KEY_SURE_SURE, R.drawable.ic_keyboard_sure);
        }
    }

    /**
     * 清空
     */
    @Override
    public void onClear(int keyCode) {
        input.setText("");
    }

    /**
     * 确定
     */
    @Override
    public void onSure(int keyCode) {
        //实际键码
        Object[] result = getManager().findKey(NumKeyboardManager.KEY_SURE);
        // The key's second code carries its current mode, as set by updateKeyIcon.
        Keyboard.Key key = (Keyboard.Key) result[1];

        String str = input.getText().toString().trim();
        // Empty text makes the key do nothing in either mode.
        if (StringUtils.isNotEmpty(str)) {
            // Confirm closes through the host, whose hide runs onClose to format and report the
            // value.
            if (key.codes[1] == NumKeyboardManager.KEY_SURE_SURE) {
                //如果是确定
                getManager().hide();
            } else {
                //如果是=求合
                double sum = parseAmount(str);
                // Equals replaces the terms with their formatted sum, e.g. "1,000+2.5" gives
                // 1002.5, and the key returns to confirm.
                String s;
                if ((int) sum == sum) {
                    s = MoneyFormatter.formatInteger(sum);
                } else {
                    s = MoneyFormatter.formatDecimal((sum));
                    //带浮点
                    if (s.endsWith("0") && s.contains(".")) {
                        s = s.substring(0, s.length() - 1);
                    }
                }

                input.setText(s);

                updateKeyIcon(NumKeyboardManager.KEY_SURE_SURE, R.drawable.ic_keyboard_sure);
            }
        }
    }

    /**
     * 解析字符串的金额转换成double
     */
    private double parseAmount(String str) {
        // Commas are stripped before parsing, so formatted text such as "1,000" reads as 1000.
        // Text without "+" is one amount, and empty text gives 0.
        str = str.trim();
        double sum = 0;
        if (StringUtils.isNotEmpty(str) && str.contains("+")) {
            int position = str.indexOf("+");
            // A lone trailing "+", as in "12+", leaves one amount: 12. With "1+2+", the first "+"
            // is not last, so the split path runs; split drops the trailing empty term, giving 3.
            if (position != -1 && position == str.length() - 1) {
                String s = str.replace("+", "");
                s = s.replaceAll(",", "");
                //末尾是加号的
                sum = Double.parseDouble(s);
            } else {
                String temp[] = str.replace("+", "/").split("/");
                int len = temp.length;

                for (int i = 0; i < len; i++) {
                    temp[i] = temp[i].replaceAll(",", "");
                    sum += Double.parseDouble(temp[i]);
                }
            }
        } else {
            if (StringUtils.isNotEmpty(str.trim())){
                str = str.replaceAll(",", "");
                sum = Double.parseDouble(str);
            }
        }

        return sum;
    }


    /**
     * 根据键码更换KEY ICON
     */
    private void updateKeyIcon(int keyCode, int keyIconId) {
        // Only the sure key is changed. keyCode is the mode to store in its second code, not the
        // key to look up.
        Object[] result = getManager().findKey(NumKeyboardManager.KEY_SURE);
        Keyboard.Key key = (Keyboard.Key) result[1];
        // Skipping an unchanged mode avoids reloading the icon and redrawing the key on every
        // press.
        if (key != null && key.codes[1] != keyCode) {
            key.codes[1] = keyCode;
            Drawable draw = context.getResources().getDrawable(keyIconId);
            draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
            key.icon = draw;

            // result[0] is the key's index in the key list, which invalidateKey needs to redraw
            // it.
            getManager().invalidateKey((int) result[0]);
        }
    }

    @Override
    public void onOpen() {
        getManager().getKeyboardView().setKeyColors(11, TintUtils.getPrimaryColor(), TintUtils.getSecondaryColor());

        String str = input.getText().toString().trim();
        if (StringUtils.isNotEmpty(str)) {
            // Existing text passes through MoneyFormatter.toPlain when the keyboard opens; empty
            // text is left alone.
            input.setText(MoneyFormatter.toPlain(str));
        }
    }

    /**
     * 关闭触发
     */
    @Override
    public void onClose() {
        String str = input.getText().toString().trim();

        // An empty field is treated as 0.00, so it is formatted and reported as zero.
        if (StringUtils.isEmpty(str)) {
            str = "0.00";
        }

        double value = parseAmount(str);
        // Over the limit, the text stays as typed and the listener is not called; focus and the
        // key mode are still reset.
        if (value <= limit) {
            String moneyStr = MoneyFormatter.formatMoney(value);
            input.setText(moneyStr);
            if (listener != null) {
                listener.onAmountChanged(value);
            }
        }
        input.setFocusable(false);
        updateKeyIcon(NumKeyboardManager.KEY_SURE_SURE, R.drawable.ic_keyboard_sure);
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean isSoundEnabled() {
        // Read fresh on each call from the "set_keysound" preference, which is on by default.
        PreferenceHelper helper = new PreferenceHelper(context);
        return helper.getBoolean("set_keysound", true);
    }

    @Override
    public int getSoundResId() {
        return R.raw.key_sound;
    }

    @Override
    public float getVolume(int keyCode) {
        float volume;
        // The sure key is silent in confirm mode, and 0 makes the host skip the sound. Other keys
        // use the system stream level as a fraction, e.g. level 5 of 7 gives about 0.71.
        if (keyCode == NumKeyboardManager.KEY_SURE) {
            Object[] result = getManager().findKey(keyCode);
            Keyboard.Key key = (Keyboard.Key) result[1];
            if (key.codes[1] == NumKeyboardManager.KEY_SURE_SURE) {
                //如果是确定
                volume = 0;
            } else {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                float max = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                float v = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
                volume = v / max;
            }

        } else {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float max = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            float v = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
            volume = v / max;
        }

        return volume;
    }

    /**
     * Receives the parsed amount when the keyboard closes with a value within the limit.
     */
    public interface ValueListener {

        void onAmountChanged(double amount);
    }

}
