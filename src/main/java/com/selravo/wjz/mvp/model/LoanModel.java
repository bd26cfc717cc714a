package com.selravo.wjz.mvp.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableShort;

/**
 * Edit model of a loan (borrow/lend) bill: the bill edit fields plus the loan direction
 * (0 lend out, 1 borrow in), whether the pay channel row shows, and the amount text.
 */
public class LoanModel extends BillEditViewModel {

    public final ObservableShort direction = new ObservableShort();
    public final ObservableBoolean isPayChannelVisible = new ObservableBoolean(true);
    public final ObservableField<String> ammount = new ObservableField<>();
}
