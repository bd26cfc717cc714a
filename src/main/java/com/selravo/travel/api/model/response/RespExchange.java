/*
 * Response wrapping a list of Exchange items together with a timestamp filled in while the object
 * is constructed.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.api.model.Exchange;
import com.selravo.wjz.utils.DateUtils;

import java.util.List;

public class RespExchange extends RespBase {


    private List<Exchange> data;


    public List<Exchange> getData() {
        return data;
    }


    //保存时间戳
    private long timeStemp;

    public long getTimeStemp() {
        return timeStemp;
    }

    /**
     * Calls super first, then sets timeStemp from DateUtils.getTimeStamp(true).
     */
    public RespExchange() {
        super();
        timeStemp = DateUtils.getTimeStamp(true);
    }

}
