package com.selravo.wjz.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.StatisticsView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * The statistics tab of the main screen: a title, the number of counted items and the item rows,
 * filled through StatisticsView.
 */
public class StatFragment extends BaseFragment implements StatisticsView {

    private int pageIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stat;
    }

    @Override
    public void setupMenu(NavigationBar navigationBar, int type) {
        navigationBar.clearMenu();
        navigationBar.setTitleRes(R.string.bill_stat);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    /** Remembers the shown page; pages past the divider count are not kept. */
    @Override
    public void setPageIndex(int position, int dividerCount) {
        pageIndex = Math.min(position, Math.max(dividerCount - 1, 0));
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void showSaveResult(int layoutId, int title, int tip, int selectCount, String dialogTag) {
        showToast(getString(tip));
    }

    @Override
    public void setTitleText(int textViewId, String titleText) {
        TextView view = getView(textViewId);
        if (view != null) {
            view.setText(titleText);
        }
    }

    @Override
    public void setItemCount(int total, int colorId) {
        TextView count = getView(R.id.tv_stat_count);
        count.setText(String.valueOf(total));
        count.setTextColor(ContextCompat.getColor(activity, colorId));
    }

    @Override
    public void clearItems() {
        LinearLayout items = getView(R.id.ll_stat_items);
        items.removeAllViews();
        TextView count = getView(R.id.tv_stat_count);
        count.setText("0");
    }
}
