/*
 * Drives the screen that edits an existing sheet's name, theme, currency and monthly closing day.
 * The constructor builds an EditSheetModel from the UserSheetDb passed in the launching Intent
 * under "user_sheet", then binds that model and this presenter to the layout, so the click
 * handlers below change only the model. Picker results come back as events. Choosing a currency is
 * the one step with side effects before saving: it asks the server for a rate, then rewrites the
 * sheet, its latest budget and every bill of the sheet in the background. Saving writes the model
 * back through SheetDao and refreshes UserSheetController's current sheet.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.ThemeActivity;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.binding.ActivityEditSheetBinding;
import com.selravo.wjz.dao.ExchangeRateCache;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.dao.UserBillBudgetManager;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.model.EditSheetModel;
import com.selravo.wjz.mvp.view.MonthPickerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.StringUtils;

import java.util.Currency;
import java.util.List;

public class EditSheetPresenter extends BasePresenter<MonthPickerView, EditSheetModel> implements UserSheetController.OnUserSheetChangedListener {

    /**
     * Created on the first call to showVipHint and reused for later hints.
     */
    private LoginChoicePresenter sheetHelper;

    public EditSheetPresenter(MonthPickerView view) {
        super(view);
        // The model must be set before binding, because the binding reads getModel() two lines
        // below.
        setModel(new EditSheetModel(getUserSheet()));
        ActivityEditSheetBinding binding = (ActivityEditSheetBinding) DataBindingUtil.setContentView(getEditActivity(), R.layout.activity_edit_sheet);
        binding.setPresenter(this);
        binding.setModel(getModel());
    }

    @Override
    public Base getActivity() {
        return getEditActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置月结账期
        String beginOfMonth = getModel().begin_of_month.get()+getEditActivity().getString(R.string.day);
        getModel().setBeginOfMonthText(beginOfMonth);
    }

    /**
     * Shown in place of a picker whenever isControllerStarted() returns false.
     */
    private void showVipHint() {
        if (sheetHelper == null) {
            sheetHelper = new LoginChoicePresenter(getView());
        }
        sheetHelper.show();
    }

    private UserSheetDb getUserSheet() {
        // Fails with a NullPointerException if the activity was started without extras, because
        // getExtras() then returns null.
        return (UserSheetDb) (getEditActivity().getIntent().getExtras().get("user_sheet"));
    }

    public EditSheetActivity getEditActivity() {
        return (EditSheetActivity) getView();
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // Type 41 carries a ThemeDb and type 65 a VCountryExchange; any other type is ignored.
        switch (event.getType()) {
            case 41:
                //主题更换
                ThemeDb themeDb = (ThemeDb) event.getData();
                getModel().setThemeId(themeDb.getId());
                getModel().setThemeName(themeDb.getName());
                getModel().setThemeColor(themeDb.getTheme_color());
                break;
            case 65:
                VCountryExchange countryExchange = (VCountryExchange) event.getData();
                // The loading view stays up until the callback in fetchExchangeRate hides it.
                getEditActivity().showLoadingView(false, "正在切换本币，请稍后...");
                fetchExchangeRate(countryExchange.getCurrency());
                // The currency label changes at once, before the rate answer arrives; if the
                // request fails, fetchExchangeRate resets the currency code.
                showCurrencySymbol(countryExchange.getCurrency(), countryExchange.getCurrency_name());
                break;
            default:
                break;
        }
    }

    private void saveSheetAndFinish() {
        // Builds a UserSheetDb from the edited fields and persists it before handing it to the
        // controller with source 5.
        UserSheetDb createUserSheetBo = getModel().createUserSheet();
        SheetDao.getInstance().update(createUserSheetBo);
        UserSheetController.getInstance().setCurrentSheet(createUserSheetBo, 5);

        // When the edited sheet is the controller's current one, each field that differs is copied
        // onto the controller's sheet object so it matches what was saved.
        if (getModel().getSheetId() == UserSheetController.getInstance().getCurrentSheetId()) {
            UserSheetDb currentSheet = UserSheetController.getInstance().getCurrentSheet();
            if (createUserSheetBo.getTheme_id() != currentSheet.getTheme_id()) {
                currentSheet.setBg_color(createUserSheetBo.getBg_color());
                currentSheet.setTheme_id(createUserSheetBo.getTheme_id());
            }
            if (!createUserSheetBo.getName().equals(currentSheet.getName())) {
                currentSheet.setName(createUserSheetBo.getName());
            }
            if(createUserSheetBo.getBegin_of_month() !=currentSheet.getBegin_of_month()){
                currentSheet.setBegin_of_month(createUserSheetBo.getBegin_of_month());
            }
            if (!createUserSheetBo.getCurrency().equals(currentSheet.getCurrency())) {
                currentSheet.setCurrency(createUserSheetBo.getCurrency());
            }
        }
        getEditActivity().finish();
    }


    public void fetchExchangeRate(String currencyTo) {
        // The source currency is the one still stored on the sheet, not the one just picked.
        String currencyFrom = getModel().getSheet().getCurrency();
        UserApi.changeCurrency(currencyFrom, currencyTo, getModel().getSheetId(), new ApiCallback<RespTBase>() {
            @Override
            public void onResponse(RespTBase respTBase) {
                getEditActivity().hideLoadingView(true);
                // "0000" marks success. The data arrives as a Gson LinkedTreeMap, so the rate is
                // read by key as a Double. A missing rate is passed on as 0, which makes
                // applyExchangeRate fall back to the local rate cache.
                if ("0000".equals(respTBase.getStatus())) {
                    com.google.gson.internal.LinkedTreeMap map = (com.google.gson.internal.LinkedTreeMap) respTBase.getData();
                    Double rate = (Double) map.get("exchange_rate");
                    if (rate != null) {
                        applyExchangeRate(rate);
                    } else {
                        applyExchangeRate(0d);
                    }
                } else {
                    //请求失败，重置币种
                    getModel().currency.set(getModel().getSheet().getCurrency());
                    // Lets the bound views show the restored code.
                    getModel().notifyCurrencyChanged();
                    getEditActivity().showToast(respTBase.getMessage());
                }
            }
        }, getEditActivity().hashCode());
    }

    private void showCurrencySymbol(String currencyCode, String countryName) {
        //设置本币显示
        final String symbol = Currency.getInstance(currencyCode).getSymbol();
        String res = getEditActivity().getString(R.string.currency_show);
        // The currency_show format takes the country name first and the symbol second.
        String currencyName = String.format(res, countryName, symbol);
        getModel().setCurrency(currencyCode, currencyName);
    }

    /**
     * 切换主题跳转
     */
    public void openThemePicker() {
        if (isControllerStarted()) {
            Intent intent = new Intent(getEditActivity(), ThemeActivity.class);
            // The current theme id goes to the picker with the Intent.
            intent.putExtra("theme_id", getModel().getThemeId());
            getEditActivity().startActivity(intent);
        } else {
            showVipHint();
        }
    }

    /**
     * 切换货币
     */
    public void openCurrencyPicker() {
        // A network type of -1 stops here even before the gate, since a currency change depends on
        // the server rate request.
        if(NetworkUtil.getNetworkType(getEditActivity())==-1){
            getEditActivity().showToast("网络不给力");
            return ;
        }
        if (isControllerStarted()) {
            Intent intent = new Intent(getEditActivity(), ChooseCurrencyActivity.class);
            intent.putExtra("currency", getModel().currency.get());
            getEditActivity().startActivity(intent);
        } else {
            showVipHint();
        }
    }

    /**
     * 设置月结账期弹框
     */
    public void openBeginOfMonthDialog() {
        if (isControllerStarted()) {
            // Offers days 1 to 28 only, a range of days that every month has.
            String [] items = new String[28];
            String day = getEditActivity().getString(R.string.day);
            for(int i=0; i<items.length; i++){
                items[i] = String.valueOf(i+1) + day;
            }
            int selected = getModel().begin_of_month.get();
            // Converts the stored day to a list index. Day 15 selects index 14, while a stored 0
            // also selects index 0, the first item.
            if (getModel().begin_of_month.get() != 0) {
                selected = selected - 1;
            }
            getView().showBeginOfMonthDialog(items, selected);
        } else {
            showVipHint();
        }
    }

    public void onBeginOfMonthPicked(String text, int index){
        // Reverses the conversion in openBeginOfMonthDialog: index 14 is stored as day 15.
        getModel().begin_of_month.set(index + 1);
        getModel().setBeginOfMonthText(text);
    }

    /**
     * 保存账本
     */
    public void onSaveSheetNameClick() {
        // The name is read straight from the EditText, not from the model.
        String sheetName = ((EditText) getView().getView(R.id.et_sheet_name)).getText().toString();
        if (StringUtils.isEmpty(sheetName)) {
            getEditActivity().showToast("请输入账本名称");
            return;
        } else {
            //查询是否账本重复
            UserSheetDb sheet = SheetDao.getInstance().findByName(getModel().getSheetId(), sheetName);
            if (sheet != null) {
                getEditActivity().showToast("账本名称重复");
                return;
            }
        }

        getModel().setSheetName(sheetName);

        // When nothing changed, the screen closes without writing.
        if (getModel().isChanged()) {
            saveSheetAndFinish();
        } else {
            getEditActivity().finish();
        }

    }

    private void applyExchangeRate(final double changeRate) {
        final String oldCurrency = getModel().getSheet().getCurrency();
        final String currency = getModel().currency.get();
        // The picked currency sits in the model, and the old one is still on the sheet. If they
        // are equal, there is nothing to convert.
        if (currency.equals(oldCurrency)) {
            return;
        }
        // params[0] is the old currency and params[1] the new one, as passed to execute below.
        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {

                // Clears this sheet's currency info. When the sheet's template is cached, it
                // records it again with the new currency and the template's
                // allow_location_currentcy value.
                CurrencyTacticsUtil.getInstance().removeCurrencyInfo(getModel().getSheetId());

                SheetTempleteDb sheetTempletDb = SheetTempleteCache.getInstance().getById(getModel().getSheet().getSheet_templete_id());
                if (sheetTempletDb != null) {
                    CurrencyTacticsUtil.getInstance().recordCurrency(getModel().getSheetId(),
                            getModel().getCurrency(), sheetTempletDb.getAllow_location_currentcy());
                }

                double exchange = changeRate;
                // A rate of 0 means the server gave none, so the cached old-to-new rate is tried.
                // If that also yields nothing, no record changes and 0 is returned.
                if (exchange == 0) {
                    ExchangeRateDb exchangeRate = ExchangeRateCache.getInstance().findRate(params[0], params[1]);
                    if (exchangeRate != null) {
                        exchange = exchangeRate.getExchange();
                    }
                }

                int count = 0;
                if (exchange != 0) {
                    //设置本币
                    UserSheetDb sheet = getModel().getSheet();
                    sheet.setCurrency(params[1]);
                    // Sync status 9 is switched to 1 on each record changed here. Other statuses
                    // are kept.
                    if (sheet.getSyncstatus() == 9) {
                        sheet.setSyncstatus(1);
                    }
                    SheetDao.getInstance().update(sheet);
                    //更新该币种预算
                    UserBillBudgetDb budget = UserBillBudgetManager.getInstance().findLatestBudget(0L);
                    if (budget != null) {
                        budget.setBudget(budget.getBudget() * exchange);
                        if (budget.getSyncstatus() == 9) {
                            budget.setSyncstatus(1);
                        }
                        UserBillBudgetManager.getInstance().saveBudget(budget);
                    }

                    List<UserBillDb> bills = MergeSheetDao.getInstance().findBillsBySheet(getModel().getSheetId());
                    for (UserBillDb bill : bills) {
                        // A bill without a currency is treated as being in the old currency.
                        if (StringUtils.isEmpty(bill.getCurrency())) {
                            bill.setCurrency(params[0]);
                            bill.setAmmount(bill.getCash());
                        }
                        // Each bill's cash is converted to the new currency at the end of the
                        // loop, and the exchange field is set per case. Old-currency bills keep
                        // their original cash in ammount and get 1/rate: cash 100 at rate 0.5
                        // gives ammount 100, exchange 2.0 and cash 50. New-currency bills get 1.
                        // Bills in any other currency get the cached new-to-theirs rate, or keep
                        // their previous exchange when none is cached.
                        if (bill.getCurrency().equals(params[0])) {
                            bill.setAmmount(bill.getCash());
                            bill.setExchange(1.0 / exchange);
                        } else if (params[1].equals(bill.getCurrency())) {
                            bill.setExchange(1);
                        } else {
                            ExchangeRateDb exchangeRate = ExchangeRateCache.getInstance().findRate(params[1], bill.getCurrency());
                            if (exchangeRate != null) {
                                bill.setExchange(exchangeRate.getExchange());
                            }
                        }
                        bill.setCash(bill.getCash() * exchange);
                        if (bill.getSyncstatus() == 9) {
                            bill.setSyncstatus(1);
                        }
                    }
                    // All bills are written in one updateBills call, and their number is the
                    // task's result.
                    MergeSheetDao.getInstance().updateBills(bills);
                    count = bills.size();
                }

                return count;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // Runs on the main thread after doInBackground returns.
                onCurrencyChanged(integer);
            }

            protected void onCurrencyChanged(Integer integer) {
                // The in-memory sheet takes the model's currency and is handed to the controller
                // with source 5, whatever the returned count.
                getModel().getSheet().setCurrency(getModel().getCurrency());
                UserSheetController.getInstance().setCurrentSheet(getModel().getSheet(), 5);
                UserSheetDb currentSheet = UserSheetController.getInstance().getCurrentSheet();
                if (currentSheet != null) {
                    // The controller's current sheet object is changed only when it is this sheet
                    // and the controller's currency differs.
                    if (getModel().getSheetId() == currentSheet.getId() && !getModel().getCurrency().equals(UserSheetController.getInstance().getCurrency())) {
                        currentSheet.setCurrency(getModel().getCurrency());
                    }
                }
            }
        }.execute(oldCurrency, currency);
    }

    @Override
    public void onUserSheetChanged(UserSheetDb sheet, int source) {

    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> sheetList, int source) {

    }
}
