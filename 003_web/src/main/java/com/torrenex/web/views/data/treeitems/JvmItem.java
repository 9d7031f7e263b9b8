package com.torrenex.web.views.data.treeitems;

import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

/**
 * Item with configurable display text and a JVM icon.
 */
public class JvmItem extends SampleTreeItem implements IconProvider {

	private static final Resource ICON = new ThemeResource("icons/jvm_16.png");

	/**
	 * Returned unchanged as the key, so a null label gives a null key.
	 */
	private String label;

	/**
	 * Constructs a new item.
	 * 
	 * @param label The label to display for this item.
	 * @param time The time samples for this tree item.
	 */
	public JvmItem(String label, long time) {
		super(time);

		this.label = label;
	}

	@Override
	public String getKey() {
		return label;
	}

	@Override
	public Resource getIcon() {
		return ICON;
	}
}
