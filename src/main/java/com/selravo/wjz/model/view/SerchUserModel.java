package com.selravo.wjz.model.view;

/**
 * A user chip of the bill search screen: a user sharing the ledger and whether their bills are
 * searched.
 */
public class SerchUserModel {
    private long uid;
    private String showName;
    private boolean choose;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
