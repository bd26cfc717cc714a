/*
 * Holds one country or region as six plain strings: its name, an English name, a first letter, a
 * country code, and a currency code with that currency's name. Each field is read and written
 * through its own getter and setter.
 */
package com.selravo.travel.database.model;

import com.selravo.wjz.model.api.BaseModel;

/**
 * A country or region with its names, code and currency.
 */
public class Country extends BaseModel {
    /**
     * No field has a default or a check, so each stays null until set, and a setter stores
     * whatever it gets, including null or an empty string.
     */
    private String name;
    private String name_en;
    private String first_letter;
    private String country_code;
    private String currency;
    private String currency_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }
}
