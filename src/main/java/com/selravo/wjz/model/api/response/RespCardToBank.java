/*
 * Read-only response describing a card: its type, bank icon, name, service phone and card number.
 */
package com.selravo.wjz.model.api.response;

public class RespCardToBank extends RespBase {
    /**
     * card_type is an Integer rather than an int, so it can be null when unset.
     */
    private Integer card_type;
    private String bank_icon;
    private String card_name;
    private String servicephone;
    private String cardNumber;

    public Integer getCard_type() {
        return card_type;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    /**
     * The getter name differs from the field: getBank_name returns card_name.
     */
    public String getBank_name() {
        return card_name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * getService_phone returns servicephone, so the getter's underscore spelling does not match
     * the field.
     */
    public String getService_phone() {
        return servicephone;
    }
}
