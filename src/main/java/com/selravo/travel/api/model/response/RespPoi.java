/*
 * Response whose payload is an inner PoiData object that in turn holds the list of HpPoi items.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.HpPoi;

import java.util.List;

public class RespPoi extends RespBase{

    private PoiData data;

    public PoiData getData() {
        return data;
    }

    public class PoiData{
        private List<HpPoi> pois;

        public List<HpPoi> getPois() {
            return pois;
        }
    }
}
