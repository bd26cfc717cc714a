/*
 * Keeps a process-wide stack of live activities and finishes them in bulk. The first activity
 * pushed sits at index 0 and the most recent one is on top. Callers push an activity when it
 * appears and pop or remove it when it goes: popActivity both drops it from the stack and finishes
 * it, while removeActivity only drops it. The bulk finish methods walk the stack from top to
 * bottom, so each pop removes the current last element and the lower indexes stay valid.
 */
package com.selravo.wjz.activity;

import android.app.Activity;

import com.selravo.wjz.common.Logger;
import com.selravo.wjz.utils.StringUtils;

import java.util.Stack;

/**
 * Activity堆栈管理器
 */
public final class ActivityStackManager {
    private final static String TAG = "ViewManager"; 
    /**
     * Duplicates are kept, and remove(Object) drops only the first, lowest-index match.
     */
    private Stack<Activity> activities = null;
    private static ActivityStackManager instance = null;

    public ActivityStackManager() {
        activities = new Stack<Activity>();
    }

    /**
     * Created lazily on the first call; the constructor is public, so instances made directly keep
     * their own separate stacks.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }
    /**
     * 获取activity堆栈
     * @return
     */
    public Stack<Activity> getActivities(){
        return activities;
    }
    /**
     * 堆栈内Activity的数量
     * @return
     */
    public int getActivityCount(){
        return activities.size();
    }
    /**
     * 获取指定位置的Activity
     * @param index
     * @return
     */
    public Activity getActivity(int index){
        // Out-of-range indexes, including -1 from an empty stack in getTopActivity, give null
        // rather than throwing.
        Activity activity = null;
        if(activities!=null){
            int size = activities.size();
            if(index>=0&&index<size){
                activity =activities.get(index);
            }
        }
        return activity;
    }
    /**
     * 获取堆栈中最顶部的Activity
     * @return
     */
    public Activity getTopActivity(){
        return activities == null ? null : getActivity(activities.size() - 1);
    }
    /**
     * 入栈
     * @param activity
     */
    public void pushActivity(Activity activity)
    {
        if (activity != null)
        {
            activities.push(activity);
        }
    }
    /**
     * 出栈（先删除再关闭）
     * @param activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            Logger.log(TAG, "pop");
            removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * 只进行出栈操作，不执行finish
     * @param activity
     */
    public void removeActivity(Activity activity){
        if(activity == null){
            Logger.log(TAG, "popWithoutFinish activity null~");
            return;
        }
        activities.remove(activity);
    }
    /**
     * Activity退出
     */
    public synchronized void finishAll()
    {
        if (activities != null)
        {
            // Each pop removes the element at idx, which is the last one, so the lower indexes the
            // loop still visits are unaffected.
            for (int idx = activities.size() - 1; idx >= 0; --idx)
            {
                popActivity(activities.get(idx));
            }
            activities.empty();
        }
    }

    /**
     * 从栈顶开始关闭Activity，直到遇到指定的Activity为止，栈底的第一个始终保留
     */
    public synchronized void finishAboveActivity(Activity return_activity){
        if (activities != null)
        {
            // idx > 0 always keeps the bottom activity, and the loop stops at return_activity
            // without finishing it; with [A, B, C, D] and return_activity B, D and C are finished
            // and [A, B] remain.
            for (int idx = activities.size() - 1; idx > 0; --idx)
            {
                Activity activity =activities.get(idx);
                Logger.log(TAG, "activity:"+activity.getClass().getName());
                if(return_activity!=null&&return_activity.equals(activity)){
                    break;
                }
                popActivity(activities.get(idx));
            }
        }
    }
    
    /**
     * 除去MainViewActivity，剩余的activity全部finish
     */
    public synchronized void finishAllExceptMain() {
        if (activities != null) {
            int size = activities.size();
            MainViewActivity mainActivity = null;
            // For [Main, A, B], B and A are finished and Main is only removed, then pushed back,
            // so the stack ends as [Main]; with several MainViewActivity entries, the one met last
            // (lowest index) is the one pushed back.
            for (int idx = size - 1; idx >= 0; --idx) {
                Activity activity = activities.get(idx);
                if (activity instanceof MainViewActivity) {
                    mainActivity = (MainViewActivity) activity;
                    removeActivity(mainActivity);
                } else {
                    popActivity(activity);
                }
            }
            if (mainActivity != null)
                activities.push(mainActivity);
        }
    }

    /**
     * 根据类名寻找activity
     * @param activityName
     * @return
     */
    public synchronized Activity findActivity(String activityName){
        if (activities != null)
        {
            // Searches from the top, so the most recently pushed activity whose fully qualified
            // class name matches wins; a null or empty name matches nothing and gives null.
            for (int idx = activities.size() - 1; idx >= 0; --idx)
            {
                Activity activity =activities.get(idx);
                Logger.log(TAG, "activity:"+activity.getClass().getName());
                if(StringUtils.isNotEmpty(activityName)&&activityName.equals(activity.getClass().getName()))
                    return activity;
            }
        }
        return null;
    }
}
