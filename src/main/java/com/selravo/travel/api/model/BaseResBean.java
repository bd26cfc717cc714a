package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

/**
 * A reply's data that is only a text, such as the invite result.
 */
public class BaseResBean extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
