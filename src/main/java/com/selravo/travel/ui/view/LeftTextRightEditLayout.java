/*
 * Builds a form row from one inflated layout that holds a text label and an edit field, and adds
 * it as this layout's child. All constructors chain to the three-argument one, so inflation runs
 * once whichever is used. Callers then fill or style the row through the setters, or work on the
 * widgets directly through the getters.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.travel.R;

public class LeftTextRightEditLayout extends LinearLayout {
    private RelativeLayout itemLayout;
    private TextView leftText;
    private EditText rightEdit;

    public LeftTextRightEditLayout(Context context) {
        this( context, null );
    }

    public LeftTextRightEditLayout(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public LeftTextRightEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        // With a null parent the inflated root's XML layout attributes are not applied, so addView
        // below gives it this LinearLayout's default layout params.
        View view = LayoutInflater.from( context ).inflate( R.layout.layout_left_text_right_edit_item, null );
        itemLayout = (RelativeLayout) view.findViewById( R.id.rl_parent_items );
        leftText = (TextView) view.findViewById( R.id.tv_left );
        rightEdit = (EditText) view.findViewById( R.id.et_right );
        addView( view );
    }

    public TextView getLeftText() {
        return leftText;
    }

    public EditText getRightEdit() {
        return rightEdit;
    }

    public void setLeftText(String leftStr) {
        leftText.setText( leftStr );
    }

    public void setLeftText(int resId) {
        leftText.setText( resId );
    }

    public void setRightText(String contentStr) {
        rightEdit.setText( contentStr );
    }

    public void setGrayBackground() {
        itemLayout.setBackgroundColor( Color.parseColor( "#f2f2f2" ) );
    }

    /**
     * Replaces every filter on the field with a single length cap, so a length of 11 stops typing
     * after the eleventh character.
     */
    public void setEditInputMax(int length) {
        rightEdit.setFilters( new InputFilter[]{new InputFilter.LengthFilter( length )} );
    }
}
