package com.selravo.travel.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the shown editor of an {@link EditInfoItemLayout}: each change recomputes whether the
 * entry is complete (which refreshes the bound button), and a code button bound to the layout is
 * enabled only while the entry is complete and no countdown runs.
 */
class EditTextWatcher implements TextWatcher {

    private final EditInfoItemLayout layout;

    EditTextWatcher(EditInfoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        layout.updateTextComplete(s.toString());
        if (layout.verificationButton != null && !layout.verificationButton.isCounting()) {
            layout.verificationButton.setEnabled(layout.getIsTextComplete());
        }
    }
}
