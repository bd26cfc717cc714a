/*
 * Holds one row of the theme table as a mutable bean for ThemeDbDao, which builds it through the
 * all-arguments constructor and refreshes it through the setters. assignment fills every field
 * from an HpTheme and returns this for chaining. Primitive fields map to NOT NULL columns, while
 * the Strings and sort_order may be null.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpTheme;

/**
 * A colour theme with its head, menu and cover images.
 */
public class ThemeDb implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key; primitive, so it is never null and is 0 in a new empty instance.
     */
    private long id;
    private String name;
    private String theme_color;
    private String theme_img_head;
    private String theme_img_menu;
    private String theme_img_cover;
    private int type;
    /**
     * Boxed Integer, unlike the int sort_order of SheetTempleteDb, so a theme may have no sort
     * order; the DAO stores null as NULL.
     */
    private Integer sort_order;
    private int status;
    private long created;
    private long updated;

    public ThemeDb() {
    }

    /**
     * Parameters follow ThemeDbDao.Properties ordinals 0 to 10, the order in which readEntity
     * passes cursor columns; keep them aligned when adding a field.
     */
    public ThemeDb(long id, String name, String theme_color, String theme_img_head, String theme_img_menu, String theme_img_cover, int type, Integer sort_order, int status, long created, long updated) {
        this.id = id;
        this.name = name;
        this.theme_color = theme_color;
        this.theme_img_head = theme_img_head;
        this.theme_img_menu = theme_img_menu;
        this.theme_img_cover = theme_img_cover;
        this.type = type;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }

    public String getTheme_img_head() {
        return theme_img_head;
    }

    public void setTheme_img_head(String theme_img_head) {
        this.theme_img_head = theme_img_head;
    }

    public String getTheme_img_menu() {
        return theme_img_menu;
    }

    public void setTheme_img_menu(String theme_img_menu) {
        this.theme_img_menu = theme_img_menu;
    }

    public String getTheme_img_cover() {
        return theme_img_cover;
    }

    public void setTheme_img_cover(String theme_img_cover) {
        this.theme_img_cover = theme_img_cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
    public ThemeDb assignment(HpTheme item) {
        // The id is overwritten as well, so a later DAO write targets the row with the record's
        // id.
        id = item.getId();
        name = item.getName();
        theme_color = item.getTheme_color();
        theme_img_head = item.getTheme_img_head();
        theme_img_menu = item.getTheme_img_menu();
        theme_img_cover = item.getTheme_img_cover();
        type = item.getType();
        // Assigned as given; if the record's value is null, it stays null here.
        sort_order = item.getSort_order();
        status = item.getStatus();
        created = item.getCreated();
        updated = item.getUpdated();
        return this;
    }

}
