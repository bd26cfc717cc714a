/*
 * Chart marker for MPAndroidChart. It shows the highlighted entry's value in a text view centered
 * above the touched point, colored by a tag held in the entry's data.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.selravo.wjz.R;

public class ChartMarkerView extends com.github.mikephil.charting.components.MarkerView {
    private TextView contentView;
    private Context context;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        contentView = (TextView) findViewById(R.id.tv_text);
    }


    /**
     * True picks the cost color and false the income color; nothing happens if the layout has no
     * tv_text view.
     */
    public void setTvContentColor(boolean isCost){
        if(contentView != null){
            if(isCost){
                contentView.setTextColor(ContextCompat.getColor(context,R.color.color_ff5a5b));
            }else{
                contentView.setTextColor(ContextCompat.getColor(context,R.color.color_40c1aa));
            }
        }

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries show their high and other entries their y value, each formatted with no
        // decimals.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            contentView.setText("" + Utils.formatNumber(e.getY(), 0, true));
        }
        // Entry data must be null or a String. The tags cost, income and last pick a color,
        // ignoring case; null or any other tag keeps the current color.
        String markerCount = (String) e.getData();
        if (markerCount != null) {
            if ("cost".equalsIgnoreCase(markerCount)) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5b));
            } else if ("income".equalsIgnoreCase(markerCount)) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.color_40c1aa));
            } else if ("last".equalsIgnoreCase(markerCount)) {
                contentView.setTextColor(ContextCompat.getColor(context, R.color.color_41a1db));
            }
        }
        // The base call runs after the text is set, so the marker is laid out with its new
        // content.
        super.refreshContent(e, highlight);

    }


    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, centering the marker above the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
