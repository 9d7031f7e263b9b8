/*
 * Data view that shows an MBean browser for one selected VM. updateData puts the browser, created
 * once and then reused, into the container for a single VM. For a group or pool it calls
 * showNoDataDisplay instead, which shows a pool display for a pool VM and otherwise the default
 * no-data message. selectPoolVm loads the pool's connected VMs into a chooser, and picking one
 * calls showVm. Client actions are forwarded to the browser, and refreshes are skipped while
 * refreshing is paused.
 */
package com.torrenex.web.views.data.mbean;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.dialogs.PoolVmChooser;
import com.torrenex.web.views.data.common.messages.NoDataMessagePanel;
import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.ui.Component;

import java.rmi.RemoteException;
import java.util.Collection;

public class MBeanBrowser extends BaseDataView implements ClientActionHandler {

	public final static String TITLE = "MBean Browser";
	public final static String HISTORY_TARGET_ID = "mbean";

	private com.torrenex.web.config.common.mbean.MBeanBrowser browser;
	private MBeanPoolDisplay poolDisplay;

	/**
	 * Create the MBean browser view for a data view.
	 * 
	 * @param dataView
	 *            the data view to create the MBean browser for
	 */
	public MBeanBrowser(DataView dataView) {
		super(TITLE, dataView);
		postConstruct();
	}

	@Override
	public void updateData() {
		if (isGroupSelected() || isPoolSelected()) {
			showNoDataDisplay();
		} else {
			if (browser == null) {
				browser = new com.torrenex.web.config.common.mbean.MBeanBrowser();
			}
			getContainer().setContent(browser);
			browser.setVm(getSelectedVm());
		}
	}

	@Override
	public String getHistoryTargetId() {
		return HISTORY_TARGET_ID;
	}

	@Override
	protected AbstractMessagePanel createNoDataDisplay() {
		return new NoDataMessagePanel();
	}

	@Override
	protected Component createDetailPanel() {
		return null;
	}

	@Override
	protected void showNoDataDisplay() {
		VM vm = getSelectedVm();
		// A pool VM gets the pool-selection display with the detail panel hidden. A group
		// selection or no VM falls back to the superclass message.
		if (vm != null && vm.getType() == VmType.POOL) {
			if (poolDisplay == null) {
				poolDisplay = new MBeanPoolDisplay(this);
			}
			hideDetailPanel();
			getContainer().setContent(poolDisplay);
		} else {
			super.showNoDataDisplay();
		}
	}

	public void selectPoolVm() {
		VM pool = getSelectedVm();
		// The selected VM must be a pool, otherwise this throws an exception carrying the VM
		// type's name.
		if (pool.getType() != VmType.POOL) {
			throw new IllegalStateException(pool.getType().toString());
		}
		try {
			Collection items = getServerConnection().getPoolVms(pool);
			PoolVmChooser dialog = new PoolVmChooser(items, (selection) -> {
				// Only the first chosen entry is used, and an empty selection does nothing.
				if (selection.size() > 0) {
					showVm((VM) selection.get(0).getValue());
				}
			}, "The following pool VMs are connected. Please choose one VM for the MBean browser.");
			dialog.show();
		} catch (RemoteException e) {
			// A connection failure goes to the application's exception handler, and no dialog
			// opens.
			WebApplication.handleException(e);
		}

	}

	@Override
	protected boolean hasMargin() {
		return false;
	}

	@Override
	public void clientSideAction(String action, int vid) {
		// Forwards to the embedded browser, which exists only after updateData has shown a single
		// VM.
		browser.clientSideAction(action, vid);
	}

	@Override
	public void refreshTriggered() {
		// While refreshing is paused, the trigger is dropped rather than deferred.
		if (!WebApplication.getAppContext().isRefreshPaused()) {
			super.refreshTriggered();
		}
	}
}
