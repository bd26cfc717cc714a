package com.selravo.wjz.model.api;

/**
 * A "user_like_app" push: asks the user to rate the app or give feedback, with a picture, a title
 * and a text; batch names the push round in the report sent back.
 */
public class GetuiUserLike {
    private String pic;
    private String title;
    private String content;
    private String batch;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBatch() {
        return batch;
    }
}
