package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * Stand-in for the Baidu POI search SDK's PoiInfo (com.baidu.mapapi.search.core), which is not
 * served: one place with its public fields.
 */
public class PoiInfo implements Serializable {

    public String uid;
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
