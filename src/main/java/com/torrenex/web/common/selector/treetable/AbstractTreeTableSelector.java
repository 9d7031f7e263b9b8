/*
 * Keeps a tree table of beans in step with the list that BaseTableSelector loads. On reload and on
 * append, each bean is placed under a parent taken from pendingParents, from its own TreeLink, or
 * from a loaded TreeLink that claims it. Saving passes the tree's items in depth-first order to
 * saveItems and clears the moved flag, which drag and drop sets. New and edited items go to the
 * form of their kind in an EditorDialog or, when their kind has pages, to a WizardNavigator whose
 * finish applies the action. Many hooks only forward to another name, with a null or empty
 * default.
 */
package com.torrenex.web.common.selector.treetable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.web.common.actions.AddMenuBuilder;
import com.torrenex.web.common.actions.BaseActionHandler;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.selector.EditorDialog;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.editor.EditorSpec;
import com.torrenex.web.common.selector.editor.ItemEditor;
import com.torrenex.web.common.selector.editor.ItemFilter;
import com.torrenex.web.common.selector.support.ActionBar;
import com.torrenex.web.common.selector.support.ItemContainer;
import com.torrenex.web.common.selector.table.BaseTableSelector;
import com.torrenex.web.common.selector.wizard.SelectorRequest;
import com.torrenex.web.common.selector.wizard.WizardStep;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.toolbar.ToolbarMenu;
import com.torrenex.web.common.widgets.HintLabel;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A selector whose items form a tree, e.g. telemetries with their lines, or transaction
 * definitions below their types. A row is placed below the item given with setParentNode, or as its
 * TreeLink says. The add button offers the kinds of items. An item is created and edited with the
 * form of its kind, or in a wizard when its kind has pages (getChildItems). Items are moved by drag
 * and drop. The hooks go by the names that the subclasses use; each name leads on to the next.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class AbstractTreeTableSelector<T extends Bean> extends BaseTableSelector {

	// Holds the parents requested for children not yet in the tree, keyed by identity so that
	// equal but distinct beans stay apart; place() takes each entry out when its child arrives.
	private final Map<Bean, Bean> pendingParents = new IdentityHashMap<>();
	// Set by moveBean so that a reorder counts as a change even though no bean was edited; it is
	// cleared on reload and on save.
	private boolean moved;

	public abstract String getSelectorId();

	// The hint shows only when drag and drop is on, and fillHeader adds a label only for text that
	// is not null.
	protected String getInfoText() {
		return isDragEnabled() ? getDragHint() : null;
	}

	protected void initSelector() {
		initActions();
		initComponents();
	}

	protected void initComponents() {
		initialize();
	}

	protected void initActions() {
	}

	@Override
	public String getSelectorName() {
		return getSelectorId();
	}

	@Override
	public String getSettingsKey() {
		return getSectionName();
	}

	public String getSectionName() {
		return getItemsKey();
	}

	public String getItemsKey() {
		return null;
	}

	protected String getDetailsKey() {
		return null;
	}

	protected String getSelectionKey() {
		return null;
	}

	@Override
	public Class getBeanType() {
		return getNodeClass();
	}

	public Class getNodeClass() {
		return getItemClass();
	}

	public Class getItemClass() {
		return null;
	}

	@Override
	public String getItemName(boolean plural) {
		return getItemsName(plural);
	}

	public String getItemsName(boolean plural) {
		return getItemLabel(plural);
	}

	protected boolean isHierarchical() {
		return true;
	}

	public TreeTableView getTreeTable() {
		return (TreeTableView) getComponent();
	}

	public TreeTableView getTreeComponent() {
		return getTreeTable();
	}

	@Override
	protected Component createComponent() {
		TreeTableView tree = new TreeTableView();
		tree.setDataSource(getContainer());
		tree.setCellSource((itemId, propertyId, property) -> {
			String text = getCellText((Bean) itemId, (String) propertyId, property);
			// In an HTML column where getCellText gives no text, the raw property value is shown
			// as a string; every other column keeps the text, null included.
			return text == null && tree.isHtmlColumn(propertyId) && property.getValue() != null ? property.getValue().toString() : text;
		});
		tree.setIconSource(this::getItemIcon);
		tree.addHeaderClickListener(event -> onColumnClicked(event.getPropertyId()));
		configureTable(tree);
		return tree;
	}

	protected void configureContent(Component component) {
	}

	protected void onColumnClicked(Object propertyId) {
	}

	public Resource getItemIcon(Object itemId) {
		return getIcon(itemId);
	}

	public Resource getIcon(Object itemId) {
		return null;
	}

	@Override
	public String getColumnValue(Bean bean, String propertyId, Property property) {
		return getCellValue(bean, propertyId, property);
	}

	public String getCellValue(Bean bean, String propertyId, Property property) {
		return null;
	}

	public String getCellValue(HierarchicalBean bean, String propertyId, Property property) {
		return null;
	}

	protected String getActiveStyle(boolean active) {
		return getIconStyle(active);
	}

	public Bean getItemDef(Object itemId) {
		return getNode(itemId);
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
		createToolbar(toolbar);
	}

	protected void createToolbar(Toolbar toolbar) {
		addToolbarButtons(toolbar);
		configureActions(new BaseActionHandler(toolbar));
	}

	protected void addToolbarButtons(Toolbar toolbar) {
	}

	protected void configureActions(BaseActionHandler actionHandler) {
	}

	@Override
	protected List<ToolbarAction> getToolbarActions() {
		List<ToolbarAction> actions = super.getToolbarActions();
		addSelectionActions(actions, getSelectedItems());
		return actions;
	}

	protected void addSelectionActions(List actions, Set<T> selection) {
	}

	@Override
	protected void updateSelectionState() {
		super.updateSelectionState();
		updateActions();
	}

	protected void updateActions() {
	}

	public Set<T> getSelectedItems() {
		return getTable().getSelection();
	}

	public Set getSelectedItemIds() {
		return getSelectedItems();
	}

	@Override
	protected boolean isDragEnabled() {
		return supportsDragAndDrop();
	}

	// Drag and drop follows isReorderable, which is false by default, so a tree has neither
	// dragging nor a drag hint unless a subclass turns them on.
	protected boolean supportsDragAndDrop() {
		return isReorderable();
	}

	protected boolean isReorderable() {
		return false;
	}

	protected boolean supportsSets() {
		return false;
	}

	protected boolean isMenuEnabled() {
		return true;
	}

	protected boolean isEditable(Bean item) {
		return true;
	}

	protected boolean isSelectable(Bean item) {
		return true;
	}

	protected boolean isParent(Bean item) {
		return false;
	}

	protected HierarchicalBean findItemByName(String name) {
		return null;
	}

	@Override
	protected void onSelectionChanged() {
		// Rows that isSelectable refuses are taken out of the selection before the base class
		// handles the change.
		for (Object item : getSelectedItems()) {
			if (!isSelectable((Bean) item)) {
				getTreeTable().unselect(item);
			}
		}
		super.onSelectionChanged();
	}

	@Override
	protected Collection loadItems() throws RemoteException {
		return loadNodes();
	}

	protected Collection<? extends Bean> loadNodes() throws RemoteException {
		return super.loadItems();
	}

	public void reload() {
		reloadItems();
	}

	@Override
	public void reloadItems() {
		super.reloadItems();
		moved = false;
		populate(new ArrayList<>(getBeanList()));
		// Placing starts only once the whole list is loaded, so a parent found by scanning the
		// list may come after its child in it.
		for (Object bean : getBeanList()) {
			place((Bean) bean);
		}
		getTreeTable().expandAll();
	}

	/**
	 * Adds the items below the loaded ones.
	 */
	protected void populate(Collection entries) {
		onItemsLoaded(entries);
	}

	protected void onItemsLoaded(Collection<? extends T> items) {
	}

	@Override
	protected void saveSelection(List items) throws RemoteException {
		// The list passed in by the base class is not used; the tree's order, with any moves
		// applied, is what gets saved.
		save(getNodes());
		moved = false;
	}

	protected void save(List entries) throws RemoteException {
		saveItems(entries);
	}

	protected void saveItems(List<T> items) throws RemoteException {
	}

	/**
	 * The items in the order of the tree, each below its parent.
	 */
	public List getNodes() {
		return getTransactionDefs();
	}

	/**
	 * What a set of this selector holds: the items as they are saved.
	 */
	@Override
	public Collection getBeans() {
		return getNodes();
	}

	public List<T> getTransactionDefs() {
		List<T> items = new ArrayList<>();
		// Each root in table order, followed by its whole subtree, gives depth-first order: for
		// roots A and B, with A holding A1, the result is A, A1, B.
		for (Object root : getTreeTable().rootItemIds()) {
			items.addAll(getTreeTable().getSubtree(root));
		}
		return items;
	}

	@Override
	public boolean isModified() {
		return super.isModified() || moved;
	}

	public boolean isChanged() {
		return isModified();
	}

	public Bean getNode(Object itemId) {
		return getBean(itemId);
	}

	public Collection getAllItemIds() {
		return getTreeTable().getItemIds();
	}

	/**
	 * Places the child below the parent, now or once the child is added.
	 */
	public void setParentNode(Bean child, Bean parent) {
		// A child that is already in the tree is attached now; the parent is allowed to hold
		// children and expanded so that the child shows.
		if (getTreeTable().containsId(child)) {
			getTreeTable().setChildrenAllowed(parent, true);
			getTreeTable().setParent(child, parent);
			getTreeTable().setCollapsed(parent, false);
		} else {
			// Otherwise the pairing waits until appendBean or reloadItems places the child; a
			// later call for the same child replaces the parent that was waiting.
			pendingParents.put(child, parent);
		}
	}

	private void place(Bean bean) {
		// Sources in order of priority: a parent requested through setParentNode, then the bean's
		// own TreeLink parent, then a scan for a TreeLink that claims the bean.
		Bean parent = pendingParents.remove(bean);
		if (parent == null && bean instanceof TreeLink) {
			parent = (Bean) ((TreeLink) bean).getParentItem();
		}
		if (parent == null) {
			for (Object item : getBeanList()) {
				// The loop does not stop at the first match, so when several items claim the bean,
				// the last one in the list wins.
				if (item instanceof TreeLink && ((TreeLink) item).isParentOf(bean)) {
					parent = (Bean) item;
				}
			}
		}
		if (parent != null) {
			setParentNode(bean, parent);
		}
	}

	@Override
	public void appendBean(Bean bean) {
		// The row must exist before place() can attach it, and onBeanAdded then sees the item
		// already in its place.
		super.appendBean(bean);
		place(bean);
		onBeanAdded(bean);
	}

	protected void onBeanAdded(Bean item) {
		// A bean that is not hierarchical reaches the hook as null.
		onHierarchicalAdded((HierarchicalBean) (item instanceof HierarchicalBean ? item : null));
	}

	protected void onHierarchicalAdded(HierarchicalBean item) {
	}

	@Override
	protected void removeSelected() {
		for (Object bean : getSelectedItems()) {
			// Descendants of each selected item are taken out of the tree one by one; the selected
			// item itself is left to the base class's removeSelected.
			for (Object item : getTreeTable().getSubtree(bean)) {
				if (item != bean) {
					getTreeTable().removeBean((Bean) item);
				}
			}
		}
		super.removeSelected();
	}

	@Override
	protected void removeFromTable(Bean bean) {
		onBeanRemoved(bean);
	}

	/**
	 * Takes a removed item out of the tree; a subclass that looks at the tree around the item does so
	 * before it calls this.
	 */
	protected void onBeanRemoved(Bean item) {
		getTreeTable().removeBean(item);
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
		applyAction(node, action);
	}

	public void applyAction(Bean item, SelectorEvents.SelectionAction action) {
		// The add and save hooks above lead here: addBean(bean) goes on to appendBean, and
		// addBean(bean, action) goes to the base class's addBean with the action.
		super.addBean(item, action);
	}

	/**
	 * The add button offers the kinds of items.
	 */
	@Override
	public void openSelector() {
		ContextMenu menu = new ContextMenu(this, false);
		configureAddMenu(new ToolbarMenu(menu));
		menu.open(200, 150);
	}

	protected void configureAddMenu(AddMenuBuilder builder) {
		addMenuItems((ToolbarMenu) builder);
	}

	protected void addMenuItems(ToolbarMenu menu) {
	}

	/**
	 * Opens the editor for a new item of the kind.
	 */
	public void addNewItem(SelectorItem type) {
		createItem(type);
	}

	public void createItem(SelectorItem type) {
		Bean bean = createBean(type);
		// A null bean from createBean, which is the default, means no editor opens.
		if (bean != null) {
			openEditor(bean, type, createToolbar(type));
		}
	}

	private void openEditor(Bean bean, SelectorItem type, ActionBar header) {
		List steps = createExtraItems(type);
		// A kind without pages (getChildItems returns null by default) gets its single form in an
		// EditorDialog; any list, even an empty one, opens the wizard instead.
		if (steps == null) {
			new EditorDialog(this, buildContainer(type), bean, header).open();
		} else {
			openDialog(bean, header, steps);
		}
	}

	@Override
	protected void editBean(Bean bean) {
		SelectorItem type = getSelectorKey(bean);
		openEditor(bean, type, createFooter(type));
	}

	protected void beginEdit(Bean item) {
		getTable().setSelection(item);
	}

	/**
	 * Opens the wizard with the pages for the item; its pages write into the item when it is
	 * finished, which then is added or updated.
	 */
	public void openDialog(Bean item, ActionBar header, List steps) {
		// Both bean arguments are the item itself, so every page edits the same object that is
		// added or updated at the end.
		SelectorRequest request = new SelectorRequest<>(item, item, header.getAction(), this);
		for (Object step : steps) {
			((WizardStep) step).setRequest(request);
		}
		WizardNavigator navigator = new WizardNavigator(steps, header.getAction() == SelectorEvents.SelectionAction.EDIT);
		// pendingPage, which openPage sets only for the length of its editBean call, is handed to
		// start and then cleared, so a wizard opened later does not start from it.
		navigator.start(pendingPage);
		pendingPage = null;
		navigator.open(header.getCaption(), getPopupWidth(), getPopupHeight(), () -> applyAction(item, header.getAction()));
	}

	private String pendingPage;

	/**
	 * Opens the editor of the selected item at the page with the key.
	 */
	protected void openPage(String key) {
		Set selection = getSelectedItems();
		// Only a single editable selection opens the editor; with none or several items selected,
		// the key is dropped.
		if (selection.size() == 1 && isEditable((Bean) selection.iterator().next())) {
			pendingPage = key;
			editBean((Bean) selection.iterator().next());
			// Cleared again in case editBean opened a plain EditorDialog, which never reads the
			// key.
			pendingPage = null;
		}
	}

	protected String getPopupWidth() {
		return "50em";
	}

	protected String getPopupHeight() {
		return "40em";
	}

	@Override
	protected Bean createBean(SelectorItem type) {
		return toTransactionDef(type);
	}

	protected Bean toTransactionDef(SelectorItem type) {
		return null;
	}

	@Override
	protected ItemContainer buildContainer(SelectorItem type) {
		// createItemEditor returns null by default, so a subclass must supply an editor for every
		// kind that opens without pages.
		return createItemEditor(type).getForm();
	}

	protected ItemEditor createItemEditor(SelectorItem type) {
		return null;
	}

	@Override
	protected SelectorItem getSelectorKey(Bean bean) {
		return getItemType(bean);
	}

	protected SelectorItem getItemType(Bean model) {
		return toSelectorItem(model);
	}

	protected SelectorItem toSelectorItem(Bean item) {
		return null;
	}

	@Override
	protected List createExtraItems(SelectorItem parent) {
		return getChildItems(parent);
	}

	protected List getChildItems(SelectorItem type) {
		return null;
	}

	protected ItemFilter getItemFilter(SelectorItem type) {
		return null;
	}

	@Override
	protected void configureTable(Table table) {
		super.configureTable(table);
	}

	/**
	 * A drop on a top item with the dragged item below the top moves it into the top item; else
	 * the dragged item moves next to the target.
	 */
	@Override
	protected void moveBean(Bean source, Bean target, AbstractSelect.AbstractSelectTargetDetails dropDetails) {
		TreeTableView tree = getTreeTable();
		// The parents are recorded per item, by identity, before anything changes, so that the
		// move is worked out on this copy and the tree is rebuilt once.
		Map<Object, Object> parents = new IdentityHashMap<>();
		List<Bean> order = new ArrayList<>();
		for (Object root : tree.rootItemIds()) {
			for (Object item : tree.getSubtree(root)) {
				order.add((Bean) item);
				parents.put(item, tree.getParent(item));
			}
		}
		List<Object> moving = tree.getSubtree(source);
		// Dropping an item onto itself or onto one of its descendants would put it inside its own
		// subtree, so such a drop is ignored.
		if (moving.contains(target)) {
			return;
		}
		// The dragged item travels with its whole subtree, which keeps its inner order and
		// parents.
		order.removeAll(moving);
		// into holds only when a nested item is dropped on a root: dragging child C of root A onto
		// root B makes C a child of B. A root dropped anywhere, or a nested item dropped on
		// another nested item, takes the target's parent and becomes the target's sibling.
		boolean into = parents.get(source) != null && parents.get(target) == null;
		Object newParent = into ? target : parents.get(target);
		int index;
		// Moving into a root, or dropping below or in the middle, inserts after the target's last
		// descendant; only a drop at the top edge goes before the target. Example: with order A,
		// A1, A2, B, dragging A2 onto B leaves A, A1, B, and the index is indexOf(B) + 1 = 3,
		// giving A, A1, B, A2 with B as the parent of A2.
		if (into || dropDetails.getDropLocation() != VerticalDropLocation.TOP) {
			List<Object> after = tree.getSubtree(target);
			index = order.indexOf(after.get(after.size() - 1)) + 1;
		} else {
			index = order.indexOf(target);
		}
		order.addAll(index, (List) moving);
		// Only the dragged item changes parent; its descendants keep theirs.
		parents.put(source, newParent);
		tree.rebuild(order, item -> parents.get(item));
		moved = true;
		modified();
	}
}
