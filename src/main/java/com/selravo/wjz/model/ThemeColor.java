package com.selravo.wjz.model;

/**
 * One entry of the theme colour picker on the settings page: the colour as "#RRGGBB" text, its
 * shown name and the theme index it selects.
 */
public class ThemeColor {
    public String color;
    public String name;
    public int theme;

    public ThemeColor() {
    }

    public ThemeColor(String color, String name, int theme) {
        this.color = color;
        this.name = name;
        this.theme = theme;
    }
}
