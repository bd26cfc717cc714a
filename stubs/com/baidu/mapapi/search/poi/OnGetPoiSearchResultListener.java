package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu POI search SDK's OnGetPoiSearchResultListener, which is not served:
 * receives the result of a POI search.
 */
public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);
}
