/*
 * Wrappers that show coach-mark guides through GuideOverlay, each supplying the target view, a
 * placement code, an arrow drawable, a guide flag, a pixel value and a localized text, and
 * returning whatever GuideOverlay reports. showBillRecordGuide adds its own condition based on a
 * stored last-bill timestamp, and showSmartRecordGuide rotates the arrow placement by the display
 * count.
 */
package com.selravo.wjz.guide;

import android.app.Activity;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.PreferenceHelper;

public class GuideHelper {

	public static boolean showBillRecordGuide(Activity a, View v){
		boolean result=false;
		PreferenceHelper sp=new PreferenceHelper(a);
		long curTime=System.currentTimeMillis();
		// The current time is the default, so with no stored value the gap below is 0 and no guide
		// shows on the first call.
		long lastBillTime=sp.get("last_bill_time",curTime).longValue();
		// Each call with a non-zero stored time overwrites it with now, so the next call measures
		// its gap from this one.
		if(lastBillTime!=0){
			sp.put("last_bill_time", curTime);
			//距上次记账超过一天
			if(curTime-lastBillTime>=86400000L){
				String txt=a.getString(R.string.you_can_record_bill_who_is_some_days_ago);
				result=GuideOverlay.showGuide(a, v, 2, R.drawable.ic_guide_down_center_green, GuideOverlay.GUIDE_RECORD_BYGONE_DAYS, 0, txt);
			}
		}
		return result;
	}
    /**
     * 查询记账记录，引导用户点击按钮
     */
    public static boolean showQueryBillsGuide(Activity a,View v){
        String txt=a.getString(R.string.click_to_query_bills);
        return GuideOverlay.showGuide(a, v, 4, R.drawable.ic_guide_up_right_green, GuideOverlay.GUIDE_CLICK_TO_QUERY_BILLS, 0, txt);
    }
    /**
     * 地点设置
     */
    public static boolean showPoiSettingGuide(Activity a,View v){
        String txt=a.getString(R.string.poi_setting);
        // Passes the twelve_dp dimension converted to pixels.
        return GuideOverlay.showGuide(a, v, 1, R.drawable.ic_guide_up_left_green, GuideOverlay.GUIDE_POI_SET_GONE, a.getResources().getDimensionPixelSize(R.dimen.twelve_dp), txt);
    }

    /**
     * 切换catalog
     */
    public static boolean showChangeCatalogGuide(Activity a,View v){
        String txt=a.getString(R.string.click_to_change_catelog);
        // Passes the guide flag as the literal 0x00400000.
        return GuideOverlay.showGuide(a, v, 1, R.drawable.ic_guide_up_left_green, 0x00400000, a.getResources().getDimensionPixelSize(R.dimen.twelve_dp), txt);
    }
    
    /**
     * 切换币种
     */
    public static boolean showChangeCurrencyGuide(Activity a,View v){
    	String txt=a.getString(R.string.click_to_change_currency);
        return GuideOverlay.showGuide(a, v, 4, R.drawable.ic_guide_up_right_green, GuideOverlay.GUIDE_CHANGE_CURRENCY, a.getResources().getDimensionPixelSize(R.dimen.thirty_eight_dp), txt);
    }
    
    /**
     * 识别账单catalog，根据显示次数轮换箭头位置
     */
    public static boolean showSmartRecordGuide(Activity a,View v,String catalog,int showCount){
        String txt=String.format(a.getString(R.string.format_discern_catelog_when_smart_reocrd), catalog);
        // Cycles every 5 displays: remainders 0 and 1 use placement 9 with the left arrow, 2 uses
        // 6 with the centre arrow, 3 and 4 use 10 with the right arrow; e.g. showCount 7 gives 2.
        // A negative count gives a negative remainder and takes the first branch.
        int res=showCount%5;
        if(res<2){
            return GuideOverlay.showGuide(a, v, 9, R.drawable.ic_guide_up_left_green, GuideOverlay.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN, 0, txt);
        }else if(res==2){
            return GuideOverlay.showGuide(a, v, 6, R.drawable.ic_guide_up_center_green, GuideOverlay.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN, 0, txt);
        }else {
            return GuideOverlay.showGuide(a, v, 10, R.drawable.ic_guide_up_right_green, GuideOverlay.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN, 0, txt);
        }
    }
    
    public static boolean showSmartRecordGuideArray(Activity a,View v,int[] center_point,int size_length,String catalog){
    	String txt=String.format(a.getString(R.string.format_discern_catelog_when_smart_reocrd), catalog);
    	// Hands the caller's centre point and size to GuideOverlay.showGuideAtLocation along with
    	// the view; placement is fixed at 10 with the right arrow.
    	boolean result=GuideOverlay.showGuideAtLocation(a,v,center_point,size_length, 10, R.drawable.ic_guide_up_right_green,GuideOverlay.GUIDE_DISCERN_CATEGORY_WHEN_SMART_RECORD_AND_CONTAIN,0,txt);
    	return  result;
    }

    public static boolean showEditSheetGuide(Activity a,View v,int offsetH){
		// A null view returns false without calling GuideOverlay; offsetH is passed through as
		// given, along with the thirty_eight_dp pixel size.
		if(v!=null){
			return GuideOverlay.showGuideWithOffsetAndListener(a,v,1,3, R.drawable.ic_guide_up_left_green,offsetH,a.getResources().getDimensionPixelSize(R.dimen.thirty_eight_dp), a.getString(R.string.long_click_to_edit_sheet),null);
		}
		return false;
	}

	public static boolean showReimbursingGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,10,R.drawable.ic_guide_up_right_green,GuideOverlay.GUIDE_SELECT_REIMBURSING,0, a.getString(R.string.select_reimbursing_state));
	}

	public static boolean showHandworkGuide(Activity a,View v){
		// The handwork, travel, investment and lend-money guides all pass the eight_dp pixel size;
		// the last three share placement 11 and the down-right arrow.
		return GuideOverlay.showGuide(a,v,5,R.drawable.ic_guide_down_left_green,GuideOverlay.GUIDE_HANDWORK_RECORD,
				a.getResources().getDimensionPixelSize(R.dimen.eight_dp), a.getString(R.string.have_no_network_but_can_use_handwork));
	}

	public static boolean showTravelGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,11,R.drawable.ic_guide_down_right_green,GuideOverlay.GUIDE_CREATE_A_TRAVEL,
				a.getResources().getDimensionPixelSize(R.dimen.eight_dp), a.getString(R.string.create_a_travel));
	}

	public static boolean showInvestmentGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,11,R.drawable.ic_guide_down_right_green,
				GuideOverlay.GUIDE_CREATE_A_INVESTMENT, a.getResources().getDimensionPixelSize(R.dimen.eight_dp), a.getString(R.string.create_a_investment));
	}

	public static boolean showLendMoneyGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,11,R.drawable.ic_guide_down_right_green,
				GuideOverlay.GUIDE_CREATE_A_LEND_MONEY, a.getResources().getDimensionPixelSize(R.dimen.eight_dp), a.getString(R.string.add_a_lend_money));
	}

	public static boolean showDeleteGuide(Activity a,View v){
		// Shares placement, arrow and text with showDeleteSheetGuide and showDeleteBillGuide but
		// passes a different flag from each: 1<<18 here, 1<<29 for sheets and a named constant for
		// bills.
		return GuideOverlay.showGuide(a,v,6,R.drawable.ic_guide_up_center_green,
				(1<<18), 0, a.getString(R.string.long_click_to_delete));
	}

	public static boolean showDeleteInvestmentGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,6,R.drawable.ic_guide_up_center_green,
				GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_INVESTMENT, 0, a.getString(R.string.long_click_to_delete_investment));
	}

	public static boolean showDeleteSheetGuide(Activity a,View v){

		return GuideOverlay.showGuide(a,v,6,R.drawable.ic_guide_up_center_green,
				(1<<29), 0, a.getString(R.string.long_click_to_delete));
	}
	
	public static boolean showExpandMenuGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,9,R.drawable.ic_guide_up_left_green,
				GuideOverlay.GUIDE_EXPAND_MENU, 0, a.getString(R.string.click_to_expand_menu));
	}

    public static boolean showFinishLendGuide(Activity a,View v){
        return GuideOverlay.showGuide(a,v,4,R.drawable.ic_guide_up_right_green,
                GuideOverlay.GUIDE_FINISH_THIS_LEND_MONEY, 0, a.getString(R.string.click_there_after_finish_lend_money));
    }

	public static boolean showDeleteBillGuide(Activity a,View v){
		return GuideOverlay.showGuide(a,v,6,R.drawable.ic_guide_up_center_green,
				GuideOverlay.GUIDE_LONG_CLICK_TO_DELETE_BILL, 0, a.getString(R.string.long_click_to_delete));
	}




}
