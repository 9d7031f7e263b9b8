/*
 * Base of the table views over a time range: a subclass names its interval enum, builds the table,
 * supplies a hint text and loads the data for a start and end time. postConstruct creates the
 * table before the standard layout and appends the hint at the bottom. updateData takes the window
 * from the DefaultTimeRangeBar, has the subclass load it, shows the table and then refreshes the
 * bar's controls.
 */
package com.torrenex.web.views.data.common.history;

import com.torrenex.data.base.TimeRangeInterval;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.widgets.HintLabel;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.navigation.NavigationBar;
import com.torrenex.web.views.data.common.timerange.DataContainer;
import com.torrenex.web.views.data.common.timerange.DefaultTimeRangeBar;
import com.torrenex.web.views.data.common.timerange.TimeRangeView;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;

/**
 * A table of what was recorded in the chosen time range: the interval ends now or at a chosen
 * date, and previous and next step through the recorded time.
 */
public abstract class HistoryDataView extends TimeRangeView implements DataContainer<TimeRangeInterval> {

	/**
	 * Null until postConstruct builds it.
	 */
	private ItemAction table;

	protected HistoryDataView(String viewName, ViewEnvironment viewEnvironment) {
		super(viewName, viewEnvironment);
	}

	/**
	 * The enum of the intervals that the view offers.
	 */
	protected abstract Class<? extends TimeRangeInterval> getIntervalClass();

	/**
	 * Receives the bounds of the window, where the start lies before the end by the selected
	 * interval's extent. A RemoteException ends the update and goes to handleConnectionError.
	 */
	protected abstract void loadData(long startTime, long endTime) throws RemoteException;

	protected abstract String getHelpText();

	protected abstract ItemAction buildTable();

	protected ItemAction getTable() {
		return table;
	}

	@Override
	protected void postConstruct() {
		table = buildTable();
		table.setSizeFull();
		// After this call the composition root is the VerticalLayout of the standard layout, which
		// the next line casts to add the hint below the data.
		super.postConstruct();
		((VerticalLayout) getCompositionRoot()).addComponent(new HintLabel(getHelpText()));
	}

	@Override
	protected NavigationBar createNavigationBar() {
		return new DefaultTimeRangeBar<>(this);
	}

	@Override
	public Collection<TimeRangeInterval> getIntervals() {
		// The constants of the interval enum, in their declaration order.
		return Arrays.<TimeRangeInterval>asList(getIntervalClass().getEnumConstants());
	}

	@Override
	public void updateData() {
		// The cast holds because createNavigationBar returns a DefaultTimeRangeBar.
		DefaultTimeRangeBar<?> bar = (DefaultTimeRangeBar<?>) getNavigationBar();
		long endTime = bar.captureAnchorTime();
		try {
			// An anchor of 7,200,000 ms with an extent of 3,600,000 ms loads the range from
			// 3,600,000 to 7,200,000.
			loadData(endTime - bar.getSelectedInterval().getTimeExtent(), endTime);
			getContainer().showComponent(table);
		} catch (RemoteException e) {
			handleConnectionError(e);
		}
		// Also runs after a connection error, so the controls match the anchor that was just
		// captured.
		bar.updateControls();
	}
}
