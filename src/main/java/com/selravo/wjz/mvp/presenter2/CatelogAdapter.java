/*
 * Builds a five-column catalog grid the first time setData runs and adds it to the screen's
 * ll_catelog_list container. The object is also the data listener behind a RecyclerAdapter, and
 * that adapter reads the same catelogs list that the holders bind from. Later setData calls refill
 * that list in place and only notify the adapter. release detaches the grid and forgets it, so the
 * next setData builds a new one.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.binding.LayoutTopImageBottomTextBinding;
import com.selravo.wjz.guide.BillHelper;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.CostInputView;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog grid of the loan screen: the catalogs given to setData, five a row, each an icon over
 * its name, in a grid put into the screen's catalog list (ll_catelog_list).
 */
class CatelogAdapter implements AdapterDataListener {

    private final CostInputView view;
    private final int showType;
    /**
     * One list instance lasts for the object's lifetime: the adapter and every view holder are
     * handed this reference, so it is cleared and refilled rather than replaced.
     */
    private final List<VUserSheetCatelog> catelogs = new ArrayList<>();
    private RecyclerView grid;
    private RecyclerAdapter<VUserSheetCatelog> adapter;

    CatelogAdapter(CostInputView view, int showType) {
        this.view = view;
        this.showType = showType;
    }

    /** Shows the given catalogs (none when null). */
    public void setData(List<VUserSheetCatelog> data) {
        catelogs.clear();
        if (data != null) {
            catelogs.addAll(data);
        }
        // The grid is built only once. If the container is not found yet, the catalogs are still
        // stored but nothing is shown and grid stays null, so a later setData tries again.
        if (grid == null) {
            ViewGroup container = (ViewGroup) view.getView(R.id.ll_catelog_list);
            if (container == null) {
                return;
            }
            Context context = container.getContext();
            grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, 5));
            adapter = new RecyclerAdapter<>(catelogs, this);
            grid.setAdapter(adapter);
            container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Reached only after a grid and adapter exist, either from this call or an earlier one.
        adapter.notifyDataChanged();
    }

    /** The grid view (null until the first setData). */
    public View getView() {
        return grid;
    }

    public int getShowType() {
        return showType;
    }

    /** Drops the grid and its catalogs. */
    public void release() {
        catelogs.clear();
        // Detaches the grid only while it still has a parent. Nulling grid and adapter afterwards
        // makes the next setData build and attach a new grid.
        if (grid != null && grid.getParent() instanceof ViewGroup) {
            ((ViewGroup) grid.getParent()).removeView(grid);
        }
        grid = null;
        adapter = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_top_image_bottom_text, parent, false);
        LayoutTopImageBottomTextBinding binding = DataBindingUtil.bind(item);
        // Each holder gets the shared catelogs list, not a copy of the current items.
        return new ViewHolder<VUserSheetCatelog>(item, binding, catelogs, null);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the shared list, so the holders always show what the last setData
        // stored.
        VUserSheetCatelog catelog = catelogs.get(position);
        holder.getBinding().setVariable(7, catelog);
        holder.getBinding().executePendingBindings();
        ImageView image = (ImageView) holder.findView(R.id.iv_top_image);
        // The icon is set by hand after the binding runs, from the catalog's icon code through
        // BillHelper.
        image.setImageResource(BillHelper.getCatalogIconRes(catelog.getIcon_code()));
    }
}
