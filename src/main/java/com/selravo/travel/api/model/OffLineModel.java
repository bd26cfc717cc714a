/*
 * Wraps a public list of RequestDataModel entries that is assigned directly, since there are no
 * accessors.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

import com.selravo.wjz.model.api.request.RequestDataModel;

import java.util.ArrayList;

/**
 * 离线同步
 * 请求的参数
 */
public class OffLineModel extends BaseModel {

    public ArrayList<RequestDataModel> data;

}
