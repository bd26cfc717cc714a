/*
 * Holds one exchange_rate row. ExchangeRateDbDao builds it positionally from a cursor and binds it
 * back through the getters, and assignment fills it from an HpExchangeRate server record before
 * storage.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.HpExchangeRate;

/**
 * Rate that converts one unit of from_currency into to_currency.
 */
public class ExchangeRateDb implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String from_currency;
    private String to_currency;
    /**
     * Nullable multiplier; for instance, exchange 2.5 turns 10 units of from_currency into 25 of
     * to_currency. A null value is stored as NULL, not 0.
     */
    private Double exchange;
    /**
     * Primitive, matching the NOT NULL STATUS column; it is 0 on a new instance.
     */
    private int status;
    private Long updated;

    public ExchangeRateDb() {
    }

    /**
     * The argument order must match the column order in which ExchangeRateDbDao.readEntity passes
     * values.
     */
    public ExchangeRateDb(long id, String from_currency, String to_currency, Double exchange, int status, Long updated) {
        this.id = id;
        this.from_currency = from_currency;
        this.to_currency = to_currency;
        this.exchange = exchange;
        this.status = status;
        this.updated = updated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFrom_currency() {
        return from_currency;
    }

    public void setFrom_currency(String from_currency) {
        this.from_currency = from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public void setTo_currency(String to_currency) {
        this.to_currency = to_currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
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
    public ExchangeRateDb assignment(HpExchangeRate item) {
        // Because the filled instance is returned, new ExchangeRateDb().assignment(item) creates
        // and fills an entity in one expression.
        id = item.getId();
        from_currency = item.getFrom_currency();
        to_currency = item.getTo_currency();
        exchange = item.getExchange();
        status = item.getStatus();
        updated = item.getUpdated();
        return this;
    }

}
