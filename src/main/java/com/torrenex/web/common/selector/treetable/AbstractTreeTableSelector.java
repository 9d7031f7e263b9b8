package com.torrenex.web.common.selector.treetable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.actions.AddMenuBuilder;
import com.torrenex.web.common.actions.BaseActionHandler;
import com.torrenex.web.common.selector.EditorDialog;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.editor.ItemEditor;
import com.torrenex.web.common.selector.support.ItemContainer;
import com.torrenex.web.common.selector.table.BaseTableSelector;
import com.torrenex.web.common.widgets.HintLabel;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A selector whose items form a tree, e.g. telemetries with their lines. The add button offers the
 * kinds of items; a new item can be placed below an existing one. Items are moved by drag and
 * drop.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AbstractTreeTableSelector extends BaseTableSelector {

	private final Map<Bean, Bean> pendingParents = new IdentityHashMap<>();
	private boolean moved;

	public abstract String getSelectorId();

	public abstract String getSectionName();

	protected abstract String getInfoText();

	protected abstract Collection<? extends Bean> loadNodes() throws RemoteException;

	public abstract List getNodes();

	protected abstract void save(List entries) throws RemoteException;

	public abstract Class getNodeClass();

	protected abstract boolean supportsSets();

	protected abstract void configureAddMenu(AddMenuBuilder builder);

	protected abstract boolean supportsDragAndDrop();

	protected abstract ItemEditor createItemEditor(SelectorItem type);

	protected abstract SelectorItem getItemType(Bean model);

	protected void initComponents() {
		initialize();
	}

	@Override
	public String getSelectorName() {
		return getSelectorId();
	}

	@Override
	public String getSettingsKey() {
		return getSectionName();
	}

	@Override
	public Class getBeanType() {
		return getNodeClass();
	}

	@Override
	public String getItemName(boolean plural) {
		return getItemLabel(plural);
	}

	public TreeTableView getTreeTable() {
		return (TreeTableView) getComponent();
	}

	@Override
	protected Component createComponent() {
		TreeTableView tree = new TreeTableView();
		tree.setDataSource(getContainer());
		tree.setCellSource((itemId, propertyId, property) -> {
			String text = getCellText((Bean) itemId, (String) propertyId, property);
			return text == null && tree.isHtmlColumn(propertyId) && property.getValue() != null ? property.getValue().toString() : text;
		});
		tree.setIconSource(this::getItemIcon);
		configureTable(tree);
		return tree;
	}

	protected void configureContent(Component component) {
	}

	public Resource getItemIcon(Object itemId) {
		return null;
	}

	@Override
	protected void addHeader(VerticalLayout layout) {
		fillHeader(layout);
	}

	protected void fillHeader(VerticalLayout layout) {
		if (getInfoText() != null) {
			layout.addComponent(new HintLabel(getInfoText()));
		}
	}

	@Override
	protected void buildToolbar(Toolbar toolbar) {
		configureActions(new BaseActionHandler(toolbar));
	}

	protected void configureActions(BaseActionHandler actionHandler) {
	}

	@Override
	protected boolean isDragEnabled() {
		return supportsDragAndDrop();
	}

	@Override
	protected Collection loadItems() throws RemoteException {
		return loadNodes();
	}

	@Override
	public void reloadItems() {
		super.reloadItems();
		moved = false;
		populate(new ArrayList<>(getBeanList()));
		for (Object bean : getBeanList()) {
			placePending((Bean) bean);
		}
		getTreeTable().expandAll();
	}

	/**
	 * Adds the items below the loaded ones.
	 */
	protected void populate(Collection entries) {
	}

	@Override
	protected void saveSelection(List items) throws RemoteException {
		save(getNodes());
		moved = false;
	}

	@Override
	public boolean isModified() {
		return super.isModified() || moved;
	}

	public Set getSelectedItemIds() {
		return getTable().getSelection();
	}

	public Bean getNode(Object itemId) {
		return (Bean) getBean(itemId);
	}

	public Collection getAllItemIds() {
		return getTreeTable().getItemIds();
	}

	/**
	 * Places the child below the parent, now or once the child is added.
	 */
	public void setParentNode(Bean child, Bean parent) {
		if (getTreeTable().containsId(child)) {
			getTreeTable().setChildrenAllowed(parent, true);
			getTreeTable().setParent(child, parent);
			getTreeTable().setCollapsed(parent, false);
		} else {
			pendingParents.put(child, parent);
		}
	}

	private void placePending(Bean bean) {
		Bean parent = pendingParents.remove(bean);
		if (parent != null) {
			setParentNode(bean, parent);
		}
	}

	@Override
	public void appendBean(Bean bean) {
		super.appendBean(bean);
		placePending(bean);
	}

	@Override
	public void addBean(Bean bean) {
		addItem(bean);
	}

	public void addItem(Bean model) {
		appendBean(model);
	}

	@Override
	public void addBean(Bean bean, SelectorEvents.SelectionAction action) {
		itemSaved(bean, action);
	}

	public void itemSaved(Bean node, SelectorEvents.SelectionAction action) {
		super.addBean(node, action);
	}

	/**
	 * The add button offers the kinds of items.
	 */
	@Override
	public void openSelector() {
		ContextMenu menu = new ContextMenu(this, false);
		configureAddMenu(new AddMenuBuilder(menu));
		menu.open(200, 150);
	}

	/**
	 * Opens the editor for a new item of the kind.
	 */
	public void addNewItem(SelectorItem type) {
		Bean bean = createBean(type);
		if (bean != null) {
			new EditorDialog(this, buildContainer(type), bean, createToolbar(type)).open();
		}
	}

	@Override
	protected ItemContainer buildContainer(SelectorItem type) {
		return createItemEditor(type).getForm();
	}

	@Override
	protected SelectorItem getSelectorKey(Bean bean) {
		return getItemType(bean);
	}

	@Override
	protected List createExtraItems(SelectorItem parent) {
		return null;
	}

	/**
	 * A drop on a top item with the dragged item below the top moves it into the top item; else
	 * the dragged item moves next to the target.
	 */
	@Override
	protected void moveBean(Bean source, Bean target, AbstractSelect.AbstractSelectTargetDetails dropDetails) {
		TreeTableView tree = getTreeTable();
		Map<Object, Object> parents = new IdentityHashMap<>();
		List<Bean> order = new ArrayList<>();
		for (Object root : tree.rootItemIds()) {
			for (Object item : tree.getSubtree(root)) {
				order.add((Bean) item);
				parents.put(item, tree.getParent(item));
			}
		}
		List<Object> moving = tree.getSubtree(source);
		order.removeAll(moving);
		boolean into = parents.get(source) != null && parents.get(target) == null;
		Object newParent = into ? target : parents.get(target);
		int index;
		if (into || dropDetails.getDropLocation() != VerticalDropLocation.TOP) {
			List<Object> after = tree.getSubtree(target);
			index = order.indexOf(after.get(after.size() - 1)) + 1;
		} else {
			index = order.indexOf(target);
		}
		order.addAll(index, (List) moving);
		parents.put(source, newParent);
		tree.rebuild(order, item -> parents.get(item));
		moved = true;
		modified();
	}
}
