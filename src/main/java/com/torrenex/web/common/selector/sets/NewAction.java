/*
 * A toolbar action under the id addSetAction, labelled from the support's singular item label,
 * whose run hands the work to the support's initReadOnly.
 */
package com.torrenex.web.common.selector.sets;

import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.widgets.Icons;

/**
 * Adds the items of a saved set to the selector.
 */
public class NewAction extends ToolbarAction {

	public static final String ID = "addSetAction";

	private final SetSupport<?, ?, ?> support;

	public NewAction(SetSupport<?, ?, ?> support) {
		super(ID, "Add set", "Add a saved " + support.getItemLabel(false), Icons.FOLDER4);
		this.support = support;
	}

	@Override
	public void run() {
		support.initReadOnly();
	}
}
