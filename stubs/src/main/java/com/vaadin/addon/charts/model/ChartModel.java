// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the options of the chart area itself.
package com.vaadin.addon.charts.model;

import java.io.Serializable;

public class ChartModel implements Serializable {

	private ChartType type = ChartType.LINE;
	private ZoomType zoomType;
	private boolean reflow = true;
	private boolean alignTicks = true;
	private Number borderWidth;

	public void setType(ChartType type) {
		this.type = type;
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	public void setReflow(boolean reflow) {
		this.reflow = reflow;
	}

	public void setAlignTicks(boolean alignTicks) {
		this.alignTicks = alignTicks;
	}

	public void setBorderWidth(Number borderWidth) {
		this.borderWidth = borderWidth;
	}
}
