/*
 * User sheet record holding a name, an owner uid, a template id, a background colour and image,
 * created and updated times, a sort order, a status, a sync status, a begin_of_month day, a
 * currency string and a theme id. Getters expose every field, and only syncstatus can be changed,
 * through setSyncstatus.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetDb;

public class HpUserSheet extends TypedBaseModel<HpUserSheet,UserSheetDb>{

    private long id;
    private String name;
    private long uid;
    /**
     * The template id is a plain long; nothing here looks the template up or checks that it
     * exists.
     */
    private long sheet_templete_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private int sort_order;    //显示顺序
    private int status;
    private int	syncstatus;

    /**
     * begin_of_month is a plain int that defaults to 0, and this class does not check its range.
     */
    private int         begin_of_month;

    private String      currency; //记账币种
    /**
     * theme_id is a boxed Long and may be null, unlike sheet_templete_id, which reads 0 when
     * absent.
     */
    private Long        theme_id;   //主题ID

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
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

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }
}
