package com.torrenex.vaadin;

import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartClickEvent;
import com.vaadin.addon.charts.model.XAxis;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Date;

/**
 * A time chart with buttons that step backward and forward in time (a ctrl-click steps a whole
 * range) and a translation of a position on the plot to the time there, which the context menu
 * uses. Subclasses act on the steps, double clicks and translated times.
 */
public class CustomChart extends Chart {

	private static final int ASSUMED_WIDTH = 1000;

	private final Button backwardButton = new Button("\u25C0");
	private final Button forwardButton = new Button("\u25B6");
	private Date lastContextClickDate;

	public CustomChart() {
		Component plot = getCompositionRoot();
		setCompositionRoot(null);
		backwardButton.setDescription("Show earlier values");
		backwardButton.addClickListener(event -> backwardButtonPressed(event.isCtrlKey()));
		forwardButton.setDescription("Show later values");
		forwardButton.addClickListener(event -> forwardButtonPressed(event.isCtrlKey()));
		VerticalLayout layout = new VerticalLayout(new HorizontalLayout(backwardButton, forwardButton), plot);
		layout.setSpacing(true);
		setCompositionRoot(layout);
	}

	public void backwardButtonPressed(boolean max) {
	}

	public void forwardButtonPressed(boolean max) {
	}

	protected void doubleClicked(ChartClickEvent event) {
	}

	public void translatedValue(double xAxisValue) {
	}

	public void setBackwardEnabled(boolean enabled) {
		backwardButton.setEnabled(enabled);
	}

	public void setForwardEnabled(boolean enabled) {
		forwardButton.setEnabled(enabled);
	}

	/**
	 * The time at the position of the last context click on the plot.
	 */
	public Date getLastContextClickDate() {
		return lastContextClickDate;
	}

	/**
	 * Translates a position on the plot, in pixels from its left edge, to the time on the x axis.
	 */
	public void translateXToValue(int relativeX) {
		XAxis axis = getConfiguration().getxAxis();
		if (axis.getMin() == null || axis.getMax() == null) {
			return;
		}
		int width = getWidthUnits() == Unit.PIXELS && getWidth() > 0 ? (int) getWidth() : ASSUMED_WIDTH;
		double min = axis.getMin().doubleValue();
		double value = min + (axis.getMax().doubleValue() - min) * Math.max(0, Math.min(relativeX, width)) / width;
		lastContextClickDate = new Date((long) value);
		translatedValue(value);
	}
}
