/*
 * Holds one recognized word in field w, which KXFUnderstander reads through getW when rebuilding
 * text.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.KXFUnderstander;

import com.selravo.wjz.model.api.BaseModel;

/**
 * 识别结果　词
 */
public class KXFChinaWord extends BaseModel {
    private String w;

    public String getW() {
        return w;
    }
}
