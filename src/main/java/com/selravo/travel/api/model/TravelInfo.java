/*
 * Tracks the location the user is travelling in, the currency picked for it, and a cache of
 * exchange rates per currency code. builder runs init, which reads the current location, maps it
 * to a country or region name and passes that to setLocCountryModels. That method matches the name
 * against a delivered country list, picks the matching country or a USD country, checks its code
 * against a delivered currency list, and hands the pick to recordCurrency. recordCurrency fills in
 * the rate against the settings currency from the cache, a local lookup or an API request,
 * refreshing AppSettings2 as rates change.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

import com.baidu.location.BDLocation;
import com.selravo.travel.activity_model.CurrencyModel;
import com.selravo.travel.activity_model.ExchangeRateModel;
import com.selravo.travel.api.callback.ApiCallback;
import com.selravo.travel.api.client.ApiClient;
import com.selravo.travel.api.model.response.RespAmount;
import com.selravo.travel.callback.Callback;
import com.selravo.travel.database.model.Country;
import com.selravo.travel.database.model.Currency;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.travel.utils.AppSettings;
import com.selravo.travel.utils.AppSettings2;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.travel.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表旅游时的地点等信息
 */
public class TravelInfo extends BaseModel {

    /**
     * The current pick. It is assigned only inside the callbacks of setLocCountryModels, so it
     * stays null until they run.
     */
    CurrencyModel mSelectCurrency;
    private long id;
    private String city;
    /**
     * Rate cache keyed by currency code, created on the first setCurrencyModel call;
     * getExchangeRate and removeExchangeRate treat null as empty.
     */
    private ArrayList<ExchangeRateModel> mExchangeRates;

    /**
     * Starts true; this class only stores it and never reads it itself.
     */
    private boolean isAuto = true;

    /**
     * Private, so instances come only from builder, which always runs init.
     */
    private TravelInfo() {
    }

    public CurrencyModel getSelectCurrency() {
        return mSelectCurrency;
    }

    public static TravelInfo builder() {
        return new TravelInfo().init();
    }

    /**
     * Public, so calling it again assigns a new id and repeats the location match.
     */
    public TravelInfo init() {
        BDLocation location = LocationHelper.getInstance().getLocation();
        id = DateUtils.newId(true);
        city = LocationHelper.getInstance().getCity();
        String country = LocationHelper.getInstance().getCountry();
        // An empty country falls back to 中国. When the country is 中国, a province containing 台湾, 香港
        // or 澳门 replaces it, and the city is checked for 香港 or 澳门 only when the province is empty.
        // Example: province 广东省 leaves 中国. Province 香港特别行政区 becomes the area, and it is then
        // matched by exact name.
        if (!StringUtils.isNotEmpty(country))
            country = "中国";
        else {
            if (country.equals("中国")) {
                // 专门处理一下是中国的情况、主要是港澳台情况
                if (StringUtils.isNotEmpty(location.getProvince())) {
                    if (location.getProvince().contains("台湾") || location.getProvince().contains("香港") || location.getProvince().contains("澳门"))
                        country = location.getProvince();
                } else{
                    if (StringUtils.isNotEmpty(city) && (city.contains("香港") || city.contains("澳门")))
                        country = city;
                }
            }
        }

        setLocCountryModels(country);

        return this;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setLocCountryModels(final String area) {
        // Skips the reload when area is empty or already matches the current pick by Chinese name
        // or by case-insensitive English name; for example, area japan matches name_en Japan.
        if (StringUtils.isNotEmpty(area) && (mSelectCurrency == null || (!mSelectCurrency.getName().equals(area) && !mSelectCurrency.getName_en().toLowerCase().equals(area.toLowerCase())))) {
                ThreadUtils.runInBackground(new Callback<List<Country>>() {
                    @Override
                    public void finish(List<Country> dbValue) {
                        // Clears the old pick first, so a failed match ends on the USD fallback
                        // rather than keeping the previous country.
                        mSelectCurrency = null;

                        CurrencyModel defaultV = null;
                        for (final Country country1 : dbValue) {

                            // Each USD entry overwrites defaultV. With no match the whole list is
                            // scanned, so the fallback is the last USD entry, or null if the list
                            // has none.
                            if (country1.getCurrency().equals("USD"))
                                defaultV = CurrencyModel.builder(country1, 0, true);

                            // Same test as the guard: exact Chinese name or case-insensitive
                            // English name; the first hit wins and stops the scan.
                            if (country1.getName().equals(area) || country1.getName_en().toLowerCase().equals(area.toLowerCase())) {
                                mSelectCurrency = CurrencyModel.builder(country1, 0, true);
                                break;
                            }
                        }
                        // The USD fallback goes straight to recordCurrency without the
                        // currency-list check below.
                        if (mSelectCurrency == null) {
                            mSelectCurrency = defaultV;
                            recordCurrency(mSelectCurrency);
                        } else {
                            // If the picked code is not in the delivered currency list, the pick
                            // keeps its country fields but its currency becomes USD and 美元, so its
                            // rate is then looked up for USD.
                            ThreadUtils.runOnUiThread(new Callback<List<Currency>>() {
                                @Override
                                public void finish(List<Currency> dbValue) {
                                    boolean isHave = false;
                                    for (final Currency currency : dbValue) {
                                        if (currency.getCurrency().equals(mSelectCurrency.getCurrency())) {
                                            isHave = true;
                                            break;
                                        }
                                    }
                                    if (!isHave) {
                                        mSelectCurrency.setCurrency("USD");
                                        mSelectCurrency.setCurrency_name("美元");
                                    }
                                    recordCurrency(mSelectCurrency);
                                }
                            });
                        }
                    }
                });
        }
    }


    public void recordCurrency(final CurrencyModel model) {
        // The settings country's currency is the base, or CNY when no settings country is set;
        // every rate stored here is for model's currency against this base.
        String SettingCurrency = "CNY";
        if (AppSettings.getInstance().getCountry() != null)
            SettingCurrency = AppSettings.getInstance().getCountry().getCurrency();

        final String currency = model.getCurrency();

        // A currency equal to the base gets a rate of exactly 1 with no lookup.
        if (SettingCurrency.equals(currency))
            model.setExchange_rate(1);
        else {

            // The cache lookup and its update use mSelectCurrency rather than model; the two are
            // the same object in both calls made inside this class.
            ExchangeRateModel ct = getExchangeRate(mSelectCurrency.getCurrency());
            if (ct != null)
                mSelectCurrency.setExchange_rate(ct.getExchange_rate());
            else {
                // The local lookup starts only while the rate is 0, and the API request is sent
                // regardless. Example: if the local 7.1 arrives first it is stored, and an API
                // reply of 7.2 then replaces it. If the API's 7.2 arrives first, the local 7.1 is
                // ignored.
                if (model.getExchange_rate() == 0)
                    ThreadUtils.runInBackground(currency, new Callback<Double>() {
                        @Override
                        public void finish(Double dbValue) {
                            // A 0 result is ignored, as is any result arriving after the rate has
                            // already been filled.
                            if (dbValue != 0 && model.getExchange_rate() == 0) {
                                model.setExchange_rate(dbValue);
                                AppSettings2.getInstance().refresh();
                            }
                        }
                    });

                ApiClient.requestExchangeRate(SettingCurrency, currency, new ApiCallback<RespAmount>(){
                    @Override
                    public void finish(RespAmount response) {
                        // The rate is written only when the status equals "0000", and it then
                        // overwrites whatever value is there.
                        if ("0000".equals(response.getStatus())) {
                            model.setExchange_rate(response.getData().getCurrency());
                            AppSettings2.getInstance().refresh();
                        }
                    }
                }, this.hashCode());
            }

        }
        // Runs on every path, including the equal-currency case; the callbacks that later write a
        // rate refresh again.
        AppSettings2.getInstance().refresh();
    }

    /**
     * Updates or adds by currency code. An existing entry gets only the new rate and the passed
     * object is not stored, so the cache keeps one entry per code while entries arrive only here.
     * Example: a cached USD at 7.1 plus a model USD at 7.2 gives one USD entry at 7.2. The current
     * pick also needs mSelectCurrency to be non-null.
     */
    public void setCurrencyModel(ExchangeRateModel model) {
        if (mExchangeRates == null)
            mExchangeRates = new ArrayList<ExchangeRateModel>();
        boolean isaddnew = true;
        for (int i = 0; i < mExchangeRates.size(); i++) {
            ExchangeRateModel crt = mExchangeRates.get(i);
            if (crt.getCurrency().equals(model.getCurrency())) {
                crt.setExchange_rate(model.getExchange_rate());
                isaddnew = false;
                break;
            }
        }
        if (model.getCurrency().equals(mSelectCurrency.getCurrency())) {
            mSelectCurrency.setExchange_rate(model.getExchange_rate());
        }
        if (isaddnew)
            mExchangeRates.add(model);
    }

    /**
     * Linear scan returning the first entry with that code, or null when the cache is missing or
     * has no match; recordCurrency treats null as a cache miss.
     */
    public ExchangeRateModel getExchangeRate(String currency) {
        ExchangeRateModel rct = null;
        if (mExchangeRates != null) {
            for (int i = 0; i < mExchangeRates.size(); i++) {
                ExchangeRateModel crt = mExchangeRates.get(i);
                if (crt.getCurrency().equals(currency)) {
                    rct = crt;
                    break;
                }
            }
        }
        return rct;
    }

    /**
     * Removes only the first matching entry and leaves the rate already copied onto
     * mSelectCurrency as it was.
     */
    public void removeExchangeRate(String currency) {
        if (mExchangeRates != null) {
            for (int i = 0; i < mExchangeRates.size(); i++) {
                ExchangeRateModel crt = mExchangeRates.get(i);
                if (crt.getCurrency().equals(currency)) {
                    mExchangeRates.remove(i);
                    break;
                }
            }
        }
    }


}
