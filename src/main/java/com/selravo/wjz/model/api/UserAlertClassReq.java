package com.selravo.wjz.model.api;

/**
 * Only setters exist here, no getters. id is boxed and may stay null. begin_time and end_time are
 * strings whose format is not checked here.
 */
public class UserAlertClassReq extends BaseModel {

    private Long id;
    private String name;
    private String circle;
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
