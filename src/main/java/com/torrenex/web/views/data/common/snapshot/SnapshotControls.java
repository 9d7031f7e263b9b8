/*
 * A horizontal bar that serves as the navigation bar of a SnapshotDataView. Its buttons call back
 * into the view: previous, next and choose go to the view's SnapshotHistory, and the baseline
 * button switches the view's baseline. The view calls showSnapshot on each update, which sets the
 * info, enables the step buttons from the history's availability state and sets the baseline
 * caption and label. addControls is the hook through which subclasses add their own controls at
 * the end of the bar.
 */
package com.torrenex.web.views.data.common.snapshot;

import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotAvailableState;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.views.data.common.navigation.NavigationBar;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.Date;

/**
 * The bar above a snapshot view: the time of the shown snapshot, the previous and next snapshot,
 * the choice of a snapshot, and the baseline that the shown snapshot is compared with.
 */
public class SnapshotControls extends HorizontalLayout implements NavigationBar {

	public static final String PREVIOUS_ID = "previousSnapshot";
	public static final String NEXT_ID = "nextSnapshot";
	public static final String CHOOSE_ID = "chooseSnapshot";
	public static final String BASELINE_ID = "baseline";

	/**
	 * The view whose history and baseline the buttons act on.
	 */
	private final SnapshotDataView view;
	private final SnapshotInfoLayout info = new SnapshotInfoLayout();
	private final Button previousButton = new Button(null, Icons.ARROW_LEFT);
	private final Button nextButton = new Button(null, Icons.ARROW_RIGHT);
	private final Button baselineButton = new Button();
	private final Label baselineLabel = new Label();

	public SnapshotControls(SnapshotDataView view) {
		this.view = view;
		setWidth("100%");
		LayoutStyler.apply(this);
		previousButton.setId(PREVIOUS_ID);
		previousButton.setDescription("Show the previous snapshot");
		previousButton.addClickListener(event -> view.getSnapshotHistory().loadSnapshotOfType(NavigationDirection.PREVIOUS));
		nextButton.setId(NEXT_ID);
		nextButton.setDescription("Show the next snapshot");
		nextButton.addClickListener(event -> view.getSnapshotHistory().loadSnapshotOfType(NavigationDirection.NEXT));
		Button chooseButton = new Button("Choose snapshot", event -> view.getSnapshotHistory().selectSnapshot());
		chooseButton.setId(CHOOSE_ID);
		baselineButton.setId(BASELINE_ID);
		// Toggles the baseline: with none set, the shown snapshot becomes the baseline, otherwise
		// the baseline is cleared, and setBaseline then updates the view.
		baselineButton.addClickListener(event -> view.setBaseline(view.getBaseline() == null ? view.getSnapshotHistory().getSnapshot() : null));
		info.setWidthUndefined();
		addComponents(info, previousButton, nextButton, chooseButton, baselineButton, baselineLabel);
		// Only the label has an expand ratio, so it takes all of the spare width and the other
		// components keep their natural size.
		setExpandRatio(baselineLabel, 1);
		// This call comes from the constructor, so an override runs before the subclass's own
		// field initializers and must not rely on them.
		addControls(this);
	}

	/**
	 * Adds the controls of the view's type of snapshot.
	 */
	protected void addControls(HorizontalLayout layout) {
	}

	public void showSnapshot(Snapshot snapshot, Snapshot baseline) {
		info.setSnapshot(snapshot);
		// Without a snapshot the history is not asked, and both step buttons end up disabled.
		SnapshotAvailableState state = snapshot == null ? null : view.getSnapshotHistory().getAvailableState();
		previousButton.setEnabled(state != null && state.isPreviousAvailable());
		nextButton.setEnabled(state != null && state.isNextAvailable());
		baselineButton.setCaption(baseline == null ? "Set as baseline" : "Clear baseline");
		// Enabled when there is a snapshot to set or a baseline to clear, so it is disabled only
		// when both are null.
		baselineButton.setEnabled(snapshot != null || baseline != null);
		// Empty without a baseline; otherwise the label reads "Compared with" followed by the
		// baseline's timestamp in the application's date-time format.
		baselineLabel.setValue(baseline == null ? "" : "Compared with "
				+ WebApplication.getInstance().getDateTimeFormat().format(new Date(baseline.getTimestamp())));
	}

	@Override
	public Component asComponent() {
		return this;
	}

	/**
	 * The bar holds nothing that needs releasing.
	 */
	@Override
	public void dispose() {
	}
}
