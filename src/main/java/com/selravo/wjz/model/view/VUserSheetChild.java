/*
 * Read-only holder for a child sheet's finished flag, id, name, background image and creation
 * time; nothing in this class assigns them, so they keep Java defaults.
 */
package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.UserSheetChildDb;

public class VUserSheetChild extends BaseViewModel2<VUserSheetChild, UserSheetChildDb> {
    private int finished;
    private long id;
    private String name;
    private String bg_image;
    private long created;

    public int getFinished() {
        return finished;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

}
