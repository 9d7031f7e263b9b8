package com.torrenex.web.config.common.mbean;

import com.jprofiler.mbean.FolderItem;
import com.torrenex.web.common.grid.tree.AbstractTreeNode;
import com.torrenex.web.common.grid.tree.HasIcon;
import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.Resource;

/**
 * Folder row in the MBean tree. Its id prefix "F#" differs from the "M#" used by MBean rows.
 */
public class FolderNode extends AbstractTreeNode implements FolderItem, HasIcon {

	public FolderNode(String name) {
		super(name);
	}
	
	@Override
	protected String getIdPrefix() {
		return "F#";
	}

	@Override
	public Resource getIcon() {
		return Icons.FOLDER4;
	}

}
