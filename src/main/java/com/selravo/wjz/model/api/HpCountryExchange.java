/*
 * Describes a country and its currency: a local and an English name, a country code, a currency
 * code, name and symbol, a currency_offen value, a sort order, a status and an update value. All
 * of these are read through getters with no setters. The class is parameterized over
 * CountryExchangeDb through TypedBaseModel.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.CountryExchangeDb;

public class HpCountryExchange extends TypedBaseModel<HpCountryExchange,CountryExchangeDb>{

        private long    id;
        private String  name;
        private String  name_en;
        private String  country_code;
        private String  currency;
        private String  currency_name;
        /**
         * updated is a boxed Long that can be null, while the primitive id and status default to
         * 0.
         */
        private Long updated;
        private int     status;

        private String  currency_symbol;
        /**
         * currency_offen and sort_order are boxed Integers; their getters return them as they are,
         * so a null reaches callers.
         */
        private Integer  currency_offen;
        private Integer  sort_order;      //显示顺序
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public Long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public Integer getCurrency_offen() {
        return currency_offen;
    }

    public Integer getSort_order() {
        return sort_order;
    }
}
