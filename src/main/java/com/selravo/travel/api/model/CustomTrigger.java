/*
 * Holds a trigger's name, long start time and circle string, read through three getters; nothing
 * here assigns them.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class CustomTrigger extends  BaseModel{

    String name;
    long begin_time;
    String circle;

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
