/*
 * Response wrapper whose only payload is a list of GfNoticeClass items, read through getData.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.GfNoticeClass;

import java.util.List;

public class RespAdActiveList extends RespBase {

    private List<GfNoticeClass> data;

    public List<GfNoticeClass> getData() {
        return data;
    }

}
