package com.selravo.wjz.model.view;

/**
 * One icon the add-category screen offers: the icon code stored with a category and the
 * drawable that shows it.
 */
public class VCatelogIcon {
    private String code;
    private int drawableId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
