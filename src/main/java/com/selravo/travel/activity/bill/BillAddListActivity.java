/*
 * Hosts a bill list screen in which BillAddListPresenter owns the data and adapter, and this
 * activity only carries out view work on its behalf. The presenter calls back into setText,
 * setVisibility, recycleViewSetAdapter, showMaterialDialog and finishActivity. The save menu item
 * calls mPresenter.save(). Swipe-back is disabled and the screen enters from the bottom.
 */
package com.selravo.travel.activity.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.mvp.view.BillAddListView;
import com.selravo.travel.mvp.presenter.BillAddListPresenter;
import com.selravo.wjz.ui.NavigationBar;

public class BillAddListActivity extends BaseSwipeBackActivity implements BillAddListView {
    BillAddListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is disabled before the presenter is created, so it is already off when the
        // presenter starts its setup.
        setSwipeBackEnable(false);
        mPresenter = new BillAddListPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_poi;
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setText(int id, String text) {
        // A missing id makes this a silent no-op, but an id that names a non-TextView view throws
        // ClassCastException here.
        TextView txt = getView(id);
        if (txt != null) {
            txt.setText(text);
        }
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        // Writes only when the value differs, so repeated calls with the same visibility change
        // nothing.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int theme) {
        bar.setLeftIcon(R.drawable.ic_close_white);
        bar.setTitle(R.string.record_some_bills);
        bar.setMenu(new int[]{R.menu.menu_save});
    }

    @Override
    public boolean onItemSelectListener(int id) {

        switch (id) {
            case R.id.action_sure:
                mPresenter.save();
                break;
            default:
                // Other ids, such as the close icon, go to the base class; its result is ignored
                // and true is still returned.
                super.onItemSelectListener(id);
                break;
        }
        return true;
    }

    @Override
    public void showMaterialDialog(int position) {

        com.afollestad.materialdialogs.MaterialDialog.Builder build = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        // The item callback is given the row position, so the chosen action applies to that row.
        // The dismiss listener is attached only after show() returns the dialog.
        build.title(R.string.label_please_choose).items(R.array.items_alter_and_delte).itemsCallback(new DialogItemSelectListener(this, position));
        com.afollestad.materialdialogs.MaterialDialog dialog = build.show();
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    @Override
    public void recycleViewSetAdapter() {
        // There is no null check here, so the layout must contain rlv_datalist and the presenter's
        // adapter must be ready before this is called.
        RecyclerView recyclerView = getView(R.id.rlv_datalist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mPresenter.getAdapter());
    }

    @Override
    public void finishActivity() {
        // Exposes finish() through the view interface, so the presenter can close the screen.
        finish();
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }
}
