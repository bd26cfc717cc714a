package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

public class RequestDataModel<T> extends BaseModel {
    public String key;      //网络请求接口
    public String json;     //ajson数据
    public long id;         //内存中缓存键值
    public int executeCount;//执行次数
    public boolean sign;    //执行结果

    /**
     * The only field with a non-zero start; the others begin at zero, false or null.
     */
    public int count=3;     //执行最大次数，默认3
    public int requestType; //0 保存 1更新
    public int step = 0;

}
