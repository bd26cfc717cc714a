package com.selravo.travel.api.model;

import com.selravo.travel.api.model.request.RequestDataModel;

import java.util.ArrayList;

/**
 * 离线同步
 * 请求的参数
 */
public class OffLineModel extends BaseModel {

    /**
     * Public and not initialized; null until a caller assigns a list.
     */
    public ArrayList<RequestDataModel> data;

}
