/*
 * Draws one pie slice per value, with the colour at the same index and its percentage as the slice
 * label; setChartData replaces whatever data the chart held.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The joint report's pie: one slice per value in its colour, labelled with its share.
 */
public class WPieChart extends PieChart {

    public WPieChart(Context context) {
        super(context);
    }

    public WPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears what the chart showed before. */
    public void reset() {
        // clear() removes the chart's data, so a reset chart shows nothing until setChartData runs
        // again.
        clear();
    }

    public void setChartData(List<Double> values, List<Integer> colors, boolean isCost,
                             List<Double> percents, double total) {
        List<PieEntry> entries = new ArrayList<>();
        // values and percents are read by the same index, so percents needs at least as many
        // entries as values.
        for (int i = 0; i < values.size(); i++) {
            entries.add(new PieEntry(values.get(i).floatValue(), StringUtils.formatPercent(percents.get(i))));
        }
        // The data set gets an empty label, so the slice labels carry all the text.
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);
        setData(new PieData(set));
    }
}
