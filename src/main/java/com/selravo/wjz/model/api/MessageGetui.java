/*
 * Push message envelope holding a sender, a recipient, a model string naming the message kind,
 * content, a silent flag and a message body. The constructor stamps sendtime with the current
 * clock. clone builds its copy through that same constructor, so a clone carries a fresh timestamp
 * instead of the original one.
 */
package com.selravo.wjz.model.api;

import java.util.Date;

public class MessageGetui extends BaseModel {

    /**
     * String values meant for the model field; the constructor stores whatever string it receives,
     * so nothing here restricts model to this set.
     */
    public static final String MODEL_BILL_ADD = "bill_add";                                     //记账添加修改通知
    public static final String MODEL_BILL_UPDATE = "bill_update";                               //记账更新通知
    public static final String MODEL_BILL_DELETE = "bill_delete";                               //记账删除通知
    public static final String MODEL_USER_WAKE = "user_wake";                                   //唤醒对方通知
    public static final String MODEL_USER_LIKE = "user_like_app";                               //对方喜欢app通知
    public static final String MODEL_TEXT = "text";                                             //文本信息通知
    public static final String MODEL_BILL_MONTH_REPORT = "bill_month_report";                   //月报表
    public static final String MODEL_BILL_YEAR_REPORT = "bill_year_report";                     //年报表
    public static final String MODEL_ALERT_DAY = "alert_day";                                   //提醒
    public static final String MODEL_BILL_SHARE_INVITE = "bill_sheet_share_invite";             //邀请对方共享账本
    public static final String MODEL_BILL_SHARE_EXIT = "bill_sheet_share_exit";                 //退出共享账本
    public static final String MODEL_BILL_SHARE_CONFIRM = "bill_sheet_share_join";              //对方确认加入共享账本
    public static final String MODEL_USER_FEEDBACK_REPLY = "user_feedback_reply";               //用户反馈意见回复
    public static final String MODEL_ACTIVE = "active";                                         //运营消息

    /**
     * Package-private fields, so classes in this package can read or set them directly without the
     * getters.
     */
    String from;
    String to;
    String model;
    Long sendtime;
    Boolean silent;
    String content;

    String message;

    public MessageGetui(String from, String to, String model, String content, Boolean silent, String message) {
        this.from = from;
        this.to = to;
        this.model = model;
        // Milliseconds since the epoch at construction; e.g. an object built one second after
        // another gets a value 1000 higher.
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

    @Override
    public MessageGetui clone() {
        return new MessageGetui(from, to, model, content, silent, message);
    }

}
