/*
 * Read-only settings record with a display name, a background colour and image, a query condition
 * string, chart and home-screen values for the main and child views, a user count, a bill field
 * string, a share flag, a theme id and a currency flag. It extends BaseViewModel2 rather than
 * TypedBaseModel and is parameterized with SheetTempleteDb. Every field has a getter and none has
 * a setter.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.view.BaseViewModel2;

/**
 * 帐本模板
 */
public class HpSheetTemplete extends BaseViewModel2<HpSheetTemplete, SheetTempleteDb> {

    private long id;
    private String name;
    private String bg_color;
    private String bg_image;
    /**
     * The query condition is kept as an opaque String; nothing here parses it.
     */
    private String query_condition;
    private long created;
    private long updated;
    private int sort_order;    //显示顺序
    private int status;
    private int charts;
    private int home_show;

    private String home_head;
    private String home_chart;

    private String child_home_head;
    private String child_home_chart;
    /**
     * user_number and theme_id are boxed Longs and may be null, unlike the primitive fields around
     * them, which default to 0.
     */
    private Long user_number;
    private String  bill_field;
    /**
     * The share flag is a short that getAllow_share returns unchanged; this class attaches no
     * meaning to its values.
     */
    private short   allow_share;
    private Long  theme_id;


    /**
     * This is an int with a getter only, so it reads 0 when absent.
     */
    private int         allow_location_currentcy;


    public String getQuery_condition() {
        return query_condition;
    }

    public short getAllow_share() {
        return allow_share;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public int getCharts() {
        return charts;
    }

    public int getHome_show() {
        return home_show;
    }

    public String getHome_head() {
        return home_head;
    }

    public String getHome_chart() {
        return home_chart;
    }

    public String getChild_home_head() {
        return child_home_head;
    }

    public String getChild_home_chart() {
        return child_home_chart;
    }

    public Long getUser_number() {
        return user_number;
    }
    public Long getTheme_id() {
        return theme_id;
    }
    public String getBill_field() {
        return bill_field;
    }

    public int getAllow_location_currentcy() {
        return allow_location_currentcy;
    }
}
