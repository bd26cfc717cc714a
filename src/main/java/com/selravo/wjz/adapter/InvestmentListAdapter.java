/*
 * Fills the shared two-text row for the investment list. Investment entries show their name and
 * their time formatted as yyyy-MM-dd. Any other entry in the mixed list shows its string form with
 * an empty detail.
 */
package com.selravo.wjz.adapter;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.utils.DateUtils;

import java.util.List;

/**
 * Adapter of the investment home page: one row per investment with its name and start date.
 */
public class InvestmentListAdapter extends TextItemAdapter<Object> {

    public InvestmentListAdapter(Context context, List<Object> items) {
        super(context, R.layout.item_home_list_entry, items);
    }

    @Override
    protected CharSequence getName(Object item) {
        if (item instanceof InvestmentCostIncomeClass) {
            return ((InvestmentCostIncomeClass) item).getName();
        }
        // String.valueOf turns a null entry into the text "null" instead of throwing.
        return String.valueOf(item);
    }

    @Override
    protected CharSequence getDetail(Object item) {
        if (item instanceof InvestmentCostIncomeClass) {
            // The date pattern is fixed here, so every investment row shows the same format.
            return DateUtils.formatDate(((InvestmentCostIncomeClass) item).getTime(), "yyyy-MM-dd");
        }
        return "";
    }
}
