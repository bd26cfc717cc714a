/*
 * Response bundling a list of BootPic entries, one AdMarquee item and a GfNoticeClass notice.
 * Every field is private with a getter only, so the shown code reads these objects but never fills
 * them.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.GfNoticeClass;

import java.util.List;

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

    /**
     * Inner, non-static class, so constructing one needs a RespBootPic instance; it holds an int
     * seconds, an android string and startdate and enddate longs.
     */
    public class BootPic {
        private int seconds;
        private String android;
        private long enddate;
        private long startdate;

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
}
