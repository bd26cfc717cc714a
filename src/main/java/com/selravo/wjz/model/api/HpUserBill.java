/*
 * Holds one bill entry: owner, sheet and child-sheet ids, a category, cash and its time,
 * reimbursement flags, a direction, text, a location, media references, multi-currency amounts,
 * member and pay-channel ids, and a sync status. assignment copies every field except the two File
 * fields from a UserBillDb row into this object and returns it for chaining. The getters then
 * expose the values, and several of them box primitives into wrapper types. Only syncstatus and
 * the two File fields can be set one at a time.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserBillDb;

import java.io.File;

public class HpUserBill extends TypedBaseModel<HpUserBill,UserBillDb>{

	private Long id;
	private long uid;
	private long user_sheet_id;
	private long user_sheet_child_id;
	private long cid;
	private long created;
	private long updated;
	private double cash;
	private long cash_time;
	private int baoxiao_allow;
	private Short baoxiao_had;
	private String pic;
	private short direction;
	private String content;
	private long catelog1;
	private int way;
	/**
	 * lng and lat are boxed Doubles and their getters return them unchanged, so they may be null.
	 */
	private Double lng;
	private Double lat;
	private String keywords;
	private String remark;
	private String sound;

	private int	status;
	private String poi;
	private String keywords_label;

	private String address;          //【选填】具体地址

	private String multi_id;        //【选填】多币种ID

	private Integer bill_mode;      //【选填】记账模式

	private String currency;        //【选填】币种
	private Double ammount;         //【选填】改账单的外币金额

	/**
	 * cash_ammount sits beside ammount and exchange; the class computes none of them from the
	 * others, and each is only copied and read.
	 */
	private  Double cash_ammount;
	private Double exchange;         //【选填】汇率
	private String jz_currency;      //【只读】
	private int syncstatus;
	private Long user_member_id;
	private Long user_pay_channel_id;

	/**
	 * id is the only boxed Long among the ids, so this getter may return null.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * uid and the other primitive longs are autoboxed on return, so these Long getters never
	 * return null.
	 */
	public Long getUid() {
		return uid;
	}
	public Long getUser_sheet_id() {
		return user_sheet_id;
	}
	public Long getCid() {
		return cid;
	}
	public Long getCreated() {
		return created;
	}
	public Long getUpdated() {
		return updated;
	}
	public Double getCash() {
		return cash;
	}
	public Long getCash_time() {
		return cash_time;
	}
	public int getBaoxiao_allow() {
		return baoxiao_allow;
	}
	/**
	 * A null baoxiao_had is mapped to 0, so a row with no value reads the same as a stored 0 and
	 * callers get a plain short.
	 */
	public short getBaoxiao_had() {
		return baoxiao_had == null ? (short) 0 : baoxiao_had;
	}
	public String getPic() {
		return pic;
	}
	public short getDirection() {
		return direction;
	}
	public String getContent() {
		return content;
	}
	public Long getCatelog1() {
		return catelog1;
	}
	
	public int getWay() {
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
	public String getRemark() {
		return remark;
	}
	public String getSound() {
		return sound;
	}
	public int getStatus() {
		return status;
	}
	public String getPoi() {
		return poi;
	}
	public String getKeywords_label() {
		return keywords_label;
	}

	public String getAddress() {
		return address;
	}

	public String getMulti_id() {
		return multi_id;
	}

	public Integer getBill_mode() {
		return bill_mode;
	}

	public String getCurrency() {
		return currency;
	}

	public Double getExchange() {
		return exchange;
	}

	public Double getAmmount() {
		return ammount;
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

	public void setSyncstatus(int syncstatus) {
		this.syncstatus = syncstatus;
	}

	/**
	 * This getter reads user_member_id under a shorter name; getPay_channel_id does the same for
	 * user_pay_channel_id.
	 */
	public Long getMember_id() {
		return user_member_id;
	}

	public Long getUser_sheet_child_id() {
		return user_sheet_child_id;
	}

	public Long getPay_channel_id() {
		return user_pay_channel_id;
	}

	public String getCity() {
		return city;
	}
	public String getClient() {
		return client;
	}


	/**
	 * These Files have setters but no getters, and assignment does not touch them, so a file set
	 * before an assignment call stays in place.
	 */
	private File soundfile;
	private  File picfile;

	public void setSoundfile(File soundfile) {
		this.soundfile = soundfile;
	}


	public void setPicfile(File picfile) {
		this.picfile = picfile;
	}
	public String getUser_pay_channel_name() {
		return user_pay_channel_name;
	}


	private String client;
	private String city;

	private String  user_pay_channel_name;


	/**
	 * Overwrites this object's fields from the given row and returns this, so new
	 * HpUserBill().assignment(row) gives a filled object in one expression. A null request throws
	 * NullPointerException at the first getter call, and any null wrapper that a getter returns
	 * for a primitive field also throws during unboxing.
	 */
	public HpUserBill assignment(UserBillDb request){
		this.id=request.getId();
		this.uid=request.getUid();
		this.user_sheet_id=request.getUser_sheet_id();
		this.user_sheet_child_id=request.getUser_sheet_child_id();
		this.cid=request.getCid();
		this.created=request.getCreated();
		this.updated=request.getUpdated();
		this.cash=request.getCash();
		this.cash_time=request.getCash_time();
		this.baoxiao_allow=request.getBaoxiao_allow();
		// The value is copied into a Short field, so a null stays null here and getBaoxiao_had
		// later reads it as 0.
		this.baoxiao_had=request.getBaoxiao_had();
		this.pic=request.getPic();
		this.direction=request.getDirection();
		this.content=request.getContent();
		this.catelog1=request.getCatelog1();
		this.client=request.getClient();
		this.way=request.getWay();
		this.lng=request.getLng();
		this.lat=request.getLat();
		this.keywords=request.getKeywords();
		this.remark=request.getRemark();
		this.sound=request.getSound();
		this.status=request.getStatus();
		this.poi=request.getPoi();
		this.keywords_label=request.getKeywords_label();
		this.address=request.getAddress();
		this.multi_id=request.getMulti_id();
		this.bill_mode=request.getBill_mode();
		this.currency=request.getCurrency();
		this.exchange=request.getExchange();
		this.ammount=request.getAmmount();
		this.cash_ammount=request.getCash_ammount();
		this.jz_currency=request.getJz_currency();
		// Because syncstatus is copied, assignment replaces any value set earlier through
		// setSyncstatus.
		this.syncstatus=request.getSyncstatus();
		this.user_member_id=request.getUser_member_id();
		this.user_pay_channel_id=request.getUser_pay_channel_id();
		this.city=request.getCity();
		this.user_pay_channel_name=request.getUser_pay_channel_name();


		return this;
	}


}
