/*
 * Static helpers that each give a recycler a new vertical layout manager.
 */
package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Sets a vertical linear, grid or staggered grid layout manager on a recycler.
 */
final class RecyclerViewLayouts {

    private RecyclerViewLayouts() {}

    static void setLinear(RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    static void setGrid(RecyclerView view, int spanCount) {
        // GridLayoutManager is vertical by default, with spanCount columns.
        view.setLayoutManager(new GridLayoutManager(view.getContext(), spanCount));
    }

    static void setStaggered(RecyclerView view, int spanCount) {
        // Staggered grids take no context; spanCount becomes the number of vertical columns.
        view.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }
}
