/*
 * Holds a version record: a numeric code, changelog text, a download URL and two Long values,
 * forced and released. All are exposed only through getters, and the class itself never assigns
 * them.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class AppVersion extends BaseModel {
    private static final long serialVersionUID = 1L;
    private Long code;            //版本号
    private String content;        //更新日志
    private String url;            //下载地址
    private Long forced;
    private Long released;

    public Long getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public Long getForced() {
        return forced;
    }

    public Long getReleased() {
        return released;
    }
}
