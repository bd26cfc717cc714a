/*
 * Holds one currency exchange rate record: a source currency, a target currency and a rate, plus
 * an id, an update value and a status. Every field is read through a getter and none has a setter.
 */
package com.selravo.wjz.model;

import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.model.api.TypedBaseModel;

public class HpExchangeRate extends TypedBaseModel<HpExchangeRate,ExchangeRateDb>{
    private String  from_currency;
    private String  to_currency;
    /**
     * The rate is a boxed Double and getExchange returns it unchanged, so a missing rate reaches
     * callers as null.
     */
    private Double  exchange;

    public long getId() {
        return id;
    }

    public String getFrom_currency() {
        return from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public Long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    /**
     * These fields have getters only; id and status default to 0, while updated can be null.
     */
    private long    id;
    private Long updated;
    private int     status;

}
