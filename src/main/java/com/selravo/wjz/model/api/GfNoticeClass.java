/*
 * Holds one notice with getters only, so no method of this class ever changes its fields. Being a
 * BaseModel, a notice can be passed whole in an intent or a bundle.
 */
package com.selravo.wjz.model.api;

/**
 * An official notice or activity: its title, text, link and images.
 */
public class GfNoticeClass extends BaseModel {
    private long id;
    private String title;
    private String content;
    private String link;
    private String image;
    /**
     * Kept as one String rather than a list, beside the single image field.
     */
    private String image_list;
    private String share_pic;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getImage_list() {
        return image_list;
    }

    public String getShare_pic() {
        return share_pic;
    }
}
