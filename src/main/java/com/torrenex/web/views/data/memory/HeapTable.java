package com.torrenex.web.views.data.memory;

import com.torrenex.data.snapshot.heap.HeapEntry;
import com.torrenex.data.snapshot.heap.HeapValueType;
import com.torrenex.web.common.Dialogs;
import com.vaadin.data.Container;
import com.vaadin.ui.Table;

/**
 * The classes of a heap snapshot, largest first; a click on a count or size shows its history.
 */
public class HeapTable extends Table {

	public static final String TABLE_ID = "heapTable";

	public HeapTable() {
		setId(TABLE_ID);
		setSizeFull();
		setSelectable(true);
		addItemClickListener(event -> handleClientAction(String.valueOf(event.getPropertyId()), ((HeapEntry) event.getItemId()).getId(),
				Dialogs.findAncestor(this, MemoryView.class)));
	}

	@Override
	public void setContainerDataSource(Container newDataSource) {
		super.setContainerDataSource(newDataSource);
		if (!(newDataSource instanceof SingleHeapContainer)) {
			return;
		}
		setColumnHeader(SingleHeapContainer.CLASS_NAME, "Class");
		setColumnHeader(SingleHeapContainer.COUNT, "Instance Count");
		setColumnHeader(SingleHeapContainer.SIZE, "Size");
		setColumnExpandRatio(SingleHeapContainer.CLASS_NAME, 1);
		setSortContainerPropertyId(SingleHeapContainer.SIZE);
		setSortAscending(false);
		sort();
	}

	/**
	 * Shows the history of the count or size (action "size") of the entry with the id.
	 */
	public void handleClientAction(String actionId, int rowId, MemoryView view) {
		for (Object itemId : getItemIds()) {
			HeapEntry entry = (HeapEntry) itemId;
			if (entry.getId() == rowId && view != null) {
				view.selectEntry(entry, SingleHeapContainer.SIZE.equals(actionId) ? HeapValueType.SHALLOW_SIZE : HeapValueType.COUNT);
			}
		}
	}
}
