/*
 * Adds a new investment or renames an existing one, depending on whether an
 * InvestmentCostIncomeClass arrives in the intent under "User_sheet_child_invsettemt". onCreate
 * reads that extra and picks the title, and initAfterDecorViewPost prefills the name and wires the
 * action button. A rename updates the stored name through InvestmentDataManager. A new entry is
 * inserted as a UserSheetChildDb row and then opened in TravelSheetChildListActivity. Both paths
 * post an EventMessage, hide the keyboard and finish, while a TextWatcher trims names that run
 * past the length limit.
 */
package com.selravo.wjz.activity.investment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

public class InvestmentAddModifyActivity extends BaseSwipeBackActivity {


    /**
     * This field is non-null only in rename mode, and every later choice between modify and insert
     * tests it.
     */
    private InvestmentCostIncomeClass investmentCostIncomeClassIntent;

    private EditText edit_investment_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRoundBackground(findViewById(R.id.tv_action));

        if( getIntent() != null ) {
            investmentCostIncomeClassIntent = (InvestmentCostIncomeClass) getIntent().getSerializableExtra("User_sheet_child_invsettemt");

            if( investmentCostIncomeClassIntent != null ){
                getNavigationBar().setTitle(R.string.modify_investment_title_name);
            }else{
                getNavigationBar().setTitle(R.string.add_investment_title_name);
            }
        }
    }


    /**
     * Builds a rounded, tinted background from the TintUtils state and fill colours with the
     * four_dp radius. API levels above 16 apply it with setBackground, and lower ones use
     * setBackgroundDrawable.
     */
    private void setRoundBackground(View view) {
        int roundRadius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        int fillColor = TintUtils.getFillColor();
        int colorStateList = TintUtils.getStateColor();
        Drawable myGrad = TintUtils.createRoundDrawable(colorStateList, fillColor, roundRadius);

        if(Build.VERSION.SDK_INT > 16 )    {
            view.setBackground(myGrad);
        }else {
            view.setBackgroundDrawable(myGrad);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_investment_add_modify_view;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int childType) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();

        edit_investment_name = (EditText) findViewById(R.id.edit_investment_name);

        // In rename mode the current name is prefilled only when it is non-empty.
        if( investmentCostIncomeClassIntent != null && StringUtils.isNotEmpty(investmentCostIncomeClassIntent.getName())){
            edit_investment_name.setText(investmentCostIncomeClassIntent.getName());
        }

        findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = edit_investment_name.getText().toString();
                // An empty name only shows a toast and leaves the screen open, so nothing is
                // written.
                if( StringUtils.isEmpty(inputStr) ){
                    showToast(getString(R.string.investment_name_dont_empty));
                }else{

                    // Every accepted save stores false under "example_new" before the modify or
                    // insert runs.
                    new PreferenceHelper(InvestmentAddModifyActivity.this).put("example_new", false);

                    if( investmentCostIncomeClassIntent != null ){
                        modifyDbClass( inputStr);
                    }else {
                        insertDb(inputStr);
                    }
                }
            }
        });
        edit_investment_name.addTextChangedListener(textWatcher);
    }

    private void modifyDbClass(String inputStr ){
        // The child id carried by the intent object selects the stored record whose name changes.
        long uid = investmentCostIncomeClassIntent.getUser_sheet_child_id();
        InvestmentDataManager.getInstance().updateName(uid,inputStr);
        // The intent object is updated as well, so the event posted next carries the new name.
        investmentCostIncomeClassIntent.setName(inputStr);

        // Subscribers receive the edited object under event code 313.
        EventBus.getDefault().post(new EventMessage(313,investmentCostIncomeClassIntent));

        hideSoftInput();
        finish();
    }

    private void insertDb(String inputStr ){
        UserSheetChildDb userSheetChildDb = new UserSheetChildDb();
        userSheetChildDb.setName(inputStr);

        // One generated id serves both as the row id and as the child id of the object sent
        // onwards, which ties the event and the next screen to the inserted row.
        long newUid = AppUtils.generateId();

        userSheetChildDb.setId(newUid);
        // The row is bound to the sheet currently selected in UserSheetController and to the
        // signed-in uid, and its created and updated times are both the current time.
        userSheetChildDb.setUser_sheet_id(UserSheetController.getInstance().getCurrentSheetId());
        userSheetChildDb.setUid(UserManager.getInstance().getUid());
        userSheetChildDb.setCreated(System.currentTimeMillis());
        userSheetChildDb.setUpdated(System.currentTimeMillis());

        InvestmentDataManager.getInstance().insert(userSheetChildDb);

        InvestmentCostIncomeClass investmentCostIncomeClass = new InvestmentCostIncomeClass();
        investmentCostIncomeClass.setUser_sheet_child_id(newUid);
        investmentCostIncomeClass.setName(inputStr);
        // The new object's time is the row's updated timestamp, so both report the same instant.
        investmentCostIncomeClass.setTime(userSheetChildDb.getUpdated());


        // Event code 304 carries the new object, and the list screen then opens with it under the
        // same extra key this activity reads.
        EventBus.getDefault().post(new EventMessage(304,investmentCostIncomeClass));

        Navigator.startActivity(this,TravelSheetChildListActivity.class,"User_sheet_child_invsettemt",investmentCostIncomeClass);
        hideSoftInput();
        finish();
    }

    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * EditText监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // editEnd is the caret position just after the latest edit (start plus count), recorded in
        // onTextChanged and used in afterTextChanged.
        private int editEnd;
        // The limit is compared against MoneyFormatter.getLength, not against the raw string
        // length.
        private int maxLength = 12;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editEnd = start + count;
            Logger.d(TAG, "start = " + start);
            Logger.d(TAG, "count = " + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // An empty field needs no trimming.
                if( StringUtils.isEmpty(edit_investment_name.getText().toString())){
                    return;
                }


                String tmp = s.toString();
                // This is the excess over the limit by MoneyFormatter.getLength, and zero or less
                // means the text fits.
                int lenOfChild = MoneyFormatter.getLength(tmp) - maxLength;
                if (lenOfChild > 0) { // 如果字符个数超过上限，则剪切超出的字符串
                    // The number of characters removed is half the excess, rounded up, counted
                    // back from editEnd. For example, a measure of 15 gives lenOfChild 3, so
                    // (3+1)/2 = 2 characters just before editEnd are deleted. Deleting from s
                    // fires this watcher again with the shorter text.
                    int idx = editEnd - (lenOfChild + 1)/2;// 按字符个度进行截取
                    s.delete(idx, editEnd);
                    edit_investment_name.setSelection(editEnd);
                }
            } catch (Exception e) {
                // A failure while trimming is printed rather than passed up into the text-change
                // dispatch.
                e.printStackTrace();
            }
        }
    };
}
