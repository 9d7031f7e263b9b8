/*
 * Edits the MBean telemetries of one group config as a two-level tree, with telemetries at the
 * root and their lines as children. loadNodes reads the configs and populate adds a child row for
 * every stored line. On the way back, getNodes rewrites each telemetry's line list from its
 * current tree children, and save then replaces the group's telemetry list. Overrides that take
 * generic beans and item types cast them and forward to typed methods, and TelemetryItemType
 * supplies new nodes and their editors.
 */
package com.torrenex.web.config.recording.telemetries;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.telemetry.MBeanLineConfig;
import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.actions.AddMenuBuilder;
import com.torrenex.web.common.actions.BaseActionHandler;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.editor.ItemEditor;
import com.torrenex.web.common.selector.treetable.AbstractTreeTableSelector;
import com.torrenex.web.common.selector.treetable.TreeTableView;
import com.torrenex.web.config.recording.telemetries.mbean.TelemetrySelectionState;
import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Tree table selector for the MBean telemetries of a group config.
 */
public class TelemetrySelector extends AbstractTreeTableSelector {
	public static final String SELECTOR_ID = "telemetrySelector";
	
	/**
	 * Source of the loaded telemetries and target of the saved ones; it is assigned in the
	 * constructor before initComponents runs.
	 */
	private GroupConfig groupConfig;

	/**
	 * Assigned only in configureTree and read by configureActions, so the tree must be configured
	 * before the actions are.
	 */
	private TelemetrySetSelector setSelector;
	private TelemetrySelectionState selectionState;

	public TelemetrySelector(GroupConfig groupConfig) {
		this.groupConfig = groupConfig;
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		super.initComponents();
		getTreeTable().initTreeTable();
	}
	
	@Override
	public String getSelectorId() {
		return SELECTOR_ID;
	}
	
	/**
	 * Only line nodes get a parent. A new telemetry becomes a root row, while a new line goes
	 * under the single selected telemetry.
	 */
	protected TelemetryNode createNode(TelemetryItemType type) {
		TelemetryNode parentNode = null;
		if (type == TelemetryItemType.LINE) {
			Set<Object> selectedItemIds = getSelectedItemIds();
			// With zero or several rows selected the parent is ambiguous, so a warning is shown
			// and null is returned instead of a node.
			if (selectedItemIds.size() != 1) {
				Notification.show("Please select a telemetry first", Notification.Type.WARNING_MESSAGE);
				return null;
			}
			
			TelemetryNode selectedNode = (TelemetryNode) selectedItemIds.iterator().next();
			// When the selected row is itself a line, its parent telemetry is used, so the new
			// line becomes a sibling of that line.
			if (selectedNode instanceof TelemetryConfigNode) {
				parentNode = selectedNode;
			}
			else {
				Object parentItemId = getTreeTable().getParent(selectedNode);
				parentNode = (TelemetryNode) getNode(parentItemId);
			}
		}
		TelemetryNode node = type.createNode();
		if (parentNode != null) {
			setParentNode(node, parentNode);
		}
		return node;
	}
	
	/**
	 * Adds the row and, for a telemetry, one child row per configured line, then expands the
	 * telemetry so its lines are visible. A line node is added alone, with whatever parent
	 * createNode set.
	 */
	public void addNodeWithLines(TelemetryNode node) {
		super.addItem(node);
		if (node instanceof TelemetryConfigNode) {
			TelemetryConfigNode configNode = (TelemetryConfigNode) node;
			TreeTableView tree = getTreeTable();
			for(MBeanLineConfig lineConfig : configNode.getTelemetryConfig().getLines()) {
				TelemetryLineNode lineNode = new TelemetryLineNode(lineConfig);
				tree.addNode(lineNode);
				tree.setParent(lineNode, node);
			}
			tree.setCollapsed(node, false);
		}
	}

	/**
	 * After a newly created telemetry is saved, the user is offered the chance to add its first
	 * line. Edits of existing items and newly saved lines skip the prompt.
	 */
	public void afterNodeAdded(TelemetryNode node, SelectorEvents.SelectionAction action) {
		super.itemSaved(node, action);
		if (action == SelectorEvents.SelectionAction.CREATE) {
			if (node instanceof TelemetryConfigNode) {
				Dialogs.showConfirmation("Add Telemetry Line", "A telemetry needs at least one telemetry line. Do you want to add one now?", "OK", "Cancel", v -> {
					if (v == 0) {
						getItemType2(node);
						addNewItem(TelemetryItemType.LINE);
					}
				});
			}
		}
	}
	
	protected ItemEditor<TelemetryNode> createSelector(TelemetryItemType itemType) {
		return itemType.createItemSelector(this);
	}
	
	protected TelemetryItemType getItemType2(TelemetryNode node) {
		return node.getItemType();
	}
	
	@Override
	public String getSectionName() {
		return "telemetries";
	}

	@Override
	protected String getInfoText() {
		return null;
	}
	
	@Override
	protected void fillHeader(VerticalLayout layout) {
		super.fillHeader(layout);
		Label description = new Label("<div>In addition to the standard telemetries and the annotated custom telemetries in your code, you can "
				 + "define telemetries that poll values published by MBeans</div>", ContentMode.HTML);
		layout.addComponent(description);
	}

	@Override
	protected Collection<? extends TelemetryNode> loadNodes() throws RemoteException {
		List<TelemetryNode> entries = Lists.newArrayList();
		for(MBeanTelemetryConfig telemetryConfig : groupConfig.getTelemetrySettings().getMbeanTelemetries()) {
			entries.add(new TelemetryConfigNode(telemetryConfig));
		}
		return entries;
	}
	
	@Override
	protected void populate(Collection entries) {
		super.populate(entries);
		// Every entry is cast to TelemetryConfigNode, which holds because loadNodes returns only
		// telemetry nodes. Each stored line becomes a child row, linked through setParentNode
		// before it enters the container.
		for(TelemetryNode node : (Collection<TelemetryNode>) entries) {
			TelemetryConfigNode configNode = (TelemetryConfigNode) node;
			for(MBeanLineConfig lineConfig : configNode.getTelemetryConfig().getLines()) {
				TelemetryLineNode lineNode = new TelemetryLineNode(lineConfig);
				setParentNode(lineNode, node);
				getContainer().addBean(lineNode);
			}
		}
	}

	/**
	 * Besides listing the root telemetries, this writes the tree back into the beans. Each
	 * telemetry's line list is rebuilt from its child rows in tree order, so lines added, removed
	 * or moved between telemetries in the tree reach the config.
	 */
	@Override
	public List<TelemetryNode> getNodes() {
		List<TelemetryNode> entries = Lists.newArrayList();
		for(TelemetryConfigNode node : (Collection<TelemetryConfigNode>) getTreeTable().rootItemIds()) {
			entries.add(node);
			Collection<TelemetryLineNode> lineNodes = (Collection<TelemetryLineNode>) getTreeTable().getChildren(node);
			List<MBeanLineConfig> lines = new ArrayList<MBeanLineConfig>();
			// getChildren may return null for a telemetry with no child rows; that telemetry is
			// then given an empty line list.
			if (lineNodes != null) {
				for(TelemetryLineNode lineNode : lineNodes) {
					lines.add(lineNode.getLineConfig());
				}
			}
			node.getTelemetryConfig().setLines(lines);
		}
		return entries;
	}
	
	@Override
	protected void save(List entries) throws RemoteException {
		// If nothing was modified, the group config is left untouched. Otherwise its whole
		// telemetry list is replaced by the entries' configs in list order, which requires every
		// entry to be a telemetry node.
		if (isModified()) {
			List<MBeanTelemetryConfig> telemetryConfigs = Lists.newArrayList();
			for(TelemetryNode node : (List<TelemetryNode>) entries) {
				TelemetryConfigNode configNode = (TelemetryConfigNode) node;
				telemetryConfigs.add(configNode.getTelemetryConfig());
			}
			groupConfig.getTelemetrySettings().setMbeanTelemetries(telemetryConfigs);
		}
	}
	
	@Override
	public Class<TelemetryNode> getNodeClass() {
		return TelemetryNode.class;
	}
	
	@Override
	public String getItemLabel(boolean plural) {
		return plural ? "telemetry items" : "telemetry item";
	}

	/**
	 * Shows only the description column, rendered as HTML because node descriptions are markup,
	 * and lets it take all spare width.
	 */
	protected void configureTree(TreeTableView tree) {
		super.configureTable(tree);

		tree.setColumnHeader(TelemetryNode.PROPERTY_DESCRIPTION, "Telemetry");
		tree.setHtmlColumn(TelemetryNode.PROPERTY_DESCRIPTION, true);
		tree.setColumnExpandRatio(TelemetryNode.PROPERTY_DESCRIPTION, 1f);
		tree.setVisibleColumns(new Object[] {TelemetryNode.PROPERTY_DESCRIPTION});
		
		setSelector = new TelemetrySetSelector(this);
		// With sorting off, rows keep the order the user arranges, which is the order getNodes
		// reads back and save stores.
		tree.setSortEnabled(false);		
	}
	
	@Override
	protected void configureActions(BaseActionHandler actionHandler) {
		super.configureActions(actionHandler);
		actionHandler.addSeparator();
		actionHandler.addAction(setSelector.getNewAction());
		actionHandler.addAction(setSelector.getDeleteAction());
	}

	@Override
	protected boolean supportsSets() {
		return true;
	}
	
	@Override
	protected void configureAddMenu(AddMenuBuilder builder) {
		for(TelemetryItemType type : TelemetryItemType.values()) {
			// Adds one menu entry per item type. The command is cast to Serializable so the menu
			// can be serialized with the session.
			builder.addMenuItem(type.toString(), null, (Menu.Command & Serializable) i -> addNewItem(type));
		}
	}
	
	@Override
	protected boolean supportsDragAndDrop() {
		return true;
	}
	
	@Override
	protected AcceptCriterion createDropCriterion(Table table) {
		return new Table.TableDropCriterion() {
			@Override
			protected Set<Object> getAllowedItemIds(DragAndDropEvent dragEvent, Table table, Collection<Object> itemIds) {
				// The transferable's item id is the dragged row. A dragged telemetry may only be
				// dropped on telemetry rows, while a dragged line may target any row.
				DataBoundTransferable t = (DataBoundTransferable) dragEvent.getTransferable();
				TelemetryNode targetNode = (TelemetryNode) getNode(t.getItemId());
				Set<Object> allowedIds = Sets.newHashSet();
				if (targetNode instanceof TelemetryConfigNode) {
					for(Object itemId : getAllItemIds()) {
						TelemetryNode node = (TelemetryNode) getNode(itemId);
						if (node instanceof TelemetryConfigNode) {
							allowedIds.add(node);
						}
					}
				}
				else {
					allowedIds.addAll(getAllItemIds());
				}
				return allowedIds;
			}
		};
	}

	@Override
	public Resource getItemIcon(Object itemId) {
		// Item ids are the nodes themselves; telemetry rows get the CONFIG type's null icon.
		return ((TelemetryNode) itemId).getItemType().getIcon();
	}	
	
	public TelemetrySelectionState getSelectionState() {
		// Created on first request and then reused for the rest of the selector's life.
		if (selectionState == null) {
			selectionState = new TelemetrySelectionState();
		}
		return selectionState;
	}
	
	/**
	 * Bridges from the generic selector API. The casts hold only because every bean and item type
	 * here is a TelemetryNode or a TelemetryItemType.
	 */
	@Override
	protected Bean createBean(SelectorItem type) {
		return createNode((TelemetryItemType) type);
	}

	@Override
	public void addItem(Bean model) {
		// Routed through addNodeWithLines so that an added telemetry brings its line rows with it.
		addNodeWithLines((TelemetryNode) model);
	}
	
	@Override
	protected ItemEditor createItemEditor(SelectorItem itemType) {
		return createSelector((TelemetryItemType) itemType);
	}
	
	@Override
	protected SelectorItem getItemType(Bean model) {
		return getItemType2((TelemetryNode) model);
	}
	
	/**
	 * Both table and content configuration go to configureTree, so the component passed must be a
	 * TreeTableView.
	 */
	@Override
	protected void configureTable(Table table) {
		configureTree((TreeTableView) table);
	}
	
	@Override
	protected void configureContent(Component comp) {
		configureTree((TreeTableView) comp);
	}

	@Override
	public void itemSaved(Bean node, SelectorEvents.SelectionAction selectionAction) {
		afterNodeAdded((TelemetryNode) node, selectionAction);
	}
}
