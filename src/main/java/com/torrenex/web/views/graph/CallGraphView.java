/*
 * Shows, in a four-column table, the remote calls the server reports for one period, each as
 * calling VM, called VM, remote transaction and call count. The period is read from a dashboard
 * tab of the same view panel on every refresh, falling back to the last hour. Refreshes happen
 * when the view is attached and each time its tab becomes visible again. updateData clears the
 * table, labels the period, then loads the calls. A connection failure goes to the base view's
 * handleConnectionError.
 */
package com.torrenex.web.views.graph;

import com.torrenex.data.transactions.RemoteCall;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.web.views.TabVisibilityAware;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.dashboard.DashboardView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

/**
 * The call graph between the monitored VMs: which VM calls which remote transaction of which
 * other VM, and how often, in the recorded transactions of the period chosen on the dashboard.
 */
public class CallGraphView extends BaseDataView implements TabVisibilityAware {

	private final Table table = new Table();
	private final Label periodLabel = new Label();

	public CallGraphView() {
		super("Call Graph");
		table.setSizeFull();
		table.addContainerProperty("Calling VM", String.class, "");
		table.addContainerProperty("Called VM", String.class, "");
		table.addContainerProperty("Remote transaction", String.class, "");
		table.addContainerProperty("Calls", Long.class, 0L);
		VerticalLayout layout = new VerticalLayout(periodLabel, table);
		layout.setSizeFull();
		layout.setMargin(true);
		layout.setSpacing(true);
		layout.setExpandRatio(table, 1);
		setContent(layout);
	}

	@Override
	public void updateData() {
		// Cleared first, so the rows of an earlier period don't stay beside the new ones.
		table.removeAllItems();
		SparkLineRange period = getPeriod();
		periodLabel.setValue("Period (chosen on the dashboard): " + period);
		try {
			for (RemoteCall call : getServerConnection().getRemoteCalls(period.getTransactionTreeInterval())) {
				// Cell order must match the container properties declared in the constructor; a
				// null item id lets the table make up its own, so two calls with equal values
				// still get separate rows.
				table.addItem(new Object[] { call.getCallingVm(), call.getCalledVm(), call.getTransaction(), call.getCount() }, null);
			}
		} catch (RemoteException e) {
			handleConnectionError(e);
		}
	}

	/**
	 * The period of the dashboard beside this tab, the last hour without one.
	 */
	private SparkLineRange getPeriod() {
		// Null when no view panel is found from this component; then only the fallback applies.
		ViewPanel panel = ViewPanel.fromComponent(this);
		if (panel != null) {
			// The first dashboard tab found supplies the period.
			for (Component tab : panel.getTabSheet()) {
				if (tab instanceof DashboardView) {
					return ((DashboardView) tab).getSelectedRange();
				}
			}
		}
		return SparkLineRange.LAST_HOUR;
	}

	@Override
	public String getHistoryTargetId() {
		return "callGraph";
	}

	@Override
	public void attach() {
		super.attach();
		updateData();
	}

	@Override
	public void tabVisibilityChanged(boolean visible) {
		// Only becoming visible triggers a reload, so a hidden tab sends no request; the
		// dashboard's period may have changed in the meantime.
		if (visible) {
			updateData();
		}
	}
}
