/*
 * Holds the bill list shown per day. The list is an insertion-ordered map from day sections to
 * their bills, kept newest day first; each section has a yyyyMMdd date plus cost and income
 * totals. setBillMap replaces the whole map, and updateBillMap merges a page over the existing
 * days and re-sorts. Single edits go through insertBill, removeBillById and replaceBill, which
 * keep each section's bill order and totals in step. Expansion follows the list_show_type
 * preference read by getListShowType, and minday tracks the earliest non-empty day found.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.utils.BillLoader;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillListPresenter extends SheetBaseViewModel {
    public Context mContext;
    public RespMonthStatClass statClass;
    /**
     * Returned as is by getApiDay; nothing in this class changes it.
     */
    public int apiday = 10;
    /**
     * Insertion order is the display order, and sortBillMap rebuilds it newest day first. This
     * stays null until setBillMap, updateBillMap or a first insertBill on an empty list sets it.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> bill_map;
    /**
     * Smallest yyyyMMdd date among non-empty sections, as last computed by computeMinDay; it keeps
     * its old value when a computation finds no candidate.
     */
    public String minday;
    private PreferenceHelper preferenceHelper;
    private List<UserSheetInfoClass> sheetInfos;
    private List<UserSheetInfoClass> archivedSheetInfos;
    private List<UserCatelogNameIconCount> catelogList;
    private List<UserCatelogNameIconCount> catelogListExtra;

    public BillListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Lazily creates and stores an empty list, so callers can add to the result without a null
     * check; the other three list getters below do the same.
     */
    public List<UserSheetInfoClass> getSheetInfos() {
        if (sheetInfos == null){
            sheetInfos = new ArrayList<>();
        }
        return sheetInfos;
    }

    public void setSheetInfos(List<UserSheetInfoClass> sheetInfos) {
        this.sheetInfos = sheetInfos;
    }

    public List<UserSheetInfoClass> getArchivedSheetInfos() {
        if (archivedSheetInfos == null){
            archivedSheetInfos = new ArrayList<>();
        }
        return archivedSheetInfos;
    }

    public void setArchivedSheetInfos(List<UserSheetInfoClass> archivedSheetInfos) {
        this.archivedSheetInfos = archivedSheetInfos;
    }

    public List<UserCatelogNameIconCount> getCatelogList() {
        if (catelogList == null){
            catelogList = new ArrayList<>();
        }
        return catelogList;
    }

    public void setCatelogList(List<UserCatelogNameIconCount> catelogList) {
        this.catelogList = catelogList;
    }

    public List<UserCatelogNameIconCount> getCatelogListExtra() {
        if (catelogListExtra == null){
            catelogListExtra = new ArrayList<>();
        }
        return catelogListExtra;
    }

    public void setCatelogListExtra(List<UserCatelogNameIconCount> catelogListExtra) {
        this.catelogListExtra = catelogListExtra;
    }

    /**
     * Concatenates the bills of expanded sections in map order, so collapsed days add nothing to
     * the flat list.
     */
    public List<UserBill> getExpandedBills() {
        List<UserBill> billList = new ArrayList<>();
        for (Map.Entry<SectionUserBill, List<UserBill>> entry : getBillMap().entrySet()) {
            if (entry.getKey().isExpanded) {
                billList.addAll(entry.getValue());
            }
        }
        return billList;
    }

    /**
     * Order matters here. Expansion flags are applied to the incoming sections before the merge,
     * so in mode 2 every incoming day is collapsed because isFirstTime is false. Sorting then
     * restores newest-first order. minday is taken from the incoming page only and keeps its
     * previous value if that page has no dated non-empty section.
     */
    public void updateBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> newMap) {
        if (newMap == null) {
            return;
        }

        if(bill_map == null){
            bill_map = new LinkedHashMap<>();
        }
        applyExpandState(false, newMap,false);

        mergeBillMap(newMap);

        sortBillMap();

        minday = computeMinDay(newMap);

        Logger.log("minday:" + minday);
    }

    /**
     * Replaces whole days rather than appending. Any existing non-empty section whose date equals
     * an incoming non-empty section's date is removed, then all incoming entries are put in.
     * Example: existing days A and B with incoming B' and C; B is dropped and the map holds A, B',
     * C until sortBillMap runs.
     */
    private void mergeBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> fromMap) {
        List<SectionUserBill> sectionUserBillList = new ArrayList<>();
        LinkedHashMap<SectionUserBill, List<UserBill>> doubleMap = this.getBillMap();
        Set<SectionUserBill> set0 = doubleMap.keySet();
        for (SectionUserBill userBill : set0) {
            final List<UserBill> billList = bill_map.get(userBill);
            if (billList != null && billList.size() > 0) {
                sectionUserBillList.add(userBill);
            }
        }

        List<SectionUserBill> sectionUserBillList2 = new ArrayList<>();
        Set<SectionUserBill> set1 = fromMap.keySet();
        for (SectionUserBill userBill : set1) {
            final List<UserBill> billList = fromMap.get(userBill);
            if (billList != null && billList.size() > 0) {
                sectionUserBillList2.add(userBill);
            }
        }

        final int size2 = sectionUserBillList2.size();
        final int size1 = sectionUserBillList.size();
        // An existing section can be listed more than once if incoming sections repeat a date; the
        // later remove calls then find nothing to remove.
        final List<SectionUserBill> _temp = new ArrayList<>();
        for (int i = 0; i < size2; i++) {
            String clientSelfUserDate = sectionUserBillList2.get(i).getClientSelfUserDate();
            for (int j = 0; j < size1; j++) {
                SectionUserBill userBill = sectionUserBillList.get(j);
                if(clientSelfUserDate.equals(userBill.getClientSelfUserDate())){
                    _temp.add(userBill);
                }
            }
        }
        final int size = _temp.size();
        if(size > 0){
            for (int i = 0; i < size; i++) {
                getBillMap().remove(_temp.get(i));
            }
            getBillMap().putAll(fromMap);
        }else {
            getBillMap().putAll(fromMap);
        }
    }

    public void setStatClass(RespMonthStatClass statClass) {
        this.statClass = statClass;
    }

    /**
     * While bill_map is null this returns a fresh empty map that is not stored, so entries put
     * through it are not kept; insertBill creates bill_map first for that reason.
     */
    public LinkedHashMap<SectionUserBill, List<UserBill>> getBillMap() {
        return bill_map == null ? new LinkedHashMap<SectionUserBill, List<UserBill>>() : bill_map;
    }

    /**
     * Replaces the whole map; null is accepted and reads back as empty. First-time expansion is
     * applied, so in mode 2 only the first section in the supplied order opens.
     */
    public void setBillMap(LinkedHashMap<SectionUserBill, List<UserBill>> bill_map) {
        this.bill_map = bill_map;
        minday = computeMinDay(bill_map);
        applyExpandState(true, getBillMap(),false);
        Logger.log("minday:" + minday);
    }

    /**
     * Seeds the list with example bills only while it is empty and the example_new preference is
     * true (true when unset). A sheetId of 0 loads the general examples instead of the
     * sheet-specific ones.
     */
    public void loadExampleIfEmpty(long uid, long sheetId){
        if(getBillMap().size() == 0){
            if (new PreferenceHelper(MyApplication.getInstance().getBaseContext()).getBoolean("example_new", true)) {
                if (sheetId != 0){
                    setBillMap(BillLoader.getInstance().loadSheetExampleBills(uid, sheetId));
                }else{
                    setBillMap(BillLoader.getInstance().loadExampleBills(uid));
                }
            }
        }
    }

    /**
     * Re-applies the current mode with isReApply set, which is the only path that re-expands every
     * section in mode 0.
     */
    public void reapplyExpansion() {
        applyExpandState(true, getBillMap(),true);
    }

    /**
     * Sets each section's expanded flag by mode. Mode 0 leaves flags unchanged unless isReApply is
     * set, in which case all sections expand. Mode 1 collapses all. Mode 2 expands only the first
     * entry in map order when isFirstTime is set and collapses the rest. Any other mode changes
     * nothing. The flags live on the key objects, so any other map holding the same keys sees the
     * change.
     */
    public void applyExpandState(boolean isFirstTime, LinkedHashMap<SectionUserBill, List<UserBill>> srcMap,boolean isReApply) {
        switch (getListShowType()) {
            case 0:
                if (isReApply) {
                    for (Map.Entry<SectionUserBill, List<UserBill>> entry : srcMap.entrySet()) {
                        SectionUserBill userBill = entry.getKey();
                        userBill.setExpanded(true);
                    }
                }
                break;
            case 1:
                for (Map.Entry<SectionUserBill, List<UserBill>> entry : srcMap.entrySet()) {
                    SectionUserBill userBill = entry.getKey();
                    userBill.setExpanded(false);
                }
                break;
            case 2:
                int i = 0;
                for (Map.Entry<SectionUserBill, List<UserBill>> entry : srcMap.entrySet()) {
                    SectionUserBill userBill = entry.getKey();
                    if (isFirstTime && i == 0) {
                        userBill.setExpanded(true);
                    } else {
                        userBill.setExpanded(false);
                    }
                    i++;
                }
                break;
        }
    }

    /**
     * Sorts the dates of non-empty sections with a non-empty date as strings and takes the first.
     * With fixed-width yyyyMMdd keys that is also the earliest day. Falls back to the current
     * minday when the map is null, empty or has no such section.
     */
    public String computeMinDay(LinkedHashMap<SectionUserBill, List<UserBill>> map) {
        String mindayTmp = minday;
        if (map == null || map.size() == 0) {
            mindayTmp = minday;
        } else {
            List<String> list = new ArrayList<>();
            Set<SectionUserBill> set = map.keySet();
            for (SectionUserBill userBill : set) {
                final List<UserBill> userBills = map.get(userBill);
                if (userBills != null && userBills.size() > 0) {
                    if (StringUtils.isNotEmpty(userBill.getClientSelfUserDate()) && StringUtils.isNotEmpty(userBill.getClientSelfUserDate())) {
                        list.add(userBill.getClientSelfUserDate());
                    }
                }
            }
            Collections.sort(list);
            if(list.size() > 0){
                mindayTmp = list.get(0);
            }
        }
        return mindayTmp;
    }

    public int getApiDay() {
        return apiday;
    }

    public String getMinDay() {
        return minday;
    }

    public void setMinDay(String minday) {
        this.minday = minday;
    }

    /**
     * Removes and then reinserts, so a bill whose cash_time moved to another day lands in the
     * right section and position. Returns the partial copy from removeBillById, or null when no
     * bill had that id; the new bill is inserted in either case.
     */
    public UserBill replaceBill(UserBill userBill){
        long billId = userBill.getId();
        UserBill oldUserBill = removeBillById(billId);
        insertBill(userBill);
        return oldUserBill;
    }

    /**
     * Detaches the first bill with the given id and returns a new UserBill with only id, cash, the
     * two baoxiao fields, direction, cash_time, uid and catelog1; returns null if none matches.
     * Removing a section's last bill removes the whole section; otherwise the bill's cash is taken
     * off the section's cost or income. Exceptions are printed and swallowed, leaving any change
     * already made.
     */
    public UserBill removeBillById(long billId){
        UserBill userBill = null;
        SectionUserBill key;
        try {
            Set<SectionUserBill> set = getBillMap().keySet();
            // Cleared on a match so the key loop also stops; the inner break alone would only end
            // the scan of one section.
            boolean isFind = true;
            for (final Iterator<SectionUserBill> iterator = set.iterator();
                 iterator.hasNext() && isFind; ) {
                key = iterator.next();
                final List<UserBill> list = bill_map.get(key);
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        UserBill r = list.get(i);
                        if (billId == r.getId()) {
                            userBill = new UserBill();
                            userBill.setId(r.getId());
                            userBill.setCash(r.getCash());
                            userBill.setBaoxiao_allow(r.getBaoxiao_allow());
                            userBill.setBaoxiao_had(r.getBaoxiao_had());
                            userBill.setDirection(r.getDirection());
                            userBill.setCash_time(r.getCash_time());
                            userBill.setUid(r.getUid());
                            userBill.setCatelog1(r.getCatelog1());
                            // A sole bill takes its section with it, so no empty day is left
                            // behind.
                            if (size == 1) {
                                bill_map.remove(key);
                            } else {
                                list.remove(r);
                                if (r.getDirection() == UserBill.DIRECT_OUT) {
                                    key.setCost(key.getCost() - r.getCash());
                                } else {
                                    key.setIncome(key.getIncome() - r.getCash());
                                }
                            }
                            isFind = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBill;
    }

    public void insertBill(UserBill mInsertData) {
        // Bills are grouped by calendar day, using cash_time formatted as yyyyMMdd as the section
        // date.
        final String clientSelfUserDate = DateUtils.format(mInsertData.getCash_time(), "yyyyMMdd");
        if(getBillMap().size() == 0){
            // Needed because getBillMap returns an unstored empty map while bill_map is null;
            // without this, addSection would write into a map that is then dropped.
            if(bill_map == null){
                bill_map = new LinkedHashMap<>();
            }
            addSection(mInsertData,clientSelfUserDate);
        }else {
            //标示账本是否有这一天的记录
            boolean has = false;
            List<SectionUserBill> todate_UserBill = new ArrayList<>();
            for (Map.Entry<SectionUserBill, List<UserBill>> entry : getBillMap().entrySet()) {
                SectionUserBill userBill = entry.getKey();
                String thisDate = userBill.getClientSelfUserDate();
                if (thisDate.equalsIgnoreCase(clientSelfUserDate)) {
                    has = true;
                }
                todate_UserBill.add(entry.getKey());
            }

            if (has) {
                //列表中有这一天的账目存在
                SectionUserBill firstUserBill = null;
                final int size = todate_UserBill.size();
                for (int j = 0; j < size; j++) {
                    String thisDate = todate_UserBill.get(j).getClientSelfUserDate();
                    if (clientSelfUserDate.equalsIgnoreCase(thisDate)) {
                        firstUserBill = todate_UserBill.get(j);
                        break;
                    }
                }

                // bills of a day are kept in descending cash_time order
                int inserPosition = -1;
                // Inserts before the first bill with an earlier cash_time, or at the end if there
                // is none. Example: with times 300, 200, 100, a new bill at 250 goes to position
                // 1. A bill with an equal time goes after the existing ones.
                final int size1 = getBillMap().get(firstUserBill).size();
                for (int j = 0; j < size1; j++) {
                    UserBill userBill = getBillMap().get(firstUserBill).get(j);
                    if(mInsertData.getCash_time() > userBill.getCash_time()){
                        inserPosition = j;
                        break;
                    }
                }

                if(inserPosition != -1){
                    getBillMap().get(firstUserBill).add(inserPosition,mInsertData);
                }else{
                    getBillMap().get(firstUserBill).add(mInsertData);
                }

                // Same direction rule as addSection and removeBillById: DIRECT_OUT adds to cost,
                // any other direction adds to income.
                if (mInsertData.getDirection() == UserBill.DIRECT_OUT) {
                    firstUserBill.setCost(firstUserBill.getCost() + mInsertData.getCash());
                } else {
                    firstUserBill.setIncome(firstUserBill.getIncome() + mInsertData.getCash());
                }
            } else {
                // A new day is appended at the end of the map, so the map is re-sorted to keep
                // newest-first order.
                addSection(mInsertData,clientSelfUserDate);
                sortBillMap();
            }
        }
    }

    /**
     * 根据时间排序.
     */
    private void sortBillMap() {
        // Builds a new map that drops empty sections and orders dates descending, because rhs is
        // compared to lhs. With yyyyMMdd keys the newest day comes first. The old map object is
        // then discarded.
        LinkedHashMap<SectionUserBill, List<UserBill>> sectionMap = new LinkedHashMap<>();
        List<SectionUserBill> sectionUserBillList = new ArrayList<>();
        Set<SectionUserBill> set = this.getBillMap().keySet();
        for (SectionUserBill userBill : set) {
            final List<UserBill> userBills = bill_map.get(userBill);
            if (userBills != null && userBills.size() > 0) {
                sectionUserBillList.add(userBill);
            }
        }
        Collections.sort(sectionUserBillList, new Comparator<SectionUserBill>() {
            @Override
            public int compare(SectionUserBill lhs, SectionUserBill rhs) {
                return compareDates(lhs, rhs);
            }

            public int compareDates(SectionUserBill lhs, SectionUserBill rhs) {
                return rhs.getClientSelfUserDate().compareToIgnoreCase(lhs.getClientSelfUserDate());
            }
        });
        int size = sectionUserBillList.size();
        for (int i = 0; i < size; i++) {
            sectionMap.put(sectionUserBillList.get(i), bill_map.get(sectionUserBillList.get(i)));
        }
        bill_map = sectionMap;
    }

    /**
     * Creates a one-bill section for the given day, expanded only in mode 0, with the bill's cash
     * as its starting cost or income. It does not sort, so callers reorder the map afterwards when
     * needed.
     */
    public void addSection(UserBill mInsertData, String clientSelfUserDate){
        SectionUserBill userBill = new SectionUserBill();
        userBill.setClientSelfUserDate(clientSelfUserDate);
        if (getListShowType() == 0){
            userBill.setExpanded(true);
        }else {
            userBill.setExpanded(false);
        }
        if (mInsertData.getDirection() == UserBill.DIRECT_OUT) {//支出
            userBill.setCost(mInsertData.getCash());
        } else {
            userBill.setIncome(mInsertData.getCash());
        }
        List<UserBill> userBillList = new ArrayList<>();
        userBillList.add(mInsertData);
        getBillMap().put(userBill, userBillList);
    }

    /**
     * Reads list_show_type (default 0) on every call, so a changed preference applies at the next
     * expansion pass. The helper is created once from mContext.
     */
    public int getListShowType() {
        if(preferenceHelper == null){
            preferenceHelper = new PreferenceHelper(mContext);
        }
        return preferenceHelper.getInt("list_show_type",0);
    }

    /**
     * Removes every section that holds at least one example bill, along with any other bills in
     * that section. iterator.remove on the key set deletes the map entry without a
     * concurrent-modification error. Exceptions are printed and swallowed.
     */
    public void removeExampleBills() {
        try {
            Set<SectionUserBill> set = getBillMap().keySet();
            for (Iterator<SectionUserBill> iterator = set.iterator(); iterator.hasNext(); ) {
                SectionUserBill key = iterator.next();
                List<UserBill> list = getBillMap().get(key);
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if(list.get(i).isExample()){
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
