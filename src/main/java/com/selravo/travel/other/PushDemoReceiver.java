/*
 * Handles broadcasts from the Getui push SDK. For action 10001 it acknowledges the message, parses
 * the payload JSON into a MessageGetui, and then uses the NetworkUtils state and the message model
 * to cache it in preferences, post EventBus events, show a notification, or do several of these.
 * onReceive stores the parsed message in the static pushMessage, which createPushView and the
 * "text" case read afterwards, so it must be set before those run. handleShareEvent is public and
 * static, so it can be called without a receiver instance. Exceptions thrown while parsing or
 * dispatching a payload are caught and printed, which ends that broadcast without further effect.
 */
package com.selravo.travel.other;

import com.selravo.wjz.other.EventMessage;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.travel.api.model.UserBillShare;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.guide.NotificationHelper;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.NetworkUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收个推推送的广播接收器
 */

public class PushDemoReceiver extends BroadcastReceiver {
    /**
     * Log tag for this receiver's payload messages.
     */
    private final String tag = "PushDemoReceiver";
    /**
     * Shared static state: set by each successful parse in onReceive and read by createPushView.
     * It is never cleared here, so if a later payload fails to parse it still holds the previous
     * message.
     */
    public static MessageGetui pushMessage;

    public PushDemoReceiver() {

    }

    @Override
    public void onReceive(final Context mContext, Intent intent) {
        Logger.log("evenlog", "onReceive");
        Bundle bundle = intent.getExtras();
        String json = "";
        NotificationHelper pushNotifier = null;
        if (bundle != null) {
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");

                    String taskId = bundle.getString("taskid");
                    String messageId = bundle.getString("messageid");

                    // 回执
                    PushManager.getInstance().sendFeedbackMessage(mContext, taskId, messageId, 90001);

                    if (payload != null) {
                        // The bytes are decoded with the platform default charset.
                        json = new String(payload);
                        Logger.log(tag, "receiver payload : " + json);
                        try {
                            Gson gson = new Gson();
                            pushMessage = gson.fromJson(json, MessageGetui.class);
                            // From here on the method works on messageGetui, but createPushView
                            // and the "text" case read the static pushMessage.
                            MessageGetui messageGetui = pushMessage.clone();
                            json = messageGetui.getContent();
                            Logger.log(tag, "json " + json + " mMessageGetui " + pushMessage.getModel());
                            // An empty content string ends handling: nothing is cached, posted or
                            // shown.
                            if (!StringUtils.isEmpty(json)) {
                                int state = NetworkUtils.getState(mContext);

                                // Unless state is 1, share messages and user-like content are
                                // cached, each overwriting the previous entry under its key. When
                                // state is 1, the switch below dispatches them directly instead.
                                if (state != 1) {
                                    if ((messageGetui.getModel() != null && (messageGetui.getModel().equals("bill_share_invite") || messageGetui.getModel().equals("bill_share_delete"))
                                            || messageGetui.getModel().equals("bill_share_confirm")
                                            || messageGetui.getModel().equals("bill_share_reject"))) {
                                        //存入缓存
                                        PreferenceHelper store = new PreferenceHelper(mContext);
                                        // The whole raw payload is stored here, while the
                                        // user-like case below stores only the content.
                                        store.putString("family_push_data", new String(payload));
                                    }

                                    if (messageGetui.getModel() != null && "user_like_app".equals(messageGetui.getModel())) {
                                        PreferenceHelper store = new PreferenceHelper(mContext);
                                        store.putString("push_user_like_data", messageGetui.getContent());
                                    }

                                }

                                // In state 3 no events are posted at all; only createPushView
                                // decides whether a notification appears.
                                if (state == 3) {
                                    pushNotifier = createPushView(mContext);
                                } else {
                                    switch (messageGetui.getModel()) {
                                        case "active":
                                            EventBus.getDefault().post(new EventMessage<MessageGetui>(42, messageGetui));
                                            break;
                                        case "bill_add": {
                                            // Bill events apply only when "to" equals the current
                                            // user id as text; for example, user id 123 matches
                                            // only "123".
                                            if (String.valueOf(UserManager.getInstance().getUserId()).equals(messageGetui.getTo())) {
                                                Gson billgson = new Gson();
                                                // The content is parsed as a UserBill and wrapped in
                                                // a RespBillAdd. Add posts it with code 4 and update
                                                // with code 6.
                                                UserBill userBill = billgson.fromJson(json, UserBill.class);
                                                if (userBill != null) {
                                                    RespBillAdd billAdd = new RespBillAdd();
                                                    billAdd.setData(userBill);
                                                    EventBus.getDefault().post(new EventMessage<RespBillAdd>(4, billAdd));
                                                }
                                            }

                                        }
                                        break;
                                        case "bill_update": {
                                            if (String.valueOf(UserManager.getInstance().getUserId()).equals(messageGetui.getTo())) {
                                                Gson billgson = new Gson();
                                                UserBill userBill = billgson.fromJson(json, UserBill.class);
                                                if (userBill != null) {
                                                    RespBillAdd billAdd = new RespBillAdd();
                                                    billAdd.setData(userBill);
                                                    EventBus.getDefault().post(new EventMessage<RespBillAdd>(6, billAdd));
                                                }
                                            }
                                        }
                                        break;
                                        case "bill_delete": {
                                            if (String.valueOf(UserManager.getInstance().getUserId()).equals(messageGetui.getTo())) {
                                                Gson billgson = new Gson();
                                                UserBill userBill = billgson.fromJson(json, UserBill.class);
                                                if (userBill != null) {
                                                    // After posting the deleted bill, its cached sound
                                                    // file is removed, using the path built from the
                                                    // bill's sound field.
                                                    EventBus.getDefault().post(new EventMessage<UserBill>(18, userBill));
                                                    String fileName = FileUtils.getInstance().getSoundFilePath(userBill.getSound());
                                                    FileCache.getInstance().delete(fileName);
                                                }
                                            }
                                        }

                                        break;
                                        case "user_feedback_reply":
                                            Logger.log("PushDemoReceiver", "EB_SHOW_CIRCLE_POINT收到反馈回复");
                                            // There is no recipient check here: every feedback
                                            // reply adds prompt point 2 and posts a
                                            // CirclePointModel(2L, true).
                                            PromptPointManager.addPromptPoint(2L);
                                            EventBus.getDefault().post(new EventMessage<CirclePointModel>(59, new CirclePointModel(2L, true)));
                                            break;

                                        case "text":
                                            if (String.valueOf(UserManager.getInstance().getUserId()).equals(pushMessage.getTo())) {
                                                EventBus.getDefault().post(new EventMessage<MessageGetui>(40, messageGetui));
                                            }
                                            break;
                                        case "bill_share_invite":
                                        case "bill_share_delete":
                                        case "bill_share_confirm":
                                        case "bill_share_reject":
                                            //联手记
                                            if (state == 1) {
                                                handleShareEvent(messageGetui, mContext);
                                            }
                                            break;
                                        case "user_like_app":
                                            if (state == 1) {
                                                GetuiUserLike like = new Gson().fromJson(messageGetui.getContent(), GetuiUserLike.class);
                                                EventBus.getDefault().post(new EventMessage<GetuiUserLike>(113, like));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // State 2 gets both the events above and a possible
                                    // notification.
                                    if (state == 2) {
                                        pushNotifier = createPushView(mContext);
                                    }
                                }
                                // Every notification is shown with the fixed id string "msgId".
                                if (pushNotifier != null) {
                                    pushNotifier.showNotification("msgId", messageGetui);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    bundle.getString("clientid");

                    break;
                default:

            }
        }


    }

    /**
     * Works from the static pushMessage. It returns null when sender and recipient are equal, when
     * a personal model is not addressed to the current user, and when the model is not listed. For
     * example, model "text" from "7" to "9" gives a helper if the current user is 9 and null if it
     * is 8. Report, "active" and feedback-reply models get a helper without the recipient check.
     */
    private NotificationHelper createPushView(Context mContext) {
        NotificationHelper pushNotifier = null;
        if (pushMessage.getFrom().equals(pushMessage.getTo())) {
            return pushNotifier;
        }
        switch (pushMessage.getModel()) {
            case "bill_share_invite":
            case "bill_share_delete":
            case "text":
            case "user_wake":
            case "alert_day":
                if (String.valueOf(UserManager.getInstance().getUserId()).equals(pushMessage.getTo())) {
                    pushNotifier = new NotificationHelper(mContext);
                }
                break;
            case "bill_month_report":
            case "bill_year_report":
            case "active":
            case "user_feedback_reply":
                pushNotifier = new NotificationHelper(mContext);
                break;
        }
        return pushNotifier;
    }


    /**
     * 联手记推送
     */
    public static void handleShareEvent(MessageGetui messageGetui, final Context mContext) {
        // Nothing happens unless the message is addressed to the current user. Every handled model
        // posts event 12; invite and delete also pass the message along with codes 14 and 13,
        // while confirm and reject post a plain event 14.
        if (String.valueOf(UserManager.getInstance().getUserId()).equals(messageGetui.getTo())) {
            if (messageGetui.getModel().equals("bill_share_invite")) {
                Logger.log("evenlog", "联手记邀请");
                EventBus.getDefault().post(new EventMessage<MessageGetui>(14, messageGetui));
                EventBus.getDefault().post(new EventMessage(12));
            } else if (messageGetui.getModel().equals("bill_share_delete")) {
                Logger.log("evenlog", "联手记对方解绑");
                //解绑推送
                EventBus.getDefault().post(new EventMessage<MessageGetui>(13, messageGetui));
                EventBus.getDefault().post(new EventMessage(12));
            } else if (messageGetui.getModel().equals("bill_share_confirm")) {
                Logger.log("evenlog", "联手记确认接受邀请");
                // The sender id is parsed as a long and saved as the fromUid of a new
                // UserBillShare. A non-numeric sender throws NumberFormatException; when called
                // from onReceive, that exception is caught there.
                long toUid = Long.parseLong(messageGetui.getFrom());
                UserBillShare mBillShare = new UserBillShare();
                mBillShare.setFromUid(toUid);
                UserManager.getInstance().saveShare(mBillShare);
                // The confirmation toast is skipped when the message came from the same user it is
                // addressed to.
                if (!messageGetui.getFrom().equals(messageGetui.getTo())) {
                    Toaster.getInstance().show(messageGetui.getContent());
                }

                EventBus.getDefault().post(new EventMessage(12));
                EventBus.getDefault().post(new EventMessage(14));
            } else if (messageGetui.getModel().equals("bill_share_reject")) {
                Logger.log("evenlog", "联手记拒绝");
                // A rejection is toasted with no sender check.
                Toaster.getInstance().show(messageGetui.getContent());
                EventBus.getDefault().post(new EventMessage(14));
                EventBus.getDefault().post(new EventMessage(12));

            }
        }
    }

}
