/*
 * Wraps the attribute tree of the telemetry picker and acts as the parent lookup that
 * AttributePaths needs to build or check the path of a selected node. getPath and
 * validateSelection both start from the tree's current value and return null or false when nothing
 * is selected.
 */
package com.torrenex.web.config.recording.telemetries.mbean;

import com.jprofiler.mbean.AttributePaths;
import com.jprofiler.mbean.ParentProvider;
import com.torrenex.web.config.common.mbean.MBeanBrowser;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeTreeItem;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeValue;
import com.torrenex.web.config.common.mbean.attributes.MBeanObjectTree;
import com.vaadin.ui.Notification;

public class MBeanPathObjectTree extends MBeanObjectTree implements ParentProvider<MBeanAttributeValue> {

	private MBeanBrowser browser;

	public MBeanPathObjectTree(MBeanBrowser browser) {
		this.browser = browser;
	}

	public MBeanBrowser getBrowser() {
		return browser;
	}

	@Override
	protected MBeanAttributeTreeItem createTree() {
		return new MBeanPathObjectAttributesTree(this);
	}

	/**
	 * Parents come from the tree's hierarchical container; a top-level node gives null.
	 */
	@Override
	public MBeanAttributeValue getParentNode(MBeanAttributeValue item) {
		return (MBeanAttributeValue) getTree().getHierarchicalContainer().getParent(item);
	}

	/**
	 * Returns null with no selection; otherwise AttributePaths walks up through getParentNode to
	 * form the path.
	 */
	public String getPath() {
		MBeanAttributeValue item = (MBeanAttributeValue) getTree().getValue();
		if (item == null) {
			return null;
		}
		return AttributePaths.getPath(item, this);
	}

	/**
	 * An empty selection fails silently, without a notification.
	 */
	public boolean validateSelection() {
		MBeanAttributeValue item = (MBeanAttributeValue) getTree().getValue();
		if (item == null) {
			return false;
		}
		// A non-null result is an error text, shown as a warning notification before rejecting the
		// selection.
		String result = AttributePaths.validatePath(item, this);
		if (result != null) {
			Notification.show(result, Notification.Type.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

}
