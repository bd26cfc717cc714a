package com.selravo.travel.database.model;

import com.selravo.wjz.model.api.BaseModel;

/**
 * A currency by its code (for example USD).
 */
public class Currency extends BaseModel {
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
