/*
 * Plain model carrying one foreign-currency amount, exposed only through a read-only getter.
 */
package com.selravo.travel.database.model;

import com.selravo.wjz.model.api.BaseModel;

public class Amount extends BaseModel{
    private double currency;//外币

    public double getCurrency() {
        return currency;
    }
}
