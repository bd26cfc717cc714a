/*
 * Bill data built from text: a category id, the content, a cash amount and time, optional currency
 * fields, a reimbursement flag, a flow type, and sheet, member and pay-channel ids. The constants
 * name values for the reimbursement fields.
 */
package com.selravo.wjz.model.api;

public class HpText2BillData extends BaseModel{
	//0不可报销，1可报销
	private int baoxiao_allow;
	//流水类型
	private int way;

	public static final  int	PATH_LOACTION_SOUND=1;
	public static final int BAOXIAO_UNALLOW=0;
	public static final int BAOXIAO_ALLOW=1;
	public static final  short	BAOXIAO_HAVE_NOT=0;
	public static final  short	BAOXIAO_HAD=1;

	//分类ID
	private long catelog1;
	//文本内容描述
	private String content;
	//账单金额
	private double cash;
	//账单时间
	private long cash_timestamp;


	private String currency;        //【选填】币种
	private Double ammount;         //【选填】改账单的外币金额
	private Double exchange;         //【选填】汇率

	private long user_sheet_id;        //【选填】所属账户ID

	private long user_member_id;
	private long user_pay_channel_id;


	/**
	 * The primitive int is boxed on return, so this never yields null; compare it with
	 * BAOXIAO_ALLOW or BAOXIAO_UNALLOW.
	 */
	public Integer getBaoxiao_allow() {
		return baoxiao_allow;
	}


	public long getCatelog1() {
		return catelog1;
	}


	public double getCash() {
		return cash;
	}


	/**
	 * This getter reads the cash_timestamp field even though its name differs from the field.
	 */
	public long getCash_time() {
		return cash_timestamp;
	}


	public String getContent() {
		return content;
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


	public long getUser_sheet_id() {
		return user_sheet_id;
	}


	/**
	 * way has a setter but no getter in this class.
	 */
	public void setWay(int way) {
		this.way = way;
	}

	public long getUser_member_id() {
		return user_member_id;
	}

	public long getUser_pay_channel_id() {
		return user_pay_channel_id;
	}
}
