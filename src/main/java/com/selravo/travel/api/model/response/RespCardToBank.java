/*
 * Response describing one bank card: an Integer type code, bank icon, name, number and service
 * phone, all read-only.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

public class RespCardToBank extends RespBase {
    private Integer card_type; //1信用卡  2储蓄卡(借记卡)
    private String bank_icon;
    private String card_name;
    private String cardNumber;
    private String servicephone;

    public Integer getCard_type() {
        return card_type;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    /**
     * Getter names differ from fields: getBank_name returns card_name and getService_phone returns
     * servicephone.
     */
    public String getBank_name() {
        return card_name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getService_phone() {
        return servicephone;
    }
}
