/*
 * Holds one row of the sheet_templete table as a mutable bean for SheetTempleteDbDao. The
 * all-arguments constructor takes fields in the table's column order, which is how the DAO's
 * readEntity builds instances from a cursor, while the setters let it refresh an existing one.
 * assignment fills the same fields from an HpSheetTemplete and returns this, so a copy can be
 * chained straight into a DAO call. Primitive fields map to NOT NULL columns; the String and Long
 * fields may be null and are then stored as NULL.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpSheetTemplete;

/**
 * Sheet template: the look, home layout and charts a new sheet starts from.
 */
public class SheetTempleteDb implements java.io.Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable while the field set remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; being primitive it defaults to 0 and is never null, which is why the DAO's
     * getKey never returns null for a real entity.
     */
    private long id;
    private String name;
    private String bg_color;
    private String bg_image;
    private String query_condition;
    private long created;
    private long updated;
    private int sort_order;
    private int status;
    private int charts;
    private int home_show;
    private String home_head;
    private String home_chart;
    private String child_home_head;
    private String child_home_chart;
    /**
     * Boxed so that a missing value stays null; the DAO then leaves its column unbound, which
     * stores NULL.
     */
    private Long user_number;
    private String bill_field;
    /**
     * A short, written to its INTEGER column with bindLong and read back with getShort.
     */
    private short allow_share;
    /**
     * Boxed like user_number, so a template can have no theme_id at all.
     */
    private Long theme_id;
    private int allow_location_currentcy;

    /**
     * No-argument constructor so an empty instance can be created and then filled by setters or by
     * assignment.
     */
    public SheetTempleteDb() {
    }

    /**
     * Parameter order must stay in step with SheetTempleteDbDao.Properties ordinals 0 to 19,
     * because readEntity passes cursor columns positionally; two adjacent String parameters
     * swapped would still compile yet store each value in the other's field.
     */
    public SheetTempleteDb(long id, String name, String bg_color, String bg_image, String query_condition, long created, long updated, int sort_order, int status, int charts, int home_show, String home_head, String home_chart, String child_home_head, String child_home_chart, Long user_number, String bill_field, short allow_share, Long theme_id, int allow_location_currentcy) {
        this.id = id;
        this.name = name;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.query_condition = query_condition;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.charts = charts;
        this.home_show = home_show;
        this.home_head = home_head;
        this.home_chart = home_chart;
        this.child_home_head = child_home_head;
        this.child_home_chart = child_home_chart;
        this.user_number = user_number;
        this.bill_field = bill_field;
        this.allow_share = allow_share;
        this.theme_id = theme_id;
        this.allow_location_currentcy = allow_location_currentcy;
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

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getQuery_condition() {
        return query_condition;
    }

    public void setQuery_condition(String query_condition) {
        this.query_condition = query_condition;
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

    public int getCharts() {
        return charts;
    }

    public void setCharts(int charts) {
        this.charts = charts;
    }

    public int getHome_show() {
        return home_show;
    }

    public void setHome_show(int home_show) {
        this.home_show = home_show;
    }

    public String getHome_head() {
        return home_head;
    }

    public void setHome_head(String home_head) {
        this.home_head = home_head;
    }

    public String getHome_chart() {
        return home_chart;
    }

    public void setHome_chart(String home_chart) {
        this.home_chart = home_chart;
    }

    public String getChild_home_head() {
        return child_home_head;
    }

    public void setChild_home_head(String child_home_head) {
        this.child_home_head = child_home_head;
    }

    public String getChild_home_chart() {
        return child_home_chart;
    }

    public void setChild_home_chart(String child_home_chart) {
        this.child_home_chart = child_home_chart;
    }

    public Long getUser_number() {
        return user_number;
    }

    public void setUser_number(Long user_number) {
        this.user_number = user_number;
    }

    public String getBill_field() {
        return bill_field;
    }

    public void setBill_field(String bill_field) {
        this.bill_field = bill_field;
    }

    public short getAllow_share() {
        return allow_share;
    }

    public void setAllow_share(short allow_share) {
        this.allow_share = allow_share;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    public int getAllow_location_currentcy() {
        return allow_location_currentcy;
    }

    public void setAllow_location_currentcy(int allow_location_currentcy) {
        this.allow_location_currentcy = allow_location_currentcy;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public SheetTempleteDb assignment(HpSheetTemplete item) {
        // Overwrites the id as well, so the object takes on the record's identity; a following
        // save in the DAO updates the row with that id if it exists and inserts it otherwise.
        id = item.getId();
        name = item.getName();
        bg_color = item.getBg_color();
        bg_image = item.getBg_image();
        query_condition = item.getQuery_condition();
        created = item.getCreated();
        updated = item.getUpdated();
        sort_order = item.getSort_order();
        status = item.getStatus();
        charts = item.getCharts();
        home_show = item.getHome_show();
        home_head = item.getHome_head();
        home_chart = item.getHome_chart();
        child_home_head = item.getChild_home_head();
        child_home_chart = item.getChild_home_chart();
        // user_number and theme_id are copied as given, so if the record supplies null it is kept
        // and later stored as NULL.
        user_number = item.getUser_number();
        bill_field = item.getBill_field();
        allow_share = item.getAllow_share();
        theme_id = item.getTheme_id();
        allow_location_currentcy = item.getAllow_location_currentcy();
        // Returning this lets a caller write, e.g., dao.save(new
        // SheetTempleteDb().assignment(item)) in one expression.
        return this;
    }

}
