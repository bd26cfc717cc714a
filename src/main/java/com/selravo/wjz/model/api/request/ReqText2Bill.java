/*
 * Write-only request model for this program's api layer: it has setters for content, way and
 * user_sheet_id and no getters.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

public class ReqText2Bill extends BaseModel {
    private String content;
    /**
     * way and user_sheet_id are primitives, so any that are left unset stay 0 rather than null.
     */
    private int way;
    private long user_sheet_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }
}
