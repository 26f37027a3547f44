// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (see SmartRefreshLayout): what the refresh
// and load-more listeners get. Only the members this app calls, written from its callers.
package com.scwang.smartrefresh.layout.api;

/**
 * These return void in this stub, whereas SmartRefreshLayout's return the layout.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();

    /** Ends the refresh after that many milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the load after that many milliseconds. */
    void finishLoadMore(int delayed);
}
