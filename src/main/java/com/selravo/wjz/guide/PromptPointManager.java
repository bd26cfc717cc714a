/*
 * Keeps a per-user bitmask of prompt points in the "ad_filename" preferences under "prompt_point"
 * plus the user ID, with an empty suffix when no user is logged in. Points are set with OR, tested
 * as a bitmask and cleared with XOR. notifyPromptPoint clears a point on a new thread and posts
 * event 59 with a CirclePointModel marked false.
 */
package com.selravo.wjz.guide;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

public class PromptPointManager {

    public static boolean containsFlag(long value, long flag) {
        // True when every bit of flag is set in value; e.g. value 0b1011 contains 0b0011 but not
        // 0b0100, and a flag of 0 always matches.
        return (value | flag) == value;
    }

    /**
     * 读取用户信息，如果已经登陆，取用户的uid，否则取默认""
     */
    private static String getUserKey() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getUid() + "";
        }
        return uid;
    }

    /**
     * 根据用户,保存提示点
     */
    public static synchronized void addPromptPoint(long point) {
        PreferenceHelper sp = new PreferenceHelper(MyApplication.getInstance(), "ad_filename");
        long originPoint = sp.get( "prompt_point" + getUserKey(), 0l).longValue();
        sp.put( "prompt_point" + getUserKey(), originPoint | point);
    }

    /**
     * 根据用户,读取用户所有提示点
     */
    public static long getPromptPoints(){
        PreferenceHelper sp = new PreferenceHelper(MyApplication.getInstance(), "ad_filename");
        long originPoint = sp.get( "prompt_point" + getUserKey(), 0l).longValue();
        return originPoint;
    }

    /**
     * 检查用户是否有某个提示点
     */
    public static boolean hasPromptPoint(long point) {
        PreferenceHelper sp = new PreferenceHelper(MyApplication.getInstance(), "ad_filename");
        long originPoint = sp.get( "prompt_point" + getUserKey(), 0l).longValue();
        if(containsFlag(originPoint, point)){
            return true;
        }
        return false;
    }

    /**
     * 用户已经看过提示点
     */
    public static synchronized void removePromptPoint(long point) {
        PreferenceHelper sp = new PreferenceHelper(MyApplication.getInstance(), "ad_filename");
        long originPoint = sp.get( "prompt_point" + getUserKey(), 0l).longValue();
        // XOR clears the bits here only because they are all known to be set; e.g. 0b1011 ^ 0b0010
        // gives 0b1001, while XOR on an absent bit would set it.
        if(containsFlag(originPoint,point)){
            sp.put("prompt_point" + getUserKey(), (originPoint ^ point));
        }
    }

    /**
     * 在后台线程移除提示点，并发送提示点事件
     */
    public static void notifyPromptPoint(final long point){
        new Thread(new Runnable(){
            @Override
            public void run() {
                removePromptPoint(point);
                CirclePointModel pointModel = new CirclePointModel(point, false);
                // The event is posted from this background thread, not from the caller's.
                EventBus.getDefault().post(new EventMessage(59, pointModel));
            }
        }).start();
    }
}
