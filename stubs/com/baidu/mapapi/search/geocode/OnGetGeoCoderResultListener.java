package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu geocoding SDK's OnGetGeoCoderResultListener, which is not served:
 * receives a reverse geocoding result.
 */
public interface OnGetGeoCoderResultListener {

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
