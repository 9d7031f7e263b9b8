/*
 * Builds the dashboard screen: a parameter row (period, timeline type, VM group and alert count),
 * a timeline chart, and a 2x2 grid with the transaction ranking table across the top and the
 * sparklines and problems panels below it. updateData is the one refresh path: it reads the
 * current selections, fetches VM groups, the timeline, telemetry and transactions from the
 * AgentService, and pushes each result into its child component. All three selectors share one
 * change listener that calls updateData. The updatingSelection flag keeps that listener quiet
 * while updateVmGroups refills the group selector during updateData itself. The child panels get
 * this view in their constructors.
 */
package com.torrenex.web.views.dashboard;

import com.shared.data.threshold.ViolationStats;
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
import com.torrenex.server.api.AgentService;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.ActionButton;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.ItemSelect;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.views.alerts.AlertDetailsPanel;
import com.torrenex.web.views.dashboard.alerts.TimelineChart;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.dashboard.problems.ProblemsPanel;
import com.torrenex.web.views.dashboard.transactions.TransactionsDashboard;
import com.torrenex.web.views.sparklines.SparklinesSettingsPanel;
import com.vaadin.data.Property;
import com.vaadin.server.FontIcon;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Provides an overview of the system.
 * 
 */
public class DashboardView extends BaseDataView {
    public static final String DASHBOARD_ID = "dashboard";
    public static final String RANGE_SELECT_ID = "rangeSelect";
    public static final String TIMELINE_TYPE_SELECT_ID = "timelineTypeSelect";
    public static final String VM_GROUP_SELECT_ID = "vmGroupSelect";
    public static final String SHOW_ALERTS_BUTTON_ID = "showAlertsButton";
    public static final String TITLE = "Dashboard";
    /**
     * Used as the null-selection item of the VM group selector, so picking it yields a null value,
     * which getSelectedVmIdentifier maps to the root group.
     */
    public static final String ALL_VMS_LABEL = "All VMs";
    /**
     * Grid coordinates used by createCharts for its 2x2 layout.
     */
    private static final int LEFT_COLUMN = 0;
    private static final int RIGHT_COLUMN = 1;
    private static final int TOP_ROW = 0;
    private static final int BOTTOM_ROW = 1;
    
    private EnumOptions<SparkLineRange> rangeSelect;
    private EnumOptions<TimelineType> timelineTypeSelect;
    private ItemSelect<VmIdentifier> vmGroupSelect;
    private Label alertCountLabel;
    private Button showAlertsButton;
    
    private boolean updatingSelection; // suppresses data updates while the VM group list is refilled
    
    /**
     * Group list last loaded into the selector; it starts empty and is compared with each new list
     * so that the selector is rebuilt only when the groups change.
     */
    private List<VmIdentifier> vmIdentifiers = Collections.emptyList();
    
    /**
     * Alerts of the last loaded timeline; null until updateData has succeeded once, which is why
     * showAlerts checks for null.
     */
    private Collection<Alert> alerts;

    private TimelineChart timelineChart;
    
    private SparklinesSettingsPanel sparkLines;
    
    private ProblemsPanel problemsPanel;
    
    private TransactionsDashboard rankingTable;

    /**
     * Builds the layout and loads the initial data.
     */
    public DashboardView() {
        super(TITLE);
        
        setId(DASHBOARD_ID);

        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setSpacing(true);
        verticalLayout.setMargin(true);
        verticalLayout.setSizeFull();

        // The selectors and the charts must exist before updateData runs at the end of the
        // constructor, because it reads the selectors and writes into the chart components.
        verticalLayout.addComponent(createParameterBox());
        
        this.timelineChart = new TimelineChart();
        verticalLayout.addComponent(this.timelineChart);
        // The timeline keeps a fixed height, while the chart grid gets expand ratio 1 and takes
        // the rest of the vertical space.
        this.timelineChart.setHeight("11em");
        
        GridLayout charts = createCharts();
        verticalLayout.addComponent(charts);
        verticalLayout.setExpandRatio(charts, 1);
        
        setContent(verticalLayout);
        
        // The initial load runs in the constructor; a RemoteException is handed to
        // handleConnectionError instead of escaping.
        updateData();
    }

    private Component createParameterBox() {
        // One listener serves all three selectors; any change reloads everything unless
        // updateVmGroups is refilling the group list.
        Property.ValueChangeListener valueChangeListener = (Property.ValueChangeListener & Serializable) event -> {
            if (!this.updatingSelection) {
                updateData();
            }
        };
        this.rangeSelect = EnumOptions.of(SparkLineRange.class);
        this.rangeSelect.setId(RANGE_SELECT_ID);
        this.rangeSelect.setImmediate(true);
        this.rangeSelect.addValueChangeListener(valueChangeListener);
        
        this.timelineTypeSelect = EnumOptions.of(TimelineType.class);
        this.timelineTypeSelect.setId(TIMELINE_TYPE_SELECT_ID);
        this.timelineTypeSelect.setImmediate(true);
        this.timelineTypeSelect.addValueChangeListener(valueChangeListener);
        
        // Starts empty and is filled by updateVmGroups on the first updateData.
        this.vmGroupSelect = ItemSelect.of(Collections.<VmIdentifier>emptyList());
        this.vmGroupSelect.setId(VM_GROUP_SELECT_ID);
        this.vmGroupSelect.setImmediate(true);
        // Null selection is allowed and shown as "All VMs", meaning the root group.
        this.vmGroupSelect.setNullSelectionAllowed(true);
        this.vmGroupSelect.setNullSelectionItemId(ALL_VMS_LABEL);
        this.vmGroupSelect.addValueChangeListener(valueChangeListener);
        
        this.alertCountLabel = new Label("0");
        this.alertCountLabel.addStyleName("value-label");
        this.showAlertsButton = new ActionButton("[show all alerts]");
        this.showAlertsButton.setId(SHOW_ALERTS_BUTTON_ID);
        this.showAlertsButton.addClickListener((Button.ClickListener & Serializable) event -> {
            showAlerts();
        });
        
        HorizontalLayout layout = new HorizontalLayout();
        layout.setWidth("100%");
        layout.setSpacing(true);
        Dialogs.addToLayout(new Label("Period:"), layout);
        Dialogs.addToLayout((Component) this.rangeSelect, layout);
        
        Dialogs.addToLayout(new Label("Time line:"), layout);
        Dialogs.addToLayout((Component) this.timelineTypeSelect, layout);
        
        Dialogs.addToLayout(new Label("VM group:"), layout);
        Dialogs.addToLayout((Component) this.vmGroupSelect, layout);
        LayoutStyler.addSpacer(layout);
        
        Dialogs.addToLayout(new Label("Alert count:"), layout);
        Dialogs.addToLayout(this.alertCountLabel, layout);
        Dialogs.addToLayout(this.showAlertsButton, layout);
        // Labels get undefined width so they keep their text width instead of sharing the full row
        // width.
        layout.forEach(component -> { if (component instanceof Label) component.setWidthUndefined(); });
        
        
        return layout;
    }
    
    private void showAlerts() {
        // Covers both the state before the first successful load (null) and a timeline that has no
        // alerts.
        if (this.alerts == null || this.alerts.size() == 0) {
            Notification.show("No alerts have been recorded to far. Alerts are generated by triggers.");
            return;
        }
        AlertDetailsPanel alertDetailsPanel = new AlertDetailsPanel(null, this.alerts);
        alertDetailsPanel.show();
    }

    private GridLayout createCharts() {
        this.sparkLines = new SparklinesSettingsPanel(this);
        this.problemsPanel = new ProblemsPanel(this);
        this.rankingTable = new TransactionsDashboard(this);
        // Two columns and two rows; the ranking table spans both columns of the top row.
        GridLayout layout = new GridLayout(2, 2);
        layout.setSpacing(true);
        layout.setSizeFull();
        layout.addComponent(this.rankingTable, LEFT_COLUMN, TOP_ROW, RIGHT_COLUMN, TOP_ROW);
        layout.addComponent(this.sparkLines, LEFT_COLUMN, BOTTOM_ROW, LEFT_COLUMN, BOTTOM_ROW);
        layout.addComponent(this.problemsPanel, RIGHT_COLUMN, BOTTOM_ROW, RIGHT_COLUMN, BOTTOM_ROW);
        return layout;
    }

    @Override
    public void updateData() {
        try {
            AgentService agentService = getServerConnection();
            SparkLineRange range = getSelectedRange();
            // The selection is read before updateVmGroups refills the selector, so this fetch uses
            // the group the user picked.
            VmIdentifier selectedVmIdentifier = getSelectedVmIdentifier();
            
            // The group list depends on the range, so it is refetched on every update;
            // updateVmGroups sets updatingSelection so its item changes do not call updateData
            // again.
            updateVmGroups(agentService.getVmGroups(range));
            
            TimelineType timelineType = this.timelineTypeSelect.getValue();
            DashboardTimeline dashboardTimeline = agentService.getDashboardTimeline(range, selectedVmIdentifier, timelineType);
            this.timelineChart.showTimeline(dashboardTimeline, range, selectedVmIdentifier, timelineType);
            // The label shows the number of alerts in the fetched timeline, and the same
            // collection is kept for the show-alerts button.
            this.alertCountLabel.setValue(String.valueOf(dashboardTimeline.getAlerts().size()));
            this.alerts = dashboardTimeline.getAlerts();
            
            // Holds one entry per selected telemetry type, in the order getSelectedTypes returns
            // them; if no VM data comes back, an empty collection is still passed on.
            Collection sparkLineData = new ArrayList<>();
            VmDataHolder vmDataHolder = agentService.getVmData(selectedVmIdentifier, range, this.sparkLines.getSelectedTypes());
            if (vmDataHolder != null) {
                for (TelemetryType type : this.sparkLines.getSelectedTypes()) {
                    sparkLineData.add(vmDataHolder.getSparkLineData(type));    
                }
            }
            this.sparkLines.setSparklineData(sparkLineData);
            
            Collection<DashboardTransaction> transactions = agentService.getDashboardTransactions(range, selectedVmIdentifier);
            // With the WEB timeline type, only WEB transactions reach the ranking table and the
            // problems panel; for example, types [WEB, other, WEB] leave two transactions.
            if (timelineType == TimelineType.WEB) {
                transactions = filterWebTransactions(transactions);
            }
            this.rankingTable.setTransactions(transactions);
            this.problemsPanel.updateProblems(transactions);
            
        }
        catch (RemoteException e) {
            // A failure in any server call stops the update there, so components updated earlier
            // show new data while later ones keep their old data.
            handleConnectionError(e);
        }
    }
    
    /**
     * @return the currently selected range
     */
    public SparkLineRange getSelectedRange() {
        return this.rangeSelect.getValue();
    }
    
    private Collection<DashboardTransaction> filterWebTransactions(Collection<DashboardTransaction> transactions) {
        // Builds a new list and keeps the input's iteration order.
        List<DashboardTransaction> result = Lists.newArrayList();
        for (DashboardTransaction tx : transactions) {
            if (tx.getTransactionType() == TransactionType.WEB) {
                result.add(tx);
            }
        }
        return result;
    }

    @Override
    public VmIdentifier getSelectedVmIdentifier() {
        VmIdentifier result = this.vmGroupSelect.getValue();
        // A null value means "All VMs" is selected and is mapped to the root group identifier.
        if (result == null) {
            result = VmIdentifier.ROOT_GROUP_IDENTIFIER;
        }
        return result;
    }
    
    private void updateVmGroups(Group<Map<ThresholdIdentifier, ViolationStats>> vmGroups) {
        // Set before removeAllItems and setValue, which fire value change events; the finally
        // block clears it even if the refill throws.
        this.updatingSelection = true;
        try {
            // The current selection is saved so it can be restored after the items are replaced.
            VmIdentifier selectedVm = this.vmGroupSelect.getValue();
            List<VmIdentifier> newVmIdentifiers = Lists.newArrayList();
            collectVmGroups(newVmIdentifiers, vmGroups, "");
            // Sorting makes the equality check below independent of the order in which the group
            // map is iterated.
            Collections.sort(newVmIdentifiers);
            // Skipping an unchanged list keeps the selector from being cleared and refilled on
            // every refresh.
            if (!this.vmIdentifiers.equals(newVmIdentifiers)) {
                this.vmGroupSelect.removeAllItems();
                for (VmIdentifier vmIdentifier : newVmIdentifiers) {
                    this.vmGroupSelect.addItem(vmIdentifier);
                }
                this.vmGroupSelect.setValue(selectedVm);
                this.vmIdentifiers = newVmIdentifiers;
            }
        }
        finally {
            this.updatingSelection = false;
        }
    }
    
    /**
     * Walks the group tree depth first, qualifying each child's identifier with its parent's name
     * as prefix. The root is not added, but its children are still visited. For example, a root
     * with child a, which has child b, gives a qualified with "" and b qualified with a's name.
     */
    private void collectVmGroups(List<VmIdentifier> newVmIdentifiers, Group<Map<ThresholdIdentifier, ViolationStats>> vmGroups, String vmNamePrefix) {
        for (Map.Entry<VmIdentifier, Group<Map<ThresholdIdentifier, ViolationStats>>> entry : vmGroups.getGroupChildren().entrySet()) {
            VmIdentifier fullName = entry.getKey().toQualified(vmNamePrefix);
            if (!fullName.isRoot()) {
                newVmIdentifiers.add(fullName);    
            }
            collectVmGroups(newVmIdentifiers, entry.getValue(), fullName.getName());
        }
    }
    
    @Override
    public FontIcon getViewIcon() {
        return Icons.DASHBOARD;
    }

    @Override
    public String getHistoryTargetId() {
        // The history target uses the same ID that is set on the view component.
        return DASHBOARD_ID;
    }
}
