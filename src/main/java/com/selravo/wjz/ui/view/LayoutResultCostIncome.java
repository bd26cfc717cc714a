/*
 * Shows a cost total and an income total in a header that is inflated into this layout once, with
 * its views cached in fields. setAmounts picks which of the two blocks and the centre divider are
 * visible from the signs of both values, and then writes both formatted amounts. setBaoXiaoHad
 * shows only the cost block, with a fixed label in place of the cost label.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.utils.MoneyFormatter;

/**
 * <p>
 * 账户详情头部页面
 * <p>
 */
public class LayoutResultCostIncome  extends LinearLayout {


	private LinearLayout	costRl, incomeRl;
	private TextView		costTv, incomeTv, costCurrencyTv;
	private View			centerView;

	public LayoutResultCostIncome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LayoutResultCostIncome(Context context) {
		this(context, null);
	}

	public LayoutResultCostIncome(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views to this layout, so the returned
		// view is this and findViews searches the attached tree.
		View view = inflater.inflate(R.layout.account_second_header_view_whitebg, this);
		findViews(view);
	}

	private void findViews(View v) {
		this.costRl = (LinearLayout) v.findViewById(R.id.li_cost_view_left_id);
		this.incomeRl = (LinearLayout) v.findViewById(R.id.li_income_view_right_id);
		this.costTv = (TextView) v.findViewById(R.id.tv_zhichu_headerview);
		this.incomeTv = (TextView) v.findViewById(R.id.tv_shouru_headerview);
		this.costCurrencyTv = (TextView) v.findViewById(R.id.tv_headview_cost_txt);
		this.centerView = v.findViewById(R.id.view_center_id);
	}

	public void setBaoXiaoHad(double cost){
		costRl.setVisibility(View.VISIBLE);
		incomeRl.setVisibility(View.GONE);
		centerView.setVisibility(View.GONE);
		// setAmounts never writes this label, so the fixed text stays after any later setAmounts
		// call.
		costCurrencyTv.setText( "已报销" );
		costTv.setText(MoneyFormatter.formatMoney(cost));
	}
	
	/**
	 * The sign checks form a table: cost 12.5 with income 0 shows only cost, and both positive
	 * shows both blocks with the divider between them. Both at or below zero hides everything.
	 * With a NaN argument every comparison is false, so no branch runs and the previous visibility
	 * stays.
	 */
	public void setAmounts(double cost, double income) {
		if(cost >0 && income <= 0 ) {
			costRl.setVisibility(View.VISIBLE);
			incomeRl.setVisibility(View.GONE);
			centerView.setVisibility(View.GONE);
		} else if(cost <= 0 && income > 0 ) {
			costRl.setVisibility(View.GONE);
			incomeRl.setVisibility(View.VISIBLE);
			centerView.setVisibility(View.GONE);
		} else if ( cost> 0 && income > 0 ) {
			costRl.setVisibility(View.VISIBLE);
			incomeRl.setVisibility(View.VISIBLE);
			centerView.setVisibility(View.VISIBLE);
		} else if ( cost <= 0 && income <= 0 ) {
			costRl.setVisibility(View.GONE);
			incomeRl.setVisibility(View.GONE);
			centerView.setVisibility(View.GONE);
		}
		// Both texts are written whatever the visibility, so a hidden block still holds its
		// formatted amount.
		costTv.setText(MoneyFormatter.formatMoney(cost));
		incomeTv.setText(MoneyFormatter.formatMoney(income));
	}
}
