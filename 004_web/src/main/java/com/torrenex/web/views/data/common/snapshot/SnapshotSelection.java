package com.torrenex.web.views.data.common.snapshot;

import com.google.common.base.Objects;
import com.google.common.collect.Sets;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotAvailableState;
import com.torrenex.data.vmdata.VM;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.views.data.common.snapshot.select.SnapshotSelectWindow;

import java.rmi.RemoteException;
import java.util.Set;

/**
 * Loads and keeps track of a snapshot to be viewed.
 */
public class SnapshotSelection {

	private SnapshotContext owner;
	private Set<SnapshotListener> listeners = Sets.newHashSet();

	private Snapshot snapshot;
	private SnapshotAvailableState availableState;

	public SnapshotSelection(SnapshotContext owner) {
		this.owner = owner;
	}
	
	public void clearAvailableState() {
		availableState = null;
	}

	public Snapshot getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(Snapshot snapshot) {
		changeSnapshot(snapshot, true);
	}

	/**
	 * Change the snapshot currently loaded.
	 * 
	 * @param snapshot the snapshot (can be <code>null</code> to indicate that none is selected)
	 * @param notify whether listeners should be notified of a change
	 */
	public void changeSnapshot(Snapshot snapshot, boolean notify) {
		boolean change = !Objects.equal(snapshot, this.snapshot);
		// This is true whenever either side is null, so moving to or from no snapshot always
		// counts as a VM change.
		boolean vmChange = snapshot == null || this.snapshot == null || 
				!Objects.equal(snapshot.getVm(), this.snapshot.getVm());
		this.snapshot = snapshot;
		// The cache is dropped on every call, even with no change or with notify off, so the next
		// getAvailableState queries the service again.
		availableState = null;
		if (change && notify) {
			for (SnapshotListener listener : listeners) {
				listener.snapshotChanged(snapshot, vmChange);
			}
		}
	}

	public SnapshotAvailableState getAvailableState() {
		// This is lazily cached. After a RemoteException the field stays null, null is returned,
		// and the next call retries.
		if (availableState == null) {
			try {
				availableState = getService().getAvailableState(owner.getSelectedVm(), owner.getSnapshotType(),
						getSnapshotTimestamp());
			}
			catch (RemoteException ex) {
				WebApplication.handleError(ex);
			}
		}
		return availableState;
	}
	
	private AgentService getService() {
		return WebApplication.getContext().getAgentService();
	}
	
	private long getSnapshotTimestamp() {
		// With no snapshot loaded, 0 is sent as the timestamp.
		return snapshot != null ? snapshot.getTimestamp() : 0;
	}

	/**
	 * Load a snapshot of the currently selected VM and type and timestamp.
	 * 
	 * @param direction the direction for positioning
	 */
	public void loadSnapshotOfType(NavigationDirection direction) {
		fetchSnapshot(direction, getSnapshotTimestamp());
	}

	/**
	 * Load a snapshot of the currently selected VM and type from a specific
	 * point in time.
	 * 
	 * @param timestamp the timestamp
	 */
	public void loadSnapshotAt(long timestamp) {
		fetchSnapshot(NavigationDirection.CURRENT, timestamp);
	}
	
	private void fetchSnapshot(NavigationDirection direction, long timestamp) {
		try {
			setSnapshot(getService().findSnapshot(owner.getSelectedVm(), owner.getSnapshotType(), timestamp, direction));
		}
		catch (RemoteException ex) {
			WebApplication.handleError(ex);
		}
	}

	public void addListener(SnapshotListener listener) {
		listeners.add(listener);
	}

	public void selectSnapshot() {
		final VM vm = owner.getSelectedVm();
		new SnapshotSelectWindow(list -> {
			// An empty result leaves the current selection untouched.
			if (list.size() > 0) {
				Snapshot snapshot = (Snapshot)list.get(0).getData();
				VM snapshotVm = snapshot.getVm();
				// showVm is called before loadSnapshotAt, which queries with
				// owner.getSelectedVm().
				if (!snapshotVm.equals(vm)) {
					owner.showVm(snapshotVm);
				}
				loadSnapshotAt(snapshot.getTimestamp());
				// setSnapshot notifies listeners only if the chosen snapshot differs from the one
				// just loaded.
				setSnapshot(snapshot);
			}
		}, vm, owner.getSnapshotType()).open();
	}

}
