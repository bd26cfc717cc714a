/*
 * A labelled input row that shows either a plain or a numeric ClearEditText, chosen by the
 * isNumber style attribute, with field padding that depends on whether a right-hand text is
 * present. In number mode a BankTextWatcher is attached to the numeric field. setThousandSepText
 * and setSelection are package-level entry points for replacing that field's text and moving its
 * cursor. thousandsUnit is derived once during binding from the large-unit and decimal-places
 * attributes.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.utils.StringUtils;

/**
 * 功能说明：1. 可以编辑的
 */

public class EditInfoItemLayout_Bank extends LinearLayout {

    private TextView titleView;

    private TextView rightTextView;

    private ClearEditText editText;

    private ClearEditText numberEditText;

    private View lineView;

    private String titleText;

    private String hintText;

    private String rightText;

    private boolean hideLine;

    private boolean isNumber;

    private int maxLength;

    private boolean isLargeUnit;

    private int decimalPlaces;

    float thousandsUnit;

    boolean isFormatting = false;

    public EditInfoItemLayout_Bank(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);


        // Indices read: 0 title, 2 hint, 1 right text, 3 hide line, 5 number mode, 7 large unit, 9
        // decimal places (default 0), 10 maximum length (default 20). They must match the
        // EditItemAttrs order.
        final TypedArray array = context.obtainStyledAttributes(attributeSet,
                                                                R.styleable.EditItemAttrs);
        titleText = array.getString(0);
        hintText = array.getString(2);

        rightText = array.getString(1);
        hideLine = array.getBoolean(3, false);
        isNumber = array.getBoolean(5, false);
        isLargeUnit = array.getBoolean(7, false);
        decimalPlaces = array.getInteger(9, 0);
        maxLength = array.getInteger(10, 20);
        array.recycle();
        inflateLayout(context);
    }

    public EditInfoItemLayout_Bank(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EditInfoItemLayout_Bank(Context context) {
        this(context, null);
    }


    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        bindViews(inflater.inflate(R.layout.ed_info_item_linearlayout_bank, this));

    }

    private void bindViews(View view) {

        rightTextView = (TextView) view.findViewById(R.id.tv_ed_info_layout_right_txt);
        editText = (ClearEditText) view.findViewById(R.id.ed_layout_info_editid);
        titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
        numberEditText = (ClearEditText) view.findViewById(R.id.ed_layout_info_editid_isnumber);

        lineView = view.findViewById(R.id.lineview_ed_info_lineid);
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        // Pixel sizes from dimension resources, used below for the right text's padding and the
        // fields' horizontal padding.
        int tendp = (int) getContext().getResources().getDimensionPixelSize(R.dimen.ten_dp);
        int sixteendp = (int) getContext().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        int fifteendp = (int) getContext().getResources().getDimensionPixelSize(R.dimen.fifteen_dp);

        if (StringUtils.isNotEmpty(rightText)) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);
            rightTextView.setPadding(0, 0, sixteendp, 0);
        } else {
            rightTextView.setVisibility(GONE);
        }
        // With a right text, the fields use the ten_dp right inset and the right text carries
        // sixteen_dp of its own; without one, the fields take sixteen_dp themselves.
        if (StringUtils.isNotEmpty(rightText)) {
            editText.setPadding(fifteendp, 0, tendp, 0);
            numberEditText.setPadding(fifteendp, 0, tendp, 0);
        } else {
            editText.setPadding(fifteendp, 0, sixteendp, 0);
            numberEditText.setPadding(fifteendp, 0, sixteendp, 0);
        }
        if (isNumber) {
            editText.setVisibility(GONE);
            numberEditText.setVisibility(VISIBLE);
        } else {
            editText.setVisibility(VISIBLE);
            numberEditText.setVisibility(GONE);
            // Only the plain field gets a length filter here; the numeric field keeps whatever
            // filters the inflated layout gave it.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }


        if (StringUtils.isNotEmpty(hintText)) {
            if (isNumber) {
                numberEditText.setHint(hintText);
            } else {
                editText.setHint(hintText);
            }

        } else {
            if (isNumber) {
                numberEditText.setHint("请输入");
            } else {
                editText.setHint("请输入");
            }

        }
        if (hideLine) {
            lineView.setVisibility(GONE);
        } else {
            lineView.setVisibility(VISIBLE);
        }
        // Without decimal places this picks 100000000 for the large unit and 10000000 otherwise.
        if (isLargeUnit) {
            thousandsUnit = 100000000f;
        } else {
            thousandsUnit = 10000000f;


        }
        // A positive decimal-places value replaces either choice with a power of ten, so 2 gives
        // 100 and 3 gives 1000.
        if (decimalPlaces > 0) {
            thousandsUnit = (float) (Math.pow(10, decimalPlaces));
        }

        if (isNumber) {
            // The watcher is attached only in number mode, so this class adds no watcher to plain
            // rows.
            numberEditText.addTextChangedListener(new BankTextWatcher(this));
        }

    }

    final void setThousandSepText(CharSequence charSequence) {
        // The flag is raised before setText because setText calls attached text watchers during
        // the call, so they already see it set.
        isFormatting = true;
        numberEditText.setText(charSequence);
    }

    /**
     * Moves the numeric field's cursor; the position must lie within its current text.
     */
    final void setSelection(int pos) {
        numberEditText.setSelection(pos);
    }


    /**
     * 设置当前显示的输入框的文字
     * @param txt
     */
    public void setTextViewMid(String txt) {
        if (isNumber) {
            // String concatenation turns a null argument into the text "null".
            numberEditText.setText("" + txt);
        } else {
            editText.setText("" + txt);
        }
    }

    public void setTextViewLeft(String txt) {
        titleView.setText("" + txt);
    }

    public EditText getEditText() {

        // Returns the field chosen at construction by number mode, whether or not it is currently
        // shown.
        return isNumber ? this.numberEditText : this.editText;

    }

    public void setEditAnable(boolean isenable) {
        if (isNumber) {
            numberEditText.setEnabled(isenable);
            numberEditText.setClearDrawableRightGone(isenable);
        } else {
            editText.setEnabled(isenable);
            editText.setClearDrawableRightGone(isenable);

        }
    }
}
