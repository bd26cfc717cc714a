/*
 * Wraps a list of HpPoi entries that is read through its single getter.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class HpPoiData extends TypedBaseModel {
    private List<HpPoi> pois;

    public List<HpPoi> getPois() {
        return pois;
    }
}
