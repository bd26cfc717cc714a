package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Not part of the Baidu SDK: the places the POI search and reverse geocoding stand-ins answer
 * from. The map service is not served, so a test gives the places it needs here; with none
 * given, every search finds nothing.
 */
public final class TestPlaces {

    private static final List<PoiInfo> PLACES = new CopyOnWriteArrayList<>();

    private TestPlaces() {
    }

    /** Adds places that searches may find. */
    public static void give(List<PoiInfo> places) {
        PLACES.addAll(places);
    }

    public static void clear() {
        PLACES.clear();
    }

    /**
     * The given places within radius metres of the centre whose name contains the keyword
     * (any name when the keyword is null), in the order given.
     */
    public static List<PoiInfo> find(LatLng centre, String keyword, int radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PLACES) {
            if (keyword != null && (place.name == null || !place.name.contains(keyword))) {
                continue;
            }
            if (centre != null && place.location != null && distance(centre, place.location) > radius) {
                continue;
            }
            found.add(place);
        }
        return found;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
