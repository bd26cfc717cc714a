/*
 * Describes a custom push message: sender, recipient, a model string naming its kind, content, a
 * silent flag and a message text. The send time is stamped when the object is constructed. Only
 * getters are offered, so every field is fixed by the constructor.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

import java.util.Date;

/**
 * 个推自定义消息对象
 */
public class MessageGetui extends BaseModel {

    String from;
    String to;
    Long sendtime;
    String model;
    Boolean silent;
    String content;
    String message;

    public MessageGetui(String from, String to, String model, String content, Boolean silent, String message)
    {
        this.from = from;
        this.to = to;
        this.model = model;
        // Milliseconds since the epoch at construction. There is no setter, so this is the only
        // place sendtime is assigned.
        this.sendtime = new Date().getTime();
        this.silent = silent;
        this.content = content;
        this.message = message;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getModel() {
        return model;
    }

    public Long getSendtime() {
        return sendtime;
    }

    public String getContent() {
        return content;
    }

    /**
     * Values meant for the model field; the constructor accepts any string and does not check it
     * against these.
     */
    public static final String MODEL_ACTIVE = "active";
    public static final String MODEL_USER_LIKE = "user_like_app";
    public static final String MODEL_USER_FEEDBACK_REPLY = "user_feedback_reply";
    public static final String MODEL_USER_WAKE = "user_wake";
    public static final String MODEL_BILL_ADD = "bill_add";
    public static final String MODEL_BILL_DELETE = "bill_delete";
    public static final String MODEL_BILL_UPDATE = "bill_update";
    public static final String MODEL_BILL_MONTH_REPORT = "bill_month_report";
    public static final String MODEL_BILL_YEAR_REPORT = "bill_year_report";
    public static final String MODEL_BILL_SHARE_INVITE = "bill_share_invite";
    public static final String MODEL_BILL_SHARE_CONFIRM = "bill_share_confirm";
    public static final String MODEL_BILL_SHARE_REJECT = "bill_share_reject";
    public static final String MODEL_BILL_SHARE_DELETE = "bill_share_delete";
    public static final String MODEL_TEXT = "text";
    public static final String MODEL_ALERT_DAY = "alert_day";


    /**
     * Does not call super.clone. The copy is built from six fields through the constructor, so its
     * sendtime is its own creation time, not the original's, and any state held in BaseModel is
     * not carried over.
     */
    @Override
    public MessageGetui clone()
    {
        return new MessageGetui(this.from, this.to, this.model, this.content, this.silent, this.message);
    }
}
