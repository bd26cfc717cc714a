/*
 * Holds one bill row as 38 fields, each with a getter and setter. Primitive fields correspond to
 * NOT NULL columns in UserBillDbDao, while boxed and String fields correspond to columns that may
 * hold NULL, so a null in a boxed field is stored as SQL NULL. Two assignment overloads fill every
 * field from an HpUserBill or a UserBill and return this. Both pass many of the source's Long
 * values through value, so a missing number becomes 0 instead of failing on unboxing, and both set
 * a missing exchange rate to 1.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.UserBill;

/**
 * One bill. direction 0 is cost, 1 income; cash is in the sheet currency, ammount in the bill currency; cid is the id the client gave it before the server did.
 */
public class UserBillDb implements java.io.Serializable {

    /**
     * Fixed so that serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key. Being primitive, it is 0 on a new instance until it is set or assigned.
     */
    private long id;
    private long uid;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private long cid;
    private long created;
    private long updated;
    private double cash;
    private long cash_time;
    /**
     * baoxiao_allow is a primitive int and NOT NULL in the table, whereas baoxiao_had next to it
     * is boxed and may be stored as NULL.
     */
    private int baoxiao_allow;
    private Short baoxiao_had;
    private String pic;
    /**
     * A primitive short, so it is never null here and goes to a NOT NULL column.
     */
    private short direction;
    private String content;
    private long catelog1;
    private int way;
    /**
     * These form a nullable pair, but each is bound or left NULL on its own, so one can be present
     * without the other.
     */
    private Double lng;
    private Double lat;
    private String keywords;
    private String remark;
    private String sound;
    private int status;
    private String poi;
    private String keywords_label;
    private String address;
    private String multi_id;
    /**
     * Boxed, so a missing mode stays null rather than becoming 0.
     */
    private Integer bill_mode;
    private String currency;
    /**
     * Both amounts are boxed and may be null, while cash and exchange are primitives that always
     * hold a number.
     */
    private Double ammount;
    private Double cash_ammount;
    /**
     * Primitive. assignment sets it to 1 when the source has no rate, but an instance made with
     * the no-argument constructor starts at 0.
     */
    private double exchange;
    private String jz_currency;
    /**
     * Both assignment overloads copy this from the source, so a value set locally is replaced on
     * every assignment.
     */
    private int syncstatus;
    /**
     * Boxed ids, so null is kept distinct from 0 and stored as NULL.
     */
    private Long user_member_id;
    private Long user_pay_channel_id;
    private String client;
    private String city;
    private String user_pay_channel_name;

    /**
     * Leaves every primitive at 0, exchange included, and every object field null.
     */
    public UserBillDb() {
    }

    /**
     * Parameter order follows the column order, which UserBillDbDao.readEntity relies on when it
     * passes cursor values by position. With 38 parameters and many repeated types, swapping two
     * parameters of the same type still compiles.
     */
    public UserBillDb(long id, long uid, long user_sheet_id, long user_sheet_child_id, long cid, long created, long updated, double cash, long cash_time, int baoxiao_allow, Short baoxiao_had, String pic, short direction, String content, long catelog1, int way, Double lng, Double lat, String keywords, String remark, String sound, int status, String poi, String keywords_label, String address, String multi_id, Integer bill_mode, String currency, Double ammount, Double cash_ammount, double exchange, String jz_currency, int syncstatus, Long user_member_id, Long user_pay_channel_id, String client, String city, String user_pay_channel_name) {
        this.id = id;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.user_sheet_child_id = user_sheet_child_id;
        this.cid = cid;
        this.created = created;
        this.updated = updated;
        this.cash = cash;
        this.cash_time = cash_time;
        this.baoxiao_allow = baoxiao_allow;
        this.baoxiao_had = baoxiao_had;
        this.pic = pic;
        this.direction = direction;
        this.content = content;
        this.catelog1 = catelog1;
        this.way = way;
        this.lng = lng;
        this.lat = lat;
        this.keywords = keywords;
        this.remark = remark;
        this.sound = sound;
        this.status = status;
        this.poi = poi;
        this.keywords_label = keywords_label;
        this.address = address;
        this.multi_id = multi_id;
        this.bill_mode = bill_mode;
        this.currency = currency;
        this.ammount = ammount;
        this.cash_ammount = cash_ammount;
        this.exchange = exchange;
        this.jz_currency = jz_currency;
        this.syncstatus = syncstatus;
        this.user_member_id = user_member_id;
        this.user_pay_channel_id = user_pay_channel_id;
        this.client = client;
        this.city = city;
        this.user_pay_channel_name = user_pay_channel_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCash_time() {
        return cash_time;
    }

    public void setCash_time(long cash_time) {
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public Integer getBill_mode() {
        return bill_mode;
    }

    public void setBill_mode(Integer bill_mode) {
        this.bill_mode = bill_mode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getAmmount() {
        return ammount;
    }

    public void setAmmount(Double ammount) {
        this.ammount = ammount;
    }

    public Double getCash_ammount() {
        return cash_ammount;
    }

    public void setCash_ammount(Double cash_ammount) {
        this.cash_ammount = cash_ammount;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public String getJz_currency() {
        return jz_currency;
    }

    public void setJz_currency(String jz_currency) {
        this.jz_currency = jz_currency;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public Long getUser_member_id() {
        return user_member_id;
    }

    public void setUser_member_id(Long user_member_id) {
        this.user_member_id = user_member_id;
    }

    public Long getUser_pay_channel_id() {
        return user_pay_channel_id;
    }

    public void setUser_pay_channel_id(Long user_pay_channel_id) {
        this.user_pay_channel_id = user_pay_channel_id;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }

    public void setUser_pay_channel_name(String user_pay_channel_name) {
        this.user_pay_channel_name = user_pay_channel_name;
    }

    /**
     * Copies every column from the server record and returns this. A missing rate is taken as 1.
     */
    public UserBillDb assignment(HpUserBill bill) {
        // value turns a null Long into 0; for example, a null getCreated() stores created as 0.
        id = value(bill.getId());
        uid = value(bill.getUid());
        user_sheet_id = value(bill.getUser_sheet_id());
        user_sheet_child_id = value(bill.getUser_sheet_child_id());
        cid = value(bill.getCid());
        created = value(bill.getCreated());
        updated = value(bill.getUpdated());
        // A null cash becomes 0, so an absent amount and a zero amount look the same afterwards.
        cash = bill.getCash() == null ? 0 : bill.getCash();
        cash_time = value(bill.getCash_time());
        baoxiao_allow = bill.getBaoxiao_allow();
        baoxiao_had = bill.getBaoxiao_had();
        pic = bill.getPic();
        // direction and way are taken as returned here, whereas the UserBill overload maps a null
        // direction or way to 0.
        direction = bill.getDirection();
        content = bill.getContent();
        catelog1 = value(bill.getCatelog1());
        way = bill.getWay();
        lng = bill.getLng();
        lat = bill.getLat();
        keywords = bill.getKeywords();
        remark = bill.getRemark();
        sound = bill.getSound();
        status = bill.getStatus();
        poi = bill.getPoi();
        keywords_label = bill.getKeywords_label();
        address = bill.getAddress();
        multi_id = bill.getMulti_id();
        bill_mode = bill.getBill_mode();
        currency = bill.getCurrency();
        ammount = bill.getAmmount();
        cash_ammount = bill.getCash_ammount();
        // A null rate becomes 1, so a bill without a rate reads as 1; a non-null rate such as 6.5
        // is kept as it is.
        exchange = bill.getExchange() == null ? 1 : bill.getExchange();
        jz_currency = bill.getJz_currency();
        syncstatus = bill.getSyncstatus();
        // The source names these member_id and pay_channel_id, and they land in the fields
        // prefixed with user_.
        user_member_id = bill.getMember_id();
        user_pay_channel_id = bill.getPay_channel_id();
        client = bill.getClient();
        city = bill.getCity();
        user_pay_channel_name = bill.getUser_pay_channel_name();
        // Returning this allows new UserBillDb().assignment(bill) to be written as one expression.
        return this;
    }

    /**
     * Copies every column from the list model and returns this. Missing numbers are taken as 0
     * and a missing rate as 1.
     */
    public UserBillDb assignment(UserBill bill) {
        // Like the HpUserBill overload, this overwrites every field, id and syncstatus included,
        // so any values held locally are replaced.
        id = value(bill.getId());
        uid = value(bill.getUid());
        // These three are copied without going through value, so no null-to-0 step is applied to
        // them here.
        user_sheet_id = bill.getUser_sheet_id();
        user_sheet_child_id = bill.getUser_sheet_child_id();
        cid = bill.getCid();
        created = value(bill.getCreated());
        updated = value(bill.getUpdated());
        cash = bill.getCash() == null ? 0 : bill.getCash();
        cash_time = value(bill.getCash_time());
        baoxiao_allow = bill.getBaoxiao_allow();
        baoxiao_had = bill.getBaoxiao_had();
        pic = bill.getPic();
        // A null direction or way becomes 0; for example, a UserBill with no way stores way as 0.
        direction = bill.getDirection() == null ? 0 : bill.getDirection();
        content = bill.getContent();
        catelog1 = value(bill.getCatelog1());
        way = bill.getWay() == null ? 0 : bill.getWay();
        lng = bill.getLng();
        lat = bill.getLat();
        keywords = bill.getKeywords();
        remark = bill.getRemark();
        sound = bill.getSound();
        status = bill.getStatus();
        poi = bill.getPoi();
        keywords_label = bill.getKeywords_label();
        address = bill.getAddress();
        multi_id = bill.getMulti_id();
        bill_mode = bill.getBill_mode();
        currency = bill.getCurrency();
        ammount = bill.getAmmount();
        cash_ammount = bill.getCash_ammount();
        // Same rule as the HpUserBill overload: a missing rate becomes 1.
        exchange = bill.getExchange() == null ? 1 : bill.getExchange();
        jz_currency = bill.getJz_currency();
        syncstatus = bill.getSyncstatus();
        user_member_id = bill.getMember_id();
        user_pay_channel_id = bill.getPay_channel_id();
        client = bill.getClient();
        city = bill.getCity();
        user_pay_channel_name = bill.getUser_pay_channel_name();
        return this;
    }

    /**
     * Unboxes a Long without risk of a null failure: value(null) is 0 and value(42L) is 42. It is
     * used wherever a Long from the source feeds a primitive field.
     */
    private static long value(Long l) {
        return l == null ? 0 : l;
    }

}
