package com.selravo.wjz.adapter;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.List;

/**
 * Adapter of the borrowing home page: one row per borrowing (the other person, whether it was
 * borrowed in or lent out, and the amount still outstanding); other entries show their text.
 */
public class HomeAdapter extends TextItemAdapter<Object> {

    public HomeAdapter(Context context, List<Object> items) {
        super(context, R.layout.item_home_list_entry, items);
    }

    public void setOnItemListener(ListItemListener listener) {
        setItemListener(listener);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getName(Object item) {
        if (item instanceof BorrowingBillClass) {
            BorrowingBillClass bill = (BorrowingBillClass) item;
            return (bill.isJieru() ? "借入 " : "借出 ") + bill.getMemberName();
        }
        return String.valueOf(item);
    }

    @Override
    protected CharSequence getDetail(Object item) {
        if (item instanceof BorrowingBillClass) {
            BorrowingBillClass bill = (BorrowingBillClass) item;
            if (bill.getFinished() == 1) {
                return "已结清";
            }
            return MoneyFormatter.format(Math.max(0, bill.getBenjin() - bill.getAmount()));
        }
        return "";
    }
}
