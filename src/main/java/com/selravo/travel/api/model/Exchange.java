/*
 * Pairs a double exchange value with its target currency code; both are read-only through getters.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class Exchange extends BaseModel {
    private double exchange;
    private String to_currency;

    public double getExchange() {
        return exchange;
    }

    public String getTo_currency() {
        return to_currency;
    }
}
