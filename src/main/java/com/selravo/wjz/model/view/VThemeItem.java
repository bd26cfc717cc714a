/*
 * Copies a theme row's columns into this item for the theme picker, together with the selection
 * flag that the picker binds. assignment takes the values at the moment it is called, so later
 * edits to the ThemeDb only show here after another assignment. It returns this, so an item can be
 * created and filled in one expression.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;

import com.selravo.wjz.greendao.ThemeDb;

/**
 * A theme as the theme picker lists it, with the selected flag the picker binds.
 */
public class VThemeItem extends BaseViewModel2<VThemeItem, ThemeDb> {
    /**
     * Not touched by assignment, so refilling an item keeps its selection.
     */
    public final ObservableBoolean isSelected = new ObservableBoolean();
    private long id;
    private String name;
    private String theme_color;
    private String theme_img_head;
    private String theme_img_menu;
    private String theme_img_cover;
    private int type;

    public VThemeItem assignment(ThemeDb item) {
        id = item.getId();
        name = item.getName();
        theme_color = item.getTheme_color();
        theme_img_head = item.getTheme_img_head();
        theme_img_menu = item.getTheme_img_menu();
        theme_img_cover = item.getTheme_img_cover();
        type = item.getType();
        return this;
    }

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

    public String getTheme_img_cover() {
        return theme_img_cover;
    }

    public int getType() {
        return type;
    }
}
