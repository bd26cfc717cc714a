package com.selravo.wjz.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.selravo.wjz.R;

public class ChartMarkerView extends com.github.mikephil.charting.c.h {
    private TextView contentView;
    private Context context;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        contentView = (TextView) findViewById(R.id.tv_text);
    }


    public void setTvContentColor(boolean isCost){
        if(contentView != null){
            if(isCost){
                contentView.setTextColor(android.support.v4.content.a_2.c(context,R.color.color_ff5a5b));
            }else{
                contentView.setTextColor(android.support.v4.content.a_2.c(context,R.color.color_40c1aa));
            }
        }

    }

    @Override
    public void a(Entry e, com.github.mikephil.charting.e.c highlight) {

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText("" + com.github.mikephil.charting.i.i.a(ce.a(), 0, true));
        } else {
            contentView.setText("" + com.github.mikephil.charting.i.i.a(e.b(), 0, true));
        }
        String markerCount = (String) e.g();
        if (markerCount != null) {
            if ("cost".equalsIgnoreCase(markerCount)) {
                contentView.setTextColor(android.support.v4.content.a_2.c(context, R.color.color_ff5a5b));
            } else if ("income".equalsIgnoreCase(markerCount)) {
                contentView.setTextColor(android.support.v4.content.a_2.c(context, R.color.color_40c1aa));
            } else if ("last".equalsIgnoreCase(markerCount)) {
                contentView.setTextColor(android.support.v4.content.a_2.c(context, R.color.color_41a1db));
            }
        }
        super.a(e, highlight);

    }


    @Override
    public com.github.mikephil.charting.i.e getOffset() {
        return new com.github.mikephil.charting.i.e(-(getWidth() / 2), -getHeight());
    }

}
