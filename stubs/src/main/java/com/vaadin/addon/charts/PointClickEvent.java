// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a click on a point of a series.
package com.vaadin.addon.charts;

import com.vaadin.ui.Component;

public class PointClickEvent extends Component.Event {

	private final double x;
	private final int pointIndex;
	private final int absoluteX;
	private final int absoluteY;

	public PointClickEvent(Chart source, double x, int pointIndex, int absoluteX, int absoluteY) {
		super(source);
		this.x = x;
		this.pointIndex = pointIndex;
		this.absoluteX = absoluteX;
		this.absoluteY = absoluteY;
	}

	public double getX() {
		return x;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public int getAbsoluteX() {
		return absoluteX;
	}

	public int getAbsoluteY() {
		return absoluteY;
	}
}
