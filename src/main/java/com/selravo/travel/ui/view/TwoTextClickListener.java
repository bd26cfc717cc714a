package com.selravo.travel.ui.view;

import android.view.View;

/**
 * Click on the text of an {@link EditTwoTextLayout}: handed to its right-click listener, if one
 * is set.
 */
class TwoTextClickListener implements View.OnClickListener {

    private final EditTwoTextLayout layout;

    TwoTextClickListener(EditTwoTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.rightClickListener != null) {
            layout.rightClickListener.onRightClick();
        }
    }
}
