/*
 * Extends a currency record with a double exchange rate, its only added state, which is read and
 * written through the plain getter and setter.
 */
package com.selravo.travel.activity_model;

import com.selravo.travel.database.model.Currency;

/**
 * 自己组装的需要返回给用户的汇率数据
 */
public class ExchangeRateModel extends Currency {
    /**
     * 例如: currency是USD,currency_name是美元,exchange_rate则是USD兑RMB的实时汇率值
     */
    private double exchange_rate;

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }
}
