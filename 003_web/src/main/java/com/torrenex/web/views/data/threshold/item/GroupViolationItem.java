/*
 * Row for a group that has stats for the parent's threshold.
 */
package com.torrenex.web.views.data.threshold.item;

public class GroupViolationItem extends ViolationItem {    
    public GroupViolationItem(String name, long count) {
        super(name, count);
    }
}
