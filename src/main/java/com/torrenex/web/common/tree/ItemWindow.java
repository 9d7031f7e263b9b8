package com.torrenex.web.common.tree;

import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A dialog that picks one or more nodes of a tree and hands them to the listener on OK.
 */
public abstract class ItemWindow extends ConfigPanel {

	private final ItemListener listener;
	private ItemContainer tree;

	protected ItemWindow(ItemListener listener) {
		this.listener = listener;
	}

	protected abstract ItemContainer createTree();

	protected abstract String getItemName(boolean plural);

	protected abstract boolean isMultiSelect();

	protected void buildWindow() {
		init();
	}

	@Override
	protected void buildContent(VerticalLayout layout) {
		tree = createTree();
		tree.setMultiSelect(isMultiSelect());
		tree.setHeight("20em");
		layout.addComponent(tree);
	}

	@Override
	protected String getTitle() {
		return "Select " + getItemName(isMultiSelect());
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("browse.svg", isMultiSelect() ? "Select one or more " + getItemName(true) : "Select a " + getItemName(false));
	}

	@Override
	protected String getWidth() {
		return "45em";
	}

	@Override
	public void save() {
		Object value = tree.getValue();
		List<MethodItem> items = new ArrayList<>();
		for (Object item : value instanceof Collection ? (Collection<?>) value : value == null ? Collections.emptySet() : Collections.singleton(value)) {
			items.add((MethodItem) item);
		}
		super.save();
		listener.selectionPerformed(items);
	}
}
