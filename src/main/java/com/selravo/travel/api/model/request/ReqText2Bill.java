/*
 * Request holding a text content and an int way; version starts at 2 and nothing here changes it.
 */
package com.selravo.travel.api.model.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Description:<文本语言记账>
 */
public class ReqText2Bill  extends BaseModel {
    private String content;
    private int way;
    private int version=2;

    public void setContent(String content) {
        this.content = content;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
