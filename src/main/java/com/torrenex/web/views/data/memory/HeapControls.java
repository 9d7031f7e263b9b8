/*
 * Builds the memory view's snapshot bar from two controls. The first is an option group of heap
 * view types that starts at classes and makes the view update its data when it changes. The second
 * is a button that asks the view to take a heap snapshot. Both fields are filled only in
 * addControls, so setSnapshotEnabled and getHeapViewType depend on it having run.
 */
package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.heap.HeapViewType;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.data.common.snapshot.SnapshotControls;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;

/**
 * The snapshot controls of the memory view, with the button that takes a heap snapshot and the
 * choice between classes and packages.
 */
public class HeapControls extends SnapshotControls {

	public static final String TAKE_SNAPSHOT_ID = "takeHeapSnapshot";
	public static final String VIEW_TYPE_ID = "heapViewType";

	private final MemoryView view;
	private Button takeSnapshotButton;
	private EnumOptions<HeapViewType> viewType;

	public HeapControls(MemoryView view) {
		super(view);
		this.view = view;
	}

	@Override
	protected void addControls(HorizontalLayout layout) {
		viewType = EnumOptions.of(HeapViewType.class);
		viewType.setId(VIEW_TYPE_ID);
		viewType.setValue(HeapViewType.CLASSES);
		viewType.setImmediate(true);
		viewType.addValueChangeListener(event -> view.updateData());
		takeSnapshotButton = new Button("Take snapshot", Icons.CAMERA);
		takeSnapshotButton.setId(TAKE_SNAPSHOT_ID);
		takeSnapshotButton.addClickListener(event -> takeSnapshot());
		layout.addComponents(viewType, takeSnapshotButton);
	}

	/**
	 * PoolNotice's button calls this too, so both ways of taking a snapshot end in the same view
	 * call.
	 */
	public void takeSnapshot() {
		view.takeSnapshot();
	}

	public void setSnapshotEnabled(boolean enabled) {
		takeSnapshotButton.setEnabled(enabled);
	}

	public HeapViewType getHeapViewType() {
		return viewType.getValue();
	}
}
