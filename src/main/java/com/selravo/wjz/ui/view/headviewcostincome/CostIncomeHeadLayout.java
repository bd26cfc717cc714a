package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the home header (LayoutCostIncome): a title and an amount, for the head type it was
 * made for ("1" month expense, "2" expense, "21"/"22" income, "11"/"13" budget, "12" balance,
 * "23" bill count, "24"/"4" payable/receivable, "3" the year filter).
 */
public class CostIncomeHeadLayout extends LinearLayout {

    private final String type;
    private final TextView textView;
    private long userSheetChildId;
    private String currentScrollMonth;
    private RespMonthStatClass budgetMonth;
    private List<Integer> yearTimes = new ArrayList<>();

    public CostIncomeHeadLayout(Context context, String type) {
        super(context);
        this.type = type;
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getType() {
        return type;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    private void show(String title, String content) {
        textView.setText(SpanTextBuilder.buildStyledText(getContext(), title,
                R.style.txt_budget_cost_income_topstyle_white, content,
                R.style.txt_budget_cost_income_bottomstyle_white));
    }

    public void setCostData(String title, double cost) {
        show(title, MoneyFormatter.format(cost));
    }

    public void setIncomeData(String title, double income) {
        show(title, MoneyFormatter.format(income));
    }

    /** Shows an amount already formatted (e.g. MoneyFormatter.round). */
    public void setCostData(String title, String cost) {
        show(title, cost);
    }

    /** Shows an amount already formatted (e.g. MoneyFormatter.round). */
    public void setIncomeData(String title, String income) {
        show(title, income);
    }

    /** Shows a plain budget text such as "预算\n未设置". */
    public void setBudgetTxt(String text) {
        textView.setText(text);
    }

    public void setBillCount(Long count) {
        show("笔数", String.valueOf(count == null ? 0 : count));
    }

    public void setUserSheetChildId(long userSheetChildId) {
        this.userSheetChildId = userSheetChildId;
    }

    public long getUserSheetChildId() {
        return userSheetChildId;
    }

    public void setCurrentScrllmonth(String month) {
        this.currentScrollMonth = month;
    }

    public String getCurrentScrllmonth() {
        return currentScrollMonth;
    }

    public void setBudgetCurrentMonth(RespMonthStatClass month) {
        this.budgetMonth = month;
    }

    public RespMonthStatClass getBudgetCurrentMonth() {
        return budgetMonth;
    }

    /** The years that have bills, offered by the year filter. */
    public void setListYearTime(List<Integer> years) {
        this.yearTimes = years == null ? new ArrayList<Integer>() : years;
    }

    public List<Integer> getListYearTime() {
        return yearTimes;
    }

    /** Shows the chosen year filter; 0 or none means all years. */
    public void setTextViewShowYearScreenTxt(Integer year) {
        show("时间", year == null || year <= 0 ? "全部" : year + "年");
    }
}
