/*
 * Pairs a long type with a show flag. Both are public, set by the constructor and open to direct
 * writes.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.BaseModel;

public class CirclePointModel extends BaseModel {
    public long type;
    public boolean isShow;

    public CirclePointModel(long type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;

    }
}
