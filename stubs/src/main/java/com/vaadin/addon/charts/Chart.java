// Stand-in for the Vaadin Charts add-on (not served by Maven Central): the chart component, drawn as plain text.
package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.util.ReflectTools;

/**
 * Keeps its configuration and shows the title and one label per series with its points. The
 * listeners are kept as the component's listeners; getListeners(event class) hands them out.
 */
public class Chart extends CustomComponent {

	private final VerticalLayout layout = new VerticalLayout();
	private Configuration configuration = new Configuration();
	private boolean seriesVisibilityTogglingDisabled;

	public Chart() {
		setCompositionRoot(layout);
	}

	public Chart(ChartType type) {
		this();
		configuration.getChart().setType(type);
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void drawChart(Configuration configuration) {
		this.configuration = configuration;
		drawChart();
	}

	/**
	 * Unlike the add-on's graphical chart, this rebuilds the layout as text labels: title, then
	 * each series.
	 */
	public void drawChart() {
		layout.removeAllComponents();
		String title = configuration.getTitle().getText();
		if (title != null && !title.isEmpty()) {
			layout.addComponent(new Label(title));
		}
		for (Series series : configuration.getSeries()) {
			layout.addComponent(new Label(series.toString()));
		}
	}

	@Override
	public void attach() {
		super.attach();
		drawChart();
	}

	/**
	 * Stored but never read, unlike the add-on, where it stops legend clicks hiding series.
	 */
	public void setSeriesVisibilityTogglingDisabled(boolean seriesVisibilityTogglingDisabled) {
		this.seriesVisibilityTogglingDisabled = seriesVisibilityTogglingDisabled;
	}

	/**
	 * No browser here fires these events, unlike the add-on.
	 */
	public void addPointClickListener(PointClickListener listener) {
		addListener(PointClickEvent.class, listener, ReflectTools.findMethod(PointClickListener.class, "onClick", PointClickEvent.class));
	}

	public void addChartClickListener(ChartClickListener listener) {
		addListener(ChartClickEvent.class, listener, ReflectTools.findMethod(ChartClickListener.class, "onClick", ChartClickEvent.class));
	}

	public void addChartSelectionListener(ChartSelectionListener listener) {
		addListener(ChartSelectionEvent.class, listener, ReflectTools.findMethod(ChartSelectionListener.class, "onSelection", ChartSelectionEvent.class));
	}

	public void addLegendItemClickListener(LegendItemClickListener listener) {
		addListener(LegendItemClickEvent.class, listener, ReflectTools.findMethod(LegendItemClickListener.class, "onClick", LegendItemClickEvent.class));
	}
}
