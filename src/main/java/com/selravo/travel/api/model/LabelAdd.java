package com.selravo.travel.api.model;

import com.selravo.travel.api.model.response.RespBase;

public class LabelAdd extends RespBase {
    private LabelList data;

    /**
     * Returns the field as stored; null if data was never set.
     */
    public LabelList getData() {
        return data;
    }
}
