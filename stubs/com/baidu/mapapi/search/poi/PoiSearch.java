package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.TestPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu POI search SDK's PoiSearch, which is not served: a nearby search answers
 * from the places a test gave {@link TestPlaces}, paged as the option asks, to the listener
 * (posted to the main thread, as the SDK answers).
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the search was not started (destroyed or no listener). */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || listener == null) {
            return false;
        }
        List<PoiInfo> found = TestPlaces.find(option.location, option.keyword, option.radius);
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(found.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        // Like the SDK, the answer arrives later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
