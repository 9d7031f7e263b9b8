/*
 * Shows the monitored VMs as a tree of groups and VMs, with name and status columns plus one
 * sparkline column per chosen telemetry type. initTable picks those types from the saved sparkline
 * mementos, sets up columns and sorting, and then fills the rows through rebuildRows. rebuildRows
 * fetches the VM group tree from the agent service, records the server time and attaches the
 * scaler chosen in the owning view. Clicking a sparkline cell asks the owning view to show that
 * sparkline. Changing the telemetry types rebuilds columns and rows and persists the selection,
 * and sorting stores the column and direction in the table settings.
 */
package com.torrenex.web.views.vms;

import com.google.common.collect.Lists;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.user.viewsettings.SparkLineMemento;
import com.torrenex.data.user.viewsettings.TableSettings;
import com.torrenex.data.user.viewsettings.VmPanelSettings;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.common.sparklines.SparkLineHost;
import com.torrenex.web.views.vms.tree.AbstractVmItem;
import com.torrenex.web.views.vms.tree.GroupItem;
import com.torrenex.web.views.vms.tree.VmItem;
import com.torrenex.web.views.widgets.SparklineFactory;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.ui.Table;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public class VmTreeTable extends ItemAction implements SparkLineHost {

	public static final String TREE_ID = "vmsTreeTable";
	private VmsView owner;
	private List<TelemetryType> telemetryTypes;
	/**
	 * Agent service time read at each row fetch; it keeps its last value when the fetch fails.
	 */
	private long serverTime;
	/**
	 * Column of the previous sort, used to detect a column change; null until the first sort.
	 */
	private Object lastSortColumn;

	public VmTreeTable(VmsView vmsView) {
		this.owner = vmsView;
		addStyleName("vertically-centered");
		initTable();
	}

	@Override
	public Object getValue(Object itemId, Object propertyId) {
		return ((AbstractVmItem) getItem(itemId)).getPathComponent();
	}

	public VmsView getOwner() {
		return owner;
	}
	
	public long getServerTime() {
		return serverTime;
	}

	@Override
	protected String getTableId() {
		return TREE_ID;
	}

	@Override
	protected SampleTable createContainer() {
		return new VmTreeContainer(this);
	}

	@Override
	protected Object getDefaultSortProperty() {
		return "pathComponent";
	}

	@Override
	protected String getPanelStyle() {
		return "vmPanel";
	}

	@Override
	protected void initTable() {
		VmPanelSettings settings = owner.getViewSettings();
		telemetryTypes = Lists.newArrayList();
		Collection<TelemetryType> allTypes = WebApplication.get().getTelemetryTypeMap().values();
		// Columns follow the order of the saved mementos, and each memento adds every telemetry
		// type it matches.
		for (SparkLineMemento memento : settings.getSparkLineMementos()) {
			for (TelemetryType type : allTypes) {
				if (memento.matches(type))
					telemetryTypes.add(type);
			}
		}

		// The types are chosen before the base setup, since column definition and the container's
		// properties both iterate telemetryTypes.
		super.initTable();
		TableSettings tableSettings = getTableSettings();
		Object sortPropertyId = tableSettings.getSortPropertyId();
		// Without a saved sort column the table sorts by name; the saved direction is applied
		// either way.
		if (sortPropertyId == null)
			sortPropertyId = "name";
		setSortAscending(tableSettings.isSortAscending());
		setSortContainerPropertyId(sortPropertyId);

		// Cells of rows whose id is an unlicensed VmDataHolder get the unlicensed style, which
		// takes precedence; every other cell in a sparkline column gets the link style, matching
		// the click listener below.
		setCellStyleGenerator((Table.CellStyleGenerator & Serializable) (source, itemId, propertyId) -> {
			if (itemId instanceof VmDataHolder) {
				VmDataHolder vmItem = (VmDataHolder) itemId;
					if (!vmItem.isLicensed())
						return "unlicensed";
			}
			if (propertyId != null && findType(propertyId.toString()) != null) 
				return "link";
			
			return null;
		});
		addItemClickListener((ItemClickEvent.ItemClickListener & Serializable) event -> {
			AbstractVmItem item = ((AbstractVmItem) event.getItem());
			// Clicks outside a sparkline column find no type and are ignored.
			TelemetryType type = findType(event.getPropertyId().toString());
			if (type != null)
				owner.findViewPanel().showSparkLine(item.getIdentifier(), type, owner.getSparkLineRange());
		});
		
		rebuildRows();
		expandSingle(rootItemIds());
	}

	private TelemetryType findType(String propertyId) {
		for (TelemetryType type : telemetryTypes) {
			if (type.getTelemetryIdentifier().toString().equals(propertyId))
				return type;
		}
		return null;
	}

	/**
	 * Expands down the tree while each level holds exactly one item: a single root group with a
	 * single subgroup opens both, and expansion stops at the first level with no items or several.
	 */
	private void expandSingle(Collection<?> rootItemIds) {
		if (rootItemIds != null && rootItemIds.size() == 1) {
			setCollapsed(rootItemIds.iterator().next(), false);
			expandSingle(getChildren(rootItemIds.iterator().next()));
		}
	}
	
	@Override
	protected void defineColumns() {
		addColumn("name", "Name", 1.0f, true);
		addColumn("status", "Status", 130, true);
		addTypeColumns();
		showColumnList();
	}

	private void addTypeColumns() {
		for (TelemetryType telemetryType : telemetryTypes) {
			String propertyId = telemetryType.getTelemetryIdentifier().toString();
			addColumn(propertyId, telemetryType.getName(), true);
			setPrototype(propertyId, SparklineFactory.encodePlaceholder(telemetryType.getUnit()));
		}
	}

	private void showColumnList() {
		List<Object> visibleColumns = Lists.newArrayList();
		visibleColumns.add("name");
		visibleColumns.add("status");
		for (TelemetryType type : telemetryTypes) {
			visibleColumns.add(type.getTelemetryIdentifier().toString());
		}
		setVisibleColumns(visibleColumns.toArray());
	}
	
	public void rebuildRows() {
		setRows(buildContainer());
		// Only the first root is expanded after a rebuild, and an empty result expands nothing.
		Collection<?> rootItemIds = rootItemIds();
		if (rootItemIds.size() > 0)
			setCollapsed(rootItemIds.iterator().next(), false);
	}

	private RowCollection buildContainer() {
		Group<VmDataHolder> bindings = fetchGroup();
		RowCollection result = new RowCollection(getContainer());
		if (bindings != null)
			addGroup(result, bindings);
		applySparkLines(result);
		return result;

	}

	/**
	 * Groups without data are skipped together with everything below them. Within a group,
	 * subgroups are added before VMs.
	 */
	private void addGroup(SampleRow parentItem, Group<VmDataHolder> bindings) {
		if (bindings.getData() != null) {
			GroupItem item = new GroupItem(bindings.getData(), this);
			parentItem.addChild(item);
			for (Group<VmDataHolder> binding : bindings.getGroupChildren().values())
				addGroup(item, binding);
			for (VmDataHolder vmData : bindings.getVmDataMap().values())
				item.addChild(new VmItem(vmData, this));
		}
	}

	private void applySparkLines(RowCollection result) {
		// A fresh scaler is created on each rebuild, since CommonScale keeps the items it has
		// gathered. An empty scale field (a saved mode that no constant maps to) gives no scaler,
		// as SEPARATE does.
		SparkLineScale scale = owner.getSparkLineScale();
		result.setScaler(scale == null ? null : scale.createScaler(telemetryTypes));
	}

	/**
	 * On a RemoteException the error is reported and null is returned, which leaves the rebuilt
	 * tree empty instead of failing. serverTime changes only when getCurrentTime succeeds.
	 */
	private Group<VmDataHolder> fetchGroup() {
		try {
			AgentService service = getServerCall();
			serverTime = service.getCurrentTime();
			return service.fetchVmData(owner.getVmFilter(), owner.getSparkLineRange(), telemetryTypes);
		} catch (RemoteException ex) {
			WebApplication.handleError(ex);
			return null;
		}
	}

	private AgentService getServerCall() {
		return getApp().getAgentService();
	}
	
	private WebApplication getApp() {
		return WebApplication.get();
	}
	
	/**
	 * Example: when sorted ascending by name, a click on a sparkline column only records that
	 * column and switches the direction to descending, without calling the base sort or saving
	 * settings. A second click on the same column then takes the normal path. Moving from a
	 * descending sparkline column to a non-sparkline column likewise switches to ascending first.
	 */
	@Override
	public void sort(Object[] propertyId, boolean[] ascending) throws UnsupportedOperationException {
		
		Object nextSortColumn = propertyId[0];
		boolean newAscending = ascending[0];
		
		// on a column change, spark line columns start descending and all other columns ascending
		if (lastSortColumn != null && !lastSortColumn.equals(nextSortColumn)) {
			if (isSparkLineColumn(nextSortColumn)) {
				if (isSortAscending()) {
					lastSortColumn = nextSortColumn;
					setSortAscending(false);
					return;
				}
			} else {
				if (!isSortAscending()) {
					lastSortColumn = nextSortColumn;
					setSortAscending(true);
					return;
				}
			}
		}
		TableSettings settings = getTableSettings();
		settings.setSortPropertyId(nextSortColumn);
		settings.setSortAscending(newAscending);
		super.sort(propertyId, ascending);
		lastSortColumn = nextSortColumn;
	}

	/**
	 * Sparkline columns are the properties the container typed as SparkLineItem.
	 */
	private boolean isSparkLineColumn(Object propertyId) {
		return getType(propertyId) == SparkLineItem.class;
	}

	@Override
	public List<TelemetryType> getTelemetryTypes() {
		return telemetryTypes;
	}

	@Override
	public String getTypeLabel(boolean plural) {
		return plural ? "columns" : "column";
	}

	/**
	 * The order matters: the container refreshes its properties from the new types before the
	 * columns, rows and visible column list are rebuilt, and only then are the types saved.
	 */
	@Override
	public void setTelemetryTypes(List<TelemetryType> telemetryTypes) {
		this.telemetryTypes = telemetryTypes;
		((VmTreeContainer) getContainer()).refresh();
		addTypeColumns();
		rebuildRows();
		showColumnList();
		saveSettings();
	}

	/**
	 * Stores one memento per shown type in the view settings and persists the user settings
	 * straight away.
	 */
	private void saveSettings() {
		List<SparkLineMemento> mementos = Lists.newArrayList();
		for (TelemetryType type : telemetryTypes) {
			mementos.add(new SparkLineMemento(type));
		}
		owner.getViewSettings().setSparkLineMementos(mementos);
		WebApplication.get().persistUserSettings();
	}



}
