package com.selravo.wjz.adapter;

import android.content.Context;

import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.List;

/**
 * Adapter of the travel home page: one row per trip with its name and total cost, in the item
 * layout the presenter names.
 */
public class TravelListAdapter extends TextItemAdapter<TravelSheetChildModel> {

    public TravelListAdapter(Context context, int layoutId, List<TravelSheetChildModel> items) {
        super(context, layoutId, items);
    }

    @Override
    protected CharSequence getName(TravelSheetChildModel item) {
        return item.getName();
    }

    @Override
    protected CharSequence getDetail(TravelSheetChildModel item) {
        return MoneyFormatter.format(item.getCostAll());
    }
}
