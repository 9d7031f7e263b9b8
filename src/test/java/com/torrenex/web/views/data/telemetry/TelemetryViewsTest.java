/*
 * These tests check the telemetry overview grids and a single telemetry chart for the VM selected
 * before each test. Chart checks read the first custom chart's configuration: series, points per
 * series and the x-axis maximum as the end time. points counts the " = " pairs in a series'
 * toString. The chart test also covers interval change, zoom, stepping, hiding a series and
 * export. Other tests cover the running JVM's first values and the return to the present when
 * stepping past the newest data.
 */
package com.torrenex.web.views.data.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.common.data.export.ExportData;
import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.vaadin.CustomChart;
import com.torrenex.web.Components;
import com.torrenex.web.common.download.DownloadExtension;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.data.DataViewsUiTest;
import com.torrenex.web.views.data.common.telemetry.TelemetryNavigationBar;
import com.torrenex.web.views.data.common.timerange.EndMode;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.torrenex.web.views.export.ExportButton;
import com.torrenex.web.views.export.ExportWindow;
import com.torrenex.web.views.sparklines.AbstractSparklinesGrid;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.server.ConnectorResource;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Grid;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class TelemetryViewsTest extends DataViewsUiTest {

	@Before
	public void selectShop() {
		selectVm("Production/shop-1");
	}

	@Test
	public void overviewShowsLastDayLastHourAndCurrentValueOfEachTelemetry() {
		show(TelemetryOverviewView.OVERVIEW_ID);
		Grid grid = Components.find(dataView, Grid.class, AbstractSparklinesGrid.GRID_ID);
		// Row names in grid order.
		List<String> rows = grid.getContainerDataSource().getItemIds().stream().map(id -> ((SparklineRow) id).getName()).collect(Collectors.toList());
		assertEquals(List.of("Heap used", "Heap committed", "GC time", "Threads", "CPU load", "JDBC statements"), rows);
		SparklineRow cpu = (SparklineRow) grid.getContainerDataSource().getItemIds().stream().filter(id -> ((SparklineRow) id).getName().equals("CPU load")).findFirst().get();
		// The CPU row's scaled current value is 38.
		assertEquals("38", cpu.getData().getScaledCurrent().toPlainString());
		// The current-value column shows 38 in bold, while the last-day sparkline column does not.
		assertTrue(cpu.getValue(SparklineRow.CURRENT_VALUE_ID).toString().contains("<b>38</b>"));
		assertFalse(cpu.getValue(SparklineRow.SPARKLINE_LAST_DAY_ID).toString().contains("<b>38</b>"));
		show(CustomTelemetryOverviewView.CUSTOM_OVERVIEW_ID);
		// The custom overview has exactly one row.
		assertEquals(1, Components.find(dataView, Grid.class, AbstractSparklinesGrid.GRID_ID).getContainerDataSource().size());
	}

	@Test
	public void chartStepsZoomsTogglesSeriesAndExports() {
		AbstractTelemetryView view = (AbstractTelemetryView) show("telemetryheap");
		assertEquals(List.of("Heap committed", "Heap used"), series().stream().map(Series::getName).collect(Collectors.toList()));
		// The default interval gives 2 points; EIGHTY_MINUTES gives 16; zooming in goes back to 2.
		assertEquals(2, points("Heap used"));
		Components.find(AbstractSelect.class, TimeRangeNavigationBar.INTERVAL_SELECT_ID).setValue(TelemetryInterval.EIGHTY_MINUTES);
		assertEquals(16, points("Heap used"));
		Components.find(Button.class, TelemetryNavigationBar.ZOOM_IN).click();
		assertEquals(2, points("Heap used"));

		Components.find(AbstractSelect.class, TimeRangeNavigationBar.END_MODE_SELECT_ID).setValue(EndMode.DATE);
		// A fixed end 30 minutes ago (30 × 60,000 ms) is needed so the previous button has a date
		// to step back from.
		Components.find(DateField.class, TimeRangeNavigationBar.END_DATE_FIELD_ID).setValue(new Date(System.currentTimeMillis() - 30 * 60_000));
		long end = endTime();
		Components.find(Button.class, TimeRangeNavigationBar.PREVIOUS_BUTTON_ID).click();
		// One step back moves the end by a quarter of the TEN_MINUTES extent.
		assertEquals(end - TelemetryInterval.TEN_MINUTES.getTimeExtent() / 4, endTime());

		CustomChart chart = Components.findAll(CustomChart.class).get(0);
		Series used = series().stream().filter(s -> s.getName().equals("Heap used")).findFirst().get();
		((LegendItemClickListener) chart.getListeners(LegendItemClickEvent.class).iterator().next()).onClick(new LegendItemClickEvent(chart, used, 0));
		assertEquals(0, points("Heap used"));
		assertEquals(2, points("Heap committed"));

		assertEquals("[Show call tree, Show hot spots]", view.getTreeSwitchers().toString());
		Components.find(Button.class, ExportButton.EXPORT_BUTTON_ID).click();
		Components.find(AbstractSelect.class, ExportWindow.EXPORT_FORMAT_ID).setValue(ExportData.Format.JSON);
		// The OK button of the last opened window carries the download; its header names the file
		// heap.json.
		Button download = Components.find(Components.lastWindow(), Button.class, ButtonBox.OK_ID);
		assertEquals("attachment; filename=\"heap.json\"", ((ConnectorResource) ((DownloadExtension) download.getExtensions().iterator().next())
				.getFileDownloadResource()).getStream().getParameter("Content-Disposition"));
	}

	@Test
	public void theOwnJvmRecordsOneValuePerStep() throws Exception {
		selectVm("standin");
		AbstractTelemetryView view = (AbstractTelemetryView) show("telemetryheap");
		// Waits 2 ms so that some time has passed since start before the data is reloaded.
		Thread.sleep(2);
		view.updateData();
		// the server started less than a step ago: one point of each type, at the same time
		String used = series().stream().filter(s -> s.getName().equals("Heap used")).findFirst().get().toString();
		assertEquals(1, points("Heap used"));
		assertEquals(1, points("Heap committed"));
		// The series text is the failure message, so a null value shows up in the report.
		assertFalse(used, used.contains("null"));
	}

	@Test
	public void steppingPastTheNewestDataFollowsThePresentAgain() {
		show("telemetrycpu");
		// With the end set to a minute ago, NEXT steps past the newest data.
		Components.find(AbstractSelect.class, TimeRangeNavigationBar.END_MODE_SELECT_ID).setValue(EndMode.DATE);
		Components.find(DateField.class, TimeRangeNavigationBar.END_DATE_FIELD_ID).setValue(new Date(System.currentTimeMillis() - 60_000));
		Components.find(Button.class, TimeRangeNavigationBar.NEXT_BUTTON_ID).click();
		// The end mode falls back to NOW, and NEXT is then disabled.
		assertEquals(EndMode.NOW, Components.find(AbstractSelect.class, TimeRangeNavigationBar.END_MODE_SELECT_ID).getValue());
		assertFalse(Components.find(Button.class, TimeRangeNavigationBar.NEXT_BUTTON_ID).isEnabled());
	}

	private long endTime() {
		return Components.findAll(CustomChart.class).get(0).getConfiguration().getxAxis().getMax().longValue();
	}

	private List<Series> series() {
		return Components.findAll(CustomChart.class).get(0).getConfiguration().getSeries();
	}

	private int points(String name) {
		String text = series().stream().filter(s -> s.getName().equals(name)).findFirst().get().toString();
		// Each point shows up as one " = " in the text, so splitting gives one more piece than
		// there are points; two pairs give 3 pieces, which counts as 2.
		return text.split(" = ").length - 1;
	}
}
