package com.ralrarex.framework.refresh;

/**
 * Receives the actions a RefreshLayout starts from the user's gestures.
 */
public interface RefreshHandler {

    /**
     * The content was pulled down past the trigger distance at its top and released. The
     * indicator stays until RefreshLayout.finishRefresh is called.
     */
    void onRefresh(RefreshLayout refreshLayout);

    /**
     * With load-more enabled, the content was dragged up while it could not scroll further down.
     * It is not called again until RefreshLayout.finishRefresh is called.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
