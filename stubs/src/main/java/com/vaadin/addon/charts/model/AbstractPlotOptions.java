// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the drawing options of a series or of all series of a kind.
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Color;

import java.io.Serializable;
import java.util.Date;

/**
 * Every option here is only stored: the stub's Chart draws none of them, whereas the add-on sends
 * them to the browser to shape how series are drawn.
 */
public abstract class AbstractPlotOptions implements Serializable {

	private boolean animation = true;
	private boolean shadow;
	private boolean visible = true;
	private boolean showInLegend;
	private boolean enableMouseTracking = true;
	private Color color;
	private Cursor cursor;
	private Stacking stacking;
	private Marker marker;
	private DataLabels dataLabels;
	private Number groupPadding;
	private Number pointPadding;
	private Number borderWidth;
	private Number pointRange;
	private Date pointStart;
	private Number pointInterval;

	public void setAnimation(boolean animation) {
		this.animation = animation;
	}

	public void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setShowInLegend(boolean showInLegend) {
		this.showInLegend = showInLegend;
	}

	public void setEnableMouseTracking(boolean enableMouseTracking) {
		this.enableMouseTracking = enableMouseTracking;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void setStacking(Stacking stacking) {
		this.stacking = stacking;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public void setDataLabels(DataLabels dataLabels) {
		this.dataLabels = dataLabels;
	}

	public void setGroupPadding(Number groupPadding) {
		this.groupPadding = groupPadding;
	}

	public void setPointPadding(Number pointPadding) {
		this.pointPadding = pointPadding;
	}

	public void setBorderWidth(Number borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setPointRange(Number pointRange) {
		this.pointRange = pointRange;
	}

	public void setPointStart(Date pointStart) {
		this.pointStart = pointStart;
	}

	public void setPointInterval(Number pointInterval) {
		this.pointInterval = pointInterval;
	}
}
