/*
 * Callback through which order list pages report their four counts to their host.
 */
package com.ralrarex.osp.order;

public interface OrderNumListener {
    void onNumChanged(int receiveNum, int assignNum, int completeNum, int cancelNum);
}
