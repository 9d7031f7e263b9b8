/*
 * Shows the MBean browser for a single selected VM. When a pool VM is selected it shows a pool
 * panel instead, and for groups it shows a no-data view. The browser panel is created on first use
 * and then reused, with the selected VM pushed to it on each update. For pools, selectPoolVm lets
 * the user pick one connected VM and shows that VM instead.
 */
package com.torrenex.web.views.data.mbean;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebContext;
import com.torrenex.web.application.actions.RefreshableView;
import com.torrenex.web.config.common.mbean.MBeanBrowserPanel;
import com.torrenex.web.views.shared.NoDataComponent;
import com.torrenex.web.views.data.DataContainer;
import com.torrenex.web.views.data.common.base.DataViewBase;
import com.torrenex.web.views.data.common.dialogs.PoolVmChooser;
import com.torrenex.web.views.data.common.snapshot.NoDataView;
import com.vaadin.ui.Component;

import java.rmi.RemoteException;
import java.util.Collection;

public class MBeanBrowserView extends DataViewBase implements RefreshableView {
	public static final String TITLE = "MBean Browser";
	public static final String HISTORY_TARGET_ID = "mbean";
	
	private MBeanBrowserPanel browserPanel;
	private PoolPanel poolPanel;

	public MBeanBrowserView(DataContainer container) {
		super(TITLE, container);
		postConstruct();
	}

	@Override
	public void updateData() {
		// Groups and pools have no single VM to browse, so both go to showNoDataDisplay, which
		// then picks the pool panel or the default display.
		if(isGroupSelected() || isPoolSelected()) {
			showNoDataDisplay();
		}
		else {	
			// Built once and kept, so later updates only change its VM.
			if(browserPanel == null) {
				browserPanel = new MBeanBrowserPanel();
			}
			getContainer().setContent(browserPanel);
			browserPanel.setVm(getSelectedVm());
		}
	}

	@Override
	public String getHistoryTargetId() {
		return HISTORY_TARGET_ID;
	}

	@Override
	protected NoDataComponent createNoDataDisplay() {
		return new NoDataView();
	}

	@Override
	protected Component createDetailPanel() {
		// Returns null, so this view supplies no detail panel of its own.
		return null;
	}
	
	@Override
	protected void showNoDataDisplay() {
		VM selectedVm = getSelectedVm();
		// Only a pool VM gets the pool panel, which is created once and given this view. A null
		// selection or any other type falls back to the base display.
		if(selectedVm != null && selectedVm.getType() == VmType.POOL) {
			if(poolPanel == null) {
				poolPanel = new PoolPanel(this);
			}
			hideDetailPanel();
			getContainer().setContent(poolPanel);
		}
		else {
			super.showNoDataDisplay();
		}
	}

	public void selectPoolVm() {
		VM poolVm = getSelectedVm();
		// Valid only while a pool VM is selected. Any other type fails at once, with the type as
		// the message.
		if(poolVm.getType() != VmType.POOL) {
			throw new IllegalStateException(poolVm.getType().toString());
		}

		try {
			Collection<VM> connectedVms = getServerConnection().getConnectedPoolVms(poolVm);
			new PoolVmChooser(connectedVms, vms -> {
				// Only the first chosen VM is shown, and an empty choice leaves the view
				// unchanged.
				if(vms.size() > 0) {
					showVm(vms.get(0).getValue());
				}
			}, "The following pool VMs are connected. Please choose one VM for the MBean browser.").open();
		}
		catch (RemoteException e) {
			WebContext.handleRemoteException(e);
		}
	}

	@Override
	protected boolean hasMargin() {
		return false;
	}

	@Override
	public void clientSideAction(String id, int row) {
		// Goes straight to the browser panel, which exists only after updateData has shown a
		// single VM.
		browserPanel.clientSideAction(id, row);
	}

	@Override
	public void refreshTriggered() {
		// While refresh is suspended in the current web context, triggered refreshes are ignored.
		if(!WebContext.current().isRefreshSuspended()) {
			super.refreshTriggered();
		}
	}
}
