/*
 * Tree item that starts at zero time and, through its parent class, adds in the time and sample
 * count of each sample child as it is attached; it is shown with a backtrace icon.
 */
package com.torrenex.web.views.data.treeitems;

import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.table.tree.Weighted;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

/**
 * Item cumulating the backtraces of its children.
 */
public class CumulatedBacktracesItem extends AggregatingSampleItem implements IconProvider, Weighted {

    public static final String TITLE = "Cumulated backtraces";
    
    private static final Resource ICON = new ThemeResource("icons/backtrace_16.png");

    @Override
    public String getKey() {
        return TITLE;
    }

	@Override
	public Resource getIcon() {
		return ICON;
	}
	
	@Override
	public int getWeight() {
		// Every instance returns this same weight.
		return -1;
	}
}
