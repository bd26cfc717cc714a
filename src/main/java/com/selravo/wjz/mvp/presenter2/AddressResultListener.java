package com.selravo.wjz.mvp.presenter2;

import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Receives the reverse geocoding of the place screen's search centre and hands the places around
 * it to the PoiPresenter.
 */
class AddressResultListener implements OnGetGeoCoderResultListener {

    private final PoiPresenter presenter;

    AddressResultListener(PoiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        presenter.onNearbyPlaces(result == null ? null : result.getPoiList());
    }
}
