/*
 * Runs the bookkeeping page header, which has expense, income and budget cells, each set as a
 * title plus an amount in two text styles. A tap on expense or income opens bill search for this
 * month with an income flag of 0 or 1, and a tap on budget opens budget settings. addHeadViews can
 * also lay a row of typed head cells over the header. That row and the map of cells are shared
 * state, rebuilt by addHeadViews and cleared by removeAllViews.
 */
package com.selravo.wjz.ui.view.headviewcostincome;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillSerchActivity;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.Navigator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 记账页头部布局
 * <p>
 */
public class LayoutCostIncome extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for building styled text, creating head cells and starting activities.
     */
    private Context context;
    private TextView zhichuText, shouruText, tvBudget;
    private View budgetLineV;
    /** Head cells by head type, in the order the template lists them. */
    private final Map<String, View> mapView = new LinkedHashMap<>();
    /** The row of head cells that addHeadViews added last. */
    private LinearLayout row;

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
        View view = inflater.inflate( R.layout.account_second_header_view, this );
        findViews( view );
    }

    private void findViews( View v ) {
        this.zhichuText = ( TextView ) v.findViewById( R.id.tv_zhichu_headerview );
        this.shouruText = ( TextView ) v.findViewById( R.id.tv_shouru_headerview );
        this.tvBudget = (TextView)v.findViewById(R.id.tv_setting_headerview);
        this.budgetLineV = v.findViewById(R.id.line_budger_id);

        // This view is the single listener for all three cells, and onClick tells them apart by
        // view id.
        this.zhichuText.setOnClickListener( this );
        this.shouruText.setOnClickListener( this );
        this.tvBudget.setOnClickListener( this );
    }

   public TextView getTvBudget(){
       return this.tvBudget;
   }

    /**
     * The budget cell and its divider line are always shown or hidden together.
     */
    public void showBudget(){
        tvBudget.setVisibility( VISIBLE );
        budgetLineV.setVisibility( VISIBLE );
    }

    public void hideBudget(){
        tvBudget.setVisibility( GONE );
        budgetLineV.setVisibility( GONE );
    }

    public void setBudgetText(String title,String content){
        // Setting budget text always shows the budget cell again, even after hideBudget.
        showBudget();
        Spannable spannable = SpanTextBuilder.buildStyledText(context, title, R.style.txt_budget_cost_income_topstyle_white, content, R.style.txt_budget_cost_income_bottomstyle_white);
        tvBudget.setText( spannable );
    }

    public void setExpenseText(String title,double amount){
        // The title gets the first style resource and the formatted amount the second.
        String  amountStr = MoneyFormatter.format( amount);
        Spannable spannable = SpanTextBuilder.buildStyledText(context, title, R.style.txt_budget_cost_income_topstyle_white, amountStr, R.style.txt_budget_cost_income_bottomstyle_white);
        zhichuText.setText( spannable );
    }

    public void setIncomeText(String title,double amount){
        String  amountStr = MoneyFormatter.format( amount);
        Spannable spannable = SpanTextBuilder.buildStyledText(context, title, R.style.txt_budget_cost_income_topstyle_white, amountStr, R.style.txt_budget_cost_income_bottomstyle_white);
        shouruText.setText( spannable );
    }

    @Override
    public void onClick(View v) {

        switch ( v.getId() ) {
            case R.id.tv_shouru_headerview:
                // Each tap builds a new request with income flag 1 and type "thismonth", handed to
                // the search screen under the key "billQueryReq".
                HashMap<String, Object> map = new HashMap<String, Object>();
                BillQueryReq query = new BillQueryReq();
                query.setIncome( 1 );
                query.setType( "thismonth" );
                map.put( "billQueryReq", query );
                Navigator.startActivity( context, BillSerchActivity.class, map );
                break;
            case R.id.tv_zhichu_headerview:
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                BillQueryReq query1 = new BillQueryReq();
                // The same request as the income case, but with income flag 0.
                query1.setIncome( 0 );
                query1.setType( "thismonth" );
                map1.put( "billQueryReq", query1 );
                Navigator.startActivity( context, BillSerchActivity.class, map1 );
                break;
            case R.id.tv_setting_headerview:
                Intent intent = new Intent(context, BudgetSettingActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Returns the live map, not a copy, so callers see each rebuild or clear and can change its
     * entries.
     */
    public Map<String, View> getMapView() {
        return mapView;
    }

    /**
     * Replaces the header content with one cell per head type of the template's head list (types
     * separated by "|" or ","), side by side. An empty list leaves no cells.
     */
    public void addHeadViews(String heads) {
        // Drops the previous row first, so repeated calls replace the row instead of stacking
        // rows.
        removeView(row);
        mapView.clear();
        // A null or blank list still removes the old row and clears the map before returning.
        if (heads == null || heads.trim().isEmpty()) {
            return;
        }
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Splits on either "|" or ",": "1|2,2, 0" gives "1", "2", "2", " 0", and after trimming
        // and the skips below only cells 1 and 2 are built.
        for (String type : heads.split("[|,]")) {
            type = type.trim();
            // Skips empty tokens (as in "1||2"), the type "0", and repeats, so each type has at
            // most one cell and one map key.
            if (type.isEmpty() || "0".equals(type) || mapView.containsKey(type)) {
                continue;
            }
            CostIncomeHeadLayout cell = new CostIncomeHeadLayout(context, type);
            // Zero width with weight 1 makes the cells share the row width equally, so three cells
            // each take a third.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mapView.put(type, cell);
        }
        // The row has no RelativeLayout rules and matches the parent, so it is placed at the
        // top-left and fills the header over the inflated children.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Removing the content also drops the head cells from the map. */
    @Override
    public void removeAllViews() {
        // This also removes the inflated header cells, and clearing the map keeps getMapView from
        // listing head cells that are no longer attached.
        super.removeAllViews();
        mapView.clear();
    }

    /**
     * Turns off the header's click actions (the budget and history shortcuts), as on example
     * data.
     */
    public void disableActions() {
        // setOnClickListener marks a view clickable even when given null, so the
        // setClickable(false) calls must come after these lines.
        zhichuText.setOnClickListener(null);
        shouruText.setOnClickListener(null);
        tvBudget.setOnClickListener(null);
        zhichuText.setClickable(false);
        shouruText.setClickable(false);
        tvBudget.setClickable(false);
    }
}
