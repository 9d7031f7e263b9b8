package com.torrenex.web.views;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.ViewTabSheet;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;

/**
 * Placeholder for 004's ViewPanel until it joins the build: the tab sheet with the data views tab,
 * and the navigation into it that the data views call.
 */
public class ViewPanel extends VerticalLayout implements MainView {

	private final ViewTabSheet tabSheet = new ViewTabSheet();
	private final DataView dataView;

	public static ViewPanel fromComponent(Component component) {
		return Dialogs.findAncestor(component, ViewPanel.class);
	}

	public ViewPanel() {
		setSizeFull();
		tabSheet.setSizeFull();
		addComponent(tabSheet);
		dataView = new DataView(this);
		tabSheet.addTab(dataView, dataView.getName(), dataView.getViewIcon());
	}

	public ViewTabSheet getTabSheet() {
		return tabSheet;
	}

	public void showViewAtTime(Class<? extends BaseDataView> type, Date time, DataInterval interval) {
		tabSheet.setSelectedTab(dataView);
		dataView.getViewSelector().showView(type);
	}

	@Override
	public boolean showNodeAt(ProbeType probeType, Date time, DataInterval interval, TelemetryNode node) {
		tabSheet.setSelectedTab(dataView);
		return dataView.getViewSelector().showProbe(probeType, node) != null;
	}

	@Override
	public void showPolicyEvent(Class<? extends TransactionTreeView> type, TransactionTreeInterval interval, String policyName, PolicyEventType eventType) {
		TransactionTreeView view = dataView.getViewSelector().findView(type);
		if (view != null) {
			view.setPolicyFilter(policyName, eventType);
			view.setInterval(interval);
			showViewAtTime(type, null, null);
		}
	}

	@Override
	public void showSparkLine(VmIdentifier vmIdentifier, TelemetryType telemetryType, SparkLineRange sparkLineRange) {
		tabSheet.setSelectedTab(dataView);
		dataView.getViewSelector().showTelemetry(telemetryType, sparkLineRange);
		dataView.getVmSelector().selectByIdentifier(vmIdentifier);
	}

	@Override
	public void showVm(VM vm) {
		tabSheet.setSelectedTab(dataView);
		dataView.getVmSelector().selectVm(vm);
	}

	/**
	 * Shows the data view of the type, e.g. the snapshot files.
	 */
	public void showView(Class<? extends BaseDataView> type) {
		showViewAtTime(type, null, null);
	}
}
