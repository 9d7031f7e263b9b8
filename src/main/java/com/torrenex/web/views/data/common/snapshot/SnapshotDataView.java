/*
 * Base of the snapshot views. It holds a SnapshotHistory, the controls that also serve as the
 * navigation bar, a lazily created telemetry panel and the baseline snapshot. Every snapshot
 * change in the history and every baseline change leads to updateData. updateData loads a snapshot
 * when none is loaded, updates the controls, and shows the snapshot or the no-data display. A
 * change of VM drops the baseline and resets the history's snapshot.
 */
package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.navigation.NavigationBar;
import com.torrenex.web.views.data.common.navigation.NavigationView;
import com.torrenex.web.views.data.common.telemetry.TelemetryProvider;

/**
 * A view of the snapshots of the selected VM: it shows the latest one at first, and the controls
 * step to earlier and later ones, choose one, and mark one as the baseline to compare with.
 */
public abstract class SnapshotDataView extends NavigationView implements SnapshotContext, SnapshotOwner, TelemetryProvider {

	private final SnapshotHistory history = new SnapshotHistory(this);
	private SnapshotControls controls;
	private SnapshotTelemetryBase<?> telemetryPanel;
	private Snapshot baseline;

	protected SnapshotDataView(String viewName, ViewEnvironment viewEnvironment) {
		super(viewName, viewEnvironment);
		// Reruns updateData on each snapshot change in the history, whatever the vmChange flag
		// says.
		history.addListener((snapshot, vmChange) -> updateData());
	}

	@Override
	public abstract SnapshotType getSnapshotType();

	protected abstract SnapshotControls createSnapshotControls();

	@SuppressWarnings("rawtypes")
	protected abstract SnapshotTelemetryBase createTelemetryPanel();

	/**
	 * Shows the snapshot, compared with the baseline if there is one.
	 */
	protected abstract void showSnapshots(Snapshot selectedSnapshot, Snapshot baselineSnapshot);

	public SnapshotHistory getSnapshotHistory() {
		return history;
	}

	protected SnapshotControls getSnapshotControls() {
		if (controls == null) {
			// Created only once, and createNavigationBar returns this same instance, so the bar
			// above the data is the one that updateData updates.
			controls = createSnapshotControls();
		}
		return controls;
	}

	@SuppressWarnings("rawtypes")
	protected SnapshotTelemetryBase getTelemetryPanel() {
		if (telemetryPanel == null) {
			telemetryPanel = createTelemetryPanel();
		}
		return telemetryPanel;
	}

	@Override
	protected NavigationBar createNavigationBar() {
		return getSnapshotControls();
	}

	public Snapshot getBaseline() {
		return baseline;
	}

	public void setBaseline(Snapshot baseline) {
		this.baseline = baseline;
		updateData();
	}

	@Override
	public void updateData() {
		if (history.getSnapshot() == null) {
			// Tried only when no snapshot is loaded; if loading yields one, the method returns
			// here and goes on only when the history is still empty.
			history.loadSnapshotAt(0);
			if (history.getSnapshot() != null) {
				return;
			}
		}
		Snapshot snapshot = history.getSnapshot();
		// The controls are updated before either branch, so the buttons are also disabled
		// correctly when there is no snapshot.
		getSnapshotControls().showSnapshot(snapshot, baseline);
		if (snapshot == null) {
			showNoDataDisplay();
		} else {
			showSnapshots(snapshot, baseline);
		}
	}

	@Override
	public void vmSelectionChanged() {
		// The baseline of the previous VM is dropped, and resetting the snapshot to null makes the
		// next updateData load a snapshot for the new VM.
		baseline = null;
		history.changeSnapshot(null, false);
	}
}
