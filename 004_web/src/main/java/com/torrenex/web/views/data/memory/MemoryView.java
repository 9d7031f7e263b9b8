/*
 * Shows heap snapshots of a VM as a table, either one snapshot alone or its difference against a
 * baseline snapshot, and lets the user take new snapshots. takeSnapshot picks the VM, and
 * requestSnapshot calls the server in the background, then goes back through access to re-enable
 * the controls and select the new snapshot in history. showSnapshots loads and converts the heap
 * data, and refreshView builds the matching table through the class filter. The loaded data stays
 * in fields, so applyFilter can rebuild the table without asking the server again.
 */
package com.torrenex.web.views.data.memory;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.VmType;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.snapshot.heap.HeapEntry;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.data.snapshot.heap.HeapViewType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.filter.ClassFilter;
import com.torrenex.web.common.filter.Filterable;
import com.torrenex.web.views.data.DataView;
import com.torrenex.web.views.data.common.dialogs.PoolVmChooser;
import com.torrenex.web.views.data.common.navigation.NavigationBar;
import com.torrenex.web.views.data.common.snapshot.SnapshotControls;
import com.torrenex.web.views.data.common.snapshot.SnapshotDataView;
import com.torrenex.web.views.data.common.snapshot.SnapshotTelemetryBase;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;

@SuppressWarnings({ "serial" })
public class MemoryView extends SnapshotDataView implements ClientActionHandler, Filterable {

	public static final String TITLE = "Memory";
	public static final String HISTORY_TARGET_ID = "memory";

	private HeapTable singleHeapTable;
	private DiffHeapTable diffHeapTable;
	private ClassFilter classFilter;
	// Data of the selected snapshot, already converted by the current heap view type; refreshView
	// reads it, so showSnapshots must have set it before any refresh or filter change.
	private HeapData heapData;
	// Null means there is no baseline: refreshView then shows the single table instead of the diff
	// table.
	private HeapData baselineHeapData;
	// Created on the first no-data display for a pool VM and reused after that.
	private PoolNotice poolNotice;

	public MemoryView(final DataView dataView) {
		super(TITLE, dataView);
		// Builds the tables and the filter; the other methods use them and assume they are set.
		postConstruct();
	}

	@Override
	protected void postConstruct() {
		super.postConstruct();
		singleHeapTable = new HeapTable();
		diffHeapTable = new DiffHeapTable();
		// The view passes itself, the Filterable whose applyFilter rebuilds the table from the
		// stored heap data.
		classFilter = new ClassFilter(this);
	}

	public HeapData getHeapData() {
		return heapData;
	}

	@Override
	protected AbstractMessagePanel createNoDataDisplay() {
		return new InfoLabel("Navigate to a previous snapshot or take a new snapshot");
	}

	@Override
	protected SnapshotTelemetryBase createTelemetryPanel() {
		return new HeapDetailView(this);
	}

	@Override
	public SnapshotType getSnapshotType() {
		return SnapshotType.HEAP;
	}

	@Override
	protected SnapshotControls createSnapshotControls() {
		return new HeapControls(this);
	}

	// With a current snapshot in history its VM is reused; otherwise the selected VM is used,
	// except for a pool VM, where the user picks a member VM and the request runs from the chooser
	// callback.
	public void takeSnapshot() {
		final Snapshot lastSnapshot = getSnapshotHistory().getCurrentSnapshot();
		VM vm = null;
		if (lastSnapshot == null) {
			vm = getSelectedVm();
			// pool VMs need an explicit choice of the member VM to snapshot
			if (vm.getType() == VmType.POOL) {
				try {
					final Collection pooledVms = getServerConnection().getConnectedPoolVms(vm);
					new PoolVmChooser(pooledVms, selectedVms -> {
						// Only the first chosen VM is used; an empty choice requests nothing.
						if (selectedVms.size() > 0) {
							showVm((VM) selectedVms.get(0).getValue());
							requestSnapshot((VM) selectedVms.get(0).getValue());
						}
					}, "The following pool VMs are connected. Please choose one VM for the memory snapshot.").open();
				} catch (final RemoteException e) {
					WebApplication.handleRemoteException(e);
				}
				// Returns so the pool VM itself is never passed to requestSnapshot; the chooser
				// callback does the request.
				return;
			}
		} else {
			vm = lastSnapshot.getVm();
		}
		requestSnapshot(vm);
	}

	// The controls stay disabled while the server call runs off the UI thread. Each handled
	// outcome (a snapshot, a null result, a remote failure or a security failure) re-enables them
	// inside access, because UI changes from the background task must go through it.
	private void requestSnapshot(final VM vm) {
		setControlsEnabled(false);
		WebApplication.get().runInBackground(() -> {
			try {
				final Snapshot snapshot = getServerConnection().takeHeapSnapshot(vm);
				WebApplication.get().access(() -> {
					setControlsEnabled(true);
					// A null result is reported as a JVM that is not connected, and history is
					// left unchanged.
					if (snapshot == null) {
						Notification.show("No snapshot can be taken because the JVM is not connected.",
								Notification.Type.WARNING_MESSAGE);
					} else {
						getSnapshotHistory().addTimestamp(snapshot.getTimestamp());
						getSnapshotHistory().select(snapshot);
					}
				});
			} catch (final RemoteException e) {
				WebApplication.get().access(() -> {
					setControlsEnabled(true);
					WebApplication.handleRemoteException(e);
				});
			} catch (final SecurityException e) {
				WebApplication.get().access(() -> {
					setControlsEnabled(true);
					Dialogs.showSecurityError(e);
				});
			}
		});
	}

	// Covers the snapshot button and both tables, so none of them can be used while a request is
	// running.
	private void setControlsEnabled(final boolean enabled) {
		getHeapControls().setSnapshotEnabled(enabled);
		singleHeapTable.setEnabled(enabled);
		diffHeapTable.setEnabled(enabled);
	}

	@Override
	protected void showSnapshots(final Snapshot selectedSnapshot, final Snapshot baselineSnapshot) {
		try {
			heapData = loadHeapData(selectedSnapshot);
			if (baselineSnapshot == null) {
				baselineHeapData = null;
			} else {
				baselineHeapData = loadHeapData(baselineSnapshot);
			}
			refreshView();
		} catch (final RemoteException e) {
			WebApplication.handleRemoteException(e);
		}
	}

	// Raw server data is converted by the current view type, so the selected and baseline data are
	// shaped the same way before they are compared.
	private HeapData loadHeapData(final Snapshot snapshot) throws RemoteException {
		final HeapData heapData = getServerConnection().getHeapData(snapshot);
		return getViewType().getActualHeapData(heapData);
	}

	// The same class filter is applied to both sides of a diff, so the diff compares the same set
	// of classes.
	private void refreshView() {
		if (baselineHeapData == null) {
			singleHeapTable.setContainerDataSource(new SingleHeapContainer(filterEntries(heapData.getEntries())));
			showHeapTable(singleHeapTable);
		} else {
			diffHeapTable.setContainerDataSource(new DiffHeapContainer(filterEntries(heapData.getEntries()), filterEntries(baselineHeapData.getEntries())));
			showHeapTable(diffHeapTable);
		}
	}

	// With no active matcher the list is returned unchanged. Otherwise a new list keeps each entry
	// whose class name contains a match anywhere (find, not matches). For example, the pattern
	// String keeps java.lang.String and java.lang.StringBuilder. The single matcher is reset for
	// each name rather than created anew.
	private List<? extends HeapEntry> filterEntries(final List<? extends HeapEntry> originalEntries) {
		Matcher matcher = classFilter.getMatcher();
		if (matcher == null) {
			return originalEntries;
		}
		final List<HeapEntry> filteredEntries = Lists.newArrayList();
		for (final HeapEntry heapEntry : originalEntries) {
			matcher.reset(heapEntry.getClassName());
			if (matcher.find()) {
				filteredEntries.add(heapEntry);
			}
		}
		return filteredEntries;
	}

	// A fresh layout is built each time: the table takes all spare height and the class filter
	// sits below it. The layout then replaces the container content.
	private void showHeapTable(final HeapTable heapTable) {
		final VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSizeFull();
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(heapTable);
		verticalLayout.setExpandRatio(heapTable, 1);
		verticalLayout.addComponent(classFilter);
		getContainer().showComponent(verticalLayout);
	}

	@Override
	public void applyFilter() {
		refreshView();
	}

	protected HeapDetailView getHeapDetailView() {
		return (HeapDetailView) super.getTelemetryPanel();
	}

	public void selectEntry(final HeapEntry entry, final HeapValueType type) {
		final HeapDetailView detailView = getHeapDetailView();
		detailView.showEntry(entry, type);
		// The detail panel opens only when the detail view reports details for the entry.
		if (detailView.hasDetails()) {
			showDetailPanel();
		}
	}

	protected HeapControls getHeapControls() {
		return (HeapControls) super.getSnapshotControls();
	}

	public HeapViewType getViewType() {
		return getHeapControls().getHeapViewType();
	}

	@Override
	public void clientSideAction(final String actionId, final int rowId) {
		// Only the single-snapshot table receives client actions, and this view is passed along
		// for callbacks.
		singleHeapTable.handleClientAction(actionId, rowId, this);
	}

	@Override
	protected void showNoDataDisplay() {
		final VM vm = getSelectedVm();
		// For a pool VM, the pool notice replaces the generic hint, and the detail panel is
		// hidden.
		if (vm != null && vm.getType() == VmType.POOL) {
			if (poolNotice == null) {
				poolNotice = new PoolNotice(getHeapControls());
			}
			hideDetailPanel();
			getContainer().showComponent(poolNotice);
		} else {
			super.showNoDataDisplay();
		}
	}

	@Override
	public String getHistoryTargetId() {
		return HISTORY_TARGET_ID;
	}

	@Override
	protected SnapshotTelemetryBase getTelemetryPanel() {
		return getHeapDetailView();
	}

	@Override
	protected SnapshotControls getSnapshotControls() {
		return getHeapControls();
	}

	// The getters and factories pair up two objects: HeapControls serves as both the snapshot
	// controls and the navigation bar, and HeapDetailView serves as both the telemetry panel and
	// the detail panel.
	@Override
	protected NavigationBar getNavigationBar() {
		return getHeapControls();
	}

	@Override
	protected NavigationBar createNavigationBar() {
		return createSnapshotControls();
	}

	@Override
	protected Component getDetailPanel() {
		return getHeapDetailView();
	}

	@Override
	protected Component createDetailPanel() {
		return createTelemetryPanel();
	}
}
