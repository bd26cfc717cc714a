package com.selravo.wjz.model.api;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

/**
 * A place shown in the place list and kept on a bill: the map SDK's PoiInfo plus the list's
 * state. type is -1 for the "address not visible" item, -2 for the located place and 0 for a
 * search result; poiVisible is false when the bill hides its place.
 */
public class MPoiInfo implements Serializable {

    private PoiInfo poiInfo;
    private int type;
    private boolean selected;
    private boolean poiVisible = true;

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPoiVisible() {
        return poiVisible;
    }

    public void setPoiVisible(boolean poiVisible) {
        this.poiVisible = poiVisible;
    }
}
