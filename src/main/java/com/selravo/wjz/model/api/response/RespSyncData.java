/*
 * Read-only bundle of fourteen lists, one per kind of record in the sync payload, such as
 * catalogs, sheet templates, bills, budgets, pay channels, sheets and their members, children and
 * shares, themes, and country and exchange-rate data. It does not extend RespBase, and it has no
 * setters, so these fields are filled from outside this class's code. A list that was never filled
 * stays null, and each getter returns the stored list itself rather than a copy, so callers should
 * null-check it and should not modify it unless that change is meant to stay.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.HpExchangeRate;
import com.selravo.wjz.model.api.HpCatelog;
import com.selravo.wjz.model.api.HpCountryExchange;
import com.selravo.wjz.model.api.HpSheetCatelog;
import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.api.HpTheme;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.HpUserBillBudget;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.model.api.HpUserSheetShare;

import java.util.List;

public class RespSyncData {
    private List<HpCatelog> catelog_list;
    /**
     * The field uses the spelling "catalog" while its element type uses "Catelog". The getter
     * keeps the field's spelling.
     */
    private List<HpSheetCatelog> sheet_catalog_list;
    /**
     * "templete" is spelled the same way in the field, the element type and the getter, so any
     * search has to use that spelling.
     */
    private List<HpSheetTemplete> sheet_templete_list;
    private List<HpUserBillBudget> user_bill_budget_list;
    private List<HpUserBill> user_bill_list;
    private List<HpUserPayChannel> user_pay_channel_list;
    private List<HpUserSheetCatelog> user_sheet_catalog_list;
    private List<HpUserSheet> user_sheet_list;
    /**
     * The field name leaves out "sheet" even though its elements are HpUserSheetMember. The getter
     * follows the field name.
     */
    private List<HpUserSheetMember> user_member_list;
    private List<HpUserSheetChild> user_sheet_child_list;
    private List<HpUserSheetShare> user_sheet_share_list;
    private List<HpTheme> theme_list;
    /**
     * Holds HpCountryExchange records, which are kept apart from exchange_rate_list and its
     * HpExchangeRate elements.
     */
    private List<HpCountryExchange> country_exchange_list;
    /**
     * The only list whose element type comes from com.selravo.wjz.model rather than model.api.
     */
    private List<HpExchangeRate> exchange_rate_list;

    public List<HpCatelog> getCatelog_list() {
        return catelog_list;
    }

    public List<HpSheetCatelog> getSheet_catalog_list() {
        return sheet_catalog_list;
    }

    public List<HpSheetTemplete> getSheet_templete_list() {
        return sheet_templete_list;
    }

    public List<HpUserBillBudget> getUser_bill_budget_list() {
        return user_bill_budget_list;
    }

    public List<HpUserBill> getUser_bill_list() {
        return user_bill_list;
    }

    public List<HpUserPayChannel> getUser_pay_channel_list() {
        return user_pay_channel_list;
    }

    public List<HpUserSheetCatelog> getUser_sheet_catalog_list() {
        return user_sheet_catalog_list;
    }

    public List<HpUserSheet> getUser_sheet_list() {
        return user_sheet_list;
    }

    public List<HpUserSheetMember> getUser_member_list() {
        return user_member_list;
    }

    public List<HpUserSheetChild> getUser_sheet_child_list() {
        return user_sheet_child_list;
    }

    public List<HpUserSheetShare> getUser_sheet_share_list() {
        return user_sheet_share_list;
    }

    public List<HpTheme> getTheme_list() {
        return theme_list;
    }

    public List<HpCountryExchange> getCountry_exchange_list() {
        return country_exchange_list;
    }

    public List<HpExchangeRate> getExchange_rate_list() {
        return exchange_rate_list;
    }
}
