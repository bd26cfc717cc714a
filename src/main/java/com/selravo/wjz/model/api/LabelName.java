package com.selravo.wjz.model.api;

/**
 * A bill label as the server lists it: its name.
 */
public class LabelName extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }
}
