package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

/**
 * A reply's data that carries the id the server gave a new record, such as a saved alert.
 */
public class NewIdResBean extends BaseModel {
    private long id;
}
