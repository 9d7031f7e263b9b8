/*
 * Edits the business transaction definitions of one group config as a tree table. loadItems puts
 * one TransactionTypeNode per TransactionCategory ahead of the group's stored definitions.
 * onItemsLoaded and onItemAdded hang a PolicySubDefNode under a definition for each of its policy
 * sub defs, and getTransactionDefs folds those nodes back into their parents' lists when the tree
 * is read out. saveItems writes that list to the group's transaction settings only when the
 * selector reports a change. The Bean, HierarchicalBean and SelectorItem overrides at the end cast
 * their argument and forward to the TransactionDef-typed methods, which hold the logic.
 */
package com.torrenex.web.config.recording.transactions;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.agent.config.transactions.PolicySubDef;
import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.IconStyle;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.torrenex.web.common.toolbar.ToolbarMenu;
import com.torrenex.web.common.selector.SelectorEvents.SelectionAction;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.editor.EditorSpec;
import com.torrenex.web.common.selector.editor.ItemFilter;
import com.torrenex.web.common.selector.entries.SelectorEntry;
import com.torrenex.web.common.selector.treetable.AbstractTreeTableSelector;
import com.torrenex.web.common.selector.treetable.TreeTableView;
import com.torrenex.web.config.recording.transactions.actions.PolicySubDefAction;
import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.FontIcon;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class TransactionDefSelector2 extends AbstractTreeTableSelector<TransactionDef> {
	public static final String SELECTOR_ID = "transactionDefSelector";
	private static final FontIcon FILTER_ICON = Icons.FILTER;
	private static final String DESCRIPTION = "Policy specializations allow you to discard selected transactions based on name patterns or apply different policy settings to them.";
	private static final String EXCLUDED_STYLE = "excluded";
	private static final String HEIGHT = "50em";
	private static final String WIDTH = "65em";

	/**
	 * Set in initActions and read by addSelectionActions, updateActions and addToolbarButtons, so
	 * those only work once initActions has run.
	 */
	private PolicySubDefAction policySubDefAction;
	private GroupConfig groupConfig;
	/**
	 * Created in configureTable and read by createToolbar, so configureTable has to run before
	 * createToolbar.
	 */
	private TransactionDefSetSelector transactionSetSelector;

	/**
	 * Scans items for a definition of the same transaction type, other than transactionDef itself
	 * (compared by identity), whose automatic or display name, picked by automaticName, equals
	 * name; type nodes are skipped. For example, two definitions of one type both displayed as
	 * checkout give true, while the same name under a different type gives false.
	 */
	public static boolean isDuplicateName(String name, TransactionDef transactionDef, Collection<TransactionDef> items, boolean automaticName) {
		for (TransactionDef other : items) {
			if (!(other instanceof TransactionTypeNode) && other.getTransactionType() == transactionDef.getTransactionType() && other != transactionDef) {
				String otherName = automaticName ? other.getAutomaticName() : other.getDisplayName();
				if (otherName.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	public TransactionDefSelector2(GroupConfig groupConfig) {
		// Assigned before initSelector runs, because loadItems reads the group's transaction
		// settings from it.
		this.groupConfig = groupConfig;
		initSelector();
	}

	@Override
	protected void initSelector() {
		super.initSelector();
		getTreeComponent().refreshTree();
	}

	@Override
	public String getSelectorId() {
		return SELECTOR_ID;
	}

	@Override
	protected void initActions() {
		super.initActions();
		addAction(policySubDefAction = new PolicySubDefAction(this));
	}

	@Override
	protected void addSelectionActions(List actions, Set<TransactionDef> selection) {
		super.addSelectionActions(actions, selection);
		// The policy specialization action is offered only for exactly one selected item that is
		// not a DefTreeNode.
		if (selection.size() == 1 && isNotTypeNode(selection.iterator().next())) {
			actions.add(policySubDefAction);
		}
	}

	@Override
	protected void updateActions() {
		super.updateActions();
		Set<TransactionDef> selection = getSelectedItems();
		int selectionSize = selection.size();
		// The size test comes first, so an empty selection never reaches iterator().next(), which
		// would throw.
		policySubDefAction.setEnabled(selectionSize == 1 && isNotTypeNode(selection.iterator().next()));
	}

	private boolean isNotTypeNode(TransactionDef transactionDef) {
		return !(transactionDef instanceof DefTreeNode);
	}

	@Override
	protected void addToolbarButtons(Toolbar bar) {
		super.addToolbarButtons(bar);
		bar.addButton(policySubDefAction);
	}

	protected TransactionDef toTransactionDef(TransactionCategory category) {
		return category.createDefault();
	}

	protected List<SelectorEntry<TransactionDef>> getChildItems(TransactionCategory category) {
		ArrayList<SelectorEntry<TransactionDef>> items = Lists.newArrayList();
		category.populateEntries(items);
		return items;
	}

	protected ItemFilter<TransactionDef> getItemFilter(TransactionCategory category) {
		return null;
	}

	protected TransactionCategory toSelectorItem(TransactionDef transactionDef) {
		return TransactionCategory.findByDefClass(transactionDef.getClass());
	}

	@Override
	public String getItemsKey() {
		return "transactionDefs";
	}

	@Override
	protected String getDetailsKey() {
		return null;
	}

	@Override
	protected Collection<? extends TransactionDef> loadItems() throws RemoteException {
		List<TransactionDef> items = Lists.newArrayList();
		// Each category contributes one type node placed before the stored definitions; with three
		// categories and two definitions, the returned list holds five items, the three type nodes
		// first.
		for (TransactionCategory category : TransactionCategory.values()) {
			items.add(new TransactionTypeNode(category));
		}
		items.addAll(groupConfig.getTransactionSettings().getTransactionDefs());
		return items;
	}

	@Override
	protected void onItemsLoaded(Collection<? extends TransactionDef> items) {
		super.onItemsLoaded(items);
		// Runs after super.onItemsLoaded, so the parent definitions are already present when their
		// sub def nodes are attached under them.
		for (TransactionDef transactionDef : items) {
			if (isNotTypeNode(transactionDef)) {
				addPolicySubDefNodes(transactionDef);
			}
		}
	}

	private void addPolicySubDefNodes(TransactionDef transactionDef) {
		for (PolicySubDef policySubDef : transactionDef.getPolicySubDefs()) {
			PolicySubDefNode node = new PolicySubDefNode(policySubDef, transactionDef);
			// The node is added to the container first, then setParentNode links it under its
			// definition.
			getContainer().addBean(node);
			setParentNode(node, transactionDef);
		}
	}

	@Override
	public List<TransactionDef> getTransactionDefs() {
		List<TransactionDef> defs = Lists.newArrayList();
		// A definition's sub def list is emptied when the definition itself is reached and
		// refilled from the sub def nodes below it, so this relies on super listing every parent
		// before its children; a sub def folded in earlier would be wiped by the reset. Type nodes
		// are left out of the result.
		for (TransactionDef def : super.getTransactionDefs()) {
			// policy sub def nodes are folded back into their parent definition
			if (def instanceof PolicySubDefNode) {
				TransactionDef parent = (TransactionDef) getTreeComponent().getParent(def);
				PolicySubDef policySubDef = ((PolicySubDefNode) def).getPolicySubDef();
				parent.getPolicySubDefs().add(policySubDef);
			} else if (isNotTypeNode(def)) {
				// Clearing first stops the list from growing on repeated calls, since the same
				// PolicySubDef objects are added again from the tree each time this runs.
				def.setPolicySubDefs(Lists.<PolicySubDef> newArrayList());
				defs.add(def);
			}
		}
		return defs;
	}

	@Override
	protected void saveItems(List<TransactionDef> items) throws RemoteException {
		// When nothing changed, the group config is left untouched.
		if (isChanged()) {
			groupConfig.getTransactionSettings().setTransactionDefs(items);
		}
	}

	@Override
	public Class<TransactionDef> getItemClass() {
		return TransactionDef.class;
	}

	@Override
	public String getItemsName(boolean plural) {
		return plural ? "business transactions" : "business transaction";
	}

	@Override
	protected String getPopupWidth() {
		return WIDTH;
	}

	@Override
	protected String getPopupHeight() {
		return HEIGHT;
	}

	protected void configureTable(TreeTableView<TransactionDef> table) {
		super.configureTable(table);
		table.setColumnHeader("displayName", "Business Transaction");
		table.setColumnHeader("namingActive", "Naming");
		table.setHtmlColumn("namingActive", true);
		table.setColumnAlignment("namingActive", Table.Align.CENTER);
		table.setColumnHeader("policyActive", "Policies");
		table.setHtmlColumn("policyActive", true);
		table.setColumnAlignment("policyActive", Table.Align.CENTER);
		// Only these three columns show; the naming and policy columns hold the HTML check icons
		// built in getCellValue.
		table.setVisibleColumns(new Object[] { "displayName", "namingActive", "policyActive" });
		table.setColumnWidth("namingActive", 80);
		table.setColumnWidth("policyActive", 80);
		transactionSetSelector = new TransactionDefSetSelector(this);
		// Sorting stays off because row order is meaningful: higher items are matched first and
		// rows are reordered by dragging.
		table.setSortEnabled(false);
	}

	@Override
	protected void createToolbar(Toolbar bar) {
		super.createToolbar(bar);
		bar.addSeparator();
		bar.addButton(transactionSetSelector.getAddButton());
		bar.addButton(transactionSetSelector.getRemoveButton());
	}

	@Override
	protected boolean isReorderable() {
		return true;
	}

	@Override
	protected void addMenuItems(ToolbarMenu menu) {
		for (final TransactionCategory category : TransactionCategory.values()) {
			// One menu entry per category creates a new item of that category; the command is cast
			// to Serializable so it can be serialized along with the UI.
			menu.addItem(category.toString(), category.getIcon(), (Menu.Command & Serializable) item -> createItem(category));
		}
	}

	@Override
	protected boolean isMenuEnabled() {
		return true;
	}

	@Override
	public Resource getIcon(Object itemId) {
		// Type nodes take the icon of the category found by their transaction type, and sub def
		// nodes show the filter icon; a type node with no matching category and every other item
		// fall back to the superclass icon.
		if (itemId instanceof TransactionTypeNode) {
			TransactionCategory category = TransactionCategory.findByType(((TransactionTypeNode) itemId).getTransactionType());
			if (category != null) {
				return category.getIcon();
			}
		} else if (itemId instanceof PolicySubDefNode) {
			return FILTER_ICON;
		}
		return super.getIcon(itemId);
	}

	public String getCellValue(TransactionDef itemId, String propertyId, Property property) {
		// The naming and policy columns render a centered check icon as HTML when active and an
		// empty string otherwise.
		if ("namingActive".equals(propertyId)) {
			if (isNamingActive(itemId)) {
				return IconHelper.toHtml(FontAwesome.CHECK, IconStyle.CENTERED);
			}
			return "";
		} else if ("policyActive".equals(propertyId)) {
			if (isPolicyActive(itemId)) {
				return IconHelper.toHtml(FontAwesome.CHECK, IconStyle.CENTERED);
			}
			return "";
		}
		return super.getCellValue(itemId, propertyId, property);
	}

	protected String getCellStyle(TransactionDef itemId, String propertyId) {
		// Type nodes get only the superclass styling, never the active or excluded styles.
		if (!isTransactionDef(itemId)) {
			return super.getCellStyle(itemId, propertyId);
		} else if ("namingActive".equals(propertyId)) {
			return getActiveStyle(isNamingActive(itemId));
		} else if ("policyActive".equals(propertyId)) {
			return getActiveStyle(isPolicyActive(itemId));
		} else if (propertyId == null && itemId.isDiscard()) {
			return EXCLUDED_STYLE;
		} else {
			return super.getCellStyle(itemId, propertyId);
		}
	}

	private boolean isPolicyActive(TransactionDef itemId) {
		// A discarded definition never counts as active whatever its own flag says, and a type
		// node never counts either.
		return isTransactionDef(itemId) && itemId.isPolicyActive() && !itemId.isDiscard();
	}

	private boolean isNamingActive(TransactionDef itemId) {
		return isTransactionDef(itemId) && itemId.isNamingActive() && !itemId.isDiscard();
	}

	protected TransactionDef findTransactionDef(String address) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getSelectionKey() {
		return null;
	}

	protected boolean isSelectable(TransactionDef itemId) {
		return isTransactionDef(itemId);
	}

	protected boolean isEditable(TransactionDef itemId) {
		return isTransactionDef(itemId);
	}

	@Override
	protected AcceptCriterion createDropCriterion(Table table) {
		Table.TableDropCriterion criterion = new Table.TableDropCriterion() {

			// definitions can only be dropped among definitions of the same class and transaction type
			@Override
			protected Set<Object> getAllowedItemIds(DragAndDropEvent event, Table table, Collection<Object> visibleItemIds) {
				// The dragged item's definition decides the allowed targets; dragging a type node
				// gives an empty set, so it cannot be dropped anywhere.
				DataBoundTransferable t = (DataBoundTransferable) event.getTransferable();
				TransactionDef def = (TransactionDef) getItemDef(t.getItemId());
				Set<Object> allowedDefs = Sets.newHashSet();
				if (isTransactionDef(def)) {
					for (Object itemId : getItems()) {
						TransactionDef otherDef = (TransactionDef) getItemDef(itemId);
						// A target must match the dragged definition in both runtime class and
						// transaction type.
						if (isTransactionDef(otherDef) && otherDef.getClass() == def.getClass() && otherDef.getTransactionType() == def.getTransactionType()) {
							allowedDefs.add(otherDef);
						}
					}
				}
				return allowedDefs;
			}
		};
		return criterion;
	}

	protected void onItemAdded(TransactionDef item) {
		super.onHierarchicalAdded(item);
		// Definitions without sub defs are marked as unable to hold children so they show as
		// leaves; those with sub defs get their sub def nodes attached.
		if (isTransactionDef(item) && !hasPolicySubDefs(item)) {
			getTreeComponent().setChildrenAllowed(item, false);
		} else if (hasPolicySubDefs(item)) {
			addPolicySubDefNodes(item);
		}
	}

	private boolean hasPolicySubDefs(TransactionDef item) {
		return isNotTypeNode(item) && item.getPolicySubDefs().size() > 0;
	}

	protected boolean isTransactionType(TransactionDef item) {
		return item instanceof TransactionTypeNode;
	}

	@Override
	protected boolean isHierarchical() {
		return true;
	}

	@Override
	protected String getInfoText() {
		return super.getInfoText() + ". Higher items are matched first. Policies and transaction naming fall through to the first defined matching item.";
	}

	public boolean hasDuplicateName(String name, TransactionDef def, boolean automaticName) {
		return isDuplicateName(name, def, getItems(), automaticName);
	}

	private boolean isTransactionDef(TransactionDef itemId) {
		return !(itemId instanceof TransactionTypeNode);
	}

	public void addPolicySpecialization(TransactionDef item) {
		// The new node enters the tree through onItemAdded before the create dialog opens; the
		// dialog's choices are the filter entries of the definition's category, or none when no
		// category matches its type.
		PolicySubDef policySubDef = new PolicySubDef(item);
		PolicySubDefNode policySubDefNode = new PolicySubDefNode(policySubDef, item);
		onItemAdded(policySubDefNode);
		List<SelectorEntry<TransactionDef>> items = getSpecializationChoices(item);
		EditorSpec dialog = new EditorSpec(
				SelectionAction.CREATE,
				"Create Policy Specialization",
				"Please enter the details of the new policy specialization.", DESCRIPTION);
		openDialog(policySubDefNode, dialog, items);
	}

	private List<SelectorEntry<TransactionDef>> getSpecializationChoices(TransactionDef item) {
		ArrayList<SelectorEntry<TransactionDef>> items = Lists.newArrayList();
		TransactionCategory category = TransactionCategory.findByType(item.getTransactionType());
		if (category != null) {
			category.addFilterEntries(items);
		}
		return items;
	}

	public void applyAction(TransactionDef item, SelectionAction action) throws Validator.InvalidValueException {
		if (item instanceof PolicySubDefNode) {
			TransactionDef transactionDef = ((PolicySubDefNode) item).getTransactionDef();
			TreeTableView<TransactionDef> table = getTreeComponent();
			// onItemAdded or onItemRemoved may have marked the parent as childless, so children
			// are allowed again and the parent is expanded before super applies the action.
			table.setChildrenAllowed(transactionDef, true);
			table.setCollapsed(transactionDef, false);
		}
		super.applyAction(item, action);
	}

	protected void onItemRemoved(TransactionDef itemId) {
		TreeTableView<TransactionDef> table = getTreeComponent();
		// The parent is looked up before the bean is removed, while the tree still links the item
		// to it.
		TransactionDef parent = (TransactionDef) getItemDef(table.getParent(itemId));
		super.onBeanRemoved(itemId);
		Collection<?> children = table.getChildren(parent);
		// Once the last child is gone the parent shows as a leaf again; a null and an empty child
		// collection are treated alike.
		if (children == null || children.size() == 0) {
			table.setChildrenAllowed(parent, false);
		}
	}

	protected void editItem(TransactionDef item) {
		if (item instanceof PolicySubDefNode) {
			// beginEdit runs before the dialog opens; the choices come from the category matching
			// the node's transaction type.
			beginEdit(item);
			List<SelectorEntry<TransactionDef>> items = getSpecializationChoices(item);
			EditorSpec dialog = new EditorSpec(
					SelectionAction.EDIT,
					"Edit Policy Specialization",
					"Please modify the details of the existing policy specialization.", DESCRIPTION);
			openDialog(item, dialog, items);
		} else {
			super.editBean(item);
		}
	}

	@Override
	protected void onColumnClicked(Object itemId) {
		if ("namingActive".equals(itemId)) {
			// Header clicks on the naming and policy columns open the matching configuration page,
			// and super still handles every click.
			openPage("transactionNaming");
		} else if ("policyActive".equals(itemId)) {
			openPage("policies");
		}
		super.onColumnClicked(itemId);
	}

	/**
	 * This and the following bridging overrides cast their argument to the concrete type and
	 * forward to the typed overloads above, so an argument of another runtime type fails with a
	 * ClassCastException.
	 */
	@Override
	public String getCellValue(HierarchicalBean itemId, String propertyId, Property property) {
		return getCellValue((TransactionDef) itemId, propertyId, property);
	}

	@Override
	protected void onHierarchicalAdded(HierarchicalBean item) {
		onItemAdded((TransactionDef) item);
	}

	@Override
	protected HierarchicalBean findItemByName(String hierarchicalBeanSerializable) {
		return findTransactionDef(hierarchicalBeanSerializable);
	}

	@Override
	protected boolean isParent(Bean item) {
		return isTransactionType((TransactionDef) item);
	}

	@Override
	protected void onBeanRemoved(Bean itemId) {
		onItemRemoved((TransactionDef) itemId);
	}

	@Override
	protected void onBeanAdded(Bean item) {
		onItemAdded((TransactionDef) item);
	}

	@Override
	protected void configureTable(Table table) {
		// The Table here, like the Component in configureComponent, is cast to TreeTableView
		// before configuring.
		configureTable((TreeTableView) table);
	}

	@Override
	public String getCellValue(Bean itemId, String propertyId, Property property) {
		return getCellValue((TransactionDef) itemId, propertyId, property);
	}

	@Override
	protected String getCellStyle(Bean itemId, String propertyId) {
		return getCellStyle((TransactionDef) itemId, propertyId);
	}

	@Override
	protected boolean isEditable(Bean itemId) {
		return isEditable((TransactionDef) itemId);
	}

	@Override
	protected void editBean(Bean itemId) {
		editItem((TransactionDef) itemId);
	}

	@Override
	protected boolean isSelectable(Bean itemId) {
		return isSelectable((TransactionDef) itemId);
	}

	@Override
	public void applyAction(Bean item, SelectionAction action) throws Validator.InvalidValueException {
		applyAction((TransactionDef) item, action);

	}

	@Override
	protected void configureComponent(Component table) {
		configureTable((TreeTableView) table);
	}

	@Override
	protected List getChildItems(SelectorItem selectorItem) {
		return getChildItems((TransactionCategory) selectorItem);
	}

	@Override
	protected SelectorItem toSelectorItem(Bean item) {
		return toSelectorItem((TransactionDef) item);
	}

	@Override
	protected ItemFilter getItemFilter(SelectorItem selectorItem) {
		return getItemFilter((TransactionCategory) selectorItem);
	}

	@Override
	protected Bean toTransactionDef(SelectorItem selectorItem) {
		return toTransactionDef((TransactionCategory) selectorItem);
	}

}
