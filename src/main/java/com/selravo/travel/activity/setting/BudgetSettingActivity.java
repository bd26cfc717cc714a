/*
 * Lets the user enter a monthly budget and save it from the navigation bar's save menu, which
 * sends the amount through ApiClient.saveMonthBudget. It also hides the soft keyboard when a touch
 * starts outside the focused EditText; dispatchTouchEvent decides this with the help of
 * isShouldHideInput.
 */
package com.selravo.travel.activity.setting;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.client.ApiClient;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.wjz.ui.view.EdittextThousandsSeparationView;
import com.selravo.travel.ui.view.ToastManager;
import com.selravo.wjz.utils.StringUtils;

/**
 * 预算设置
 */
public class BudgetSettingActivity extends BaseSwipeBackActivity {
    /**
     * Upper bound for a saved budget. A larger amount, such as 10000000, is refused with the
     * largest_money toast and is never sent.
     */
    double maxNum = 9999999.99;

    @Override
    protected int getContentView() {
        return R.layout.activity_budget_view;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navitionBar, int style) {
        navitionBar.setTitleRes(R.string.month_budget_setting);
        navitionBar.setMenus(new int[]{R.menu.menu_save});
        navitionBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Item id -1 closes the screen. Unknown ids are still reported as handled.
        if (itemId == -1) {
            finish();
        } else if (itemId == R.id.action_sure) {//保存
            toSaveSetting();
        }
        return true;
    }

    public void toSaveSetting() {
        try {

            EdittextThousandsSeparationView edBudgetGold = (EdittextThousandsSeparationView) findViewById(R.id.ed_budget_gold);
            final String gold = edBudgetGold.getText().toString().trim();
            if (StringUtils.isNotEmpty(gold)) {
                // parseDouble throws for text that is not a plain number, such as "1,000" or
                // "12a", and the catch below turns that into the please_write_correct toast. Any
                // parsed amount at or below maxNum is sent, including zero and negative values.
                final double num = Double.parseDouble(gold);
                if (num > maxNum) {
                    ToastManager.getInstance().show(getString(R.string.largest_money));
                } else {
                    //保存支出预算
                    ApiClient.saveMonthBudget(num, new SaveBudgetCallback(this, num), hashCode());
                }
            } else {
                showToast(getString(R.string.can_not_empty));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastManager.getInstance().show(getString(R.string.please_write_correct));
        }

    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the border counts as outside and
            // hides the keyboard.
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
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press the keyboard is hidden first when needed, and the event still goes to super
        // so that the touched view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            // Other actions go to the window first, and to onTouchEvent only when no view consumed
            // them.
            return true;
        }
        return onTouchEvent(event);
    }
}
