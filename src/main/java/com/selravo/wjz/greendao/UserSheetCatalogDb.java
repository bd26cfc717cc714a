/*
 * Holds one category row of a sheet as a Serializable bean, which UserSheetCatalogDbDao fills
 * through the full constructor or the setters. The two assignment overloads populate an existing
 * instance and return it for chaining. One mirrors a server record field for field, and the other
 * builds a new local row from a template link and a base catalog. Fields mirror the
 * user_sheet_catalog columns one for one, so any new field must also be added to the DAO's
 * Properties, DDL, bindings and reads.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

/**
 * A category of one sheet. catalog_id is what bills store in catelog1; isincome 1 is income, 0 cost.
 */
public class UserSheetCatalogDb implements java.io.Serializable {

    /**
     * Java serialization compares this value when reading an instance back.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long uid;
    /**
     * The boxed fields (user_sheet_id, isincome, sort_order) back nullable columns. The DAO writes
     * null as SQL NULL and reads SQL NULL back as null.
     */
    private Long user_sheet_id;
    private String icon_code;
    private long catalog_id;
    private Short isincome;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserSheetCatalogDb() {
    }

    /**
     * UserSheetCatalogDbDao.readEntity calls this constructor positionally, so the parameter order
     * must match the column ordinals 0 to 11.
     */
    public UserSheetCatalogDb(long id, String name, long uid, Long user_sheet_id, String icon_code, long catalog_id, Short isincome, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.icon_code = icon_code;
        this.catalog_id = catalog_id;
        this.isincome = isincome;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public void setIcon_code(String icon_code) {
        this.icon_code = icon_code;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public Short getIsincome() {
        return isincome;
    }

    public void setIsincome(Short isincome) {
        this.isincome = isincome;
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

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public UserSheetCatalogDb assignment(HpUserSheetCatelog item) {
        // Every field is replaced, including id, status and syncstatus. After this call the object
        // carries the server's key and sync state, not its earlier local values.
        id = item.getId();
        name = item.getName();
        uid = item.getUid();
        user_sheet_id = item.getUser_sheet_id();
        icon_code = item.getIcon_code();
        catalog_id = item.getCatalog_id();
        isincome = item.getIsincome();
        created = item.getCreated();
        updated = item.getUpdated();
        sort_order = item.getSort_order();
        status = item.getStatus();
        syncstatus = item.getSyncstatus();
        return this;
    }

    /**
     * Makes the sheet's copy of a template catalog. The sheet id is read from the link's
     * sheet_templete_id, which the caller sets to the new sheet's id; the icon code is the
     * catalog's code. A fresh id, the signed-in user, status 1 and syncstatus 0.
     */
    public UserSheetCatalogDb assignment(SheetCatalogDb link, CatalogDb catalog) {
        // The id comes from AppUtils.generateId, so the key is set before the row is inserted
        // rather than taken from SQLite's row id.
        id = AppUtils.generateId();
        name = catalog.getName();
        uid = UserManager.getInstance().getUid();
        user_sheet_id = link.getSheet_templete_id();
        // The catalog's code becomes this row's icon_code, while the catalog's own id goes into
        // catalog_id below.
        icon_code = catalog.getCode();
        catalog_id = catalog.getId();
        isincome = catalog.getIsincome();
        sort_order = link.getSort_order();
        // Both times take this single reading, so a newly made row has created equal to updated.
        created = System.currentTimeMillis();
        updated = created;
        status = 1;
        syncstatus = 0;
        return this;
    }

}
