/*
 * Holds a named startup item with content and an int type. TYPE_PROMPT (0) and TYPE_FEEDBACK (1)
 * are the named values for type, though nothing here enforces them.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class StartUp extends BaseModel {
    public static final int TYPE_PROMPT = 0;
    public static final int TYPE_FEEDBACK = 1;

    private String name;
    private int type;
    private String content;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
