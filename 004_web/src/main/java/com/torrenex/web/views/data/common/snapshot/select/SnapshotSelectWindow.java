/*
 * Opens a picker window that lists the snapshots of one VM and snapshot type for a single calendar
 * month, chosen in an inline date field. The constructor stores the VM and type and then runs
 * init, which creates the date field before the inherited init. Changing the month asks the item
 * listener to refresh. The tree container appends VM names only for pool VMs, and deletion sends
 * the chosen snapshots to the agent service.
 */
package com.torrenex.web.views.data.common.snapshot.select;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VM;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.common.tree.ItemWindow;
import com.vaadin.data.Property;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.InlineDateField;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class SnapshotSelectWindow extends ItemWindow {

	private VM vm;
	private SnapshotType snapshotType;
	
	private DateField dateField;

	public SnapshotSelectWindow(ItemListener listener, VM vm, SnapshotType snapshotType) {
		super(listener);
		this.vm = vm;
		this.snapshotType = snapshotType;
		
		// Runs after vm and snapshotType are assigned, so anything the inherited init triggers can
		// already read them.
		init();
	}

	@Override
	public void init() {
		dateField = new InlineDateField();
		// Starts at the current month; with MONTH resolution the field selects only a month and
		// year.
		dateField.setValue(new Date(System.currentTimeMillis()));
		dateField.setResolution(Resolution.MONTH);
		dateField.setImmediate(true);
		dateField.addValueChangeListener((Property.ValueChangeListener)this::onValueChange);
		
		super.init();
	}

	public Collection<Snapshot> getSnapshots() {
		// Builds the month window from the chosen date in the default time zone. For 14 March,
		// cal1 becomes 1 March 00:00:00.000 and cal2 becomes 1 April 00:00:00.000. add(MONTH, 1)
		// carries December over into January of the following year.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(dateField.getValue());
		cal1.set(Calendar.DAY_OF_MONTH, 1);
		cal1.set(Calendar.HOUR_OF_DAY, 0);
		cal1.set(Calendar.MINUTE, 0);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(cal1.getTime());
		cal2.add(Calendar.MONTH, 1);
		
		try {
			return getService().listSnapshots(vm, snapshotType, cal1.getTimeInMillis(), cal2.getTimeInMillis());
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
			// A remote failure is reported and null is returned;
			// SnapshotTreeContainer.addSnapshotItems treats null as "add nothing".
			return null;
		}
	}

	protected SnapshotTreeContainer createContainer() {
		// Only a VM of type POOL gets the VM name appended to each row label.
		return new SnapshotTreeContainer(this, getVm().getType() == VmType.POOL);
	}

	@Override
	protected boolean deleteItem(MethodItem item) {
		try {
			// mapItem casts each item's data to Snapshot. The method reports true whether or not
			// the remote call succeeded; failures go to the application error handler.
			getService().deleteSnapshots(mapItem(item, o -> (Snapshot)o));
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
		}
		return true;
	}

	@Override
	protected String getTitle(boolean plural) {
		return plural ? "snapshots" : "snapshot";
	}

	@Override
	protected boolean isFilterable() {
		return false;
	}

	@Override
	protected boolean isDeletable(MethodItem item) {
		// Rows whose data is null, such as the container's null root, cannot be deleted.
		return item.getData() != null;
	}

	protected VM getVm() {
		return vm;
	}
	
	protected AgentService getService() {
		return WebApplication.getContext().getAgentService();
	}

	@Override
	protected void addControls(VerticalLayout layout) {
		super.addControls(layout);
		
		HorizontalLayout rangeLayout = new HorizontalLayout();
		rangeLayout.setSpacing(true);
		Dialogs.addTo(new Label("Time range:"), rangeLayout);
		Dialogs.addTo((Component)dateField, rangeLayout);
		
		layout.addComponent(rangeLayout);		
	}

	@Override
	protected ItemContainer getContainer() {
		// Builds a new container on every call instead of keeping one.
		return createContainer();
	}

	@Override
	protected boolean hasProfilerAccess() {
		// Compares the logged-in user's access level against PROFILER with isAtLeast.
		return WebApplication.getContext().getUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER);
	}

	private void onValueChange(Property.ValueChangeEvent evt) {
		getListener().refresh();
	}

}
