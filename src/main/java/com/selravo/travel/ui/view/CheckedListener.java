package com.selravo.travel.ui.view;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * The eye check box of a password {@link EditInfoItemLayout}: checked shows the password as
 * plain text, unchecked hides it again; the cursor stays at the end.
 */
class CheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final EditInfoItemLayout layout;

    CheckedListener(EditInfoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditText editText = layout.getEditText();
        editText.setInputType(isChecked
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setSelection(editText.getText().length());
    }
}
