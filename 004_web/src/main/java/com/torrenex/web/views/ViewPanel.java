/*
 * Hosts the main monitoring tab sheet with dashboard, VM, call-graph, data and inbox tabs, and
 * offers navigation methods that open a data view, VM, telemetry chart, probe node, policy event
 * or history target. Most navigation goes through runWhenLoaded, which lets the tab sheet load the
 * data container before the command selects that tab and steers its ViewSelector. Refresh and
 * filter calls reach only the selected tab, though filter sets also reach the inbox. Tab changes
 * tell TabVisibilityAware children whether they are shown and record a ViewTab selection as the
 * application's active view.
 */
package com.torrenex.web.views;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.shared.changes.ChangeType;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.application.main.ContentPanel;
import com.torrenex.web.application.tabs.ViewTab;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.ViewTabSheet;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.ViewSelector;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;
import com.torrenex.web.views.data.transactions.OverdueTransactionsView;
import com.torrenex.web.views.data.transactions.ProbeHotspotsView;
import com.torrenex.web.views.graph.CallGraphView;
import com.torrenex.web.views.inbox.InboxTab;
import com.torrenex.web.views.vms.VmsView;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TabSheet;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Main components for monitoring applications.
 */
public class ViewPanel extends ContentPanel implements MainView {

    public static final String VIEW_PANEL_ID = "viewPanel";
    public static final String MAIN_TABS_ID = "mainViewsTab";

    private ViewTabSheet tabSheet;
    private DashboardView dashboardView;
    private VmsView vmsView;
    private CallGraphView callGraphView;
    private DataView dataViewContainer;
    private InboxTab inboxTab;

    public static ViewPanel fromComponent(Component component) {
        return Dialogs.findAncestor(component, ViewPanel.class);
    }

    public ViewPanel() {
        setSizeFull();
        setId(VIEW_PANEL_ID);
        tabSheet = new ViewTabSheet();
        dashboardView = new DashboardView();
        vmsView = new VmsView();
        callGraphView = new CallGraphView();
        dataViewContainer = new DataView(this);
        inboxTab = new InboxTab(this);

        tabSheet.addStyleName("padded");
        tabSheet.setId(MAIN_TABS_ID);
        tabSheet.setSizeFull();
        addView(dashboardView);
        addView(vmsView);
        addView(callGraphView);
        addView(dataViewContainer);
        addView(inboxTab);
        // Every child is told its state on each change, not only the old and new tabs, so each
        // TabVisibilityAware child gets true only while it is the selected tab.
        tabSheet.addSelectedTabChangeListener((Serializable & TabSheet.SelectedTabChangeListener) event -> {
            Component selectedTab = tabSheet.getSelectedTab();
            for (Component component : tabSheet) {
                if (component instanceof TabVisibilityAware) {
                    ((TabVisibilityAware) component).tabVisibilityChanged(component == selectedTab);
                }
            }
            if (selectedTab instanceof ViewTab) {
                WebApplication.getInstance().setActiveView((ViewTab) selectedTab);
            }
        });
        addComponent(tabSheet);
        setExpandRatio(tabSheet, 1f);
        // The inbox is refreshed once here, whatever tab is selected, while later refreshTriggered
        // calls reach only the selected tab.
        inboxTab.refreshTriggered();
    }

    /**
     * Tab order follows the addView calls in the constructor, with each tab using the view's own
     * name and icon.
     */
    private void addView(BaseDataView view) {
        tabSheet.addTab(view, view.getName(), view.getViewIcon());
    }

    public ViewTabSheet getTabSheet() {
        return tabSheet;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void refreshTriggered() {
        super.refreshTriggered();
        refreshComponent(tabSheet.getSelectedTab());
    }

    @Override
    public void applyFilter(String type, int data) {
        super.applyFilter(type, data);
        applyFilterToComponent(tabSheet.getSelectedTab(), type, data);
    }

    @Override
    public void applyFilterSet(Set<ChangeType> filterSet) {
        super.applyFilterSet(filterSet);
        applyFilterSetToComponent(tabSheet.getSelectedTab(), filterSet);
        // When the inbox is selected, applyFilterSetToComponent above already reached it;
        // otherwise it gets the filter set through onInboxChanged.
        if (tabSheet.getSelectedTab() != inboxTab) {
            inboxTab.onInboxChanged(filterSet);
        }
    }

    public void showVm(VM vm) {
        // A null type makes showViewCommand refresh the data container instead of switching its
        // inner view; the VM is selected right away, not through runWhenLoaded.
        showView(null);
        dataViewContainer.getVmSelector().selectVm(vm);
    }

    public void showSparkLine(VmIdentifier vmIdentifier, TelemetryType telemetryType, SparkLineRange sparkLineRange) {
        // Nothing happens unless the ViewSelector has a telemetry node for this type; the tab
        // selection, chart and VM selection then all run together once the data container is
        // loaded.
        if (dataViewContainer.getViewSelector().findTelemetryNode(telemetryType) != null) {
            runWhenLoaded(() -> {
                selectDataView();
                dataViewContainer.getViewSelector().showTelemetry(telemetryType, sparkLineRange);
                dataViewContainer.getVmSelector().selectByIdentifier(vmIdentifier);
            });
        }
    }

    public boolean showNodeAt(ProbeType nodeClass, Date time, DataInterval interval, TelemetryNode node) {
        ProbeHotspotsView view = dataViewContainer.getViewSelector().findProbeView(nodeClass);
        // A missing probe view gives false with no notification, while a null time or no data near
        // it gives the warning and false.
        if (view == null) {
            return false;
        }
        if (time != null) {
            if (view.selectDataNear(time.getTime(), interval)) {
                runWhenLoaded(() -> {
                    selectDataView();
                    dataViewContainer.getViewSelector().showProbe(nodeClass, node);
                });
                return true;
            }
        }
        Notification.show("Could not find any data near the selected time", Notification.Type.WARNING_MESSAGE);
        return false;
    }

    public <T extends BaseDataView> void showView(Class<T> type) {
        runWhenLoaded(() -> showViewCommand(type));
    }

    /**
     * Runs at once, unlike showView; a null type refreshes the data container and returns null,
     * otherwise the result is the view the ViewSelector shows.
     */
    public <T extends BaseDataView> T showViewCommand(Class<T> type) {
        selectDataView();
        T result = null;
        if (type != null) {
            result = dataViewContainer.getViewSelector().showView(type);
        } else {
            dataViewContainer.refreshTriggered();
        }
        return result;
    }

    public <T extends BaseDataView> T findView(Class<T> type) {
        if (type != null) {
            return dataViewContainer.getViewSelector().findView(type);
        }
        return null;
    }

    public void showViewAtTime(Class<? extends TransactionTreeView> type, Date time, DataInterval interval) {
        TransactionTreeView newView = findView(type);
        // A missing view or null time returns silently; only a time with no nearby data shows the
        // warning.
        if (newView == null || time == null) {
            return;
        }
        if (newView.selectTimeNear(time.getTime(), interval)) {
            showView(type);
        } else {
            Notification.show("Could not find any data near the selected time", Notification.Type.WARNING_MESSAGE);
        }
    }

    public void showPolicyEvent(Class<? extends TransactionTreeView> type, TransactionTreeInterval interval, String policyName,
        PolicyEventType eventType) {
        // Overdue events always open OverdueTransactionsView, whatever type was passed.
        if (eventType == PolicyEventType.OVERDUE) {
            type = OverdueTransactionsView.class;
        }
        // The policy filter and interval are set on the view before showView schedules the switch;
        // a type with no view does nothing.
        TransactionTreeView newView = findView(type);
        if (newView != null) {
            newView.setPolicyFilter(policyName, eventType);
            newView.setInterval(interval);
            showView(type);
        }
    }

    private void selectDataView() {
        tabSheet.setSelectedTab(dataViewContainer);
    }

    @Override
    public void attach() {
        super.attach();
        // Only the dashboard is registered as a history target, and it is added again on every
        // attach.
        WebApplication.getInstance().addHistoryTarget((HistoryTarget) dashboardView);
    }

    public void showHistoryTarget(String target) {
        for (Component component : tabSheet) {
            // Every top-level tab is cast to HistoryTarget, so each must implement it, and target
            // must be non-null; a match only selects that tab.
            if (target.equals(((HistoryTarget) component).getHistoryTargetId())) {
                tabSheet.setSelectedTab(component);
                return;
            }
        }
        // Targets that match no tab are tried as inner data views, and names the ViewSelector does
        // not have are ignored.
        ViewSelector viewSelector = dataViewContainer.getViewSelector();
        if (viewSelector.hasView(target)) {
            runWhenLoaded(() -> {
                selectDataView();
                viewSelector.updateView(target);
            });
        }
    }

    public void runWhenLoaded(Runnable runnable) {
        // Deferred navigation commands run through the tab sheet's load-and-execute step for the
        // data container, after it loads that tab.
        tabSheet.loadTabSheetAndExecute(dataViewContainer, runnable);
    }

}
