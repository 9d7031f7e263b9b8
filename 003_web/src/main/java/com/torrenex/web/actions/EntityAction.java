/*
 * Abstract base for shortcut commands that act on a CrudView. Each constructor forwards caption,
 * key data and icon to ShortcutCommand and keeps the view, which subclasses reach through getView.
 */
package com.torrenex.web.actions;

import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.torrenex.web.crud.CrudView;
import com.vaadin.server.Resource;

public abstract class EntityAction<S extends CrudView> extends ShortcutCommand {

	private S view;

	public EntityAction(S view, String caption, int keyCode,
			int[] modifierKeys, Resource icon) {
		super(caption, keyCode, modifierKeys, icon);
		this.view = view;
	}

	public EntityAction(S view, String caption, Resource icon) {
		super(caption, icon);
		this.view = view;
	}

	public EntityAction(S view, String caption, int[] modifierKeys,
			Resource icon) {
		super(caption, modifierKeys, icon);
		this.view = view;
	}

	protected S getView() {
		return view;
	}
}
