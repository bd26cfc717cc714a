package com.selravo.wjz.model.logic;

import java.util.HashMap;

/**
 * Currency state of one sheet for recording bills: the sheet's own currency, the currency
 * bills are recorded in now (the located one when allow_loc_currency is 1), its exchange rate
 * and the rates the user typed per currency. Stored as JSON by CurrencyTacticsUtil.
 */
public class RecordCurrencyInfo {

    private long sheetId;
    private String sheet_currency;
    private String currency;
    private String country_code;
    private double exchange = 1.0;
    private int allow_loc_currency;
    private HashMap<String, Double> exchangeMap = new HashMap<>();

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheet_currency() {
        return sheet_currency;
    }

    public void setSheet_currency(String sheet_currency) {
        this.sheet_currency = sheet_currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public int getAllow_loc_currency() {
        return allow_loc_currency;
    }

    public void setAllow_loc_currency(int allow_loc_currency) {
        this.allow_loc_currency = allow_loc_currency;
    }

    /** Rates remembered per currency code; never null (Gson may leave it out of old JSON). */
    public HashMap<String, Double> getExchangeMap() {
        if (exchangeMap == null) {
            exchangeMap = new HashMap<>();
        }
        return exchangeMap;
    }
}
