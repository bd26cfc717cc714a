package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Plain footer: one centred line of text, the end text when there is no more data and the loading
 * text otherwise.
 */
public class DefaultFootItem extends FooterItem {

    public DefaultFootItem() {
        loadingText = "正在加载...";
        endText = "没有更多数据了";
        errorText = "加载失败";
    }

    @Override
    public View createView(RecyclerView parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindView(View view, int state) {
        ((TextView) view).setText(state == 0 ? endText : loadingText);
    }
}
