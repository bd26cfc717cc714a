/*
 * Builds the account field from two vertically centered children: an EditText that fills the width
 * up to an ImageView pinned to the right edge. Callers read the input through getEditText() and
 * show or hide children by id through setViewVisibility. On its own, the layout only hides the
 * right view, once the text becomes empty.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;

/**
 * Account field of the login screens: an input (id acet_input) with a view on its right
 * (id acet_right_view) that the login presenter shows or hides for the account suggestions.
 */
public class AutoCompleteEditText extends RelativeLayout {

    private EditText editText;
    private ImageView rightView;

    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightView = new ImageView(context);
        // The input's LEFT_OF rule looks this id up among its siblings, so the right view must
        // carry it.
        rightView.setId(R.id.acet_right_view);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        // The layout's own attributes are passed on, so text attributes declared on this view in
        // XML, such as a hint or input type, also configure the inner field.
        editText = new EditText(context, attrs);
        // This is set after construction, so it replaces any id the inner field took from the
        // shared attributes.
        editText.setId(R.id.acet_input);
        editText.setBackground(null);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        inputParams.addRule(LEFT_OF, R.id.acet_right_view);
        inputParams.addRule(CENTER_VERTICAL);
        addView(editText, inputParams);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing typed leaves nothing to suggest for, so the right view goes away.
                if (s.length() == 0) {
                    rightView.setVisibility(GONE);
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    public void setViewVisibility(int id, int visibility) {
        // findViewById searches this layout and its descendants; an id that is not found is
        // ignored rather than causing an error.
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
