/*
 * A single shared instance routes a chosen year/month/week model to whichever picker host
 * registered last. setActivity and setFrament each store their target and flip isActivity.
 * setYearMonthWeekModel stores the model and calls ShowDataPick on the activity or showDataPick on
 * the fragment. A host must be registered first, otherwise the call goes to a null target, because
 * isActivity starts true while activity starts null.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.travel.fragment.PickerFragment;

public class TimePickModel extends BaseModel
{

    private static TimePickModel mTimePickModel;

    public Base activity;
    public PickerFragment fragment;
    public boolean isActivity = true;
    public YearMonthWeekModel yearMonthWeekModel;
    public static TimePickModel getIns(){
        if(mTimePickModel == null){
            synchronized (TimePickModel.class){
                if(mTimePickModel == null){
                    mTimePickModel = new TimePickModel();
                }
            }
        };
        return mTimePickModel;
    }
    public void setYearMonthWeekModel(YearMonthWeekModel yearMonthWeekModel){
        this.yearMonthWeekModel = yearMonthWeekModel;
        if(isActivity){
            activity.ShowDataPick(yearMonthWeekModel);
        }else{
            fragment.showDataPick(yearMonthWeekModel);
        }
    }


    public void setActivity(Base activity) {
        this.activity = activity;
        isActivity = true;
    }

    public void setFrament(PickerFragment fragment) {
        this.fragment = fragment;
        isActivity = false;
    }
}
