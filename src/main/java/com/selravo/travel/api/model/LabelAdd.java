/*
 * Response wrapper whose data payload is a single LabelList, read through getData.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.LabelList;

import com.selravo.wjz.model.api.response.RespBase;

public class LabelAdd extends RespBase {
    private LabelList data;

    public LabelList getData() {
        return data;
    }
}
