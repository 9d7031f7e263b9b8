/*
 * Base view whose navigation bar is a time range bar. Selecting the view restores the bar's saved
 * interval and end time from the registry. The inner ExportParams button adds the selected
 * interval and end time to each export.
 */
package com.torrenex.web.views.data.common.timerange;

import com.torrenex.common.data.export.ExportData;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.navigation.NavigationView;
import com.torrenex.web.views.export.ExportButton;

import java.util.Date;

public abstract class TimeRangeView extends NavigationView {

	protected TimeRangeView(String viewName, ViewEnvironment viewEnvironment) {
		super(viewName, viewEnvironment);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TimeRangeNavigationBar<?> getNavigationBar() {
		return (TimeRangeNavigationBar<?>) super.getNavigationBar();
	}
	
	@Override
	public void select() {
		super.select();
		getNavigationBar().restoreState();
	}

	public abstract class ExportParams extends ExportButton {

		protected ExportParams() {
			super(TimeRangeView.this.getViewEnvironment());
		}
		
		@Override
		protected void configureExporter(ExportData exportData) {
			super.configureExporter(exportData);
			// The interval is exported as its extent in milliseconds, and the end time as a Date
			// built from the bar's getEndTime, which does not check now mode.
			exportData.setParameter("interval", TimeRangeView.this.getNavigationBar().getSelectedInterval().getTimeExtent());
			exportData.setParameter("endTime", new Date(TimeRangeView.this.getNavigationBar().getEndTime()));
		}
	}
}
