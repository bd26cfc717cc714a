/*
 * Shows and edits the monthly budget of the sheet child whose id arrives in the intent. Once the
 * layout is ready, it reads the latest stored budget record and uses its status to set the switch
 * and the amount text. The amount row is visible only while the switch is on. Toggling the switch
 * writes only the status, while confirming an amount in the popup dialog writes status 1 with that
 * amount and closes the screen. Both paths post an EventMessage of type 1 through EventBus, and a
 * press outside the focused EditText hides the soft keyboard.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.dao.UserBillBudgetManager;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.EdittextThousandsSeparationView;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 月预算设置
 */
public class BudgetSettingActivity extends BaseSwipeBackActivity{
    private TextView tvBudget;
    /**
     * Upper limit for an entered amount (9,999,999.99); only values strictly greater are rejected,
     * so exactly this value is accepted.
     */
    double maxNum = 9.99999999E06;
    private PopupDialog dialog;
    private RelativeLayout relay_setting_budget_view;
    /**
     * Key of the budget rows read and written through UserBillBudgetManager; it stays 0 when the
     * extra is missing.
     */
    private long user_sheet_child_id;
    /**
     * When true, the tips text is made INVISIBLE rather than GONE, so it still takes up its layout
     * space.
     */
    private boolean goneTips;
    /**
     * Filled by getTextSymbol; the dialog label uses them only when both are non-empty.
     */
    private String currencyCode,currency_name;

    @Override
    protected int getContentView() {
        return R.layout.activity_budget_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent()!=null){
            // Both extras fall back to 0 and false when absent.
            user_sheet_child_id= getIntent().getLongExtra("User_sheet_child_id",0);
            goneTips= getIntent().getBooleanExtra("budget_only_show",false);
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        if(goneTips){
            TextView tvTips= (TextView) findViewById(R.id.tv_budget_setting_view_tips);
            tvTips.setVisibility(View.INVISIBLE);
        }
        tvBudget= (TextView) findViewById(R.id.tv_budget_setting);
        relay_setting_budget_view= (RelativeLayout) findViewById(R.id.relay_setting_budget_view);
        SwitchCompat compat= (SwitchCompat) findViewById(R.id.switch_budget_set);
        TintUtils.tintSwitch(this,compat);
        // Three cases: status 0 turns the switch off, status 1 turns it on, and no record or any
        // other status turns it on. The amount is shown only when a record exists and its budget
        // is above 0; for example, status 1 with budget 3000 shows the formatted 3000 with the
        // switch on, and no record shows "未设置" with the switch on.
        UserBillBudgetDb db= UserBillBudgetManager.getInstance().findLatestBudget(user_sheet_child_id);
        String budget="未设置";
        if(db!=null&&db.getStatus()==0){//用户手动去掉了预算
            if (db.getBudget()>0){
                budget= MoneyFormatter.format(db.getBudget());
            }
            compat.setChecked(false);
        } else {
            if (db!=null&&db.getStatus()==1){//之前有预算
                if (db.getBudget()>0){
                    budget=MoneyFormatter.format(db.getBudget());
                }
                compat.setChecked(true);
            } else {
                compat.setChecked(true);
            }
        }
        tvBudget.setText(budget);
        // The listener is attached only after this initial setChecked, so setting up the screen
        // neither writes to the database nor posts an event.
        if (compat.isChecked()){
            relay_setting_budget_view.setVisibility(View.VISIBLE);
        } else {
            relay_setting_budget_view.setVisibility(View.GONE);
        }
        compat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stays -1 when the switch is turned off, so the posted event then carries -1;
                // when it is turned on, the event carries whatever updateBudget returns.
                double curBudget=-1;
                if (isChecked){
                    relay_setting_budget_view.setVisibility(View.VISIBLE);
                } else{
                    relay_setting_budget_view.setVisibility(View.GONE);
                }
                if (isChecked){
                    // Only the status changes here: -1 is passed as the amount, unlike
                    // toSaveSetting, which passes the entered value.
                    curBudget=UserBillBudgetManager.getInstance().updateBudget(user_sheet_child_id,1,-1);
                } else {
                    UserBillBudgetManager.getInstance().updateBudget(user_sheet_child_id,0,-1);
                }
                EventMessage message = new EventMessage(1, curBudget);
                EventBus.getDefault().post(message);
            }
        });
        tvBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused afterwards, so the text typed
                // earlier and the currency label remain when it is reopened.
                if (dialog==null){
                    showDialogSettingBudget();
                } else {
                    dialog.show();
                }
            }
        });
    }
    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int style) {
        bar.setTitleRes(R.string.month_budget_setting);
        bar.setBackIcon(R.drawable.ic_back_white);
    }

    /**
     * currency_name changes only when a non-empty code resolves to a cached record; otherwise it
     * keeps its previous value, which is null the first time.
     */
    private void getTextSymbol(){
        currencyCode= UserSheetController.getInstance().getCurrency();
        if (StringUtils.isNotEmpty(currencyCode)){
            CountryExchangeDb countryExchangeDb= CountryExchangeCache.getInstance().findByCurrency(currencyCode);
            if (countryExchangeDb!=null){
                currency_name=countryExchangeDb.getCurrency_name();
            }
        }
    }
    private void showDialogSettingBudget(){
        View view=getLayoutInflater().inflate(R.layout.dialog_layout_setting_budget, null);
        dialog=new PopupDialog(BudgetSettingActivity.this,view,2);
        dialog.setCancelable(true);
        dialog.show();
        final EdittextThousandsSeparationView budgetEdit= (EdittextThousandsSeparationView) view.findViewById(R.id.ed_budget_gold);
        TextView tvSymBol= (TextView) view.findViewById(R.id.tv_symbol);
        getTextSymbol();
        // If either part is empty, the symbol view keeps the text from its layout.
        if (StringUtils.isNotEmpty(currency_name)&&StringUtils.isNotEmpty(currencyCode)){
            tvSymBol.setText(String.format(getString(R.string.currency_show),currencyCode,currency_name));
        }
        TextView tvCancel= (TextView) view.findViewById(R.id.tv_action_cancle);
        setRoundBackgroundStroke(tvCancel);
        tvCancel.setTextColor(TintUtils.getThemeColor());
        TextView tvSure= (TextView) view.findViewById(R.id.tv_action_sure);
        setRoundBackground(tvSure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Thousands separators are removed before parsing: "12,345.6" becomes
                    // "12345.6" and parses to 12345.6. Text that does not parse, such as "1.2.3",
                    // throws and falls into the catch, which shows the please_write_correct toast.
                    String budget_v=budgetEdit.getText().toString().trim().replace(",", "");
                    if (StringUtils.isNotEmpty(budget_v)){
                        double v_budget=Double.parseDouble(budget_v);
                        // For example, 10000000 exceeds maxNum, so a toast is shown and the dialog
                        // stays open for correction.
                        if(v_budget>maxNum){
                            Toaster.getInstance().show(getString(R.string.largest_money));
                        } else {
                            // The dialog is dismissed before saving because toSaveSetting finishes
                            // the activity.
                            dialog.dismiss();
                            toSaveSetting(v_budget);
                        }
                    } else {
                        showToast(getString(R.string.can_not_empty));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.getInstance().show(getString(R.string.please_write_correct));
                }
            }
        });

    }
    private void setRoundBackground(View viewTv) {
        int corner = getResources().getDimensionPixelSize(R.dimen.four_dp);
        ResourceUtils.setBackground(viewTv,
                TintUtils.createRoundDrawable(TintUtils.getAccentColor(), TintUtils.getThemeColor(), corner));
    }

    public void setRoundBackgroundStroke(View tvEdit) {
        int corner = getResources().getDimensionPixelSize(R.dimen.four_dp);
        int stroke = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        ResourceUtils.setBackground(tvEdit, TintUtils.createStrokeDrawable(TintUtils.getThemeColor(),
                stroke, corner));
    }

    //保存用户预算设置
    private void toSaveSetting( double budget){
        // Status 1 is written together with the amount, then the event is posted, then the screen
        // closes.
        UserBillBudgetManager.getInstance().updateBudget(user_sheet_child_id,1,budget);
        EventMessage eventMessage = new EventMessage(1, budget);
        EventBus.getDefault().post(eventMessage);
        finish();
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window rectangle.
     * The bounds are strict, so a touch exactly on an edge counts as outside and hides the
     * keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, and that event goes through the normal
        // super dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
     }
}
