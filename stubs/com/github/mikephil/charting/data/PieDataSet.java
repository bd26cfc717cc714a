package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieDataSet (not served on Maven Central): the slices of a pie with
 * their colours, kept as given.
 */
public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public int getEntryCount() { return entries.size(); }

    public PieEntry getEntryForIndex(int index) { return entries.get(index); }

    /** The colour of slice index; the colours repeat when there are fewer than slices. */
    public int getColor(int index) { return colors.get(index % colors.size()); }

    public String getLabel() { return label; }
}
