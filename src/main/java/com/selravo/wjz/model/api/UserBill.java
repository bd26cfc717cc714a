/*
 * Bill record holding cash, time, direction, catelog1, location, currency, sheet and sync data,
 * with getters for most fields and setters for a few. assignment copies a UserBillDb row onto an
 * instance column by column and returns it, while toString renders a selection of the fields.
 * Several fields, such as uuid, the catelog names and codes and isNewAddOrAlter, have no accessor
 * and are read only by toString. The two example flags change only through their own setters.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserBillDb;

import java.util.ArrayList;

public class UserBill extends BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * Two values for direction; assignment copies direction straight from the row without checking
     * it against these.
     */
    public static final int DIRECT_OUT = 0;//支出
    public static final int DIRECT_IN = 1;//收入
    /**
     * Boxed fields such as id, cash and direction can be null, while primitives such as status and
     * syncstatus default to 0 until assignment or a setter runs.
     */
    private Long id;
    private Long uid;
    private Long created;
    private Long updated;
    private Double cash;
    private Long cash_time;
    private int baoxiao_allow;
    private Short baoxiao_had;
    private String pic;
    private Short direction;
    private String content;
    private Long catelog1;
    private Integer way;
    private Double lng;
    private Double lat;
    private String keywords;
    /**
     * Not copied by assignment and has no getter; toString is its only reader.
     */
    private String uuid;
    private String client;
    private String remark;
    private String sound;
    private int status;
    private String poi;
    private String multi_id;
    private String keywords_label;
    private Integer bill_mode;
    private String currency;
    private Double exchange;
    private Double ammount;
    private Double cash_ammount;
    private Long pay_channel_id;
    private String user_pay_channel_name;
    private String jz_currency;
    private Long member_id;
    private int syncstatus;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private long cid;
    private String address;
    private String city;

    /**
     * assignment leaves this list untouched, so on an instance filled only from a UserBillDb row
     * getBill_label_list returns null.
     */
    private ArrayList<BillLabel> bill_label_list;
    /**
     * Has no accessor; toString is its only reader.
     */
    private boolean isNewAddOrAlter;

    /**
     * These catelog name and code fields are not copied by assignment and have no accessors, so
     * toString is their only reader.
     */
    private String catelog1_name;
    private String catelog2_name;
    private String catelog1_code;
    private String catelog2_code;
    /**
     * The three clientSelf fields are in the same position: never assigned here and read only by
     * toString.
     */
    private int clientSelfUserType;
    private Double clientSelfUserdayIncome;
    private String clientSelfUserDate;
    /**
     * Changed only through setExample and setExampleChildSheet; assignment does not touch either
     * flag, so both keep their values when a bill is refilled from a row.
     */
    private boolean isExample;
    private boolean isChildShhetExample;

    public boolean isExample() {
        return isExample;
    }

    public void setExample(boolean example) {
        isExample = example;
    }

    /**
     * Writes isChildShhetExample; the setter's name differs from the field's, so trace uses by the
     * field name as well.
     */
    public void setExampleChildSheet(boolean shhet) {
        isChildShhetExample = shhet;
    }

    public boolean isChildShhetExample() {
        return isChildShhetExample;
    }

    public String getCity() {
        return city;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public long getCid() {
        return cid;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public Integer getBill_mode() {
        return bill_mode;
    }

    public Double getCash_ammount() {
        return cash_ammount;
    }

    public String getJz_currency() {
        return jz_currency;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public Long getMember_id() {
        return member_id;
    }

    public Long getPay_channel_id() {
        return pay_channel_id;
    }

    public Double getAmmount() {
        return ammount;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public String getAddress() {
        return address;
    }

    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }

    public String getSound() {
        return sound;
    }

    public String getPoi() {
        return poi;
    }

    public ArrayList<BillLabel> getBill_label_list() {
        return bill_label_list;
    }

    public Long getCreated() {
        return created;
    }

    public Long getUpdated() {
        return updated;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * Apart from the example flags, only uid, id, cash, cash_time, baoxiao_allow, baoxiao_had,
     * direction and catelog1 have setters; every other field changes only through assignment.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public Double getCash() {
        return cash;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    public Long getCash_time() {
        return cash_time;
    }

    public void setCash_time(Long cash_time) {
        this.cash_time = cash_time;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public Short getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Short baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public Short getDirection() {
        return direction;
    }

    public void setDirection(Short direction) {
        this.direction = direction;
    }

    public Long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(Long catelog1) {
        this.catelog1 = catelog1;
    }

    public Integer getWay() {
        return way;
    }

    public Double getLng() {
        return lng;
    }

    public Double getLat() {
        return lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getClient() {
        return client;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prints most fields, including several that only this method reads. It leaves out the sheet
     * and child sheet ids, cid, multi_id, keywords_label, bill_mode, the currency, exchange and
     * amount fields, member and pay channel, syncstatus, city and the example flags.
     */
    @Override
    public String toString() {
        return "UserBill{" +
                "id=" + id +
                ", created=" + created +
                ", updated=" + updated +
                ", uid=" + uid +
                ", cash=" + cash +
                ", cash_time=" + cash_time +
                ", baoxiao_allow=" + baoxiao_allow +
                ", baoxiao_had=" + baoxiao_had +
                ", pic='" + pic + '\'' +
                ", direction=" + direction +
                ", content='" + content + '\'' +
                ", catelog1=" + catelog1 +
                ", way=" + way +
                ", lng=" + lng +
                ", lat=" + lat +
                ", keywords='" + keywords + '\'' +
                ", uuid='" + uuid + '\'' +
                ", client='" + client + '\'' +
                ", remark='" + remark + '\'' +
                ", sound='" + sound + '\'' +
                ", poi='" + poi + '\'' +
                ", status=" + status +
                ", clientSelfUserType=" + clientSelfUserType +
                ", clientSelfUserdayIncome=" + clientSelfUserdayIncome +
                ", clientSelfUserDate='" + clientSelfUserDate + '\'' +
                ", catelog1_name='" + catelog1_name + '\'' +
                ", catelog2_name='" + catelog2_name + '\'' +
                ", catelog1_code='" + catelog1_code + '\'' +
                ", catelog2_code='" + catelog2_code + '\'' +
                ", address='" + address + '\'' +
                ", bill_label_list=" + bill_label_list +
                ", isNewAddOrAlter=" + isNewAddOrAlter +
                '}';
    }

    /**
     * Copies the row's columns onto this bill and returns this for chaining. Fields with no column
     * here keep their previous values: uuid, bill_label_list, isNewAddOrAlter, the catelog names
     * and codes, the clientSelf fields and the example flags. So reusing one instance for several
     * rows carries those values over.
     */
    public UserBill assignment(UserBillDb userBillDb) {
        id = userBillDb.getId();
        uid = userBillDb.getUid();
        user_sheet_id = userBillDb.getUser_sheet_id();
        cid = userBillDb.getCid();

        created = userBillDb.getCreated();
        updated = userBillDb.getUpdated();
        cash = userBillDb.getCash();
        cash_time = userBillDb.getCash_time();
        baoxiao_allow = userBillDb.getBaoxiao_allow();
        baoxiao_had = userBillDb.getBaoxiao_had();
        pic = userBillDb.getPic();
        direction = userBillDb.getDirection();
        content = userBillDb.getContent();
        catelog1 = userBillDb.getCatelog1();
        way = userBillDb.getWay();
        lng = userBillDb.getLng();
        lat = userBillDb.getLat();
        keywords = userBillDb.getKeywords();
        remark = userBillDb.getRemark();
        client = userBillDb.getClient();
        sound = userBillDb.getSound();
        status = userBillDb.getStatus();
        poi = userBillDb.getPoi();
        keywords_label = userBillDb.getKeywords_label();
        address = userBillDb.getAddress();
        multi_id = userBillDb.getMulti_id();
        bill_mode = userBillDb.getBill_mode();
        currency = userBillDb.getCurrency();
        exchange = userBillDb.getExchange();
        ammount = userBillDb.getAmmount();
        cash_ammount = userBillDb.getCash_ammount();
        jz_currency = userBillDb.getJz_currency();
        syncstatus = userBillDb.getSyncstatus();
        // The row's user_member_id and user_pay_channel_id columns land in member_id and
        // pay_channel_id, so renaming either side means updating this mapping.
        member_id = userBillDb.getUser_member_id();
        pay_channel_id = userBillDb.getUser_pay_channel_id();
        user_pay_channel_name = userBillDb.getUser_pay_channel_name();

        user_sheet_child_id = userBillDb.getUser_sheet_child_id();
        city = userBillDb.getCity();

        return this;
    }
}
