package com.torrenex.web.common.toolbar;

import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.vaadin.server.Resource;

/**
 * A command of a selector: a button next to its table and an entry of its context menu.
 */
public abstract class ToolbarAction extends ShortcutCommand {

	private final String id;
	private final String label;

	protected ToolbarAction(String id, String caption, String label, Resource icon) {
		super(caption, icon);
		this.id = id;
		this.label = label;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void execute() {
		run();
	}

	/**
	 * An action with a shortcut key.
	 */
	protected ToolbarAction(String id, String caption, String label, int keyCode, int[] modifiers, Resource icon) {
		super(caption, keyCode, modifiers, icon);
		this.id = id;
		this.label = label;
	}
}
