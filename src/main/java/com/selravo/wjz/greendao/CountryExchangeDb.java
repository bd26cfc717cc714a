/*
 * Holds one country_exchange row in memory. CountryExchangeDbDao builds it through the
 * eleven-argument constructor when reading a cursor, and reads it back through the getters when
 * binding statements. assignment fills it from an HpCountryExchange server record before it is
 * stored. Wrapper-typed fields may hold null and map to nullable columns, while id and status are
 * primitives that map to NOT NULL columns and are 0 on a fresh instance.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpCountryExchange;

/**
 * A country with its currency code, name and symbol; currency_offen = 1 marks the currencies offered for choice.
 */
public class CountryExchangeDb implements java.io.Serializable {

    /**
     * Fixed version for Java serialization; changing it makes instances serialized earlier fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key and also the SQLite row id, so an insert through the DAO writes the assigned row
     * id back into this field.
     */
    private long id;
    private String name;
    private String name_en;
    private String country_code;
    private String currency;
    private String currency_name;
    private String currency_symbol;
    /**
     * Nullable, unlike status, so a missing value stays null through storage and reading instead
     * of becoming 0.
     */
    private Integer currency_offen;
    private Integer sort_order;
    /**
     * Stored in a NOT NULL column, so it always has a value; a new instance starts at 0.
     */
    private int status;
    private Long updated;

    public CountryExchangeDb() {
    }

    /**
     * Argument order follows the column order, which readEntity relies on when it passes cursor
     * values positionally.
     */
    public CountryExchangeDb(long id, String name, String name_en, String country_code, String currency, String currency_name, String currency_symbol, Integer currency_offen, Integer sort_order, int status, Long updated) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.country_code = country_code;
        this.currency = currency;
        this.currency_name = currency_name;
        this.currency_symbol = currency_symbol;
        this.currency_offen = currency_offen;
        this.sort_order = sort_order;
        this.status = status;
        this.updated = updated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public Integer getCurrency_offen() {
        return currency_offen;
    }

    public void setCurrency_offen(Integer currency_offen) {
        this.currency_offen = currency_offen;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public CountryExchangeDb assignment(HpCountryExchange item) {
        // Because the filled instance is returned, a caller can create and fill an entity in one
        // expression, as in new CountryExchangeDb().assignment(item).
        id = item.getId();
        name = item.getName();
        name_en = item.getName_en();
        country_code = item.getCountry_code();
        currency = item.getCurrency();
        currency_name = item.getCurrency_name();
        currency_symbol = item.getCurrency_symbol();
        currency_offen = item.getCurrency_offen();
        sort_order = item.getSort_order();
        status = item.getStatus();
        updated = item.getUpdated();
        return this;
    }

}
