/*
 * Runs the startup requests for the constants list and the boot picture. It stores their results
 * in preferences and static config, broadcasts them as EventBus messages, and reports completion.
 * Progress is kept as bits in completedMask, which the synchronous run path and the network
 * callbacks share. After each step finishIfAllDone compares the mask with allDoneMask; when it is
 * full, it posts event 36 with this task's hash code and calls the listener. That same hash code
 * is the request id of both API calls.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ShareConfig;
import com.selravo.wjz.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

public class StartupInitTask implements Task {
    private final String tag = "TaskRequestEvent";
    private ResultCallback<Task> listener;

    /**
     * These are three distinct bits whose OR is 0x0007. Completion happens when the last one is
     * set, in whatever order the responses arrive.
     */
    private final int bootPicFlag = 0x0001;//启动页广告
    private final int constListFlag = 0x0002;
    private final int cardFlag = 0x0004;
    private final int allDoneMask = cardFlag | bootPicFlag | constListFlag;//记录任务完成掩码
    /**
     * Never cleared, so the mask only grows for the life of this instance.
     */
    private int completedMask = 0x0000;//任务完成掩码


    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.listener = callback;
    }

    @Override
    public void run() {
        // With no listener, all three bits are set at once. finishIfAllDone still posts event 36,
        // but neither request is sent.
        if (listener == null) {
            completedMask |= bootPicFlag;
            completedMask |= constListFlag;
            completedMask |= cardFlag;

            finishIfAllDone();
            return;
        }

        requestConstList();
        requestBootPic();

        // constListFlag is set here, synchronously, right after both requests are issued. The
        // constants response sets cardFlag instead.
        onConstListDone();
    }

    private void onConstListDone() {
        completedMask |= constListFlag;
        finishIfAllDone();
    }

    /**
     * 请求常量
     */
    private void requestConstList() {
        long lastRequestTime = CatalogCache.getLong("/base/const_list");
        // Requests only when the stored time is non-negative and at least 86400 seconds old. With
        // 1000 stored, a current time of 87400 gives exactly 86400 and sends the request, while
        // 87399 takes the else branch.
        if (lastRequestTime >= 0 && (DateUtils.currentSeconds(true) - lastRequestTime) >= 1 * 24 * 60 * 60)//已间隔1天
        {
            UserApi.getConstList(new ApiCallback<RespConstList>() {
                @Override
                public void onResponse(RespConstList obj) {

                    // Set before the status check, so a failed response still counts toward
                    // completion. finishIfAllDone below runs on every response.
                    completedMask |= cardFlag;
                    if ("0000".equals(obj.getStatus())) {
                        //更新上一次请求时间
                        CatalogCache.putLong("/base/const_list", DateUtils.currentSeconds(true));
                        DateUtils.setServerTime(obj.getDate_timestamp());

                        com.selravo.wjz.model.api.response.RespConstList.Client_share_paramModel share = obj.getClient_share_param();
                        // Each share field replaces the static value only when it is non-empty, so
                        // absent fields keep the previous config.
                        if (share != null) {
                            if (StringUtils.isNotEmpty(share.getTitle()))
                                ShareConfig.title = share.getTitle();

                            if (StringUtils.isNotEmpty(share.getContent()))
                                ShareConfig.content = share.getContent();

                            if (StringUtils.isNotEmpty(share.getLink()))
                                ShareConfig.link = share.getLink();
                        }


                        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getInstance());
                        List<String> billingList = obj.getBill_tips();
                        // A null or empty bill tips list leaves the stored "cons_list" as it was
                        // instead of clearing it.
                        if (billingList != null && billingList.size() > 0) {
                            preferenceHelper.put("cons_list", new Gson().toJson(billingList));
                        }

                        if (obj.getTemple_bill_tips() != null) {
                            preferenceHelper.put("templete_bill_tips", new Gson().toJson(obj.getTemple_bill_tips()));
                        }

                        final List<RespConstList.Left_menu_defineModel> defineList = obj.getLeft_menu_define_list();

                        if (defineList != null && defineList.size() > 0)
                            EventBus.getDefault().post(new EventMessage(217, defineList));//左侧菜单列表


                        // Unlike the tip lists, the credit card URL is always written, as an empty
                        // string when the server omits it.
                        if (obj.getGo_credit_card() != null) {
                            preferenceHelper.put("sp_to_credit_card_url", obj.getGo_credit_card());
                        } else {
                            preferenceHelper.put("sp_to_credit_card_url", "");
                        }

                        EventBus.getDefault().post(new EventMessage(29));
                    }

                    finishIfAllDone();
                }


            }, this.hashCode());

        } else {
            // 未到请求间隔，不再请求，直接标记完成
            completedMask |= cardFlag;
            finishIfAllDone();
        }
    }

    /**
     * 请求启动页图片(广告)
     */
    private void requestBootPic() {
        UserApi.getBootPic(new ApiCallback<RespBootPic>() {

            @Override
            public void onResponse(RespBootPic obj) {
                // Marked before the status check, so a non-"0000" response still completes this
                // part.
                completedMask |= bootPicFlag;//标记请求完成标识
                if ("0000".equalsIgnoreCase(obj.getStatus())) {
                    List<RespBootPic.BootPic> adSplashList = obj.getBoot_pic();

                    final GfNoticeClass gfNotice = obj.getAd_pop_once_one_start();
                    RespBootPic.AdMarquee adMarquee = obj.getAd_marquee();

                    PreferenceHelper pHelper = new PreferenceHelper(MyApplication.getInstance(), "ad_filename");

                    // The marquee is posted only when it has content and the preference keyed
                    // "admarquee" plus its id is not true.
                    if (adMarquee != null && StringUtils.isNotEmpty(adMarquee.getContent()) && !pHelper.get("admarquee" + adMarquee.getId(), false)) {
                        EventBus.getDefault().post(new EventMessage(212, adMarquee));
                    }

                    // A non-empty list is saved as JSON and shown; otherwise the stored splash
                    // list is blanked.
                    if (adSplashList != null && adSplashList.size() > 0) {
                        String json = new Gson().toJson(adSplashList);
                        pHelper.put("ad_splash", json);

                        showSplashAd(json);
                    } else {
                        pHelper.put("ad_splash", "");
                    }

                    if (gfNotice != null) {
                        // A notice's id is compared with the stored "ad_id", which defaults to 0.
                        // Say "ad_id" holds 5: a notice with id 7 is new, so 7 is stored, the
                        // prompt point is raised, the popup is posted, and the flag keyed "5" is
                        // removed. A notice with id 5 or lower is posted only if its own id-keyed
                        // flag is not true.
                        long originalGfID = pHelper.get("ad_id", 0L);
                        if (gfNotice.getId() > originalGfID) {
                            //标记新的公告已经被成功接收
                            pHelper.put("ad_id", gfNotice.getId());
                            PromptPointManager.addPromptPoint(1L);
                            Logger.log(tag, "服务端返回结果表明,EB_SHOW_CIRCLE_POINT需要显示小圆点");
                            EventBus.getDefault().post(new EventMessage(59, new CirclePointModel(1L, true)));
                            //发送可以显示弹框的消息
                            EventBus.getDefault().post(new EventMessage(58, gfNotice));
                            //接收到最新的公告后将原来缓存的数据从记录中移除
                            pHelper.remove("" + originalGfID);
                        } else {
                            if (!pHelper.get("" + gfNotice.getId(), false)) {
                                //不大于已接收数据最新id,且以前未打开,可以弹框
                                EventBus.getDefault().post(new EventMessage(58, gfNotice));
                            }
                        }
                    }

                }

                finishIfAllDone();
            }

        }, this.hashCode());
    }


    private void showSplashAd(String json) {

        if (StringUtils.isEmpty(json)) {
            return;
        }
        // The list is rebuilt from the JSON just produced, using a TypeToken for the generic list
        // type.
        Type type = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
        }.getType();
        List<RespBootPic.BootPic> bootPicList = new Gson().fromJson(json, type);
        long currentTime = System.currentTimeMillis() / 1000;

        String url = null;
        RespBootPic.BootPic pic = null;
        // Picks the first picture whose window strictly contains the current time in seconds.
        // Start 100 and end 200 accept 150 but not 100 or 200. With no match, nothing is posted.
        for (int i = 0; i < bootPicList.size(); i++) {
            if (bootPicList.get(i).getStartdate() < currentTime && currentTime < bootPicList.get(i).getEnddate()) {
                pic = bootPicList.get(i);
                break;
            }
        }
        if (pic != null) {
            url = pic.getAndroid();
            if (StringUtils.isNotEmpty(url)) {
                EventBus.getDefault().post(new EventMessage(60, url));
            }
        }
    }


    private void finishIfAllDone() {
        // Exact equality means a single missing bit keeps the task open.
        if (completedMask == allDoneMask) {
            Logger.log(tag, "启动初始化请求已执行完毕！！！");
            EventBus.getDefault().post(new EventMessage(36, hashCode()));

            if (listener != null)
                listener.onResult(this);
        }
    }
}
