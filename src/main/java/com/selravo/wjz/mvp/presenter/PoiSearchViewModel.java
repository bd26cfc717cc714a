/*
 * Keeps the place lists for the place search screen. poiList is the list being shown, filled from
 * search results or replaced by setItems, while nearbyPoiList collects nearby places separately.
 * Raw PoiInfo results are wrapped in MPoiInfo with visibility switched on before they are
 * appended, and the keyword and location of the current search are stored alongside.
 */
package com.selravo.wjz.mvp.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.model.api.MPoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点,附近地点列表
 */
public class PoiSearchViewModel extends SheetBaseViewModel {
    private List<MPoiInfo> poiList = new ArrayList<>();
    private LatLng location;
    private String keyword;
    private List<MPoiInfo> nearbyPoiList = new ArrayList<>();
    private final List<MPoiInfo> defaultItems = new ArrayList<>();

    public List<MPoiInfo> getPoiList() {
        return poiList;
    }

    public void addPoiInfos(List<PoiInfo> poiInfos) {
        // Appends to the current results rather than replacing them, so clearPoiList is needed
        // first for a fresh result set.
        for (PoiInfo obj : poiInfos) {
            MPoiInfo poi = new MPoiInfo();
            poi.setPoiInfo(obj);
            poi.setPoiVisible(true);
            this.poiList.add(poi);
        }
    }

    public void addMPoiInfos(List<MPoiInfo> poiInfos) {
        poiList.addAll(poiInfos);
    }

    public void clearPoiList() {
        poiList.clear();
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void addNearbyPoiInfos(List<PoiInfo> poiInfos) {
        for (PoiInfo obj : poiInfos) {
            MPoiInfo poi = new MPoiInfo();
            poi.setPoiInfo(obj);
            poi.setPoiVisible(true);
            this.nearbyPoiList.add(poi);
        }
    }

    public List<MPoiInfo> getNearbyPoiList() {
        return nearbyPoiList;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The list shown before any search: the "address not visible" item, then the bill's place or
     * the located place.
     */
    public List<MPoiInfo> getDefaultItems() {
        return defaultItems;
    }

    /** Shows a copy of the given places as the list. */
    public void setItems(List<MPoiInfo> items) {
        // Copying means a later clear or add on poiList, such as resetSearch, leaves the passed
        // list untouched, for example the one from getDefaultItems().
        poiList = new ArrayList<>(items);
    }

    /** Forgets the last search: its keyword and its results. */
    public void resetSearch() {
        keyword = null;
        poiList.clear();
    }
}
