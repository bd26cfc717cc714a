/*
 * Only afterTextChanged acts: after each edit it trims the text and sets an error on the
 * activity's nick field while nothing but spaces remain, clearing it otherwise.
 */
package com.selravo.wjz.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the nick input and marks it while the nick is blank.
 */
class NickTextWatcher implements TextWatcher {

    private final AccountSettingActivity activity;

    NickTextWatcher(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits are skipped while the activity holds no nick field.
        if (activity.editTextNick != null) {
            activity.editTextNick.setError(s.toString().trim().length() > 0 ? null : "昵称不能为空");
        }
    }
}
