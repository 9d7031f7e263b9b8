/*
 * Shows heap snapshot data for the selected VM as a grid of classes: either one snapshot, or a
 * comparison against a base snapshot, with a filter bar under the grid. takeSnapshot requests a
 * new snapshot in the background and stores it in the snapshot selection. loadSnapshots fetches
 * heap data, transforms it by the view type chosen in the controls, filters it by class name and
 * hands it to the matching grid. For a pool VM, the user first picks one connected VM. A single
 * MemoryControls object serves as both controls and navigation bar, and it and the detail view are
 * reached by casting the base class's instances.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.snapshot.heap.HeapData;
import com.torrenex.data.snapshot.heap.HeapEntry;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.data.snapshot.heap.HeapViewType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.remote.connection.ServerConnection;
import com.torrenex.web.WebContext;
import com.torrenex.web.application.actions.RefreshableView;
import com.torrenex.web.common.LayoutConstants;
import com.torrenex.web.common.filter.ClientActionReceiver;
import com.torrenex.web.common.filter.FilterBar;
import com.torrenex.web.views.shared.NoDataComponent;
import com.torrenex.web.views.data.DataContainer;
import com.torrenex.web.views.data.common.base.NavigationBar;
import com.torrenex.web.views.data.common.base.NoDataHint;
import com.torrenex.web.views.data.common.dialogs.PoolVmChooser;
import com.torrenex.web.views.data.common.snapshot.ControlsBase;
import com.torrenex.web.views.data.common.snapshot.DetailPanelView;
import com.torrenex.web.views.data.common.snapshot.SnapshotViewBase;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;

@SuppressWarnings("serial")
public class MemoryView extends SnapshotViewBase implements RefreshableView, ClientActionReceiver {
	public static final String TITLE = "Memory";
	public static final String HISTORY_TARGET_ID = "memory";
	
	private SingleMemoryGrid singleGrid;
	private ComparisonMemoryGrid comparisonGrid;
	private FilterBar filterBar;
	
	/**
	 * Null baseHeapData means no comparison. That null decides both which grid is shown and which
	 * grid receives client actions.
	 */
	private HeapData heapData;
	private HeapData baseHeapData;
	private MemoryPoolPanel poolPanel;

	public MemoryView(DataContainer container) {
		super(TITLE, container);
		postConstruct();
	}


	@Override
	protected void postConstruct() {
		// Base setup runs first. The grids and filter bar are created once here and reused for
		// every snapshot; only their data providers are replaced.
		super.postConstruct();
		
		this.singleGrid = new SingleMemoryGrid();
		this.comparisonGrid = new ComparisonMemoryGrid();
		this.filterBar = new FilterBar(this);
	}
	
	public HeapData getHeapData() {
		return heapData;
	}
	
	@Override
	protected NoDataComponent createNoDataDisplay() {
		return new NoDataHint("Navigate to a previous snapshot or take a new snapshot");
	}
	
	@Override
	protected DetailPanelView createDetailView() {
		return new MemoryDetailView(this);
	}

	@Override
	public SnapshotType getSnapshotType() {
		return SnapshotType.HEAP;
	}

	@Override
	protected ControlsBase createControls() {
		return new MemoryControls(this);
	}

	public void takeSnapshot() {
		Snapshot currentSnapshot = getSnapshotSelection().getSnapshot();
		
		VM selectedVm;
		// With no snapshot shown, the selected VM is used. Otherwise the new snapshot comes from
		// the same VM as the snapshot on screen.
		if(currentSnapshot == null) {
			selectedVm = getSelectedVm();
			// A pool has no single heap, so the user picks a connected VM, which is shown and then
			// snapshotted. The method returns here without requesting anything itself.
			if(selectedVm.getType() == VmType.POOL) {
				try {
					Collection<VM> connectedVms = getServerConnection().getConnectedPoolVms(selectedVm);
					new PoolVmChooser(connectedVms, vms -> {
						if(vms.size() > 0) {
							showVm(vms.get(0).getValue());
							requestSnapshot(vms.get(0).getValue());
						}
					}, "The following pool VMs are connected. Please choose one VM for the memory snapshot.").open();
				}
				catch (RemoteException e) {
					WebContext.handleRemoteException(e);
				}
				return;
			}
		}
		else {
			selectedVm = currentSnapshot.getVm();
		}
		requestSnapshot(selectedVm);
	}

	private void requestSnapshot(VM vm) {
		// Controls and grids stay disabled until the request ends, and every outcome below enables
		// them again.
		setControlsEnabled(false);

		// Captured here so the background task works with these same context and connection
		// objects.
		WebContext webContext = WebContext.current();
		ServerConnection serverConnection = getServerConnection();
		
		// The snapshot is taken in the background, the UI is updated via access()
		webContext.runInBackground(() -> {
			try {
				Snapshot snapshot = serverConnection.takeHeapSnapshot(vm);
				webContext.access(() -> {
					setControlsEnabled(true);
					
					if(snapshot == null) {
						Notification.show("No snapshot can be taken because the JVM is not connected.", Notification.Type.WARNING_MESSAGE);
					}
					else {
						getSnapshotSelection().setTimestamp(snapshot.getTimestamp());
						getSnapshotSelection().setSnapshot(snapshot);
					}
				});
			} 
			catch (RemoteException e) {
				webContext.access(() -> {
					setControlsEnabled(true);
					WebContext.handleRemoteException(e);
				});
			}
			catch(SecurityException e) {
				webContext.access(() -> {
					setControlsEnabled(true);
					LayoutConstants.showSecurityError(e);
				});
			}
		});
	}
	
	private void setControlsEnabled(boolean enabled) {
		// Covers the navigation actions and both grids, whichever one is visible.
		getNavigationPanel().setActionsEnabled(enabled);
		singleGrid.setEnabled(enabled);
		comparisonGrid.setEnabled(enabled);
	}
	
	@Override
	protected void loadSnapshots(Snapshot snapshot, Snapshot baseSnapshot) {
		try {
			// A remote failure skips refreshGrid and is reported through WebContext.
			heapData = toHeapData(snapshot);
			// Without a base snapshot the base data is cleared, so refreshGrid shows the single
			// grid.
			if(baseSnapshot == null) {
				this.baseHeapData = null;
			}
			else {
				this.baseHeapData = toHeapData(baseSnapshot);
			}

			refreshGrid();
		}
		catch (RemoteException e) {
			WebContext.handleRemoteException(e);
		}
	}

	private HeapData toHeapData(Snapshot snapshot) throws RemoteException {
		HeapData heapData = getServerConnection().getHeapData(snapshot);
		// Passes the raw heap data through the view type currently selected in the controls.
		return getViewType().getActualHeapData(heapData);
	}

	private void refreshGrid() {
		if(baseHeapData == null) {
			// A new provider is built on every refresh. In a comparison both lists are filtered by
			// the same pattern, so the two sides cover the same classes.
			singleGrid.setDataProvider(new SingleHeapProvider(filterEntries(heapData.getEntries())));
			showGrid(singleGrid);
		}
		else {
			comparisonGrid.setDataProvider(new ComparisonHeapProvider(filterEntries(heapData.getEntries()), filterEntries(baseHeapData.getEntries())));
			showGrid(comparisonGrid);
		}
	}

	private List<HeapEntry> filterEntries(List<HeapEntry> allEntries) {
		Matcher matcher = filterBar.getMatcher();
		// With no filter, the input list itself is returned, not a copy.
		if(matcher == null) {
			return allEntries;
		}
		
		List<HeapEntry> entries = new ArrayList<>();
		for(HeapEntry heapEntry: allEntries) {
			// One matcher is reset for each name. find() matches anywhere in the name, so a
			// pattern of String keeps both java.lang.String and java.lang.StringBuilder.
			matcher.reset(heapEntry.getClassName());
			if(matcher.find()) {
				entries.add(heapEntry);
			}
		}
		return entries;
	}

	private void showGrid(MemoryGrid<?> grid) {
		// A new layout is built each time, with the grid taking all spare height and the filter
		// bar below it.
		VerticalLayout layout = new VerticalLayout();
		layout.setSizeFull();
		layout.setMargin(false);
		layout.addComponent(grid);
		layout.setExpandRatio(grid, 1);
		layout.addComponent(filterBar);
		
		getContainer().setContent(layout);
	}
	
	@Override
	public void applyFilter() {
		// Filters the already loaded heap data again without fetching it from the server.
		refreshGrid();
	}
	
	protected MemoryDetailView getDetailView() {
		// Reads the base class's instance directly. getDetailPanelView below returns this method,
		// so calling the override here would recurse.
		return (MemoryDetailView)super.getDetailPanelView();
	}
	
	public void showEntryDetails(HeapEntry entry, HeapValueType type) {
		MemoryDetailView detailView = getDetailView();
		detailView.showEntry(entry, type);
		// Opens the panel only when the detail view has something to show for this entry and value
		// type.
		if(detailView.hasContent()) {
			showDetailPanel();
		}
	}

	protected MemoryControls getNavigationPanel() {
		// Uses super for the same reason: getControls below returns this method.
		return (MemoryControls)super.getControls();
	}

	public HeapViewType getViewType() {
		return getNavigationPanel().getHeapViewType();
	}

	@Override
	public void clientSideAction(String id, int row) {
		// Chooses the grid the same way refreshGrid chose which one to show, so the action reaches
		// the provider on screen.
		currentGrid().handleClientAction(id, row, this);
	}

	private MemoryGrid currentGrid() {
		if(baseHeapData == null) {
			return singleGrid;
		}
		else {
			return comparisonGrid;
		}
	}


	@Override
	protected void showNoDataDisplay() {
		VM selectedVm = getSelectedVm();
		// Only a pool VM gets the memory pool panel, created once with the controls. All other
		// cases fall back to the base display.
		if(selectedVm != null && selectedVm.getType() == VmType.POOL) {
			if(poolPanel == null) {
				poolPanel = new MemoryPoolPanel(getNavigationPanel());
			}
			hideDetailPanel();
			getContainer().setContent(poolPanel);
		}
		else {
			super.showNoDataDisplay();
		}
	}

	@Override
	public String getHistoryTargetId() {
		return HISTORY_TARGET_ID;
	}

	@Override
	protected DetailPanelView getDetailPanelView() {
		return getDetailView();
	}


	@Override
	protected ControlsBase getControls() {
		return getNavigationPanel();
	}


	@Override
	protected NavigationBar getNavigationBar() {
		return getNavigationPanel();
	}


	@Override
	protected NavigationBar createNavigationBar() {
		// Built by createControls, and getNavigationBar returns that controls instance.
		return createControls();
	}


	@Override
	protected Component getDetailPanel() {
		return getDetailView();
	}


	@Override
	protected Component createDetailPanel() {
		return createDetailView();
	}
}
