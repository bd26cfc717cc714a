/*
 * Static helpers for bills and their catalogs. They fill in a bill's currency and exchange rate
 * from the sheet's currency settings, look up catalogs in CatalogCache by ID or icon code, and map
 * icon codes to drawable resource IDs with a fallback icon. They also pick a random tip line for a
 * catalog from JSON stored in preferences, parsed once into a static cache that later calls reuse.
 */
package com.selravo.wjz.guide;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.logic.RecordCurrencyInfo;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BillHelper {
	//根据ID缓存bill的tips
	private static HashMap<Long,List<String>> billTipsCache;
	
	/**
	 * 初始化账单的币种和汇率
	 */
	public static void applyRateToBill(VUserBill bill){
		// Only ways 0, 1 and 2 are adjusted; any other way leaves the bill as it is.
		switch (bill.way.get()) {
			case 0:
			case 1:
			case 2:
				{
					if(StringUtils.isEmpty(bill.getCurrency())){
						//账单没有币种：
						RecordCurrencyInfo info=CurrencyTacticsUtil.getInstance().getCurrencyInfo(bill.user_sheet_id.get());
						if(info==null || !StringUtils.isNotEmpty(info.getCurrency())){
							//账本币种信息不存在或为空，使用默认币种，汇率为1
							bill.exchange.set(1.0d);
							bill.setCurrency(UserSheetController.getInstance().getCurrency());
						}else {
							bill.exchange.set(info.getExchange());
							bill.setCurrency(info.getCurrency());
						}
						// Zeroes ammount and then passes the current cash back through setCash,
						// after the new exchange and currency are already set.
						bill.ammount.set(0.0d);
						bill.setCash(bill.getCash());
					}else {
						//账单已有币种，按账本汇率更新
						Double rate=CurrencyTacticsUtil.getInstance().getExchangeRate(bill.user_sheet_id.get(),bill.getCurrency());
						// A missing or non-positive rate leaves exchange and cash untouched;
						// otherwise cash is set again from ammount at the new rate.
						if(rate!=null && rate>0){
							bill.exchange.set(rate);
							bill.setCash(bill.ammount.get());
						}
					}
				}
				break;
		}
	}

	//币种为空，或者为默认币种
	public static boolean isDefaultCurrency(String currency){
		return StringUtils.isEmpty(currency) || currency.equals(UserSheetController.getInstance().getCurrency());
	}
	
	public static UserSheetCatalogDb findCatalog(long user_sheet_id,long catalog_id){
		LinkedHashMap<Long, UserSheetCatalogDb> allCatalogs=CatalogCache.getCatalogs(user_sheet_id);
		// Returns null when the sheet has no catalog with this ID.
		return allCatalogs.get(catalog_id);
	}
	
	public static UserSheetCatalogDb findCatalogByIconCode(long user_sheet_id,String iconCode){
		LinkedHashMap<Long, UserSheetCatalogDb> allCatalogs=CatalogCache.getCatalogs(user_sheet_id);
		if(allCatalogs!=null){
			// Returns the first match in the map's iteration order; a null iconCode never matches,
			// and catalogs with an empty icon code are skipped.
			for(Map.Entry<Long, UserSheetCatalogDb> entry:allCatalogs.entrySet()){
				UserSheetCatalogDb tmp=entry.getValue();
				if(StringUtils.isNotEmpty(tmp.getIcon_code()) && tmp.getIcon_code().equals(iconCode)){
					return tmp;
				}
			}
		}
		return null;
	}
	
	public static int getCatalogIconRes(String icon_code) {
        String resName = "ic_catelog_";
        // Codes "-1000" and "-1001" share the setting icon; any other code, e.g. "12", becomes
        // "ic_catelog_12", and a name with no drawable (ID 0) falls back to the unknown icon.
        if ("-1000".equals(icon_code) || "-1001".equals(icon_code)) {
            resName += "setting";
        } else {
            resName += icon_code;
        }
        int id = ResourceUtils.getDrawableId(resName);
        if (id == 0) {
        	id = ResourceUtils.getDrawableId("ic_catelog_unkown");
        }
        return id;
    }

	public static int getCatalogNoCircleIconRes(String icon_code) {
    	String resName="ic_catelog_nocircle_";
        int id = 0;
        // Unlike the other codes, the setting icon here has no fallback, so this path returns 0 if
        // that drawable is missing.
        if( "-1000".equals(icon_code) || "-1001".equals(icon_code)){
            resName="ic_catelog_setting";
            id=ResourceUtils.getDrawableId(resName);
        }else {
            resName +=  icon_code;
            id=ResourceUtils.getDrawableId(resName);
            if(id==0){
                resName="ic_catelog_nocircle_unkown";
                id=ResourceUtils.getDrawableId(resName);
            }
        }
        return id;
    }

    /**
     * 判断是否为收入分类
     */
    public static final boolean isIncome(UserSheetCatalogDb data){
        // Needs a non-null isincome value; only the value 1 counts as income.
        if(data.getIsincome().shortValue()==1){
            return true;
        }
        return false;
    }

    public static final boolean isIncomeCatalog(long user_sheet_id,long catalog_id){
    	UserSheetCatalogDb data=findCatalog(user_sheet_id,catalog_id);
    	if(data!=null){
    		return isIncome(data);
    	}
    	return false;
    }
    
    /**
     * 通过ID得到底部提示文字
     */
    public static String getTipsText(Context a,long catalog_id) {
        String tipStr = "";
        try {
            StringBuffer result=new StringBuffer();
            // The tips JSON is a map from catalog ID to tip lines; Gson builds the Long keys from
            // the TypeToken.
            if(billTipsCache==null){
                String consListJson=new PreferenceHelper(a).get("templete_bill_tips","");
                if(StringUtils.isNotEmpty(consListJson)){
                    Type typeOfSrc = new TypeToken<HashMap<Long,List<String>>>(){}.getType();
                    billTipsCache=new Gson().fromJson(consListJson, typeOfSrc);
                }
            }
            if(billTipsCache!=null){
                List<String> cons=billTipsCache.get(catalog_id);
                if(cons!=null){
                    // An empty list for this catalog makes pickRandomTips throw, which the catch
                    // below turns into the default prompt.
                    result.append(pickRandomTips(cons, 1));
                }
            }
            if(result.length()==0){
                String consListJson= new PreferenceHelper(a).get("cons_list", "");
                List<String> consList=null;
                if (StringUtils.isNotEmpty(consListJson)) {
                    Type typeOfSrc = new TypeToken<ArrayList<String>>(){}.getType();
                    consList = new Gson().fromJson(consListJson, typeOfSrc);
                }
                // The general list must hold at least 4 tips; with fewer, or none stored, the
                // default prompt string is returned.
                if (consList == null || consList.size() < 4) {
                    return a.getResources().getString(R.string.record_prompt_text);
                }else{
                    result.append(pickRandomTips(consList, 1));
                }
            }
            tipStr=result.toString();
            return tipStr;
        } catch (Exception e) {
            //解析失败时使用默认提示
        }
        tipStr = a.getResources().getString(R.string.record_prompt_text);

        return tipStr;
    }

    /**
     * Draws random indices into a set until it holds count distinct ones, so the loop only ends
     * when count is at most data.size(); callers here pass 1. Each tip is followed by a newline,
     * and the output order follows the HashSet, not the draw order.
     */
    private static String pickRandomTips(List<String> data,int count){
        Random rand = new Random();
        HashSet<Integer> randomIndexs = new HashSet<Integer>();
        int resultCount = count;
        final int total = data.size();
        while (randomIndexs.size() < resultCount) {
            int randomIndex = rand.nextInt(total);
            randomIndexs.add(randomIndex);
        }

        Object[] randomArray = randomIndexs.toArray();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < resultCount; i++) {
            String bottomText = data.get((Integer) randomArray[i]);
            sb.append(bottomText+"\n");
        }
        return sb.toString();
    }
}
