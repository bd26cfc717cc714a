/*
 * Read-mostly record for one catalog entry of a user sheet, typed against UserSheetCatalogDb
 * through TypedBaseModel. Every field except syncstatus is exposed only through a getter, so those
 * values are set outside the methods shown here; syncstatus alone can be changed in place.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetCatalogDb;

public class HpUserSheetCatelog extends TypedBaseModel<HpUserSheetCatelog, UserSheetCatalogDb> {
    private long id;
    private String name;
    private long uid;
    private long user_sheet_id;
    private String icon_code;
    private long catalog_id;
    /**
     * Held as a short rather than a boolean, so whatever number the source holds is kept as is and
     * returned unchanged by getIsincome.
     */
    private short isincome;
    private long created;
    private long updated;
    private int sort_order;
    private int status;
    private int syncstatus;

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public long getId() {
        return id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public long getCreated() {
        return created;
    }

    public String getIcon_code() {
        return icon_code;
    }

    public short getIsincome() {
        return isincome;
    }

    public String getName() {
        return name;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * The only mutator, so callers can update the sync state after the record is built while every
     * other field stays fixed.
     */
    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

}
