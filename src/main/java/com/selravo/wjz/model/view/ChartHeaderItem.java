package com.selravo.wjz.model.view;

/**
 * Marker entry at the top of the home bill list standing for the chart header row.
 */
public class ChartHeaderItem {
}
