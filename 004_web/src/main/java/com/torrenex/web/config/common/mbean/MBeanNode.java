/*
 * Leaf node of the MBean object-name tree; it keeps the full object name used to fetch and call
 * the MBean, apart from its display name.
 */
package com.torrenex.web.config.common.mbean;

import com.torrenex.web.common.table.tree.AbstractTreeNode;
import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.Resource;

public class MBeanNode extends AbstractTreeNode implements IconProvider {

	public static final Resource ICON= Icons.CUBE;
	private String objectName;
	
	public MBeanNode(String name, String objectName) {
		super(name);
		this.objectName = objectName;
	}

	public String getObjectName() {
		return objectName;
	}
	
	@Override
	protected String getIdPrefix() {
		// MBean ids get this prefix, while folders use "F#".
		return "M#";
	}

	@Override
	public Resource getIcon() {
		return ICON;
	}

}
