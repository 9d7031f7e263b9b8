/*
 * Navigation bar for transaction views. Its step buttons ask the host for NEXT or PREVIOUS
 * cursors, ignoring the fast flags, and showCursor brings the time controls and step buttons in
 * line with a cursor. A hidden link button appears when setPooledVms gets a non-empty id array. It
 * shows the count and opens a chooser that switches the host to one VM. isAutoUpdateAllowed
 * returns false, and the data source is the navigation host.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.views.data.common.dialogs.PoolVmChooser;
import com.torrenex.web.views.data.common.timerange.DataContainer;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;

public abstract class TransactionTimeNavigationBar extends TimeRangeNavigationBar<TransactionTreeInterval> {
	public static final String SHOW_VMS_BUTTON_ID = "showVmsButton";
	private Button showVmsButton;
	/**
	 * A null or empty array hides the pooled VMs button. A null array also makes the button do
	 * nothing.
	 */
	private long[] pooledVmIds;

	public TransactionTimeNavigationBar(TransactionNavigationHost host) {
		super(host);
	}

	@Override
	protected void stepForward(boolean fastForward) {
		getNavigationHost().changeCursor(NavigationDirection.NEXT);
	}

	@Override
	protected void stepBackward(boolean fastBackward) {
		getNavigationHost().changeCursor(NavigationDirection.PREVIOUS);
	}
	
	@Override
	protected boolean isAutoUpdateAllowed() {
		return false;
	}
	
	protected TransactionNavigationHost getNavigationHost() {
		return (TransactionNavigationHost) super.getDataSource();
	}
	
	public void showCursor(TransactionCursor cursor) {
		runSilently(() -> {
			// A latest cursor on an interval that supports auto-update puts the controls into now
			// mode. Any other cursor sets the end time to start plus extent.
			if (canAutoUpdate(cursor)) {
				// update controls to "now" mode
				selectNow();
			}
			else {
				// update time controls to current cursor time
				setEndTime(cursor.getStartTime() + cursor.getInterval().getTimeExtent());
			}
		});
		// Previous stays enabled on the latest cursor even when it is unavailable. Next is
		// disabled only on the latest cursor.
		setPreviousEnabled(cursor.isLatest() || cursor.getAvailability().isAvailable());
		setNextEnabled(! cursor.isLatest());
		updateControls();
	}
	
	private boolean canAutoUpdate(TransactionCursor cursor) {
		return getSelectedInterval().isAutoUpdateSupported() && cursor.isLatest();
	}
	
	@Override
	protected void createControls(HorizontalLayout layout) {
		showVmsButton = new Button();
		showVmsButton.setId(SHOW_VMS_BUTTON_ID);
		Dialogs.addToLayout(showVmsButton, layout);
		// Cast to Serializable so the lambda can be serialized along with the component.
		showVmsButton.addClickListener((Button.ClickListener & Serializable) (clickEvent) -> {
			showPooledVms();
		});
		showVmsButton.setStyleName("link");
		showVmsButton.setVisible(false);
		super.createControls(layout);
	}

	private void showPooledVms() {
		if (pooledVmIds != null) {
			try {
				Collection vms = WebApplication.getContext().getServerConnection().findVms(pooledVmIds);
				PoolVmChooser chooser = new PoolVmChooser(vms, (items)-> {
					// Only the first chosen item is used, and its payload is cast to VM. An empty
					// selection changes nothing.
					if (items.size() > 0) {
						MethodItem item = items.get(0);
						getNavigationHost().showVm((VM) item.getPayload());
					}
				}, "The VMs listed below contributed to the selected interval. You can now switch to a single VM.");
				chooser.show();
			} catch (RemoteException e) {
				WebApplication.handleException(e);
			}
		}
	}
	
	public void setPooledVms(long[] pooledVmIds) {
		this.pooledVmIds = pooledVmIds;
		if (pooledVmIds != null && pooledVmIds.length > 0) {
			// Example: three ids give the caption "3 pooled VMs".
			showVmsButton.setCaption(String.valueOf(pooledVmIds.length) + " pooled VMs");
			showVmsButton.setVisible(true);
		}
		else {
			showVmsButton.setVisible(false);
		}
	}
	
	public long[] getPooledVms() {
		return pooledVmIds;
	}

	@Override
	protected DataContainer getDataSource() {
		// getNavigationHost reads super.getDataSource, so this override does not recurse.
		return getNavigationHost();
	}
}
