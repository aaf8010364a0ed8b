package com.scwang.smartrefresh.layout.api;

/**
 * STAND-IN for SmartRefreshLayout 1.1's RefreshLayout interface (the library can't be had here):
 * the layout its listeners are handed.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();
}
