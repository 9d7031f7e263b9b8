package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.views.data.common.timerange.SteppedNavigationBar;
import com.vaadin.data.Property;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.io.Serializable;
import java.util.Collection;

/**
 * Stepped navigation bar whose previous/next steps over TelemetryInterval values act as zoom in
 * and zoom out, with a select box for the telemetry node.
 */
public class TelemetryNavigationBar extends SteppedNavigationBar<TelemetryInterval> {

	public final static String ZOOM_IN = "zoomIn";
	public final static String ZOOM_OUT = "zoomOut";

	private TelemetrySelect select;
	private HorizontalLayout selectLayout;
	private Button zoomInButton;
	private Button zoomOutButton;

	/**
	 * Create the navigation bar.
	 * 
	 * @param display
	 *            the telemetry display associated with the navigation bar
	 */
	public TelemetryNavigationBar(TelemetryDisplay display) {
		super(display.getContainer());
		buildLayout();
	}

	@Override
	protected boolean isAutoUpdateVisible() {
		return false;
	}

	@Override
	protected void onHasPrevious(boolean hasPrevious) {
		// Zoom in is bound to previous(), so it is enabled exactly when the base class reports a
		// previous step.
		zoomInButton.setEnabled(hasPrevious);
	}

	@Override
	protected void onHasNext(boolean hasNext) {
		zoomOutButton.setEnabled(hasNext);
	}

	/**
	 * Get whether zoom in is currently enabled.
	 * 
	 * @return <code>true</code> if zoom in is enabled
	 */
	public boolean isZoomInEnabled() {
		return zoomInButton.isEnabled();
	}

	/**
	 * Get whether zoom out is currently enabled.
	 * 
	 * @return <code>true</code> if zoom out is enabled
	 */
	public boolean isZoomOutEnabled() {
		return zoomOutButton.isEnabled();
	}

	/**
	 * Select a node with the same description like the given node. If the node
	 * is not available at the time this method is called, its selection is
	 * deferred, and it will be selected when the node description is added.
	 * 
	 * @param node
	 *            the node to select
	 */
	public void selectNode(TelemetryNode node) {
		select.selectNode(node);
	}

	@Override
	protected void addControls(HorizontalLayout layout) {
		// The select box is added before the base controls, so it comes first in the row.
		addTelemetrySelectBox(layout);
		super.addControls(layout);
	}

	@Override
	protected void addIntervalSelect(HorizontalLayout layout) {
		super.addIntervalSelect(layout);
		zoomInButton = Dialogs.createButton("Zoom in", Icons.ZOOMIN, "zoom-in", ZOOM_IN);
		zoomInButton.addClickListener((Button.ClickListener & Serializable) event -> previous());
		zoomOutButton = Dialogs.createButton("Zoom out", Icons.ZOOMOUT, "zoom-out", ZOOM_OUT);
		zoomOutButton.addClickListener((Button.ClickListener & Serializable) event -> next());
		Dialogs.addTo(zoomInButton, layout);
		Dialogs.addTo(zoomOutButton, layout);
	}

	protected void addTelemetrySelectBox(HorizontalLayout layout) {
		select = new TelemetrySelect();
		select.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
			// refresh() repopulates the select inside runSilently; this check keeps those item
			// changes from calling refreshData again.
			if (!isSilent()) {
				refreshData();
			}
		});
		selectLayout = new HorizontalLayout();
		selectLayout.setSpacing(true);
		if (isTelemetryLabelVisible()) {
			Dialogs.addTo((Component) new Label("Telemetry:"), selectLayout);
		}
		Dialogs.addTo((Component) select, selectLayout);
		Dialogs.addTo((Component) new Label(), selectLayout);
		Dialogs.addTo(selectLayout, layout);
	}

	// template method, shows the "Telemetry:" label in front of the select box if true
	protected boolean isTelemetryLabelVisible() {
		return true;
	}

	public TelemetryNode getSelectedNode() {
		return select.getSelectedNode();
	}

	public void refresh(TelemetryData data) {
		// Removing and re-adding items fires value changes, so the rebuild runs silently.
		runSilently(() -> {
			select.removeAllItems();
			addNodes(data.getRootNode(), 0);
			select.ensureSelection();
			// With only one node there is nothing to choose, so the select is hidden.
			setIntervalControlsVisible(select.size() > 1);
			setPreviousEnabled(!data.isNoPreviousData());
		});
	}

	protected void setIntervalControlsVisible(boolean visible) {
		selectLayout.setVisible(visible);
		select.setVisible(visible);
	}

	/**
	 * Nodes without a description are not listed, and their children keep the parent's depth.
	 * Example: an undescribed root with child A (depth 0) and grandchild B gives depth 1 for B.
	 */
	private void addNodes(TelemetryNode node, int depth) {
		String description = node.getDescription();
		if (description != null && !description.isEmpty()) {
			select.addNode(node, depth);
			depth++;
		}
		for (TelemetryNode child : node.getChildren()) {
			addNodes(child, depth);
		}
	}

	@Override
	protected int getStepSize() {
		return 4;
	}

	public void setRange(SparkLineRange range) {
		// Jumps to the present before choosing the interval, then updates the buttons and notifies
		// listeners.
		selectNow();
		selectInterval(toInterval(range));
		updateControls();
		fireRangeChanged();
	}

	/**
	 * LAST_HOUR maps to eighty minutes, not sixty; every other range falls back to ten minutes.
	 */
	private TelemetryInterval toInterval(SparkLineRange range) {
		switch (range) {
		case LAST_HOUR:
			return TelemetryInterval.EIGHTY_MINUTES;
		case LAST_DAY:
			return TelemetryInterval.ONE_DAY;
		default:
			return TelemetryInterval.TEN_MINUTES;
		}
	}

	public void selectBySubId(String subId) {
		// The first listed node with data of the given subId is selected; if none matches, the
		// selection stays unchanged.
		for (TelemetryNode node : (Collection<TelemetryNode>) (Collection) select.getItemIds()) {
			for (TelemetryNode.Data nodeData : node.getData()) {
				if (nodeData.getSubId().equals(subId)) {
					select.setValue(node);
					return;
				}
			}
		}
	}
}
