/*
 * Read-only category record with an id, a parent id pid, an income flag, a code, a display name, a
 * sort order, a status and created/updated times, exposed through getters.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.CatalogDb;

/**
 * 分类
 */
public class HpCatelog extends TypedBaseModel<TypedBaseModel,CatalogDb>{

    private long id; //分类ID
    private long pid; //父分类ID
    /**
     * The income flag is stored as a short and returned unchanged; this class gives its values no
     * meaning.
     */
    private short isincome;
    
    private String code; //代码
    private String name; //显示名称
    /**
     * sort_order is a boxed Integer and may be null, unlike the primitive status, so code that
     * sorts on it must handle null.
     */
    private Integer sort_order; //显示顺序
    private int status; //状态
    private long created;
    private long updated;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public long getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public short getIsincome() {
        return isincome;
    }
}
