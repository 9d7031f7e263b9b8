/*
 * Fills a caller's list with two telemetry actions that, given a time point and interval, ask the
 * view panel holding the given component to open either the call tree view or the hot spots view
 * at that time.
 */
package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.core.time.DataIntervals;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.calltree.CallTreeView;
import com.torrenex.web.views.data.transactions.HotSpotsView;
import com.vaadin.ui.Component;

import java.util.Date;
import java.util.List;

public class TelemetryActions {

	private TelemetryActions() {
		// no instantiation
	}

	/**
	 * Appends to the list without clearing it, so two calls add each action twice. The view panel
	 * is looked up from the component only when an action is shown, not when it is added.
	 */
	public static void addActions(List<TelemetryAction> list, final Component component) {
		list.add(new TelemetryAction() {

			@Override
			public void show(Date date, DataIntervals.DataInterval time) {
				ViewPanel.fromComponent(component).showViewAtTime(CallTreeView.class, date, time);
			}

			@Override
			public String toString() {
				return "Show call tree";
			}
		});
		list.add(new TelemetryAction() {

			@Override
			public void show(Date date, DataIntervals.DataInterval time) {
				ViewPanel.fromComponent(component).showViewAtTime(HotSpotsView.class, date, time);
			}

			@Override
			public String toString() {
				return "Show hot spots";
			}
		});

	}

}
