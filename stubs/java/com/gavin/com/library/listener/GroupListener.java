// Stand-in for StickyDecoration's GroupListener (com.gavin.com.library.listener): names the group
// of the item at a position (null: the item has no group header).
package com.gavin.com.library.listener;

public interface GroupListener {
    String getGroupName(int position);
}
