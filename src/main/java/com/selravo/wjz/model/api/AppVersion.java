/*
 * Describes one app release: a numeric code, text content, a url and two Long values named forced
 * and released, all read-only.
 */
package com.selravo.wjz.model.api;

public class AppVersion extends BaseModel{
    private Long code;
    private String content;
    private String url;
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

    /**
     * These getters return boxed Longs, so check for null before unboxing.
     */
    public Long getForced() {
        return forced;
    }

    public Long getReleased() {
        return released;
    }

}
