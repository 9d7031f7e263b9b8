// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a click on a legend entry.
package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.Component;

public class LegendItemClickEvent extends Component.Event {

	private final Series series;
	private final int seriesItemIndex;

	public LegendItemClickEvent(Chart source, Series series, int seriesItemIndex) {
		super(source);
		this.series = series;
		this.seriesItemIndex = seriesItemIndex;
	}

	public Series getSeries() {
		return series;
	}

	public int getSeriesItemIndex() {
		return seriesItemIndex;
	}
}
