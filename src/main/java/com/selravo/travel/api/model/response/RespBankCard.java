package com.selravo.travel.api.model.response;

import com.selravo.travel.api.model.BankCard;

public class RespBankCard extends RespBase {

    /**
     * Package-private with no setter, so it is null until filled.
     */
    BankCard data;

    public BankCard getData() {
        return data;
    }
}
