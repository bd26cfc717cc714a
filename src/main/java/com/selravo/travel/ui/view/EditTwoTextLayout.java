/*
 * A labelled row whose EditText reacts to clicks through a TwoTextClickListener built with this
 * layout. Only the title is read from the EditItemAttrs styleable; hint, focusability, maximum
 * length and text are set from code afterwards. A RightClickListener can be stored in a
 * package-level field.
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

public class EditTwoTextLayout extends LinearLayout {

    private TextView titleView;

    private EditText editText;

    private String titleText;

    RightClickListener rightClickListener;

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public EditTwoTextLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Only index 0, the title, is read here.
        final TypedArray array = context.obtainStyledAttributes(attributeSet,
                                                                R.styleable.EditItemAttrs);
        titleText = array.getString(0);
        array.recycle();
        inflateLayout(context);
    }

    public EditTwoTextLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EditTwoTextLayout(Context context) {
        this(context, null);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        bindViews(inflater.inflate(R.layout.ed_info_item_two_text_layout, this));

    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
        editText = (EditText) view.findViewById(R.id.et_layout_info_textmidid);
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        // Uses clickListener, which is declared further down; field initializers run before the
        // constructor body, so it is already set at this point.
        editText.setOnClickListener(clickListener);
    }

    OnClickListener clickListener = new TwoTextClickListener(this);

    public void setLeftText(String txt) {
        titleView.setText(txt);
    }

    public void setLeftText(int txt) {
        // Only positive values are used as string resource ids; others leave the title unchanged.
        if (txt > 0) {
            titleView.setText(txt);
        }
    }


    public void setTextViewMid(String txt) {
        // A null argument is shown as the text "null".
        editText.setText("" + txt);
    }

    public TextView getTvRight() {
        // Returns the middle EditText, which is a TextView; there is no separate right-hand view.
        return editText;
    }


    public void setEditAnable(boolean isenable) {
        editText.setEnabled(isenable);
    }

    public void setEditHint(String hintString) {
        editText.setHint(hintString);
    }

    public void setEditTextFouseable(boolean isfocuse) {
        editText.setFocusable(isfocuse);
    }

    public void setEditMaxLenth(int maxLength) {
        // Replaces every existing input filter with a single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public interface RightClickListener {
        void onRightClick();
    }

}
