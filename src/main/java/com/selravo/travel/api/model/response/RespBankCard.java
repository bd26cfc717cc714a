/*
 * Response wrapper carrying a single BankCard payload, readable only through getData.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.BankCard;

public class RespBankCard extends RespBase {

    BankCard data;

    public BankCard getData() {
        return data;
    }
}
