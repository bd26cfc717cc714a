package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.ThemeDb;

/**
 * Theme record typed against ThemeDb, with separate head, menu and cover images.
 */
public class HpTheme extends TypedBaseModel<HpTheme,ThemeDb>{

    private long    id;
    private String  name;
    private String  theme_color;
    private String  theme_img_head;
    private String  theme_img_menu;
    private String  theme_img_cover;
    private int     type;
    private long    created;
    private long    updated;
    private Integer sort_order;    //显示顺序
    private int     status;         //状态


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public String getTheme_img_head() {
        return theme_img_head;
    }

    public String getTheme_img_menu() {
        return theme_img_menu;
    }

    public int getType() {
        return type;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * Boxed Integer, so it can be null, while type and status are primitives that default to 0.
     */
    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public String getTheme_img_cover() {
        return theme_img_cover;
    }
}
