/*
 * Extends a country record with an exchange rate and a selection flag. The static builder copies
 * six country fields (name, English name, first letter, currency, currency name and country code)
 * into a new instance, then sets the given rate and flag.
 */
package com.selravo.travel.activity_model;

import com.selravo.travel.database.model.Country;

/**
 * 自己组装的需要返回给用户的汇率数据
 */
public class CurrencyModel extends Country {
    /**
     * 例如: currency是USD,currency_name是美元,exchange_rate则是USD兑RMB的实时汇率值
     */
    private double exchange_rate;
    /**
     * 是否是选中的
     */
    private boolean isSelected;

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 将国家参数组装成汇率返回数据模型
     */
    public static CurrencyModel builder(final Country country, final double exchangeRate, boolean isSelected) {
        // A new instance is built and filled through setters, so later changes to the result leave
        // the Country passed in untouched; a null country throws on the first getter.
        CurrencyModel ret = new CurrencyModel();

        ret.setName(country.getName());
        ret.setName_en(country.getName_en());
        ret.setFirst_letter(country.getFirst_letter());
        ret.setCurrency(country.getCurrency());
        ret.setCurrency_name(country.getCurrency_name());
        ret.setCountry_code(country.getCountry_code());
        ret.setExchange_rate(exchangeRate);
        ret.setSelected(isSelected);
        return ret;
    }
}
