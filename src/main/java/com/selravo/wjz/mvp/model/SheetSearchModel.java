/*
 * Turns a template's query condition into the time and type chips to show, keeps the chip lists
 * and user list the screen fills in, and builds a BillQueryReq from whatever is chosen. resetQuery
 * or parseQueryCondition decides which chip keys are offered, and initQueryItems fills the
 * key-to-title map that getBillQueryReq uses to map a chip's shown title back to its key. That map
 * must be filled before getBillQueryReq, or no chosen chip adds anything to the request.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.view.SerchTimeModel;
import com.selravo.wjz.model.view.SerchTypeModel;
import com.selravo.wjz.model.view.SerchUserModel;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model of the bill search screen: the time, type and user chips with what is chosen on them,
 * the remark typed, and the BillQueryReq they make. A template's query_condition ("key|key...")
 * picks which chips show; without one every chip shows, with the remark input.
 */
public class SheetSearchModel extends SheetBaseViewModel {

    private static final List<String> TIME_KEYS = Arrays.asList("all", "today", "week", "month", "year", "custom");
    private static final List<String> TYPE_KEYS = Arrays.asList("type_all", "catelog", "pay", "member", "need", "had");
    /**
     * Pairs of chip key and shown title, key at each even index and its title right after.
     */
    private static final String[] NAMES = {"all", "全部", "today", "今天", "week", "本周", "month", "本月",
            "year", "本年", "custom", "自定义", "type_all", "所有", "catelog", "类别", "pay", "支付方式",
            "member", "成员", "need", "待报销", "had", "已报销"};

    private List<String> timeKeys;
    private List<String> typeKeys;
    private final Map<String, String> showNameMap = new HashMap<>();
    private boolean remarkQuery;
    private String remark;
    private List<SerchTimeModel> timeList = new ArrayList<>();
    private List<SerchTypeModel> typeList = new ArrayList<>();
    private List<SerchUserModel> userList = new ArrayList<>();

    /** Back to every chip, the remark input, nothing typed and no users. */
    public void resetQuery() {
        timeKeys = new ArrayList<>(TIME_KEYS);
        typeKeys = new ArrayList<>(TYPE_KEYS);
        remarkQuery = true;
        remark = null;
        userList = new ArrayList<>();
    }

    /** Keeps only the chips the condition names; "remark" keeps the remark input. */
    public void parseQueryCondition(String condition) {
        // The bar is escaped because split takes a regular expression; for
        // "today|month|pay|remark" timeKeys become [today, month], typeKeys [pay], and the remark
        // input stays.
        List<String> keys = Arrays.asList(condition.split("\\|"));
        timeKeys = new ArrayList<>();
        typeKeys = new ArrayList<>();
        // Keys in neither list, such as "remark", add no chip, and order follows the condition
        // string.
        for (String key : keys) {
            if (TIME_KEYS.contains(key)) {
                timeKeys.add(key);
            } else if (TYPE_KEYS.contains(key)) {
                typeKeys.add(key);
            }
        }
        remarkQuery = keys.contains("remark");
    }

    /** Gives every chip key its title. */
    public void initQueryItems() {
        // Steps by two so NAMES[i] is a key and NAMES[i + 1] its title.
        for (int i = 0; i < NAMES.length; i += 2) {
            showNameMap.put(NAMES[i], NAMES[i + 1]);
        }
    }

    public boolean hasRemarkQuery() {
        return remarkQuery;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getTimeKeys() {
        return timeKeys;
    }

    public List<String> getTypeKeys() {
        return typeKeys;
    }

    public Map<String, String> getShowNameMap() {
        return showNameMap;
    }

    public List<SerchTimeModel> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<SerchTimeModel> timeList) {
        this.timeList = timeList;
    }

    public List<SerchTypeModel> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SerchTypeModel> typeList) {
        this.typeList = typeList;
    }

    public List<SerchUserModel> getUserList() {
        return userList;
    }

    public void setUserList(List<SerchUserModel> userList) {
        this.userList = userList;
    }

    /** The request the chosen chips and the remark make. */
    public BillQueryReq getBillQueryReq() {
        BillQueryReq req = new BillQueryReq();
        // Each chosen time chip overwrites the begin and end set by an earlier one, so the last
        // chosen in list order wins; "all" sets no range.
        for (SerchTimeModel time : timeList) {
            if (time.isChoose()) {
                setRange(req, keyOf(time.getShowName()), time);
            }
        }
        for (SerchTypeModel type : typeList) {
            if (!type.isChoose()) {
                continue;
            }
            // "type_all" and any unknown title match no case and add nothing.
            switch (keyOf(type.getShowName())) {
                case "catelog":
                    req.setCateloglist(type.getValueList());
                    break;
                case "pay":
                    req.setPaylist(type.getValueList());
                    break;
                case "member":
                    req.setMemberlist(type.getValueList());
                    break;
                case "need":
                    req.setBaoxiao_had(0);
                    break;
                case "had":
                    req.setBaoxiao_had(1);
                    break;
            }
        }
        // With no users at all no uid list is set, but with users and none chosen an empty uid
        // list is sent.
        if (!userList.isEmpty()) {
            List<Long> uids = new ArrayList<>();
            for (SerchUserModel user : userList) {
                if (user.isChoose()) {
                    uids.add(user.getUid());
                }
            }
            req.setUidlist(uids);
        }
        // A remark of only spaces adds no search word; otherwise it is sent trimmed.
        if (remark != null && remark.trim().length() > 0) {
            req.setSearch_word(remark.trim());
        }
        return req;
    }

    /**
     * Reverse lookup over the title map; a title not in it gives "", which matches no case in
     * either switch.
     */
    private String keyOf(String showName) {
        for (Map.Entry<String, String> entry : showNameMap.entrySet()) {
            if (entry.getValue().equals(showName)) {
                return entry.getKey();
            }
        }
        return "";
    }

    private static void setRange(BillQueryReq req, String key, SerchTimeModel time) {
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        // Every range starts from the start of today.
        cal.setTimeInMillis(DateUtils.getDayStart(now));
        switch (key) {
            case "today":
                req.setBegin(cal.getTimeInMillis());
                req.setEnd(DateUtils.getDayEnd(now));
                break;
            case "week":
                // Moves back to the first day of the calendar's week, and the end is one week
                // later minus one millisecond, the last moment of that week.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                req.setBegin(cal.getTimeInMillis());
                cal.add(Calendar.WEEK_OF_YEAR, 1);
                req.setEnd(cal.getTimeInMillis() - 1);
                break;
            case "month":
                req.setBegin(DateUtils.getMonthStart(now));
                req.setEnd(DateUtils.getMonthEnd(now));
                break;
            case "year":
                // January 1 at the start of the day, and the end is one year later minus one
                // millisecond.
                cal.set(Calendar.DAY_OF_YEAR, 1);
                req.setBegin(cal.getTimeInMillis());
                cal.add(Calendar.YEAR, 1);
                req.setEnd(cal.getTimeInMillis() - 1);
                break;
            case "custom":
                // The custom chip carries its own start and end times.
                req.setBegin(time.getStarttime());
                req.setEnd(time.getEndtime());
                break;
        }
    }
}
