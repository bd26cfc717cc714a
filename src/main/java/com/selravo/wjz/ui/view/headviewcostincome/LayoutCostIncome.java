package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.travel.activity.bill.AccountHistoryActivity;
import com.selravo.travel.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.travel.utils.ActivityNavigator;
import com.selravo.travel.utils.AmountFormatter;

import java.util.HashMap;

/**
 * <p>
 * 记账页头部布局
 * <p>
 */
public class LayoutCostIncome extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView zhichuText, shouruText, tvBudget;
    private View budgetLineV;

    /**
     * Every constructor ends up here, so the header layout is inflated exactly once per instance.
     */
    public LayoutCostIncome(Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        this.context = context;
        initView( context );
    }

    public LayoutCostIncome(Context context) {
        this( context, null );
    }

    public LayoutCostIncome(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    private void initView(Context context) {
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Passing this as the root attaches the inflated layout as a child, so the returned view
        // is this layout and the lookups below search it.
        View view = inflater.inflate( R.layout.account_second_header_view, this );
        findViews( view );
    }

    private void findViews( View v ) {
        this.zhichuText = ( TextView ) v.findViewById( R.id.tv_zhichu_headerview );
        this.shouruText = ( TextView ) v.findViewById( R.id.tv_shouru_headerview );
        this.tvBudget = (TextView)v.findViewById(R.id.tv_setting_headerview);
        this.budgetLineV = v.findViewById(R.id.line_budger_id);

        // All three texts share one listener; onClick tells them apart by view id.
        this.zhichuText.setOnClickListener( this );
        this.shouruText.setOnClickListener( this );
        this.tvBudget.setOnClickListener( this );
    }

   public TextView getTvBudget(){
       return this.tvBudget;
   }

    public void showBudget(){
        tvBudget.setVisibility( VISIBLE );
        budgetLineV.setVisibility( VISIBLE );
    }

    public void hideBudget(){
        tvBudget.setVisibility( GONE );
        budgetLineV.setVisibility( GONE );
    }

    /**
     * Showing the budget row is part of setting its text, so a hideBudget call made before this is
     * undone.
     */
    public void setBudgetText(String title,String content){
        showBudget();
        Spannable spannable = SpanTextBuilder.buildStyledText(context, title, R.style.txt_budget_cost_income_topstyle_white, content, R.style.txt_budget_cost_income_bottomstyle_white);
        tvBudget.setText( spannable );
    }

    public void setExpenseText(String title,double amount){
        String  amountStr = AmountFormatter.formatAmount( amount);
        Spannable spannable = SpanTextBuilder.buildStyledText(context, title, R.style.txt_budget_cost_income_topstyle_white, amountStr, R.style.txt_budget_cost_income_bottomstyle_white);
        zhichuText.setText( spannable );
    }

    public void setIncomeText(String title,double amount){
        String  amountStr = AmountFormatter.formatAmount( amount);
        Spannable spannable = SpanTextBuilder.buildStyledText(context, title, R.style.txt_budget_cost_income_topstyle_white, amountStr, R.style.txt_budget_cost_income_bottomstyle_white);
        shouruText.setText( spannable );
    }

    @Override
    public void onClick(View v) {

        // Ids with no case here, such as the budget divider, are ignored.
        switch ( v.getId() ) {
            case R.id.tv_shouru_headerview:
                HashMap<String, Object> map = new HashMap<String, Object>();
                BillQueryReq query = new BillQueryReq();
                // Income uses flag 1 and expense uses 0. Both queries are limited to the
                // "thismonth" type.
                query.setIncome( 1 );
                query.setType( "thismonth" );
                // The query travels under the key "billQueryReq", so whatever reads it must use
                // the same string.
                map.put( "billQueryReq", query );
                ActivityNavigator.startActivity( context, AccountHistoryActivity.class, map );
                break;
            case R.id.tv_zhichu_headerview:
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                BillQueryReq query1 = new BillQueryReq();
                query1.setIncome( 0 );
                query1.setType( "thismonth" );
                map1.put( "billQueryReq", query1 );
                ActivityNavigator.startActivity( context, AccountHistoryActivity.class, map1 );
                break;
            case R.id.tv_setting_headerview:
                // This starts the budget screen with a plain intent from the view's own context,
                // so it relies on that context being able to start activities directly.
                Intent intent = new Intent(context, BudgetSettingActivity.class);
                context.startActivity(intent);
                break;
        }
    }
}
