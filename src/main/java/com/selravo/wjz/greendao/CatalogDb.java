/*
 * Holds one category row that CatalogDbDao reads from and writes to the catelog table, and can be
 * filled from a server HpCatelog through assignment. The fields match the table columns one to
 * one. sort_order is the only nullable number, and the id is a primitive, so it always has a
 * value.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpCatelog;

/**
 * A system category (catalog): code, name and whether it is income (isincome 1) or cost (0).
 */
public class CatalogDb implements java.io.Serializable {

    /**
     * Fixed, so serialized instances stay readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long pid;
    /**
     * 1 for income, 0 for cost; stored as an INTEGER column.
     */
    private short isincome;
    private String code;
    private String name;
    /**
     * Boxed so an unset order is stored as NULL; status, created and updated are always written.
     */
    private Integer sort_order;
    private int status;
    private long created;
    private long updated;

    public CatalogDb() {
    }

    public CatalogDb(long id, long pid, short isincome, String code, String name, Integer sort_order, int status, long created, long updated) {
        this.id = id;
        this.pid = pid;
        this.isincome = isincome;
        this.code = code;
        this.name = name;
        this.sort_order = sort_order;
        this.status = status;
        this.created = created;
        this.updated = updated;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public short getIsincome() {
        return isincome;
    }

    public void setIsincome(short isincome) {
        this.isincome = isincome;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public CatalogDb assignment(HpCatelog item) {
        // The id is copied too, so a later save writes under the server's id. Returning this lets
        // a new instance be filled in one expression.
        id = item.getId();
        pid = item.getPid();
        isincome = item.getIsincome();
        code = item.getCode();
        name = item.getName();
        sort_order = item.getSort_order();
        status = item.getStatus();
        created = item.getCreated();
        updated = item.getUpdated();
        return this;
    }

}
