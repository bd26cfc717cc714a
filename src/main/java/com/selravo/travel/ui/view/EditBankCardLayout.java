/*
 * A row with a title and a BankEditText, built by inflating a fixed layout into this LinearLayout
 * during construction. Title and hint come from the EditItemAttrs styleable and are read by index
 * before inflation so that bindViews can apply them. getEdittextString hands back the entered text
 * with every space removed.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.utils.StringUtils;

public class EditBankCardLayout extends LinearLayout {

    private TextView titleView;

    private BankEditText editText;


    private String leftText;

    private String hint;

    public EditBankCardLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Index 0 is read as the title and index 2 as the hint; these indices must match the
        // styleable's attribute order.
        final TypedArray array = context.obtainStyledAttributes(attributeSet,
                R.styleable.EditItemAttrs);
        leftText = array.getString(0);
        hint = array.getString(2);
        array.recycle();
        inflateLayout(context);
    }

    public EditBankCardLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EditBankCardLayout(Context context) {
        this(context, null);
    }


    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly under this row.
        bindViews(inflater.inflate(R.layout.ed_info_bankcard_layout, this));

    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
        editText = (BankEditText) view.findViewById(R.id.ed_layout_info_bankcard);
        if (!StringUtils.isEmpty(leftText)) {
            titleView.setText(leftText);
        }
        if (StringUtils.isNotEmpty(hint)) {
            editText.setHint(hint);
        } else {
            // Without a hint attribute the field falls back to a fixed placeholder.
            editText.setHint("请输入");
        }

    }

    /**
     * @param text 设置editText文字
     */
    public void setEditTextString(String text) {
        // Null or empty text is ignored, so the field keeps whatever it showed before.
        if (StringUtils.isNotEmpty(text)) {
            editText.setText(text);
        }
    }

    public String getEdittextString() {
        String s = editText.getText().toString();
        // Removes every plain space, so "1234 5678 9012" becomes "123456789012"; other whitespace
        // is kept.
        return s.replaceAll(" ", "");
    }

    public void setLeftText(String text) {
        titleView.setText(text);
    }

    public void setLeftText(int text) {
        // Only positive values are treated as string resource ids; zero or negative values leave
        // the title as it is.
        if (text > 0) {
            titleView.setText(text);
        }
    }

    public void setEditAnable(boolean isenable) {
        editText.setEnabled(isenable);
        // The drawables are cleared whether the field is being enabled or disabled.
        editText.setDrawables(null, null, null, null);
    }

    public BankEditText getEditText() {

        return editText;
    }

}
