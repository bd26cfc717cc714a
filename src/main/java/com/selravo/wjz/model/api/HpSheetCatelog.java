/*
 * Links a category id to a sheet template id, with its own id, sort order, status and
 * created/updated times. All of these are read through getters only.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.SheetCatalogDb;

public class HpSheetCatelog extends TypedBaseModel<HpSheetCatelog,SheetCatalogDb>{
    private long id;
    private long catalog_id;
    private long sheet_templete_id;
    private long created;
    private long updated;
    /**
     * This is a primitive int, so a missing sort order reads as 0 rather than null, as it does for
     * status.
     */
    private int sort_order;    //显示顺序
    private int status;

    public long getId() {
        return id;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }
}
