package com.torrenex.web.common.tree;

import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.selection.HierarchyRow;
import com.vaadin.ui.Button;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A dialog that picks one or more nodes of a tree and hands them to the listener on OK.
 */
public abstract class ItemWindow extends ConfigPanel {

	private final ItemListener listener;
	private ItemContainer tree;

	protected ItemWindow(ItemListener listener) {
		this.listener = listener;
	}

	protected ItemContainer createTree() {
		return createContainer();
	}

	protected String getItemName(boolean plural) {
		return getTitle(plural);
	}

	protected boolean isMultiSelect() {
		return false;
	}

	protected void buildWindow() {
		init();
	}

	@Override
	protected void buildContent(VerticalLayout layout) {
		addControls(layout);
		tree = createTree();
		tree.setMultiSelect(isMultiSelect());
		tree.setNullSelectionAllowed(isNullSelectionAllowed());
		tree.setSelectable(true);
		tree.setHeight("20em");
		layout.addComponent(tree);
		if (hasProfilerAccess()) {
			addDeleteButton(layout);
		}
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
			if (isSelectable() || ((MethodItem) item).getData() != null) {
				items.add((MethodItem) item);
			}
		}
		super.save();
		(listener != null ? listener : (ItemListener) this).selectionPerformed(items);
	}

	protected void postConstruct() {
		init();
	}

	/**
	 * Creates the tree of the window; one of createTree and createContainer is implemented.
	 */
	protected ItemContainer createContainer() {
		throw new UnsupportedOperationException("no tree");
	}

	/**
	 * The item names in the title, e.g. "snapshots".
	 */
	protected String getTitle(boolean plural) {
		return "";
	}

	/**
	 * Adds the controls above the tree, e.g. filters.
	 */
	protected void addControls(VerticalLayout layout) {
		addFilters(layout);
	}

	protected void addFilters(VerticalLayout layout) {
	}

	protected boolean isNullSelectionAllowed() {
		return true;
	}

	/**
	 * Whether the group nodes, those without data, may be chosen too.
	 */
	protected boolean isSelectable() {
		return true;
	}

	protected boolean isFilterable() {
		return false;
	}

	/**
	 * Whether the user may delete items, which adds a delete button below the tree.
	 */
	protected boolean hasProfilerAccess() {
		return false;
	}

	protected boolean isDeletable(MethodItem item) {
		return false;
	}

	/**
	 * Deletes the item; returns whether the tree is to be loaded anew.
	 */
	protected boolean deleteItem(MethodItem item) {
		return false;
	}

	private void addDeleteButton(VerticalLayout layout) {
		Button delete = new Button("Delete", event -> {
			MethodItem item = (MethodItem) tree.getValue();
			if (item != null && isDeletable(item) && deleteItem(item)) {
				tree.refresh();
			}
		});
		delete.setId(DELETE_BUTTON_ID);
		delete.setEnabled(false);
		tree.addValueChangeListener(event -> delete.setEnabled(tree.getValue() instanceof MethodItem && isDeletable((MethodItem) tree.getValue())));
		layout.addComponent(delete);
	}

	/**
	 * The data of the item, mapped, as a list.
	 */
	protected <T> List<T> mapItem(MethodItem item, Function<Object, T> mapper) {
		return Collections.singletonList(mapper.apply(item.getData()));
	}

	protected ItemContainer getContainer() {
		return tree;
	}

	protected ItemContainer getOwner() {
		return tree;
	}

	protected ItemContainer getListener() {
		return tree;
	}

	/**
	 * The items that the window starts with.
	 */
	public Collection<MethodItem> getItems() {
		return Collections.emptyList();
	}

	/**
	 * The row that shows the path of the selected item; none in a window of a flat list.
	 */
	public HierarchyRow getHierarchyRow() {
		return null;
	}

	public static final String DELETE_BUTTON_ID = "deleteItemButton";
}
