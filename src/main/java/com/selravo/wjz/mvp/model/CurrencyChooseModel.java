/*
 * Holds the currencies the chooser lists and marks the one equal to the code passed to setCurrency
 * as selected. initDataFinish reads the frequent currencies from CountryExchangeCache on a
 * background thread, then refills the kept list on the main thread and hands it to the callback,
 * so setCurrency must come before initDataFinish to take effect.
 */
package com.selravo.wjz.mvp.model;

import android.os.AsyncTask;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies the currency chooser offers (the frequent ones), with the sheet's current
 * currency marked selected.
 */
public class CurrencyChooseModel extends SheetBaseViewModel {
    /**
     * The same list object is always returned and only refilled, so anything holding it sees each
     * reload.
     */
    private final List<VCountryExchange> exchanges = new ArrayList<>();
    private String currency;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Loads the currencies off the main thread; the callback gets the refilled list.
     */
    @Override
    public void initDataFinish(final ResultCallback callback, int subscriberTag) {
        new AsyncTask<Void, Void, List<VCountryExchange>>() {
            @Override
            protected List<VCountryExchange> doInBackground(Void... params) {
                List<VCountryExchange> items = new ArrayList<>();
                // The background thread reads the currency field, so a setCurrency call after
                // execute may or may not be seen by this load.
                for (CountryExchangeDb row : CountryExchangeCache.getInstance().loadFrequentCurrencies()) {
                    VCountryExchange item = new VCountryExchange().assignment(row);
                    // An entry whose currency is null is never selected, and if currency is null
                    // nothing is selected.
                    item.isSelected.set(item.getCurrency() != null && item.getCurrency().equals(currency));
                    items.add(item);
                }
                return items;
            }

            @Override
            protected void onPostExecute(List<VCountryExchange> items) {
                // The list is only cleared and refilled here on the main thread, so the UI never
                // reads it half-built.
                exchanges.clear();
                exchanges.addAll(items);
                callback.onResult(exchanges);
            }
        }.execute();
    }

    public List<VCountryExchange> getExchanges() {
        return exchanges;
    }

    public VCountryExchange getExchange(int position) {
        return exchanges.get(position);
    }
}
