/*
 * Receives callbacks from the push SDK service and turns each pass-through payload into app
 * actions. handleTransmitMessage parses the JSON payload into a MessageGetui and keeps it in the
 * static lastMessage. It then branches on the integer from NetworkUtils.getNetworkType: it stores
 * some payloads in preferences, posts EventBus events for messages meant for the signed-in user,
 * and asks createPushRecord whether a notification should be shown. handleShareNotice is static so
 * it can also be called from outside this service; the other SDK callbacks only log or do nothing.
 */
package com.selravo.wjz.other;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.selravo.wjz.c.AnalyticsEvents;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.guide.NotificationHelper;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.NetworkUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

public class GetuiIntentService extends GTIntentService {

    private final String tag = "GetuiIntentService";

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Handling runs before the arrival analytics event is recorded, and it catches its own
        // exceptions, so the event is still recorded when parsing fails.
        handleTransmitMessage(context, msg);

        Logger.log(tag, "onReceiveMessageData ->  clientid = ");

        com.caimi.point.PointSdk.onEvent(AnalyticsEvents.Companion.getPushArrive());
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.log(tag, "onReceiveClientId ->  clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.log(tag, "onReceiveOnlineState ->  clientid = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.log(tag, "onReceiveCommandResult ->  clientid = ");

    }

    /**
     * Shared static state holding the most recently parsed message; each payload overwrites it,
     * and createPushRecord reads from it rather than from the clone.
     */
    public static MessageGetui lastMessage;

    /**
     * 处理透传消息
     */
    private void handleTransmitMessage(Context context, GTTransmitMessage msg) {
        String json;
        NotificationHelper notificationHelper = null;
        byte[] payload = msg.getPayload();
        // A null payload is ignored completely, with no event and no notification.
        if (payload != null) {
            // Decoded with the platform default charset.
            json = new String(payload);
            Logger.log(tag, "receiver payload : " + json);
            try {
                lastMessage = new Gson().fromJson(json, MessageGetui.class);

                // Fields are read from a clone while lastMessage keeps the parsed object; json now
                // becomes the inner content string, which the bill cases parse as a UserBill.
                MessageGetui mMessageGetui = lastMessage.clone();
                json = mMessageGetui.getContent();

                Logger.log(tag, "json " + json + " mMessageGetui " + lastMessage.getModel());

                // An empty content skips all handling, including notifications.
                if (!StringUtils.isEmpty(json)) {
                    // For any type except 1, share invite, join and exit payloads are kept whole
                    // under 'family_push_data', and user-like content under 'push_user_like_data'.
                    // Type 3 then only decides on a notification and posts no events. Other types
                    // post events by model; user-like and share events are posted only for type 1,
                    // and type 2 adds a notification afterwards.
                    int netWorkType = NetworkUtils.getNetworkType(context);
                    if (netWorkType != 1) {
                        if (mMessageGetui.getModel() != null) {
                            if (mMessageGetui.getModel().equals("bill_sheet_share_invite") || mMessageGetui.getModel().equals("bill_sheet_share_join") || mMessageGetui.getModel().equals("bill_sheet_share_exit")) {
                                new PreferenceHelper(context).putString("family_push_data", new String(payload));
                            } else {
                                if ("user_like_app".equals(mMessageGetui.getModel())) {
                                    new PreferenceHelper(context).putString("push_user_like_data", mMessageGetui.getContent());
                                }
                            }
                        }
                    }
                    // 按状态决定是否创建通知
                    if (netWorkType == 3) {
                        notificationHelper = createPushRecord(context);
                    } else {
                        // A null model makes this string switch throw NullPointerException, which
                        // the catch below takes, so nothing further happens.
                        switch (mMessageGetui.getModel()) {
                            case "user_like_app"://喜欢应用
                                if (netWorkType == 1) {
                                    GetuiUserLike getuiUserLike = new Gson().fromJson(mMessageGetui.getContent(), GetuiUserLike.class);
                                    EventBus.getDefault().post(new EventMessage(113, getuiUserLike));
                                }
                                break;
                            case "bill_sheet_share_invite":
                            case "bill_sheet_share_join":
                            case "bill_sheet_share_exit":
                                if (netWorkType == 1) {
                                    handleShareNotice(mMessageGetui);
                                }
                                break;
                            case "text":
                                // Text and bill cases return early when the message is for another
                                // user, so no notification is created for them even with type 2;
                                // text compares against lastMessage, the others against the clone.
                                if (String.valueOf(UserManager.getInstance().getUserId()).equals(lastMessage.getTo())) {
                                    EventBus.getDefault().post(new EventMessage(40, mMessageGetui));
                                } else {
                                    return;
                                }
                                break;
                            case "active":
                                EventBus.getDefault().post(new EventMessage(42, mMessageGetui));
                                break;
                            case "bill_add"://创建账单
                                if (String.valueOf(UserManager.getInstance().getUserId()).equals(mMessageGetui.getTo())) {
                                    UserBill userBill = new Gson().fromJson(json, UserBill.class);
                                    if (userBill != null) {
                                        RespBillAdd respBillAdd = new RespBillAdd();
                                        respBillAdd.setData(userBill);
                                        EventBus.getDefault().post(new EventMessage(4, respBillAdd));
                                    }
                                } else {
                                    return;
                                }
                                break;
                            case "bill_delete":
                                if (String.valueOf(UserManager.getInstance().getUserId()).equals(mMessageGetui.getTo())) {
                                    UserBill userBill = new Gson().fromJson(json, UserBill.class);
                                    if (userBill != null) {
                                        EventBus.getDefault().post(new EventMessage(18, userBill));
                                        // After the deletion event is posted, the sound file the
                                        // bill refers to is also removed from the file cache.
                                        String backgroundSoundDir = FileUtils.getInstance().getSoundFilePath(userBill.getSound());
                                        FileCache.getInstance().delete(backgroundSoundDir);
                                    }
                                } else {
                                    return;
                                }
                                break;
                            case "bill_update":
                                if (String.valueOf(UserManager.getInstance().getUserId()).equals(mMessageGetui.getTo())) {
                                    UserBill userBill = new Gson().fromJson(json, UserBill.class);
                                    if (userBill != null) {
                                        RespBillAdd respBillAdd = new RespBillAdd();
                                        respBillAdd.setData(userBill);
                                        EventBus.getDefault().post(new EventMessage(6, respBillAdd));
                                    }
                                } else {
                                    return;
                                }
                                break;
                            case "user_feedback_reply":
                                Logger.log(tag, "EB_SHOW_CIRCLE_POINT收到反馈回复");
                                // Records prompt point 2 and tells listeners to show the circle
                                // point with the same id.
                                PromptPointManager.addPromptPoint(2L);
                                EventBus.getDefault().post(new EventMessage(59, new CirclePointModel(2L, true)));
                                break;
                        }
                        if (netWorkType == 2) {
                            notificationHelper = createPushRecord(context);
                        }
                    }
                    if (notificationHelper != null) {
                        // Every notification is shown with the literal id argument 'msgId'.
                        notificationHelper.showNotification("msgId", mMessageGetui);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private NotificationHelper createPushRecord(Context context) {
        NotificationHelper notificationHelper = null;
        // A message whose sender equals its recipient never gets a notification; a null sender
        // throws, and the caller's catch takes it.
        if (!lastMessage.getFrom().equals(lastMessage.getTo())) {
            switch (lastMessage.getModel()) {
                case "text":
                case "user_wake"://用户唤醒推送
                case "alert_day":
                case "bill_sheet_share_invite":
                case "bill_sheet_share_join":
                case "bill_sheet_share_exit":
                    // 不是发给自己的不创建通知
                    if (!String.valueOf(UserManager.getInstance().getUserId()).equals(lastMessage.getTo())) {
                        // Returning here skips creation; when the recipient matches, control falls
                        // through from the cases above into the creation below.
                        return notificationHelper;
                    }
                // Report, active and feedback models create a notification whatever the recipient;
                // any model not listed returns null.
                case "bill_month_report":
                case "bill_year_report":
                case "active":
                case "user_feedback_reply":
                    notificationHelper = new NotificationHelper(context);
                    break;

            }
        }
        return notificationHelper;
    }


    public static void handleShareNotice(MessageGetui message) {
        //判断是否是发给自己的
        if (String.valueOf(UserManager.getInstance().getUserId()).equals(message.getTo())) {
                // Invite, join and exit post events 14, 15 and 13; any other model posts nothing.
                switch (message.getModel()) {
                    case "bill_sheet_share_invite": //被添加
                        Logger.log("evenlog", "联手记邀请");
                        EventBus.getDefault().post(new EventMessage(14, message));
                        break;
                    case "bill_sheet_share_join": //接受了
                        EventBus.getDefault().post(new EventMessage(15, message));
                        break;
                    case "bill_sheet_share_exit":
                        EventBus.getDefault().post(new EventMessage(13, message));
                        break;
                }
        }
    }
}
