package com.selravo.wjz.location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravo.wjz.observer.ObserverRegistry;

/**
 * Keeps the last location fix and tells the observers of event 1 when a new one arrives. The
 * location SDK is not served here, so a fix arrives only through {@link #onReceiveLocation}
 * (a test's fixed place); until then the location is an empty one (no city, no country).
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    private volatile BDLocation location;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /** Takes a new fix and tells the observers of event 1, with the fix as data. */
    public void onReceiveLocation(BDLocation fix) {
        location = fix;
        ObserverRegistry.notify(1, fix);
    }

    /** The last fix; never null (an empty location before any fix). */
    public BDLocation getLocation() {
        BDLocation current = location;
        return current == null ? new BDLocation() : current;
    }

    public String getCity() {
        return location == null ? null : location.getCity();
    }

    public String getCountry() {
        return location == null ? null : location.getCountry();
    }

    public String getCountryName() {
        return getCountry();
    }

    /** The fix's address text. */
    public String getAddress() {
        return location == null ? null : location.getAddrStr();
    }

    public String getLocationName() {
        return getAddress();
    }

    /** Asks the geocoder for the address of a point and the places around it; the answer goes to listener. */
    public void requestAddress(LatLng latLng, OnGetGeoCoderResultListener listener) {
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                try {
                    listener.onGetReverseGeoCodeResult(result);
                } finally {
                    coder.destroy();
                }
            }
        });
        if (!coder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng))) {
            coder.destroy();
        }
    }
}
