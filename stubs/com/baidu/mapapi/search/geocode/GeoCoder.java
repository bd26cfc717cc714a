package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.TestPlaces;

import java.util.List;

/**
 * Stand-in for the Baidu geocoding SDK's GeoCoder, which is not served: a reverse geocode answers
 * with the places a test gave {@link TestPlaces} within 1000 m of the point, the nearest one's
 * address being the point's address (none when no place is near), posted to the main thread as
 * the SDK answers.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) {
            return false;
        }
        List<PoiInfo> near = TestPlaces.find(option.location, null, 1000);
        PoiInfo nearest = null;
        for (PoiInfo place : near) {
            if (place.location != null && (nearest == null || TestPlaces.distance(option.location, place.location)
                    < TestPlaces.distance(option.location, nearest.location))) {
                nearest = place;
            }
        }
        final OnGetGeoCoderResultListener target = listener;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
                nearest == null ? null : nearest.address, near);
        // Like the SDK, the answer arrives later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
