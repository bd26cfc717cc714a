/*
 * Handles the notification-click broadcast: it reads the "model_extra" string, asks NetworkUtils
 * for a launch state, and starts a different activity depending on that state and on the extra's
 * value. Every started activity gets FLAG_ACTIVITY_NEW_TASK because it is launched from a
 * receiver's context rather than from an activity.
 */
package com.selravo.wjz.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.travel.activity.web.WebViewActivity;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.utils.NetworkUtils;
import com.selravo.wjz.utils.StringUtils;

public class NotificationClickBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = "com.selravo.wjz.click_notification";
		if (action.equals(intent.getAction())) {
			// 点击通知栏后的处理
			String ms = intent.getStringExtra("model_extra");
			// A missing or empty extra means the click is ignored entirely.
			if (StringUtils.isNotEmpty(ms)) {
				int launchState = NetworkUtils.getLaunchState(context);

				// Only states 2 and 3 start anything; any other state falls out of the switch and
				// the click does nothing.
				switch (launchState) {
				case 2:
                    // The "active" value (case-insensitive) opens the web page built from the JSON
                    // in the "content" extra; every other value goes to the main screen with the
                    // same extra passed on.
                    if("active".equalsIgnoreCase(ms)) {
                        String content=intent.getStringExtra(    "content");
                        GfNoticeClass nc = new Gson().fromJson(content, GfNoticeClass.class);
                        Intent startIntent = new Intent(context, WebViewActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startIntent.putExtra("notice_class", nc);
                        context.startActivity(startIntent);
                    }else {
                        Intent startIntent = new Intent(context, MainViewActivity.class);
                        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须加上这行代码，否则报错
                        startIntent.putExtra("model_extra", ms);
                        context.startActivity(startIntent);
                    }
					break;
				// In this state the splash screen is started instead, and it receives the extra
				// unchanged.
				case 3:
					Intent startIntent = new Intent(context, SplashActivity.class);
					startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startIntent.putExtra("model_extra", ms);
					context.startActivity(startIntent);
					break;
				}
			}
		}
	}
}
