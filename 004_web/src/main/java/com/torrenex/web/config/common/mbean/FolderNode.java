/*
 * Tree node for a folder level of the MBean object-name tree, shown with a folder icon.
 */
package com.torrenex.web.config.common.mbean;

import com.jprofiler.mbean.FolderItem;
import com.torrenex.web.common.table.tree.AbstractTreeNode;
import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.Resource;

public class FolderNode extends AbstractTreeNode implements FolderItem, IconProvider {

	public FolderNode(String name) {
		super(name);
	}
	
	@Override
	protected String getIdPrefix() {
		// Folder ids get this prefix, while MBeanNode uses "M#".
		return "F#";
	}

	@Override
	public Resource getIcon() {
		return Icons.FOLDER4;
	}

}
