package com.selravo.travel.fragment;

import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.YearMonthWeekModel;

/**
 * A screen fragment that takes the date range picked in the year/month/week picker;
 * TimePickModel hands the pick to it once it is the model's target (setFrament).
 */
public abstract class PickerFragment extends BaseFragment {

    public abstract void showDataPick(YearMonthWeekModel yearMonthWeekModel);
}
