/*
 * Paging values shared by list replies; both ints stay 0 when unset, so a test such as page <
 * pageCount is false for an empty bean (0 < 0).
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Paging info of a list response: the current page (from 1) and the number of pages.
 */
public class PageBean implements Serializable {

    private int page;
    private int pageCount;

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }
}
