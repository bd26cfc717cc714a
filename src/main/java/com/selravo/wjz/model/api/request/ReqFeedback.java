package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

import java.io.File;
import java.util.List;

/**
 * Feedback request: the text, a contact, and the pictures (their paths, and the files that are
 * uploaded with it). The files are not part of the JSON form.
 */
public class ReqFeedback extends BaseModel {
    private String content;
    private String contact;
    private List<String> pics;
    private transient List<File> picfiles;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<File> getPicfiles() {
        return picfiles;
    }

    public void setPicfiles(List<File> picfiles) {
        this.picfiles = picfiles;
    }
}
