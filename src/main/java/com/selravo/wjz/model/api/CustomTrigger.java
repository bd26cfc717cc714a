/*
 * Holds a recurring template's name, cycle string and start time in package-private fields that
 * are read through getters only.
 */
package com.selravo.wjz.model.api;

/**
 * 用户周期记账模板
 */
public class CustomTrigger extends BaseModel{
    //名称
    String name;
    //周期
    String circle;

    //开始时间
    long  begin_time;

    public long getBegin_time() {
        return begin_time;
    }


    public String getCircle() {
        return circle;
    }

    public String getName() {
        return name;
    }

}
