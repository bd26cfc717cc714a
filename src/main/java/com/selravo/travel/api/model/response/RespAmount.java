/*
 * Response wrapper exposing a single Amount database model as its read-only data payload.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.database.model.Amount;

public class RespAmount extends RespBase {
    private Amount data;

    public Amount getData() {
        return data;
    }
}
