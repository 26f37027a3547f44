/*
 * An immutable pair of a name and an id; the id may be empty, as in the "all" entry that
 * BaseCommonUtils builds.
 */
package com.bs.xyplibs.view;

/**
 * One choice of a BSPopupWindowsTitle list: what it shows and the id it searches by.
 */
public class TreeVO {
    private final String name;
    private final String searchId;

    public TreeVO(String name, String searchId) {
        this.name = name;
        this.searchId = searchId;
    }

    public String getName() {
        return name;
    }

    public String getSearchId() {
        return searchId;
    }
}
