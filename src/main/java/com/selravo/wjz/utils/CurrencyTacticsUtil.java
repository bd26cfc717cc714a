/*
 * Keeps a currency record per account sheet, keyed by sheet id, and adjusts opted-in records to
 * the currency of the country the device is located in. The map is stored as JSON under
 * "currency_info" in the "app_setting" preferences; the constructor reloads it on first
 * getInstance and immediately reapplies the location strategy. locateRegion turns the location
 * into a region name, applyLocationStrategy looks it up in CountryExchangeCache, and
 * applyCurrencyTactic rewrites each opted-in record. Rate and removal methods change only memory
 * until saveCurrencyInfos runs.
 */
package com.selravo.wjz.utils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.dao.ExchangeRateCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.location.LocationHelper;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.mvp.UserSheetController;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps per-sheet currency info and applies the located-currency strategy.
 */
public class CurrencyTacticsUtil {

    private final String TAG = "CurrencyTacticsUtil";
    /**
     * The currencyInfos initializer runs before this body despite being declared lower, so with no
     * stored JSON the map is empty, not null; the TypeToken lets Gson turn the JSON's string keys
     * back into Long sheet ids.
     */
    private CurrencyTacticsUtil() {
        String currencyInfoJson = getPrefs().getString("currency_info", "");
        if (StringUtils.isNotEmpty(currencyInfoJson)) {
            Type type = new TypeToken<HashMap<Long, RecordCurrencyInfo>>() {
            }.getType();
            currencyInfos = new Gson().fromJson(currencyInfoJson, type);
            applyLocationStrategy(locateRegion());
        }
    }

    /**
     * A sheet already in the map is left untouched, so repeat calls do not reset its currency or
     * rates; a new entry starts with equal sheet and current currency at exchange 1.0, then all
     * records go through the location strategy and are saved.
     */
    public void recordCurrency(long sheetId, String currency, int allow_loc_currency) {
        if (getCurrencyInfo(sheetId) == null) {
            RecordCurrencyInfo info = createCurrencyInfo(sheetId, currency, allow_loc_currency);
            currencyInfos.put(sheetId, info);
            applyLocationStrategy(locateRegion());
            saveCurrencyInfos();
        }
    }

    public void recordLocationCurrency() {
        long sheetId = UserSheetController.getInstance().getCurrentSheetId();
        // Runs only for a current sheet id above 0; with no template the flag stays 0, and
        // applyCurrencyTactic changes only records whose flag is 1.
        if (sheetId > 0) {
            int allow_loc_currency = 0;
            UserSheetDb userSheetDb = UserSheetController.getInstance().getCurrentSheet();
            SheetTempleteDb sheetTempleteDb = UserSheetController.getInstance().getTemplete();
            if (sheetTempleteDb != null) {
                allow_loc_currency = sheetTempleteDb.getAllow_location_currentcy();
            }
            recordCurrency(sheetId, userSheetDb.getCurrency(), allow_loc_currency);
        }

    }

    private RecordCurrencyInfo createCurrencyInfo(long sheetId, String currency, int allow_loc_currency) {
        RecordCurrencyInfo info = new RecordCurrencyInfo();
        info.setSheetId(sheetId);
        info.setSheet_currency(currency);
        info.setCurrency(currency);
        info.setExchange(1.0);
        info.setAllow_loc_currency(allow_loc_currency);
        return info;
    }

    public void refreshCurrencyInfo() {
        applyLocationStrategy(locateRegion());
        saveCurrencyInfos();
    }

    public double getExchangeRate(long sheetId, String currency) {
        RecordCurrencyInfo info = getCurrencyInfo(sheetId);
        if (info != null) {
            Double rate = info.getExchangeMap().get(currency);
            if (rate != null) {
                return rate;
            }
        }
        // -1 means there is no record for the sheet or no remembered rate for the currency.
        return -1;
    }

    /**
     * Remembers a rate for the current sheet, creating its record first if needed; if no record
     * can be made, the rate is dropped. Nothing is written to preferences here.
     */
    public void putExchangeRate(String currency, double rate) {
        RecordCurrencyInfo info = getCurrencyInfo(UserSheetController.getInstance().getCurrentSheetId());
        if (info == null) {
            getInstance().recordLocationCurrency();
            info = getCurrencyInfo(UserSheetController.getInstance().getCurrentSheetId());
        }
        if (info != null) {
            info.getExchangeMap().put(currency, rate);
        }
    }

    public void removeExchangeRate(long sheetId, String currency) {
        RecordCurrencyInfo info = getCurrencyInfo(sheetId);
        if (info != null) {
            info.getExchangeMap().remove(currency);
        }
    }

    public void removeCurrencyInfo(long sheetId) {
        currencyInfos.remove(sheetId);
    }

    public void saveCurrencyInfos() {
        getPrefs().putString("currency_info", new Gson().toJson(currencyInfos));
    }

    public void clearCurrencyInfos() {
        currencyInfos.clear();
        getPrefs().remove("currency_info");
    }

    private void applyLocationStrategy(String region) {
        Logger.log(TAG, "开始执行定位货币策略！！！！！");
        CountryExchangeDb countryExchangeDb = CountryExchangeCache.getInstance().findByName(region);
        if (countryExchangeDb != null) {
            String currency = countryExchangeDb.getCurrency();
            String country_code = countryExchangeDb.getCountry_code();
            // A country whose currency_offen is 0 is applied only when countByCurrency finds at
            // least one entry with its currency; any other value applies it directly. An unmatched
            // region name changes nothing.
            if (countryExchangeDb.getCurrency_offen() == 0) {
                long sum = CountryExchangeCache.getInstance().countByCurrency(currency);
                if (sum > 0) {
                    applyCurrencyTactic(countryExchangeDb);
                }
            } else {
                applyCurrencyTactic(countryExchangeDb);
            }
            Logger.log(TAG, "获取到的货币为："+ currency + "；国家代码为：" + country_code);
        }
    }

    private void applyCurrencyTactic(CountryExchangeDb countryExchangeDb) {
        // While the located country code equals the stored one, a record keeps its current
        // currency; a different country replaces both currency and country code.
        for (Map.Entry<Long, RecordCurrencyInfo> entry : currencyInfos.entrySet()) {
            RecordCurrencyInfo info = entry.getValue();
            if (info.getAllow_loc_currency() == 1) {
                Logger.log(TAG, info.getSheetId() + " 为允许使用定位货币策略，重新复制国家、货币、汇率等信息");
                String sheet_currency = info.getSheet_currency();
                String currency = countryExchangeDb.getCurrency();
                if (countryExchangeDb.getCountry_code().equals(info.getCountry_code())) {
                    Logger.log(TAG, "定位国家和之前一致，继续使用："+ info.getCurrency());
                    currency = info.getCurrency();
                } else {
                    Logger.log(TAG, "定位国家和之前不一致，货币改为："+ currency);
                    info.setCurrency(currency);
                    info.setCountry_code(countryExchangeDb.getCountry_code());
                }

                // When the currencies match, the exchange is set to 1.0. A remembered
                // rate wins over the cache. If neither exists, the previous exchange is kept.
                if (sheet_currency.equals(currency)) {
                    info.setExchange(1.0);
                } else {
                    Logger.log(TAG, "本币和定位货币不相等，获取本币和定位货币的汇率");
                    Double exchange = info.getExchangeMap().get(currency);
                    if (exchange != null) {
                        Logger.log(TAG, "找到记住的汇率，本币：" + sheet_currency + " 和定位货币：" + countryExchangeDb.getCurrency() + " 的汇率为：" + exchange);
                        info.setExchange(exchange);
                    } else {
                        // Example: sheet currency CNY, located currency JPY, no remembered JPY
                        // rate: the cache is asked for findRate("CNY", "JPY").
                        ExchangeRateDb exchangeRateDb = ExchangeRateCache.getInstance().findRate(sheet_currency, countryExchangeDb.getCurrency());
                        if (exchangeRateDb != null) {
                            Logger.log(TAG, "本币：" + sheet_currency + " 和定位货币："+ countryExchangeDb.getCurrency() + " 的汇率为：" + exchangeRateDb.getExchange());
                            info.setExchange(exchangeRateDb.getExchange());
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the device country unless it is empty, in which case the China value is assumed. Within
     * China, a province naming Taiwan, Hong Kong or Macau becomes the region; the city is checked
     * only when the province is empty, and then only for Hong Kong or Macau. The result is matched
     * by CountryExchangeCache.findByName.
     */
    private String locateRegion() {
        BDLocation location = LocationHelper.getInstance().getLocation();
        String district = LocationHelper.getInstance().getCity();
        String region = LocationHelper.getInstance().getCountry();

        if (StringUtils.isNotEmpty(region)) {
            if (region.equals("中国")) {
                if (StringUtils.isNotEmpty(location.getProvince())) {
                    if (location.getProvince().contains("台湾") || location.getProvince().contains("香港")
                            || location.getProvince().contains("澳门")) {
                        region = location.getProvince();
                    }
                }else if (StringUtils.isNotEmpty(district)){
                    if (district.contains("香港") || district.contains("澳门")) {
                        region = district;
                    }
                }
            }
        } else {
            region = "中国";
        }
        Logger.log(TAG, "定位到的区域为：" + region);
        return region;
    }

    public RecordCurrencyInfo getCurrencyInfo(long sheetId) {
        return currencyInfos.get(sheetId);
    }

    /**
     * A new helper is built on each call, always over the "app_setting" preferences.
     */
    private PreferenceHelper getPrefs() {
        return new PreferenceHelper(MyApplication.getInstance(), "app_setting");
    }

    private HashMap<Long, RecordCurrencyInfo> currencyInfos = new HashMap<>();

    public static CurrencyTacticsUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Construction, with its preference load and location lookup, is deferred until the first
     * getInstance call.
     */
    private static class Holder {
        public static CurrencyTacticsUtil INSTANCE = new CurrencyTacticsUtil();
    }
}
