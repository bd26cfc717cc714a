package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.CountryExchangeDb;


/**
 * A currency as the currency chooser lists it: the stored country exchange row, the text shown
 * for it and whether it is the chosen one.
 */
public class VCountryExchange extends BaseViewModel2<VCountryExchange, CountryExchangeDb> {
    public final ObservableBoolean isSelected = new ObservableBoolean();
    public final ObservableField<String> currency_content = new ObservableField<>();
    private String name;
    private String currency;
    private String currency_name;
    private String currency_symbol;

    public VCountryExchange assignment(CountryExchangeDb item) {
        name = item.getName();
        currency = item.getCurrency();
        currency_name = item.getCurrency_name();
        currency_symbol = item.getCurrency_symbol();
        return this;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }
}
