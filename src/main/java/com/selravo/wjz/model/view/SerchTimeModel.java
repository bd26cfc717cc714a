package com.selravo.wjz.model.view;

/**
 * A time chip of the bill search screen: its title, whether it is chosen, and for the custom
 * chip the range picked (0 until one is picked).
 */
public class SerchTimeModel {
    private String showName;
    private boolean choose;
    private long starttime;
    private long endtime;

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

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
