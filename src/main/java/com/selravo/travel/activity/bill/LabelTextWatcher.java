/*
 * Rebuilds the activity's labelQueryResult from labelQuerySourceLists after every edit, then
 * notifies searchBaseAdapter, which reads that same list; the two earlier TextWatcher callbacks do
 * nothing.
 */
package com.selravo.travel.activity.bill;

import android.text.Editable;
import android.text.TextWatcher;

import com.selravo.wjz.fragment.LabelFragment.LabelItem;

/**
 * While a label is being added, lists the existing labels whose name holds the typed text.
 */
class LabelTextWatcher implements TextWatcher {
    private final LabelSettingEditActivity activity;

    LabelTextWatcher(LabelSettingEditActivity activity) {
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
        // Until the activity has set its adapter, edits leave labelQueryResult untouched.
        if (activity.searchBaseAdapter == null) {
            return;
        }
        activity.labelQueryResult.clear();
        String text = s.toString();
        // Empty text leaves the result empty rather than listing every label. The match is
        // case-sensitive, so "ab" matches "Cab" but "AB" does not.
        if (text.length() > 0) {
            for (LabelItem item : activity.labelQuerySourceLists) {
                if (item.name != null && item.name.contains(text)) {
                    activity.labelQueryResult.add(item);
                }
            }
        }
        activity.searchBaseAdapter.notifyDataSetChanged();
    }
}
