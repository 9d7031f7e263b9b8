package com.torrenex.web.views;

import java.util.Date;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;
import com.vaadin.ui.Component;

/**
 * The panel that holds the views as tabs and shows one of them at the place that a view asks for.
 */
public interface ViewNavigator {

	/**
	 * The navigator that holds the component, null if none does.
	 */
	static ViewNavigator fromComponent(Component component) {
		return UiUtils.findAncestorCast(component, ViewNavigator.class);
	}

	/**
	 * Shows the transactions of the interval that a policy event of the type (null: all) happened
	 * to, filtered by the transaction name (empty: all).
	 */
	void showPolicyEvent(Class<? extends TransactionTreeView> type, TransactionTreeInterval interval, String policyName, PolicyEventType eventType);

	void showSparkLine(VmIdentifier vmIdentifier, TelemetryType telemetryType, SparkLineRange sparkLineRange);

	void showVm(VM vm);

	/**
	 * Shows the probe's hot spots near the time.
	 *
	 * @return false if no data is near the time
	 */
	boolean showNodeAt(ProbeType probeType, Date time, DataInterval interval, TelemetryNode node);
}
