package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.api.model.Poi;

import java.util.List;

public class RespPoi extends RespBase{

    private PoiData data;

    public PoiData getData() {
        return data;
    }

    /**
     * The pois list sits one level down, under data.
     */
    public class PoiData{
        private List<Poi> pois;

        public List<Poi> getPois() {
            return pois;
        }
    }
}
