/*
 * Mutable per-entry model: each setter stores its value as given, with no checks, so null strings
 * and any numbers are kept unchanged. Fields cover id, way, location, sound file, content, labels,
 * poi, catelog1, picture, baoxiao flags, multi_id, timestamps, income flag, cash, ammount,
 * currency and exchange, and public int constants name some flag values. RespText2Bill holds one
 * of these or a list of them.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.BaseModel;

public class RespText2BillData extends BaseModel {
    /**
     * Primitive, so id reads 0 until setId is called.
     */
    private long id;
    private int way;
    /**
     * lat and lng default to 0.0, so an unset location cannot be told apart from the point 0,0.
     */
    private double lat;
    private double lng;
    private String keywords;

    private String soundPath;           //语音文件存储的路径
    /**
     * Equals the value 1 described in the soundPathType comment below.
     */
    public static final int PATH_LOACTION_SOUND = 1;
    /**
     * soundPathType has a setter but no getter in this class.
     */
    private int soundPathType;    //0 文件在云端  1 文件在某个存储路径
    private String address;
    private String content;
    private String labels;
    private String poi;
    private int poiType;     //0 系统带出的 1 输入的 2选择的 3无
    private long catelog1;
    private int picdel;
    private String picfile;
    private int baoxiao_allow;
    private int baoxiao_had;
    private String remark;
    private String multi_id;
    /**
     * keywords_label has a getter but no setter, so nothing here can change it.
     */
    private String keywords_label;
    private long updated;
    /**
     * Read by isIncome() and written by setIncome(boolean), the bean naming for a boolean
     * property.
     */
    private boolean isIncome;   //是否是收入
    private double cash;
    /**
     * Exposed as getCash_time and setCash_time rather than under its own name.
     */
    private long cash_timestamp;
    /**
     * cash, ammount and exchange are doubles, so decimals are inexact: 0.1 + 0.2 yields
     * 0.30000000000000004.
     */
    private double ammount;
    private String currency;
    private double exchange;
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getPicfile() {
        return picfile;
    }

    public void setPicfile(String picfile) {
        this.picfile = picfile;
    }

    public static final int TYPE_DELETE_PICTURE = 1;

    /**
     * BAOXIAO_UNALLOW and BAOXIAO_HAVE_NOT are both 0, and BAOXIAO_ALLOW and BAOXIAO_HAD are both
     * 1, so the value alone does not show which field a constant goes with.
     */
    public static final int BAOXIAO_UNALLOW = 0;

    public static final int BAOXIAO_ALLOW = 1;
    public static final int BAOXIAO_HAVE_NOT = 0;

    public static final int BAOXIAO_HAD = 1;
    /**
     * Boxes the primitive field into an Integer, so the result is never null; the setter takes a
     * plain int.
     */
    public Integer getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCash_time() {
        return cash_timestamp;
    }

    public void setCash_time(long cash_timestamp) {
        this.cash_timestamp = cash_timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSoundPath() {
        return soundPath;
    }

    /**
     * The parameter is named localPath, but it is stored in soundPath whatever soundPathType
     * holds.
     */
    public void setSoundPath(String localPath) {
        this.soundPath = localPath;
    }

    public void setSoundPathType(int soundPathType) {
        this.soundPathType = soundPathType;
    }

    public int getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(int baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public int getPicdel() {
        return picdel;
    }

    public void setPicdel(int picdel) {
        this.picdel = picdel;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public boolean isIncome() {
        return isIncome;
    }

    public void setIncome(boolean income) {
        isIncome = income;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public double getAmmount() {
        return ammount;
    }

    public void setAmmount(double ammount) {
        this.ammount = ammount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }
}
