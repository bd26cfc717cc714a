/*
 * Holds one segment of a recognition result as a list of KXFChinaWord entries, which
 * KXFUnderstander.getContent walks when its text field is empty.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.KXFUnderstander;

import com.selravo.wjz.model.api.KXFChinaWord;

import com.selravo.wjz.model.api.BaseModel;

import java.util.List;

/**
 * 识别结果
 */
public class KXFWord extends BaseModel {

    private List<KXFChinaWord> cw;

    public List<KXFChinaWord> getCw() {
        return cw;
    }
}
