package com.selravo.wjz.model.api;

/**
 * Extends the raw TypedBaseModel without type arguments, unlike the Hp sheet models, and has no
 * setters.
 */
public class SheetShare extends TypedBaseModel {

    private long user_sheet_id;
    private String user_sheet_name;
    private String user_name;

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public String getUser_sheet_name() {
        return user_sheet_name;
    }

    public String getUser_name() {
        return user_name;
    }
}
