/*
 * A toolbar action under the id saveSetAction, labelled with the support's singular item label,
 * whose run hands the work to the support's initEditing.
 */
package com.torrenex.web.common.selector.sets;

import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.widgets.Icons;

/**
 * Saves the selector's items as a named set.
 */
public class DeleteAction extends ToolbarAction {

	public static final String ID = "saveSetAction";

	private final SetSupport<?, ?, ?> support;

	public DeleteAction(SetSupport<?, ?, ?> support) {
		super(ID, "Save set", "Save the items as a " + support.getItemLabel(false), Icons.DOWNLOAD);
		this.support = support;
	}

	@Override
	public void run() {
		support.initEditing();
	}
}
