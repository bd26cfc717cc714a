package com.selravo.travel.fragment.period;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selravo.travel.api.model.TimePickModel;
import com.selravo.travel.fragment.PeriodTypeProvider;
import com.selravo.travel.global.period.TypeHolder;
import com.selravo.wjz.model.api.YearMonthWeekModel;

import java.util.List;

/**
 * A page of the year/month/week picker: a single-choice list of periods, the latest first. A tap
 * hands the period's YearMonthWeekModel to TimePickModel. The first two rows may carry a period
 * name (typeNames); the row checked at the start is the one TypeHolder.periodType names.
 */
public abstract class PeriodListFragment extends Fragment implements PeriodTypeProvider {

    private ListView listView;
    private int selected = -1;

    /** The texts of the rows. */
    protected abstract List<String> getItems();

    /** The picked range of a row. */
    protected abstract YearMonthWeekModel getModel(int position);

    /** The period names of the first rows, e.g. {"thisweek", "lastweek"}. */
    protected abstract String[] getTypeNames();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_single_choice, getItems()));
        String[] names = getTypeNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(TypeHolder.periodType)) {
                selected = i;
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                TimePickModel.getIns().setYearMonthWeekModel(getModel(position));
            }
        });
        return listView;
    }

    @Override
    public String getPeriodType() {
        String[] names = getTypeNames();
        return selected >= 0 && selected < names.length ? names[selected] : "";
    }
}
