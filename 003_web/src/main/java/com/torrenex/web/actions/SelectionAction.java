/*
 * Base for commands that work on one selected bean. run reads the view's current selection and
 * hands its only element to the subclass's apply.
 */
package com.torrenex.web.actions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.CrudView;
import com.vaadin.server.Resource;

import java.util.Set;

public abstract class SelectionAction<T extends Bean, S extends CrudView<T>> extends EntityAction<S> {

	protected SelectionAction(S view, String caption, int keyCode, int[] modifierKeys, Resource icon) {
		super(view, caption, keyCode, modifierKeys, icon);
	}
	
	protected abstract void apply(T item);

	// only acts when exactly one item is selected
	@Override
	public void run() {
		Set sel = getView().getSelectedItems();
		if (sel.size() == 1) {
			apply((T) sel.iterator().next());
		}
	}

}
