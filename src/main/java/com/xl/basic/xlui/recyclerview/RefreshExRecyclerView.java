/*
 * RecyclerView that wraps any adapter it is given in a HeaderFooterAdapter and, when scrolling
 * brings the end of the list into view, asks a listener to load more items. onScrollStateChanged
 * finds the last visible position for grid, staggered or linear layouts and calls loadMore once
 * few enough items remain. loadMore marks the view as refreshing, which switches the footer and
 * blocks further triggers until setLoadMoreRefreshing(false) is called. The footer methods work on
 * the wrapper, so they only take effect after a non-null adapter has been set.
 */
package com.xl.basic.xlui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.list.HeaderFooterAdapter;
import app.list.LoadMoreListener;

/**
 * 可底部添加滚动加载的RecyclerView
 */
public class RefreshExRecyclerView extends RecyclerView {
    public boolean loadMoreRefreshEnabled = false;
    /**
     * Set by loadMore and cleared only through setLoadMoreRefreshing(false); while true, both
     * scrolling and loadMore do nothing.
     */
    public boolean loadMoreRefreshing = false;

    public OnRefreshListener refreshListener;
    /**
     * How close to the end the last visible position must be before loading starts; the setter
     * keeps it at least 1.
     */
    public int restCountForLoadMore = 3;
    /**
     * When true, every scroll state change checks for load more, not only the change to idle.
     */
    public boolean checkLoadMoreInAllState = false;

    /**
     * Null until setAdapter receives a non-null adapter; while null, the footer, retry, span and
     * header methods skip their adapter work.
     */
    @Nullable
    public HeaderFooterAdapter wrapperAdapter;


    public interface OnRefreshListener {
        void onRefresh();
    }

    public RefreshExRecyclerView(Context context) {
        super(context);
    }

    public RefreshExRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshExRecyclerView(Context context, @Nullable AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载更多刷新是否开启
     *
     * @param enabled 是否开启
     */
    public void setLoadMoreRefreshEnabled(boolean enabled) {
        loadMoreRefreshEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreErrorClickListener(LoadMoreListener listener) {
        if (wrapperAdapter == null) {
            return;
        }
        wrapperAdapter.setRetryListener(listener);
    }

    /**
     * The refreshing flag changes even without an adapter; only the footer switch (-10000 while
     * loading, -10002 otherwise) and the full rebind are skipped.
     */
    public void setLoadMoreRefreshing(boolean loadMoreRefreshing) {
        setLoadMoreRefreshingInner(loadMoreRefreshing);
        if (wrapperAdapter != null) {
            if (loadMoreRefreshing) {
                wrapperAdapter.setFooterType(-10000);
            } else {
                wrapperAdapter.setFooterType(-10002);
            }
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not touch loadMoreRefreshing, so a load started by loadMore stays marked as running
     * until setLoadMoreRefreshing(false) is called.
     */
    public void setLoadErrorShowing(boolean loadMoreRefreshing) {
        if (wrapperAdapter == null) {
            return;
        }
        if (loadMoreRefreshing) {
            wrapperAdapter.setFooterType(-10001);
        } else {
            wrapperAdapter.setFooterType(-10002);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 显示没有更多数据提示
     */
    public void showNoMoreData() {
        if (wrapperAdapter == null) {
            return;
        }
        // Only swaps the footer; the enabled and refreshing flags stay as they are.
        wrapperAdapter.setFooterType(-10003);
        wrapperAdapter.notifyDataSetChanged();
    }

    public void setRestCountForLoadMore(int restCountForLoadMore) {
        // Zero or negative counts become 1, so the check below still needs the very last item to
        // be visible.
        if (restCountForLoadMore <= 0) {
            restCountForLoadMore = 1;
        }
        this.restCountForLoadMore = restCountForLoadMore;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        if (wrapperAdapter != null) {
            wrapperAdapter.setSpanSizeLookup(spanSizeLookup);
        }
    }

    public void setHeaderView(View view) {
        if (wrapperAdapter != null) {
            wrapperAdapter.setBlankView(view);
        }
    }

    public void setCheckLoadMoreInAllState(boolean checkLoadMoreInAllState) {
        this.checkLoadMoreInAllState = checkLoadMoreInAllState;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        boolean checkLoadMore = false;
        // With checkLoadMoreInAllState false, only the change to SCROLL_STATE_IDLE is examined, so
        // a fling is checked once, when it stops.
        if (checkLoadMoreInAllState || state == RecyclerView.SCROLL_STATE_IDLE) {
            checkLoadMore = true;
        }
        if (!checkLoadMore) {
            return;
        }
        if (!isLoadMoreRefreshEnabled()) {
            return;
        }
        if (isLoadMoreRefreshing()) {
            // 处于加载更多状态
            return;
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItem;
        // GridLayoutManager is tested before the linear case because it is itself a
        // LinearLayoutManager subclass.
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // With several spans, the largest last-visible position stands for the list's end;
            // spans ending at 17 and 19 give 19.
            lastVisibleItem = findMaxValue(lastPositions);
        } else {
            // A null layout manager or any other manager type makes this line throw.
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        int restCount;
        // Since GridLayoutManager is a LinearLayoutManager, this holds for every manager that gets
        // this far, so restCount is always restCountForLoadMore here.
        if (layoutManager instanceof StaggeredGridLayoutManager || layoutManager instanceof LinearLayoutManager) {
            restCount = restCountForLoadMore;
        } else {
            restCount = 1;
        }
        int totalItemCount = layoutManager.getItemCount();
        // Example: 20 items, restCount 3, 8 child views: a last visible position of 17 or more (17
        // >= 20 - 3) starts loading; the last test skips lists where every item already has a
        // child view.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItem >= totalItemCount - restCount
                && totalItemCount > layoutManager.getChildCount()) {
            // 符合加载更多的条件
            loadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            wrapperAdapter = new HeaderFooterAdapter(adapter);
        } else {
            wrapperAdapter = null;
        }
        // The wrapper is what reaches the superclass, so getAdapter returns the
        // HeaderFooterAdapter, not the adapter passed in.
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }



    private void setLoadMoreRefreshingInner(boolean loadMoreRefreshing){
        this.loadMoreRefreshing = loadMoreRefreshing;
    }

    public boolean isLoadMoreRefreshEnabled() {
        return loadMoreRefreshEnabled;
    }

    public boolean isLoadMoreRefreshing() {
        return loadMoreRefreshing;
    }

    public final void loadMore() {
        if (isLoadMoreRefreshing()) {
            return;
        }

        if (!isLoadMoreRefreshEnabled()) {
            return;
        }

        // The flag is set before onRefresh runs, so a listener that calls loadMore again returns
        // at once.
        setLoadMoreRefreshing(true);

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public final int findMaxValue(int[] a) {
        // Expects a non-empty array; an empty one makes a[0] throw. Starting from a[0] keeps a
        // negative value such as -1 when every span reports it.
        int max = a[0];
        for (int n : a) {
            if (n > max) {
                max = n;
            }
        }
        return max;
    }

}
