package com.torrenex.web.common.table.tree;

import com.torrenex.data.user.viewsettings.TableSettings;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.filter.AbstractFilterComponent;
import com.torrenex.web.common.filter.FilterComponent;
import com.torrenex.web.common.filter.FilterHost;
import com.torrenex.web.common.filter.FilterSelection;
import com.torrenex.web.common.widgets.TreeUtils;
import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.server.ClientConnector;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.Label;
import com.vaadin.ui.TreeTable;
import com.vaadin.ui.UI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tree table of SampleRows. The rows' action links (see TreeActions) call handleAction of their row
 * with this table; a filter component narrows the rows to those that the filter accepts and their
 * parents.
 */
@SuppressWarnings("serial")
public abstract class ItemAction extends TreeTable implements FilterHost, TreeUtils.TreeModel {

	private static final String ACTION_FUNCTION = "torrenex.itemAction";
	private static final String STYLE_PREFIX = "rows-";

	private SampleTable container;
	private List<Object> columns = new ArrayList<>();
	private Set<Object> htmlColumns = new HashSet<>();
	private Map<Object, String> prototypes = new HashMap<>();
	private FilterComponent<?> filterComponent;

	protected void postConstruct() {
		initTable();
	}

	protected void initTable() {
		container = getContainerDelegate();
		setContainerDataSource(container);
		setId(getTableId());
		setSelectable(true);
		setImmediate(true);
		setSizeFull();
		String panelStyle = getPanelStyle();
		if (panelStyle != null) {
			addStyleName(panelStyle);
		}
		defineColumns();
		Object hierarchyColumn = getHierarchyColumn();
		if (hierarchyColumn != null && container.getContainerPropertyIds().contains(hierarchyColumn)) {
			setHierarchyColumn(hierarchyColumn);
		}
		addExpandListener(event -> onExpand(event.getItemId()));
	}

	protected abstract String getTableId();

	protected String getPanelStyle() {
		return null;
	}

	/**
	 * The key of this table's saved settings.
	 */
	protected String getStateKey() {
		return getDefaultKey();
	}

	protected String getDefaultKey() {
		return getTableId();
	}

	public TableSettings getTableSettings() {
		return WebApplication.getInstance().getViewSettings().getTableSettings().computeIfAbsent(getStateKey(), key -> new TableSettings());
	}

	protected SampleTable createContainer() {
		SampleTable table = new SampleTable();
		table.initialize();
		return table;
	}

	protected SampleTable getContainerDelegate() {
		return createContainer();
	}

	public SampleTable getContainer() {
		return container;
	}

	public SampleTable getColumnModel() {
		return container;
	}

	public SampleTable getSampleTable() {
		return container;
	}

	protected void defineColumns() {
		addColumns();
	}

	protected void addColumns() {
	}

	protected Object getHierarchyColumn() {
		return "name";
	}

	protected void addColumn(String id, String header, float expandRatio) {
		addColumn(id, header, expandRatio, false);
	}

	protected void addColumn(String id, String header, float expandRatio, boolean html) {
		addColumn(id, header, html);
		setColumnExpandRatio(id, expandRatio);
	}

	protected void addExpandingColumn(String id, String header, float expandRatio, boolean html) {
		addColumn(id, header, expandRatio, html);
	}

	protected void addColumn(String id, String header, int width) {
		addColumn(id, header, width, false);
	}

	protected void addColumn(String id, String header, int width, boolean html) {
		addColumn(id, header, html);
		setColumnWidth(id, width);
	}

	/**
	 * @param html true if the cells hold HTML
	 */
	protected void addColumn(String id, String header, boolean html) {
		if (!columns.contains(id)) {
			columns.add(id);
		}
		if (html && htmlColumns.add(id)) {
			// a cell that is a component must come from a generated column, else the table can't paint it
			addGeneratedColumn(id, (ColumnGenerator & Serializable) (source, itemId, columnId) ->
					getPropertyValue(itemId, columnId, getContainerProperty(itemId, columnId)));
		}
		setVisibleColumns(columns.toArray());
		setColumnHeader(id, header);
	}

	protected void clearColumns() {
		columns.clear();
		htmlColumns.forEach(this::removeGeneratedColumn);
		htmlColumns.clear();
	}

	/**
	 * The cell shown in rows that have no value for the column.
	 */
	protected void setPrototype(Object columnId, String html) {
		prototypes.put(columnId, html);
	}

	/**
	 * The column definition of the given column: its header.
	 */
	public Object getProperty(String columnId) {
		return getColumnHeader(columnId);
	}

	/**
	 * Adds a column like the one that getProperty of another table gave.
	 */
	protected void addProperty(Object definition, String columnId) {
		addColumn(columnId, (String) definition, 1.0f, true);
	}

	/**
	 * The property whose value names a row in the kept expansion and selection.
	 */
	protected Object getDefaultSortProperty() {
		return getDefaultSortPropertyId();
	}

	protected Object getDefaultSortPropertyId() {
		return "name";
	}

	public Object getItemKey(Object itemId, Object property) {
		return getValue(itemId, property);
	}

	/**
	 * The name of a row in the kept expansion and selection: its label.
	 */
	public Object getValue(Object itemId, Object propertyId) {
		return ((SampleRow) itemId).getLabel();
	}

	public void setRows(RowCollection rows) {
		setRows(rows, true);
	}

	/**
	 * Shows the given rows.
	 *
	 * @param keepState true to keep the expanded and selected rows (by their keys), false to show
	 *            the rows as they come
	 */
	public void setRows(RowCollection rows, boolean keepState) {
		Object stateProperty = getDefaultSortProperty();
		TreeUtils.SelectionNode expanded = keepState ? TreeUtils.buildItemTree(this, stateProperty) : null;
		TreeUtils.SelectionNode selected = keepState ? TreeUtils.buildSelectionTree(this, stateProperty) : null;
		boolean refreshing = disableContentRefreshing();
		container.setItems(rows);
		filterChanged();
		sort();
		for (Object itemId : container.getItemIds()) {
			if (((SampleRow) itemId).isExpanded()) {
				setCollapsed(itemId, false);
			}
		}
		if (keepState) {
			TreeUtils.expandPaths(this, expanded, stateProperty);
			TreeUtils.applySelection(this, selected, stateProperty);
		}
		if (refreshing) {
			enableContentRefreshing(true);
		}
	}

	public void setContainer(RowCollection rows, boolean keepState) {
		setRows(rows, keepState);
	}

	/**
	 * Whether the row gets its whole subtree expanded when it is expanded.
	 */
	public boolean isExpandable(SampleRow row) {
		return false;
	}

	/**
	 * Whether the row's children are collapsed with it.
	 */
	public boolean isCollapsible(SampleRow row) {
		return false;
	}

	private void onExpand(Object itemId) {
		if (isExpandable((SampleRow) itemId)) {
			for (Object child : container.getChildren(itemId)) {
				setCollapsed(child, false);
			}
		}
	}

	@Override
	public void setCollapsed(Object itemId, boolean collapsed) {
		super.setCollapsed(itemId, collapsed);
		if (collapsed && isCollapsible((SampleRow) itemId) && container.hasChildren(itemId)) {
			for (Object child : container.getChildren(itemId)) {
				setCollapsed(child, true);
			}
		}
	}

	public FilterComponent<?> getFilterComponent() {
		if (filterComponent == null) {
			filterComponent = createFilterComponent();
		}
		return filterComponent;
	}

	protected FilterComponent<?> createFilterComponent() {
		return new AbstractFilterComponent(this) {
			{
				initFilter();
			}
		};
	}

	/**
	 * The filter of the rows, null to show all.
	 */
	public ItemFilter getFilter() {
		FilterSelection selection = getFilterComponent().getSelection();
		return selection == null ? null : new SimpleItemFilter(selection);
	}

	@Override
	public void filterChanged() {
		container.setFilter(getFilter());
	}

	/**
	 * Runs the action of a row's link, as the browser reports it.
	 */
	public void clientSideAction(String action, int rowId) {
		SampleRow row = container.getRow(rowId);
		if (row != null) {
			row.handleAction(action, this);
		}
	}

	@Override
	public void attach() {
		super.attach();
		addStyleName(STYLE_PREFIX + getConnectorId());
		UI ui = getUI();
		JavaScript.getCurrent().addFunction(ACTION_FUNCTION, arguments -> {
			ClientConnector table = ui.getConnectorTracker().getConnector(arguments.getString(0));
			if (table instanceof ItemAction) {
				((ItemAction) table).clientSideAction(arguments.getString(2), (int) arguments.getNumber(1));
			}
		});
		JavaScript.getCurrent().execute("if(!window.torrenexLinks){window.torrenexLinks=1;document.addEventListener('click',function(e){"
				+ "var a=e.target.closest&&e.target.closest('[data-command]');var t=a&&a.closest('[class*=\"" + STYLE_PREFIX + "\"]');if(!t)return;"
				+ "var m=/(?:^| )" + STYLE_PREFIX + "(\\S+)/.exec(t.className);if(m)" + ACTION_FUNCTION
				+ "(m[1],Number(a.getAttribute('data-handle')),a.getAttribute('data-command'));},true);}");
	}

	@Override
	protected Object getPropertyValue(Object rowId, Object colId, Property property) {
		Object value = super.getPropertyValue(rowId, colId, property);
		if (property == null || property.getValue() == null) {
			value = prototypes.get(colId);
		}
		if (value instanceof String && htmlColumns.contains(colId)) {
			return new Label((String) value, ContentMode.HTML);
		}
		return value;
	}

	@Override
	public Resource getItemIcon(Object itemId) {
		if (itemId instanceof IconProvider) {
			return ((IconProvider) itemId).getIcon();
		}
		return super.getItemIcon(itemId);
	}

	@Override
	public void accept(TreeUtils.TreeVisitor visitor) {
		if (visitor != null) {
			visitor.begin(container);
			visit(visitor, container, container.rootItemIds());
			visitor.end(container);
		}
	}

	public void visitRows(TreeUtils.TreeVisitor visitor) {
		accept(visitor);
	}

	/**
	 * Visits the items and their children depth-first; true once the visitor stops.
	 */
	static boolean visit(TreeUtils.TreeVisitor visitor, Container.Hierarchical container, Collection<?> itemIds) {
		for (Object itemId : itemIds) {
			visitor.enter(itemId, container);
			boolean stopped = visitor.shouldDescend(itemId, container) && container.hasChildren(itemId)
					&& visit(visitor, container, container.getChildren(itemId));
			visitor.leave(itemId, container);
			if (stopped || visitor.isStopped(itemId, container)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getItemName(Object itemId, Object context) {
		return getItemKey(itemId, context);
	}
}
