package com.torrenex.web.views.data.common;

import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.application.refresh.RefreshListener;
import com.torrenex.web.application.tabs.ViewTab;
import com.torrenex.web.views.ViewNavigator;
import com.vaadin.server.Resource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

import java.rmi.RemoteException;

/**
 * A view of the data that the server has recorded, shown as a tab with its name and icon. It loads
 * its data in updateData, and again on each refresh.
 */
@SuppressWarnings("serial")
public abstract class BaseDataView extends CustomComponent implements ViewTab, HistoryTarget, RefreshListener {

	private final String name;

	protected BaseDataView(String name) {
		this.name = name;
		setSizeFull();
	}

	public String getName() {
		return name;
	}

	protected void setContent(Component content) {
		setCompositionRoot(content);
	}

	public abstract void updateData();

	public abstract Resource getViewIcon();

	@Override
	public void refreshTriggered() {
		updateData();
	}

	/**
	 * The VM, pool or group whose data the view shows; null for a view of no single one.
	 */
	public VmIdentifier getSelectedVmIdentifier() {
		return null;
	}

	public AgentService getServerConnection() {
		return WebApplication.getInstance().getAgentService();
	}

	protected void handleConnectionError(RemoteException e) {
		WebApplication.handleError(e);
	}

	/**
	 * The panel that shows this view, which can show the other views too.
	 */
	public ViewNavigator findViewPanel() {
		return ViewNavigator.fromComponent(this);
	}
}
