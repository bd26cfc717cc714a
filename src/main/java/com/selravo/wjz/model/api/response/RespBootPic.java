/*
 * Response grouping a list of BootPic entries, one AdMarquee and one GfNoticeClass, each reached
 * through its own getter with no setters.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.GfNoticeClass;

import java.util.List;

/**
 * 启动图、跑马灯及启动弹窗数据
 */
public class RespBootPic extends RespBase {
    private List<BootPic> boot_pic;
    private AdMarquee ad_marquee;
    private GfNoticeClass ad_pop_once_one_start;

    public List<BootPic> getBoot_pic() {
        return boot_pic;
    }

    public AdMarquee getAd_marquee() {
        return ad_marquee;
    }

    public GfNoticeClass getAd_pop_once_one_start() {
        return ad_pop_once_one_start;
    }

    /**
     * Non-static inner class, so each BootPic belongs to an enclosing RespBootPic. startdate and
     * enddate are longs whose unit this code does not fix, and seconds is an int that defaults to
     * 0.
     */
    public class BootPic {
        private long enddate;
        private long startdate;
        private String android;
        private int seconds;

        public int getSeconds() {
            return seconds;
        }

        public String getAndroid() {
            return android;
        }

        public long getEnddate() {
            return enddate;
        }

        public long getStartdate() {
            return startdate;
        }
    }

    /**
     * Also a non-static inner class. It holds an id, which reads 0 when unset, and a content
     * string.
     */
    public class AdMarquee {
        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
