/*
 * Holds one recognized word string w, which KXFUnderstander.getContent reads back.
 */
package com.selravo.wjz.model.api;

/**
 * 通过科学飞接口解析出来的声音需要这个类定义的元素
 */

public class KXFChinaWord extends BaseModel {

    private String w;

    public String getW() {
        return w;
    }
}
