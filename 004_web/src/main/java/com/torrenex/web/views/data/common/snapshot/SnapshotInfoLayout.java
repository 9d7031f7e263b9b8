/*
 * Shows either the time of the current snapshot or a placeholder message in a horizontal bar. The
 * constructor builds both alternative layouts once, and a ContentPanel swaps between them.
 * setSnapshot picks the layout by whether its argument is null. It stores the snapshot only when
 * it differs by equals, and it rewrites the timestamp label using the application's date-time
 * format.
 */
package com.torrenex.web.views.data.common.snapshot;

import com.google.common.base.Objects;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.ContentPanel;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.Date;

/**
 * Shows snapshot infos.
 */
public class SnapshotInfoLayout extends HorizontalLayout {

	/**
	 * Holds whichever of the two prebuilt layouts is showing; the expand ratio set in the
	 * constructor lets it take the free width of the bar.
	 */
	private ContentPanel contentSwitcher;

	private Snapshot snapshot;
	private HorizontalLayout snapshotLayout;
	private HorizontalLayout emptyLayout;
	private Label timestampLabel;

	public SnapshotInfoLayout() {
		setSizeFull();
		setSpacing(true);
		
		// Must run before setSnapshot is ever called, because createSnapshotLayout is what creates
		// timestampLabel.
		snapshotLayout = createSnapshotLayout();
		emptyLayout = createEmptyLayout();
		
		contentSwitcher = new ContentPanel();
		contentSwitcher.setContent(emptyLayout);
		Dialogs.addTo(contentSwitcher, this);
		setExpandRatio(contentSwitcher, 1f);
	}

	/**
	 * Change the snapshot.
	 * 
	 * @param snapshot the snapshot (can be <code>null</code> to indicate that none is selected)
	 * @return whether the snapshot has changed
	 */
	public boolean setSnapshot(Snapshot snapshot) {
		// The layout switch and the label update run even when the snapshot is unchanged, so
		// setting an equal snapshot again still refreshes the displayed time. Passing null shows
		// the placeholder but leaves the old text in the now hidden label.
		updateLayout(snapshot != null);
		
		// Guava's Objects.equal treats two nulls as equal, so null followed by null reports no
		// change.
		boolean change = !Objects.equal(snapshot, this.snapshot); 
		if (change) {
			this.snapshot = snapshot;
		}
		if (snapshot != null) {
			timestampLabel.setValue(WebApplication.getContext().getDateTimeFormat().format(
					new Date(snapshot.getTimestamp())));
		}
		return change;
	}

	public Snapshot getSnapshot() {
		return snapshot;
	}
	
	private HorizontalLayout createSnapshotLayout() {
		HorizontalLayout layout = createBaseLayout();
		
		timestampLabel = new Label("");
		timestampLabel.addStyleName("value-label");

		Dialogs.addTo(new Label("Snapshot at:"), layout);
		Dialogs.addTo(timestampLabel, layout);
		
		return layout;
	}

	private HorizontalLayout createEmptyLayout() {
		HorizontalLayout layout = createBaseLayout();
		
		Label label = new Label("[no snapshot selected]");
		label.addStyleName("disabled-text");
		
		Dialogs.addTo(label, layout);

		return layout;
	}
	
	private HorizontalLayout createBaseLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		
		layout.setHeight("100%");
		layout.setWidthUndefined();
		layout.setSpacing(true);
		
		return layout;
	}

	private void updateLayout(boolean snapshot) {
		if (snapshot) {
			contentSwitcher.setContent(snapshotLayout);
		}
		else {
			contentSwitcher.setContent(emptyLayout);
		}
	}

}
