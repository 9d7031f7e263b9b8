/*
 * Builds the dashboard screen and keeps it in step with the server. A filter bar holds the period,
 * timeline type and VM group selectors, an alert count and a link to the full alert list. Below it
 * sit an alerts timeline chart and a 2x2 grid with transactions across the top row, telemetry
 * sparklines bottom-left and a threshold table bottom-right. Each selector change runs updateData,
 * which reads the current filters, fetches the group tree, timeline, VM data and transactions
 * through ConfigService, and hands each result to its panel. The updatingOptions flag stops the
 * group selector from triggering a nested reload while its items are being rebuilt.
 */
package com.torrenex.web.views.dashboard;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.data.dashboard.Alert;
import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.dashboard.Group;
import com.torrenex.data.dashboard.TimelineType;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VmDataHolder;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.service.remote.ConfigService;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.components.CaptionSelect;
import com.torrenex.web.components.EnumField;
import com.torrenex.web.components.LinkButton;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.views.alerts.AlertsChart;
import com.torrenex.web.views.alerts.AlertsPanel;
import com.torrenex.web.views.sparklines.SparklinesView;
import com.torrenex.web.views.dashboard.transactions.TransactionPanel;
import com.torrenex.web.views.data.common.BaseView;
import com.shared.data.threshold.ViolationStats;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DashboardView extends BaseView
{
	public static final String VIEW_ID = "dashboard";
	public static final String RANGE_SELECT_ID = "rangeSelect";
	public static final String TIMELINE_TYPE_SELECT_ID = "timelineTypeSelect";
	public static final String VM_GROUP_SELECT_ID = "vmGroupSelect";
	public static final String SHOW_ALERTS_BUTTON_ID = "showAlertsButton";
	public static final String VIEW_CAPTION = "Dashboard";
	public static final Resource VIEW_ICON = new ThemeResource("icons/dashboard_16.png");
	public static final String ALL_VMS_CAPTION = "All VMs";
	/**
	 * Grid coordinates for createCharts: row 0 is one cell spanning both columns, and row 1 is
	 * split into left and right cells.
	 */
	private static final int ROW_TOP = 0;
	private static final int ROW_BOTTOM = 1;
	private static final int COL_LEFT = 0;
	private static final int COL_RIGHT = 1;
	private EnumField<SparkLineRange> rangeSelect;
	private EnumField<TimelineType> timelineTypeSelect;
	private CaptionSelect<VmIdentifier> vmGroupSelect;
	private Label alertCountLabel;
	private Button showAlertsButton;
	/**
	 * True only while updateVmGroupOptions replaces the group selector's items, so the
	 * value-change events this causes do not start another updateData.
	 */
	private boolean updatingOptions;
	private List<String> knownGroupNames = Collections.emptyList();
	/**
	 * Alerts from the last timeline fetched by updateData. It stays null until a fetch succeeds,
	 * which is why showAlerts checks for null as well as empty.
	 */
	private Collection<Alert> alerts;
	private AlertsChart timeline;
	private SparklinesView telemetryPanel;
	private ThresholdPanel thresholdPanel;
	private TransactionPanel transactionsPanel;

	public DashboardView()
	{
		super(VIEW_CAPTION);
		setId(VIEW_ID);

		VerticalLayout mainLayout = new VerticalLayout();
		mainLayout.setSpacing(true);
		mainLayout.setMargin(true);
		mainLayout.setSizeFull();

		mainLayout.addComponent(createFilterBar());

		this.timeline = new AlertsChart();
		mainLayout.addComponent(this.timeline);
		// The chart gets a fixed height, while the grid below gets expand ratio 1 and takes the
		// remaining vertical space.
		timeline.setHeight("11em");

		GridLayout gridLayout = createCharts();
		mainLayout.addComponent(gridLayout);
		mainLayout.setExpandRatio(gridLayout, 1.0f);

		setContent(mainLayout);
		// Runs last because it reads the selectors and writes to the chart and panels, and all of
		// these must already exist.
		updateData();
	}

	private Component createFilterBar()
	{
		// One listener is shared by all three selectors, so any filter change reloads every part
		// of the dashboard.
		Property.ValueChangeListener listener = new Property.ValueChangeListener()
		{
			@Override
			public void valueChange(Property.ValueChangeEvent event)
			{
				if (!DashboardView.this.updatingOptions)
				{
					updateData();
				}
			}
		};
		this.rangeSelect = EnumField.of(SparkLineRange.class);
		this.rangeSelect.setId(RANGE_SELECT_ID);
		this.rangeSelect.setImmediate(true);
		this.rangeSelect.addValueChangeListener(listener);
		this.timelineTypeSelect = EnumField.of(TimelineType.class);
		this.timelineTypeSelect.setId(TIMELINE_TYPE_SELECT_ID);
		this.timelineTypeSelect.setImmediate(true);
		this.timelineTypeSelect.addValueChangeListener(listener);
		// Starts with no items; updateVmGroupOptions fills it with the group ids from each fetched
		// group tree.
		this.vmGroupSelect = CaptionSelect.ofItems(Collections.<VmIdentifier>emptyList());
		this.vmGroupSelect.setId(VM_GROUP_SELECT_ID);
		this.vmGroupSelect.setImmediate(true);
		// The empty selection is shown as "All VMs", and selectedVm turns it into the root group
		// identifier.
		this.vmGroupSelect.setNullSelectionAllowed(true);
		this.vmGroupSelect.setNullSelectionItemId(ALL_VMS_CAPTION);
		this.vmGroupSelect.addValueChangeListener(listener);
		this.alertCountLabel = new Label("0");
		alertCountLabel.addStyleName("value-label");
		this.showAlertsButton = new LinkButton("[show all alerts]");
		this.showAlertsButton.setId(SHOW_ALERTS_BUTTON_ID);
		this.showAlertsButton.addClickListener(new Button.ClickListener()
		{
			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				showAlerts();
			}
		});

		HorizontalLayout filterBar = new HorizontalLayout();
		filterBar.setWidth("100%");
		filterBar.setSpacing(true);
		UiUtils.addLabelRow(new Label("Period:"), filterBar);
		UiUtils.addCentered(this.rangeSelect, filterBar);
		UiUtils.addLabelRow(new Label("Time line:"), filterBar);
		UiUtils.addCentered(this.timelineTypeSelect, filterBar);
		UiUtils.addLabelRow(new Label("VM group:"), filterBar);
		UiUtils.addCentered(this.vmGroupSelect, filterBar);
		SpacerLabel.addHorizontalSpacer(filterBar);
		UiUtils.addLabelRow(new Label("Alert count:"), filterBar);
		UiUtils.addLabelRow(this.alertCountLabel, filterBar);
		UiUtils.addCentered(this.showAlertsButton, filterBar);
		return filterBar;
	}

	private void showAlerts()
	{
		if (this.alerts == null || this.alerts.size() == 0)
		{
			Notification.show("No alerts have been recorded to far. Alerts are generated by triggers.");
		}
		else
		{
			new AlertsPanel(null, this.alerts).showDialog();
		}
	}

	private GridLayout createCharts()
	{
		this.telemetryPanel = new SparklinesView(this);
		this.thresholdPanel = new ThresholdPanel();
		this.transactionsPanel = new TransactionPanel();
		GridLayout gridLayout = new GridLayout(2, 2);
		gridLayout.setSpacing(true);
		gridLayout.setSizeFull();
		// Transactions span columns 0 to 1 in the top row; telemetry and thresholds each take one
		// bottom cell.
		gridLayout.addComponent(this.transactionsPanel, COL_LEFT, ROW_TOP, COL_RIGHT, ROW_TOP);
		gridLayout.addComponent(this.telemetryPanel, COL_LEFT, ROW_BOTTOM, COL_LEFT, ROW_BOTTOM);
		gridLayout.addComponent(this.thresholdPanel, COL_RIGHT, ROW_BOTTOM, COL_RIGHT, ROW_BOTTOM);
		return gridLayout;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void updateData()
	{
		try
		{
			// Any RemoteException below skips the remaining steps: panels updated before the
			// failure show new data, and the rest keep their previous content.
			ConfigService serverConnection = getServerConnection();
			SparkLineRange sparkLineRange = this.rangeSelect.getValue();
			// The selection is read before the group options are rebuilt, so the filter in use is
			// the one the user picked.
			VmIdentifier vm = selectedVm();
			Group<Map<ThresholdIdentifier, ViolationStats>> groupTree = serverConnection.getGroupTree(sparkLineRange);
			updateVmGroupOptions(groupTree);
			// Narrows the tree to the selected group's subtree, or the whole tree when the root
			// identifier is selected.
			Group<Map<ThresholdIdentifier, ViolationStats>> selectedTree = groupTree.getQualifiedChildGroup(vm);
			this.thresholdPanel.showGroup(selectedTree);
			TimelineType timelineType = this.timelineTypeSelect.getValue();
			DashboardTimeline timeline = serverConnection.getTimeline(sparkLineRange, vm, timelineType);
			this.timeline.setTimeline(timeline, sparkLineRange, vm, timelineType);
			this.alertCountLabel.setValue(String.valueOf(timeline.getAlerts().size()));
			this.alerts = timeline.getAlerts();
			// Holds one sparkline dataset per telemetry type, in getTypes order. It stays empty
			// when the server returns no VM data, and the panel is still called with it.
			Collection sparkLineData = new ArrayList();
			VmDataHolder vmData = serverConnection.getVmDataHolder(vm, sparkLineRange, this.telemetryPanel.getTypes());
			if (vmData != null)
			{
				for (TelemetryType type : this.telemetryPanel.getTypes())
				{
					sparkLineData.add(vmData.getSparkLineData(type));
				}
			}
			this.telemetryPanel.showData(sparkLineData);
			Collection<DashboardTransaction> transactions = serverConnection.getTransactions(sparkLineRange, vm);
			// The WEB timeline keeps only WEB transactions; every other timeline type shows all of
			// them.
			if (timelineType == TimelineType.WEB)
			{
				transactions = filterWebTransactions(transactions);
			}
			this.transactionsPanel.setTransactions(transactions);
		}
		catch (RemoteException e)
		{
			handleConnectionError(e);
		}
	}

	/**
	 * Builds a new list in iteration order and leaves the input collection unchanged.
	 */
	private Collection<DashboardTransaction> filterWebTransactions(Collection<DashboardTransaction> transactions)
	{
		List<DashboardTransaction> filteredTransactions = Lists.newArrayList();
		for (DashboardTransaction dashboardTransaction : transactions)
		{
			if (dashboardTransaction.getTransactionType() == TransactionType.WEB)
			{
				filteredTransactions.add(dashboardTransaction);
			}
		}
		return filteredTransactions;
	}

	private VmIdentifier selectedVm()
	{
		VmIdentifier vm = this.vmGroupSelect.getValue();
		if (vm == null)
		{
			vm = VmIdentifier.ROOT_GROUP_IDENTIFIER;
		}
		return vm;
	}

	private void updateVmGroupOptions(Group<Map<ThresholdIdentifier, ViolationStats>> groupTree)
	{
		this.updatingOptions = true;
		try
		{
			// Remembered so the same selection can be set again after the items are replaced.
			VmIdentifier previousSelectedVm = this.vmGroupSelect.getValue();
			List<VmIdentifier> groupNames = Lists.newArrayList();
			collectGroupIds(groupNames, groupTree, "");
			// Sorted so the comparison with the known names does not depend on the order the
			// server's map returns.
			Collections.sort(groupNames);
			// Items are rebuilt only when the list differs, which avoids resetting the selector on
			// every reload.
			if (!this.knownGroupNames.equals(groupNames))
			{
				this.vmGroupSelect.removeAllItems();
				for (VmIdentifier groupName : groupNames)
				{
					this.vmGroupSelect.addItem(groupName);
				}
				this.vmGroupSelect.setValue(previousSelectedVm);
			}
		}
		finally
		{
			// Cleared in finally so that an exception while rebuilding cannot leave reloads
			// switched off for good.
			this.updatingOptions = false;
		}
	}

	/**
	 * Walks the tree depth-first in pre-order and qualifies each child with its parent's name. For
	 * example, group B under group A is qualified with prefix A's name, and A itself with the
	 * empty prefix. The root identifier is left out of the list, but its children are still
	 * visited.
	 */
	private void collectGroupIds(List<VmIdentifier> groupNames, Group<Map<ThresholdIdentifier, ViolationStats>> groupTree,
		String currentPrefix)
	{
		for (Map.Entry<VmIdentifier, Group<Map<ThresholdIdentifier, ViolationStats>>> entry : groupTree.getGroupChildren().entrySet())
		{
			VmIdentifier child = entry.getKey().toQualified(currentPrefix);
			if (!child.isRoot())
			{
				groupNames.add(child);
			}
			collectGroupIds(groupNames, entry.getValue(), child.getName());
		}
	}

	@Override
	public Resource getViewIcon()
	{
		return VIEW_ICON;
	}

	@Override
	public String getHistoryTargetId()
	{
		return VIEW_ID;
	}
}
