package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

/**
 * One feedback of a feedback-list reply; the list is read whole.
 */
public class Feedback extends BaseModel {
    private String content;

    public String getContent() {
        return content;
    }
}
