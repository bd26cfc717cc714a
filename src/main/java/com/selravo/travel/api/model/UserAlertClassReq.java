/*
 * Request body for an alert class: an id, a name, a circle, and begin and end times, all filled
 * only through setters.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.CustomTrigger;

import com.selravo.wjz.model.api.BaseModel;

public class UserAlertClassReq extends BaseModel {
    private Long id;
    private String name;
    private String circle;
    /**
     * Kept as a String, unlike the long begin_time in CustomTrigger, so any conversion from a
     * numeric time must happen before setBegin_time is called.
     */
    private String begin_time;
    private String end_time;

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
