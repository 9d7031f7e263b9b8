package com.torrenex.web.views.graph;

import com.torrenex.data.transactions.RemoteCall;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.ui.Table;

import java.rmi.RemoteException;

/**
 * The call graph between the monitored VMs: which VM calls which remote transaction of which
 * other VM, and how often, in the recorded transactions.
 */
public class CallGraphView extends BaseDataView {

	private final Table table = new Table();

	public CallGraphView() {
		super("Call Graph");
		table.setSizeFull();
		table.addContainerProperty("Calling VM", String.class, "");
		table.addContainerProperty("Called VM", String.class, "");
		table.addContainerProperty("Remote transaction", String.class, "");
		table.addContainerProperty("Calls", Long.class, 0L);
		setContent(table);
	}

	@Override
	public void updateData() {
		table.removeAllItems();
		try {
			for (RemoteCall call : getServerConnection().getRemoteCalls()) {
				table.addItem(new Object[] { call.getCallingVm(), call.getCalledVm(), call.getTransaction(), call.getCount() }, null);
			}
		} catch (RemoteException e) {
			handleConnectionError(e);
		}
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
}
