/*
 * Holds a message string and a nested data object carrying a share id. The inner class is
 * non-static, so creating it needs an enclosing instance.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class GetuiContent extends BaseModel {

    GetuiContentData data;
    String message;

    public GetuiContentData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public class GetuiContentData {
        String shareid;

        public String getShareid() {
            return shareid;
        }
    }
}
