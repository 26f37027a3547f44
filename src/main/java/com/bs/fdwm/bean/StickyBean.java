/*
 * Holds one public field; rows with the same sticky value form one group.
 */
package com.bs.fdwm.bean;

/**
 * A row of a list with sticky group headers: sticky is the group it belongs to.
 */
public class StickyBean {
    public String sticky;
}
