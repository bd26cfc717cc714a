package com.selravo.wjz.mvp.presenter2;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * Receives the place screen's keyword search and hands the places found to the PoiPresenter.
 */
class PoiSearchResultListener implements OnGetPoiSearchResultListener {

    private final PoiPresenter presenter;

    PoiSearchResultListener(PoiPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        presenter.onSearchResult(result == null ? null : result.getAllPoi());
    }
}
