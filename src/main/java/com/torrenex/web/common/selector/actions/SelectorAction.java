package com.torrenex.web.common.selector.actions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.vaadin.server.Resource;

import java.util.Set;

/**
 * An action of a selector on its selected item, with a shortcut key.
 */
@SuppressWarnings("serial")
public abstract class SelectorAction<T extends Bean, S extends AbstractSelector<T, ?>> extends ToolbarAction {

	public static final int[] SHORTCUT_MODIFIERS = ALT_CTRL_MODIFIERS;

	private final S selector;

	protected SelectorAction(S selector, String caption, int keyCode, int[] modifiers, Resource icon) {
		super(null, caption, null, keyCode, modifiers, icon);
		this.selector = selector;
	}

	public abstract String getActionId();

	public abstract String getDescription();

	protected abstract void execute(T item);

	public S getSelector() {
		return selector;
	}

	@Override
	public String getId() {
		return getActionId();
	}

	@Override
	public String getLabel() {
		return getDescription();
	}

	/**
	 * Runs the action on the selected item, if exactly one is selected.
	 */
	@Override
	public void run() {
		Set<T> selection = selector.getSelection();
		if (isEnabled() && selection.size() == 1) {
			execute(selection.iterator().next());
		}
	}

	public void perform() {
		run();
	}
}
