/*
 * Extends a RecyclerView that always wraps its adapter so it can add one extra trailing row, used
 * as a load-more footer or as an empty-page view. An integer footerState, shared by the view, its
 * dispatcher and the wrapper adapter, decides whether that row exists and how it is bound. Callers
 * set an adapter and a load-more listener. When they call showLoadFinished, setEnd, showNoMoreData
 * or setEmpty, the footer row is rebound in place, or the whole list is refreshed when it is
 * empty.
 */
package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerViewWithFooter extends RecyclerView {

  public RecyclerViewWithFooter(Context context) {
    super(context);
    init();
  }

  public RecyclerViewWithFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RecyclerViewWithFooter(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void setLinearLayout() {
    RecyclerViewLayouts.setLinear(this);
  }

  public void setGridLayout(int spanCount) {
    RecyclerViewLayouts.setGrid(this, spanCount);
  }

  public void setStaggeredGridLayoutManager(int spanCount) {
    RecyclerViewLayouts.setStaggered(this, spanCount);
  }

  /**
   * Every constructor calls this, so a linear layout manager is in place before any adapter is
   * set.
   */
  private void init() {
    setLinearLayout();
  }

  public interface OnViewScrollListener {
    void onScrollStateChanged(int newState);
  }

  OnViewScrollListener scrollListener;

  // 0:没有更多数据
  // 2：展示空白页
  // 3：不显示Footer
  @Retention(RetentionPolicy.SOURCE)
  public @interface State {
  }

  /**
   * The dispatcher sets this when it forwards a request. showLoadFinished, setEnd and
   * showNoMoreData clear it, so a second request is held back while one is pending.
   */
  boolean loadingMore = false;
  /**
   * Values in use are 0, 1, 2, 3 and 4. setOnLoadMoreListener sets 4 and showLoadFinished sets 1.
   * Any value other than 3 makes the wrapper report one row more than the wrapped adapter.
   */
  int footerState = 3;
  private FooterItem footItem = new DefaultFootItem();
  private EmptyItem emptyItem = new DefaultEmptyItem();

  private AdapterDataObserver scrollObserver = new FooterDataObserver(this);

  public void setOnLoadMoreListener(final OnLoadMoreListener loadMoreListener) {
    // Switching from 3 to 4 adds the trailing row. Each call adds another scroll listener and
    // keeps any earlier ones.
    footerState = 4;
    LoadMoreDispatcher dispatcher = new LoadMoreDispatcher(loadMoreListener);
    addOnScrollListener(new LoadMoreScrollListener(this, dispatcher));
  }

  @Override public void setAdapter(Adapter adapter) {
    // The observer moves from the old adapter to the new one. The wrapper's register override also
    // puts it on the wrapped adapter, so changes from either one reach it.
    if (getAdapter() != null) {
      getAdapter().unregisterAdapterDataObserver(scrollObserver);
    }
    if (adapter == null) {
      super.setAdapter(null);
    } else if (adapter instanceof FooterWrapperAdapter) {
      ((FooterWrapperAdapter) adapter).registerAdapterDataObserver(scrollObserver);
      super.setAdapter(adapter);
    } else {
      // Plain adapters are wrapped so the extra row exists. Passing a wrapper that is already
      // built keeps it as it is.
      FooterWrapperAdapter newAdapter = new FooterWrapperAdapter(adapter);
      newAdapter.registerAdapterDataObserver(scrollObserver);
      super.setAdapter(newAdapter);
    }
  }

  public void setFootItem(FooterItem newItem) {
    // newItem must be non-null because its fields are read. Any text left null is copied from the
    // current item, so a partial item keeps the earlier texts.
    if (footItem != null) {
      if (newItem.endText == null) {
        newItem.endText = footItem.endText;
      }
      if (newItem.loadingText == null) {
        newItem.loadingText = footItem.loadingText;
      }
      if (newItem.errorText == null) {
        newItem.errorText = footItem.errorText;
      }
    }
    footItem = newItem;
  }

  //empty 标准处理接口
  public void setEmptyItem(EmptyItem newItem) {
    if (emptyItem != null) {
      // An image resource of -1 means "not set" and inherits the current one, and so does a null
      // text.
      if (newItem.emptyImageRes == -1) {
        newItem.emptyImageRes = emptyItem.emptyImageRes;
      }
      if (newItem.emptyText == null) {
        newItem.emptyText = emptyItem.emptyText;
      }
    }
    emptyItem = newItem;
  }

  /**
   * 如果加载数据已经完成
   */
  public void showLoadFinished() {
    if (getAdapter() != null) {
      footerState = 1;
      loadingMore = false;
      // The footer is the last adapter position, so only that row is rebound. With no adapter set,
      // nothing changes.
      getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
    }
  }


  /**
   * 设置没有更多数据时的提示文字
   */
  public void setEnd(CharSequence text) {
    if (getAdapter() != null) {
      loadingMore = false;
      footerState = 0;
      footItem.endText = text;
      getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
    }
  }

  /**
   * 没有数据
   */
  public void showNoMoreData() {
    if (getAdapter() != null) {
      loadingMore = false;
      footerState = 0;
      footItem.endText = "没有更多数据了";
      getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
    }
  }

  //empty 标准处理接口
  public void setEmpty(CharSequence emptyText) {
    if (getAdapter() != null) {
      // A full refresh runs only when the list shows nothing but the empty row. Otherwise only the
      // state and text change until the next bind.
      footerState = 2;
      emptyItem.emptyText = emptyText;
      if (isEmptyState()) {
        getAdapter().notifyDataSetChanged();
      }
    }
  }

  private boolean isEmptyState() {
    // With state 3 there is no extra row, so empty means a count of 0. Otherwise the extra row
    // makes it 1. For example, with state 2 and an empty wrapped adapter, the wrapper count is 1
    // and this returns true.
    return (footerState == 3
        && getAdapter().getItemCount() == 0) || (
        footerState != 3 && getAdapter().getItemCount() == 1);
  }

  class LoadMoreDispatcher implements OnLoadMoreListener {
    private OnLoadMoreListener listener;

    public LoadMoreDispatcher(OnLoadMoreListener loadMoreListener) {
      this.listener = loadMoreListener;
    }

    @Override public void onLoadMore() {
      // The loadingMore check lets through at most one forwarded request until one of the finish
      // or end methods clears it.
      if (!loadingMore && !isLoadMoreEnabled()) {
        loadingMore = true;
        listener.onLoadMore();
      }
    }
  }

  public boolean isLoadMoreEnabled() {
    return footerState != 1;
  }

  public void setViewScrollListener(final OnViewScrollListener listener) {
    scrollListener = listener;
  }

  public class FooterWrapperAdapter extends Adapter<ViewHolder> {

    public Adapter wrappedAdapter;

    public FooterWrapperAdapter(Adapter wrappedAdapter) {
      this.wrappedAdapter = wrappedAdapter;
    }

    // -404: footer view type, -403: empty page view type
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The wrapped adapter must not use -404 or -403 as its own view types, or its rows would get
      // these holders.
      if (viewType == -404) {
        return new FooterViewHolder();
      }else if (viewType == -403) {
        return new EmptyViewHolder();
      } else {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
      }
    }

    @Override public void registerAdapterDataObserver(AdapterDataObserver observer) {
      super.registerAdapterDataObserver(observer);
      wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
      super.unregisterAdapterDataObserver(observer);
      wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
      if (isFooterPosition(position)) {
        // The footer is made to span every column. In a grid, a new span lookup is installed each
        // time the footer is bound.
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
          ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
          if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
          }
        } else if (getLayoutManager() instanceof GridLayoutManager) {
          GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
          gridLayoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(this, gridLayoutManager));
        }
        if (holder instanceof FooterHolderBase) {
          ((FooterHolderBase) holder).onBindFooter();
        }
      } else {
        wrappedAdapter.onBindViewHolder(holder, position);
      }
    }

    private boolean isFooterPosition(int position) {
      // Only the last position counts, and only while a trailing row exists.
      return position == getItemCount() - 1 && footerState != 3;
    }

    @Override public int getItemViewType(int position) {
      // With state 2 and no wrapped items, the count is 1 and position 0 gets -403, the empty
      // view. With state 2 and 5 items, position 5 gets -404, the footer.
      return isFooterPosition(position) ? (
          (footerState == 2 && getItemCount() == 1) ?
              -403 : -404) : wrappedAdapter.getItemViewType(position);
    }

    @Override public int getItemCount() {
      return footerState == 3 ? wrappedAdapter.getItemCount()
          : wrappedAdapter.getItemCount() + 1;
    }

    class FooterHolderBase extends ViewHolder {

      public FooterHolderBase(View itemView) {
        super(itemView);
      }

      public void onBindFooter() {

      }
    }

    private class EmptyViewHolder extends FooterHolderBase {

      public EmptyViewHolder() {
        super(emptyItem.createView(RecyclerViewWithFooter.this));
      }

      @Override public void onBindFooter() {
        super.onBindFooter();
        emptyItem.bindView(itemView);
      }
    }

    private class FooterViewHolder extends FooterHolderBase {

      private View footerView;

      public FooterViewHolder() {
        super(footItem.createView(RecyclerViewWithFooter.this));
        footerView = itemView;
      }

      @Override public void onBindFooter() {
        super.onBindFooter();
        // With state 2 and items present, the footer holder is created but not bound here, so it
        // keeps whatever the item's createView produced.
        if (footerState == 1
            || footerState == 0
            || footerState == 4) {
          footItem.bindView(footerView, footerState);
        }
      }
    }
  }
}
