package com.selravo.wjz.billlist;

import com.selravo.wjz.model.api.UserBill;

/**
 * Click and long click on a bill row of the bill list.
 */
public interface BillItemListener {

    void onItemClick(UserBill bill);

    void onItemLongClick(UserBill bill);
}
