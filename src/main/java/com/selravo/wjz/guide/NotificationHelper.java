/*
 * Turns push messages into status-bar notifications. showNotification derives the text from the
 * message model and builds the notification with a tap target chosen by network state, model and
 * API level. It then enables lights, vibration and sound and posts the notification under an ID
 * taken from the send time. A static helper clears all of the app's notifications.
 */
package com.selravo.wjz.guide;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.broadcast_receiver.NotificationClickBroadcastReceiver;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.SheetShare;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.NetworkUtils;
import com.selravo.wjz.utils.StringUtils;

import java.lang.reflect.Type;

/**
 * 此类用来显示顶栏通知
 */
public class NotificationHelper {
    private final String TAG = "CustomNotificationManager";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * 显示顶栏通知
     *
     * @param msgId     此消息的ID
     * @param messageGetui getui 返回的消息
     */
    public void showNotification(String msgId, MessageGetui messageGetui){

        // The send time drives both the logged time and the notification ID below.
        long sendtime = messageGetui.getSendtime();
        String time = DateUtils.formatTime(sendtime,"yyyy-MM-dd HH:mm:ss");
        String content = buildNotificationText(messageGetui);
        // Models without text, or share messages whose data could not be read, produce no
        // notification.
        if(StringUtils.isEmpty(content))
            return;
        String extra = messageGetui.getModel();
        Logger.log(TAG, "顶栏通知：" + "msgId = " + msgId + "；content = " + content + "；time = " + time);
        //在顶端栏新增一个提示信息框

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title is always the app name; the message model goes in as extra and the raw content
        // as data, which the "active" target parses again.
        final Notification notification = buildNotification(context,time,context.getString(R.string.app_name),content,extra,messageGetui.getContent());
        //设置声音，灯光，震动
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        //只提醒一次
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        // The cast keeps only the low 32 bits of sendtime, so two messages with the same send time
        // share an ID and the later one replaces the earlier, without alerting again because of
        // FLAG_ONLY_ALERT_ONCE.
        nm.notify((int)sendtime, notification);
    }

    private RespTBase<SheetShare> parseShareResponse(String content){
        // Gson returns null for null or empty content; callers check for null and for missing
        // data.
        Type typeOfSrc = new TypeToken<RespTBase<SheetShare>>(){}.getType();
        RespTBase<SheetShare> share = new Gson().fromJson(content, typeOfSrc);
        return  share;
    }

    //获取消息内容
    private String buildNotificationText(MessageGetui messageGetui){
        String content = null;
        // Switching on a String needs a non-null model; any model not listed leaves the text null,
        // so no notification is shown.
        switch (messageGetui.getModel()){
            case "text":
            case "user_wake":
            case "bill_month_report":
            case "bill_year_report":
            case "alert_day":
            case "user_feedback_reply":
                content = messageGetui.getContent();
                break;
            case "active":
                String data = messageGetui.getContent();
                // Activity pushes carry a GfNoticeClass JSON in content, and its title becomes the
                // text.
                GfNoticeClass noticeClass = new Gson().fromJson(data,GfNoticeClass.class);
                content = noticeClass.getTitle();
                break;
            case "bill_sheet_share_invite":
                RespTBase<SheetShare> shareInvite = parseShareResponse(messageGetui.getContent());
                if(shareInvite!=null && shareInvite.getData()!=null){
                    // Each share case formats its string with the user name and the sheet name
                    // from the response data.
                    content = String.format(context.getString(R.string.invite_you_to_unite_record),shareInvite.getData().getUser_name(),shareInvite.getData().getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_join":
                RespTBase<SheetShare> shareJoin = parseShareResponse(messageGetui.getContent());
                if(shareJoin!=null && shareJoin.getData()!=null){
                    content = String.format(context.getString(R.string.sure_join_unite),shareJoin.getData().getUser_name(),shareJoin.getData().getUser_sheet_name());
                }
                break;
            case "bill_sheet_share_exit":
                RespTBase<SheetShare> shareExit = parseShareResponse(messageGetui.getContent());
                if(shareExit!=null && shareExit.getData()!=null){
                    content = String.format(context.getString(R.string.format_unite_unbind),shareExit.getData().getUser_name(),shareExit.getData().getUser_sheet_name());
                }
                break;
        }

        return content;
    }

    private Notification buildNotification(Context context,String time,String title,String content,String extra,String data){
        Intent resultIntent = null;
        // States -1, 0 and 1, and any value not listed, leave resultIntent null, so the
        // notification has no tap action.
        switch (NetworkUtils.getState(context)){
            case -1:
            case  0:
            case  1:
                break;
            case  2:
                // Needs a non-null extra here too. An activity push opens CommonActivity with the
                // notice and its link, as ActivityPopup does, and other models open
                // MainViewActivity; below API 21 both go instead to
                // NotificationClickBroadcastReceiver by broadcast.
                switch (extra){
                    case "active":
                        GfNoticeClass noticeClass = new Gson().fromJson(data,GfNoticeClass.class);

                        if (Build.VERSION.SDK_INT < 21){
                            resultIntent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            resultIntent.setAction("com.selravo.wjz.click_notification");
                        }else {
                            resultIntent = new Intent(context, CommonActivity.class);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }

                        resultIntent.putExtra("notice_class", noticeClass);
                        resultIntent.putExtra("URL", noticeClass.getLink());
                        break;
                    default:
                        if (Build.VERSION.SDK_INT < 21){
                            resultIntent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                            resultIntent.setAction("com.selravo.wjz.click_notification");
                        }else {
                            resultIntent = new Intent(this.context, MainViewActivity.class);
                            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        resultIntent.putExtra("model_extra",extra);
                        break;
                }
                break;
            case  3:
                // State 3 opens the app through SplashActivity with the launcher action and
                // category, or through the broadcast receiver below API 21.
                if (Build.VERSION.SDK_INT < 21){
                    resultIntent = new Intent(this.context, NotificationClickBroadcastReceiver.class);
                    resultIntent.setAction("com.selravo.wjz.click_notification");
                }else {
                    resultIntent = new Intent(context,SplashActivity.class);
                    resultIntent.setAction(Intent.ACTION_MAIN);
                    resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                }
                break;
        }

        //把消息类型传递给目标页面
        if(resultIntent != null && StringUtils.isNotEmpty(extra)){
            // Runs after the switch, so every target, including the receiver and splash intents,
            // gets the model; for the default branch it writes the same extra again.
            resultIntent.putExtra("model_extra",extra);
        }
        //如果为活动推送，则需要跳转推送页，此时需要把content也放在intent中传递过去
        if(resultIntent != null && "active".equalsIgnoreCase(extra) && StringUtils.isNotEmpty(content)){
            resultIntent.putExtra("content",content);
        }

        PendingIntent resultPendingIntent=null;
        int requestCode = (int) System.currentTimeMillis();
        if (resultIntent == null){
            // No tap target for this network state; the notification is shown without one.
        }else if (Build.VERSION.SDK_INT < 21){
            // Each notification uses its own request code, so intents to the same target that
            // differ only in extras get separate PendingIntents, and FLAG_UPDATE_CURRENT does not
            // replace the extras of notifications already shown.
            resultPendingIntent = PendingIntent.getBroadcast(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            resultPendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        // Auto-cancel removes the notification when it is tapped; with no content, the ticker
        // falls back to the title.
        builder.setSmallIcon(R.mipmap.ic_logo)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title);

        if(StringUtils.isNotEmpty(content)){
            builder.setContentText(content)
                    .setTicker(content);
        }else{
            builder .setTicker(title);
        }

        return builder.build();
    }

    /**
     * 清空通知栏的通知信息
     * @param context 软件上下文
     */
    public static void cancelAllNotifications(Context context){
        // Cancels every notification this app has posted, including ones not made by this class.
        NotificationManager mNotificationManger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //清除notification
        mNotificationManger.cancelAll();
    }

}
