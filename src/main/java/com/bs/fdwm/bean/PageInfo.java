/*
 * Tracks the next page to request; reset returns it to 1, and setPage checks nothing.
 */
package com.bs.fdwm.bean;

/**
 * The page a paged list asks for next, from 1.
 */
public class PageInfo {
    private int page = 1;

    public void reset() {
        page = 1;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
