/*
 * Holds one sheet-catalog link row in memory; assignment copies an HpSheetCatelog server record
 * into it, and the getters and setters expose the same values. Every field is a primitive, so no
 * value can be null and a fresh instance has 0 in each.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpSheetCatelog;

/**
 * Links a system catalog to a sheet template, with its order within the template.
 */
public class SheetCatalogDb implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Id of the linked catalog; as a primitive it cannot express "no catalog", so a missing link
     * reads as 0.
     */
    private long catalog_id;
    private long sheet_templete_id;
    /**
     * Position of this catalog within its sheet template, held as an int that cannot be null.
     */
    private int sort_order;
    private int status;
    private long created;
    private long updated;

    public SheetCatalogDb() {
    }

    /**
     * Takes every column in declaration order; swapping the two long ids would still compile,
     * since both are long.
     */
    public SheetCatalogDb(long id, long catalog_id, long sheet_templete_id, int sort_order, int status, long created, long updated) {
        this.id = id;
        this.catalog_id = catalog_id;
        this.sheet_templete_id = sheet_templete_id;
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

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public void setSheet_templete_id(long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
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
    public SheetCatalogDb assignment(HpSheetCatelog item) {
        // Each getter result is stored in a primitive field, so every column of the record
        // overwrites the previous value.
        id = item.getId();
        catalog_id = item.getCatalog_id();
        sheet_templete_id = item.getSheet_templete_id();
        sort_order = item.getSort_order();
        status = item.getStatus();
        created = item.getCreated();
        updated = item.getUpdated();
        return this;
    }

}
