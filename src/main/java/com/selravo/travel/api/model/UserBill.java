/*
 * Models one bill record and, through a second group of fields, a per-day summary, and turns
 * amounts and dates into display text. The two extra constructors fill only clientSelfUserType,
 * clientSelfUserDate, cash and, optionally, clientSelfUserdayIncome, which is the data the
 * day-level methods below read; every other field keeps its default. The amount methods share one
 * rule: a null or zero value prints as "0.00", and anything else goes through AmountFormatter with
 * a sign added here. The date methods pass clientSelfUserDate to DateUtils, and the span methods
 * hand the pieces to SpanTextBuilder with one style per piece.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BillLabel;

import com.selravo.wjz.model.api.BaseModel;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selravo.travel.R;
import com.selravo.travel.ui.view.SpanTextBuilder;
import com.selravo.travel.utils.AmountFormatter;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;

public class UserBill extends BaseModel {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long created;
    private Long updated;
    private Long uid;
    /**
     * The text methods below read cash, not ammount; ammount and exchange are primitives, so they
     * default to 0 rather than null.
     */
    private double ammount;
    private double exchange;
    private String currency;
    private Long cash_time;
    private Integer baoxiao_allow;
    private Integer baoxiao_had;
    private String pic;
    private Integer direction;
    private String content;
    private Long catelog1;
    private Integer way;
    private Double lng;
    private Double lat;
    private String keywords;
    private String uuid;
    private String client;
    private String remark;
    private String sound;
    private String poi;
    private Long status;
    /**
     * A primitive int, so it is 0 unless one of the summary constructors sets it.
     */
    private int clientSelfUserType;
    private String clientSelfUserDate;
    /**
     * This is the amount every display method formats; as a Double it may be null, and each method
     * tests for null before unboxing it.
     */
    private Double cash;
    /**
     * In this class only the four-argument constructor assigns it; the cost-and-income methods
     * print it with a "+" prefix.
     */
    private Double clientSelfUserdayIncome;
    private String catelog1_name;
    private String catelog2_name;
    private String catelog1_code;
    private String catelog2_code;

    private String address;

    private ArrayList<BillLabel> bill_label_list;

    private boolean isNewAddOrAlter;

    public static final int DIRECT_IN = 1;//收入 -->+收入
    public static final int DIRECT_OUT = 0;//消费 -->-消费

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

    public String getAddress() {
        return address;
    }

    public Double getClientSelfUserdayIncome() {
        return clientSelfUserdayIncome;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public UserBill() {
    }


    public String getCatelog1_name() {
        return catelog1_name;
    }

    public void setCatelog1_name(String catelog1_name) {
        this.catelog1_name = catelog1_name;
    }

    public String getCatelog1_code() {
        return catelog1_code;
    }

    public void setCatelog1_code(String catelog1_code) {
        this.catelog1_code = catelog1_code;
    }

    /**
     * Day entry without income: clientSelfUserdayIncome stays null, so getCostAndIncome shows the
     * income side as "0.00".
     */
    public UserBill(int clientSelfUserType, String clientSelfUserDate, Double cash) {
        this.clientSelfUserType = clientSelfUserType;
        this.clientSelfUserDate = clientSelfUserDate;
        this.cash = cash;
    }

    /**
     * Same as the three-argument form, plus the day income that both getCostAndIncome methods
     * read.
     */
    public UserBill(int clientSelfUserType, String clientSelfUserDate, Double cash, Double clientSelfUserdayIncome) {
        this.clientSelfUserType = clientSelfUserType;
        this.clientSelfUserDate = clientSelfUserDate;
        this.cash = cash;
        this.clientSelfUserdayIncome = clientSelfUserdayIncome;
    }

    public int getClientSelfUserType() {
        return clientSelfUserType;
    }

    public String getClientSelfUserDate() {
        return clientSelfUserDate;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public ArrayList<BillLabel> getBill_label_list() {
        return bill_label_list;
    }

    public void setBill_label_list(ArrayList<BillLabel> bill_label_list) {
        this.bill_label_list = bill_label_list;
    }

    public Long getUid() {
        return uid;
    }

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

    public void setContent(String content) {
        this.content = content;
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

    public Integer getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(Integer baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public Integer getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Integer baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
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

    public void setWay(Integer way) {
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

    public void setClient(String client) {
        this.client = client;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the unsigned formatted cash. The null test runs before the comparison with 0, so the
     * Double is never unboxed while null; for example, cash 0.0 returns "0.00" without calling
     * AmountFormatter.
     */
    public String getCostFriendlyTxt() {
        if (getCash() == null || getCash() == 0) {
            return "0.00";
        }
        return AmountFormatter.format(getCash());
    }

    /**
     * Uses the same zero rule as getCostFriendlyTxt, then takes the sign from direction:
     * DIRECT_OUT (0) gives "-", and any other value, including DIRECT_IN, gives "+". For example,
     * cash 12.5 with direction 0 yields "-" followed by AmountFormatter's text for 12.5.
     */
    public String getCostOrIncomeFriendlyTxt() {
        if (getCash() == null || getCash() == 0) {
            return "0.00";
        }
        String cash = AmountFormatter.format(getCash());
        return getDirection() == DIRECT_OUT ? "-" + cash : "+" + cash;
    }

    /**
     * Reads only clientSelfUserDate, so it works on objects built by the summary constructors.
     */
    public String getOnlyShowDay() {
        return DateUtils.formatDayText(getClientSelfUserDate());
    }

    /**
     * Builds a two-part span from the same clientSelfUserDate: year and month in the big number
     * style, then the week text in the small style.
     */
    public SpannableStringBuilder getOnlyShowYearMonthAndTopWeek(Context context) {
        return SpanTextBuilder.build(context, DateUtils.formatYearMonthText(getClientSelfUserDate()), R.style.txt_big_number_style, DateUtils.formatTopWeekText(getClientSelfUserDate()), R.style.txt_small_number_style);
    }

    /**
     * Here cash always counts as spending, whatever direction holds. A side that is null or zero
     * stays "0.00" with no sign, and income comes first in the span. For example, cash 30 with
     * income null gives "0.00" in the income style, then "-" plus the formatted 30 in the cost
     * style.
     */
    public SpannableStringBuilder getCostAndIncome(Context context) {
        String cost = "0.00";
        String income = "0.00";
        if (getCash() != null && getCash() != 0) {
            cost = "-" + AmountFormatter.format(getCash());
        }
        if (getClientSelfUserdayIncome() != null && getClientSelfUserdayIncome() != 0) {
            income = "+" + AmountFormatter.format(getClientSelfUserdayIncome());
        }

        return SpanTextBuilder.build(context, income, R.style.txt_income_number_style, cost, R.style.txt_cost_number_style);
    }

    /**
     * Builds the same two pieces as getCostAndIncome. When exactly one side is nonzero, only that
     * side is shown, in a larger style; both zero or both nonzero fall through to the two-part
     * span.
     */
    public SpannableStringBuilder getCostAndIncomeForSearchResult(Context context) {
        String cost = "0.00";
        String income = "0.00";
        if (getCash() != null && getCash() != 0) {
            cost = "-" + AmountFormatter.format(getCash());
        }
        if (getClientSelfUserdayIncome() != null && getClientSelfUserdayIncome() != 0) {
            income = "+" + AmountFormatter.format(getClientSelfUserdayIncome());
        }

        // Comparing with "0.00" works as a zero test because a nonzero value always carries a "+"
        // or "-" prefix and can never equal the default. For example, cash 5 with income 0 leaves
        // income at "0.00" and cost at "-…", so only the cost is shown.
        if ("0.00".equals(income) && !"0.00".equals(cost)) {
            return SpanTextBuilder.build(context, cost, R.style.txt_cost_number_style_only_big);
        } else if (!"0.00".equals(income) && "0.00".equals(cost)) {
            return SpanTextBuilder.build(context, income, R.style.txt_income_number_style_only_big);
        }
        return SpanTextBuilder.build(context, income, R.style.txt_income_number_style, cost, R.style.txt_cost_number_style);
    }

    @Override
    public String toString() {
        // Lists the fields for logging; ammount, exchange and currency are not included.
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
}
