// Stand-in for the Vaadin Charts add-on (not served by Maven Central): a range selected on the x axis.
package com.vaadin.addon.charts;

import com.vaadin.ui.Component;

public class ChartSelectionEvent extends Component.Event {

	private final Double selectionStart;
	private final Double selectionEnd;

	public ChartSelectionEvent(Chart source, Double selectionStart, Double selectionEnd) {
		super(source);
		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
	}

	public Double getSelectionStart() {
		return selectionStart;
	}

	public Double getSelectionEnd() {
		return selectionEnd;
	}
}
