/*
 * Response wrapper holding one StartUp model as its read-only data payload.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.api.model.StartUp;

public class RespStartUp extends RespBase{

    private StartUp data;

    public StartUp getData() {
        return data;
    }

}
