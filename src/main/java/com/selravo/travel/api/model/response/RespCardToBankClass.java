/*
 * Wraps one RespCardToBank; the single-type import selects the wjz response class over this
 * package's same-named class.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespCardToBank;

import com.selravo.wjz.model.api.response.RespBase;

/**
 * 这个类是通过卡号查询银行
 */

public class RespCardToBankClass extends RespBase {

    private RespCardToBank data;


    public RespCardToBank getData() {
        return data;
    }


}
