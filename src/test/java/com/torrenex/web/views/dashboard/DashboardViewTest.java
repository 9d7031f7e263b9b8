/*
 * Tests the dashboard for the admin user: the alert count, transaction ranking, policy chart,
 * problem thresholds, sparkline telemetries and timeline chart. Each test starts from a fresh
 * DashboardView showing the seeded data. Grids are read through rows, which strips the leading
 * icon markup from the name column. Changed dashboard settings are checked in the user's view
 * settings, on the application or on the server, after OK is pressed.
 */
package com.torrenex.web.views.dashboard;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.dashboard.DashboardTimeline;
import com.torrenex.data.dashboard.TimelineType;
import com.torrenex.data.user.viewsettings.ProblemPolicyEventConfig;
import com.torrenex.data.user.viewsettings.TransactionPrimaryMeasure;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.filter.AbstractFilterComponent;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.calltree.CallTreeView;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.dashboard.alerts.TimelineChart;
import com.torrenex.web.views.dashboard.problems.ProblemsPanel;
import com.torrenex.web.views.dashboard.transactions.PolicyChart;
import com.torrenex.web.views.dashboard.transactions.TransactionsView;
import com.torrenex.web.views.data.alerts.AlertList;
import com.torrenex.web.views.data.common.sparklines.SparklineDialog;
import com.torrenex.web.views.sparklines.AbstractSparklinesGrid;
import com.torrenex.web.views.sparklines.SparklineItem;
import com.torrenex.web.views.sparklines.SparklinesSettingsPanel;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.LegendItemClickEvent;
import com.vaadin.addon.charts.LegendItemClickListener;
import com.vaadin.addon.charts.PointClickEvent;
import com.vaadin.addon.charts.PointClickListener;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Grid;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class DashboardViewTest extends UiTest {

	@Before
	public void openDashboard() throws Exception {
		app.login("admin", "admin", null);
		app.setContent(new DashboardView());
	}

	private static String alertCount() {
		// Takes the first label with a "value-label" style, the number next to "Alert count:".
		return findAll(Label.class).stream().filter(label -> label.getStyleName().contains("value-label")).findFirst().get().getValue();
	}

	/**
	 * The first column of each row: the transaction or problem name after its icon, or the telemetry.
	 */
	private static List<String> rows(String gridId) {
		Grid grid = find(Grid.class, gridId);
		List<String> rows = new ArrayList<>();
		for (Object id : grid.getContainerDataSource().getItemIds()) {
			String name = String.valueOf(grid.getContainerDataSource().getContainerProperty(id, "name").getValue());
			// Drops everything up to the last '>', so "<span>x</span>/checkout" gives "/checkout";
			// a name with no '>' is kept whole, as lastIndexOf gives -1.
			rows.add(name.substring(name.lastIndexOf('>') + 1));
		}
		return rows;
	}

	private static void clickOk() {
		// reduce keeps the last matching button, so with several OK buttons present the one found
		// last is clicked.
		findAll(Button.class).stream().filter(button -> ButtonBox.OK_ID.equals(button.getId())).reduce((a, b) -> b).get().click();
	}

	@Test
	public void choosesPeriodTimelineAndGroupAndShowsTheAlerts() {
		// Across all groups and the default period the seed has 2 alerts.
		assertEquals("2", alertCount());
		// the top bar's labels keep their text's width beside the spacer
		assertEquals(Arrays.asList(-1f, -1f, -1f, -1f, -1f), findAll(Label.class).stream()
				.filter(label -> label.getValue().matches("Period:|Time line:|VM group:|Alert count:") || label.getStyleName().contains("value-label"))
				.map(Label::getWidth).collect(Collectors.toList()));
		// The backend pool narrows the count to 1 alert and 1 transaction.
		find(AbstractSelect.class, DashboardView.VM_GROUP_SELECT_ID).setValue(new VmIdentifier("Production/backend", VmType.POOL));
		assertEquals("1", alertCount());
		assertEquals(Arrays.asList("InventoryService.reserve"), rows("dashboardTransactionsGrid"));
		// Null returns the choice to all groups before the web timeline and the last day are
		// chosen.
		find(AbstractSelect.class, DashboardView.VM_GROUP_SELECT_ID).setValue(null);
		find(AbstractSelect.class, DashboardView.TIMELINE_TYPE_SELECT_ID).setValue(TimelineType.WEB);
		find(AbstractSelect.class, DashboardView.RANGE_SELECT_ID).setValue(SparkLineRange.LAST_DAY);
		assertEquals("3", alertCount());
		assertEquals(Arrays.asList("/checkout", "/cart", "/search"), rows("dashboardTransactionsGrid"));

		find(Button.class, DashboardView.SHOW_ALERTS_BUTTON_ID).click();
		AlertList alerts = findAll(AlertList.class).get(0);
		assertEquals(3, alerts.size());
		assertEquals("Heap usage above 80%", alerts.getContainerProperty(alerts.firstItemId(), AlertList.TEXT).getValue());
	}

	@Test
	public void ranksTransactionsByTheChosenMeasureBesideThePolicyChart() {
		// Without a chosen measure the first ranking puts "InventoryService.reserve" first; the
		// policy chart sums the seeded calls by policy.
		assertEquals(Arrays.asList("InventoryService.reserve", "/checkout", "OrderService.placeOrder", "/cart"), rows("dashboardTransactionsGrid"));
		assertEquals("Normal = 850, Slow = 76, Very slow = 23, Error = 7, Overdue = 3",
				find(PolicyChart.class, PolicyChart.ID).getConfiguration().getSeries().get(0).toString());

		find(Button.class, TransactionsView.CONFIGURE_ID).click();
		findAll(OptionGroup.class).get(0).setValue(TransactionPrimaryMeasure.AVERAGE_TIME);
		clickOk();
		// Ranking by average time puts "/checkout" first, and the choice is kept in the user's
		// dashboard settings.
		assertEquals("/checkout", rows("dashboardTransactionsGrid").get(0));
		assertEquals(TransactionPrimaryMeasure.AVERAGE_TIME, app.getUser().getViewSettings().getDashboardSettings().getTransactionPrimaryMeasure());
	}

	@Test
	public void showsTheProblemsOverTheConfiguredThresholds() {
		// With the configured defaults the seed gives 12 problem rows.
		assertEquals(12, rows("problemsGrid").size());
		find(Button.class, ProblemsPanel.CONFIGURE_ID).click();
		List<CheckBox> types = findAll(CheckBox.class);
		// Unticks the first three problem types and sets a threshold of 1 in the seventh field,
		// which leaves only one problem.
		for (CheckBox type : types.subList(0, 3)) {
			type.setValue(false);
		}
		List<IntegerField> thresholds = findAll(IntegerField.class);
		thresholds.get(6).setValue("1");
		clickOk();
		assertEquals(Arrays.asList("InventoryService.reserve"), rows("problemsGrid"));

		find(Button.class, ProblemsPanel.CONFIGURE_ID).click();
		thresholds = findAll(IntegerField.class);
		// 101 is refused, so the stored percentage of the fourth type stays 0.
		thresholds.get(7).setValue("101");
		clickOk();
		assertEquals("The percentage must be less or equal to 100", findAll(FormErrorLabel.class).get(0).getValue());
		assertEquals(0, app.getUser().getViewSettings().getDashboardSettings().getProblemPolicyEventTypes().get(3).getPercentageThreshold());

		// no integer: refused where it is typed, in a row that isn't validated on OK
		thresholds.get(7).setValue("5");
		thresholds.get(0).setValue("x");
		// The field refuses "x" at once, keeps "0" and shows a conversion error; OK still saves,
		// storing 0 for the first row and 5 for the fourth.
		assertEquals("0", thresholds.get(0).getValue());
		assertEquals("Could not convert value to Integer", thresholds.get(0).getComponentError().getFormattedHtmlMessage().replace("&#32;", " "));
		clickOk();
		assertEquals(0, app.getUser().getViewSettings().getDashboardSettings().getProblemPolicyEventTypes().get(0).getAbsoluteThreshold());
		assertEquals(5, app.getUser().getViewSettings().getDashboardSettings().getProblemPolicyEventTypes().get(3).getPercentageThreshold());
	}

	@Test
	public void anEmptiedThresholdOfAnUntickedRowKeepsItsStoredValue() {
		find(Button.class, ProblemsPanel.CONFIGURE_ID).click();
		findAll(IntegerField.class).get(0).setValue("4");
		clickOk();
		find(Button.class, ProblemsPanel.CONFIGURE_ID).click();
		findAll(CheckBox.class).get(0).setValue(false);
		// An emptied threshold in an unticked row is not saved, so the stored 4 stays.
		findAll(IntegerField.class).get(0).setValue("");
		clickOk();
		ProblemPolicyEventConfig config = app.getUser().getViewSettings().getDashboardSettings().getProblemPolicyEventTypes().get(0);
		assertFalse(config.isSelected());
		assertEquals(4, config.getAbsoluteThreshold());
	}

	@Test
	public void clicksOnTheNoDataSliceOfAGroupWithoutTransactionsDoNothing() {
		// A pool without transactions shows only a "No data" slice, the sixth of the series at
		// index 5.
		find(AbstractSelect.class, DashboardView.VM_GROUP_SELECT_ID).setValue(new VmIdentifier("Test/workers", VmType.POOL));
		PolicyChart chart = find(PolicyChart.class, PolicyChart.ID);
		assertEquals("Normal = 0, Slow = 0, Very slow = 0, Error = 0, Overdue = 0, No data = 1", chart.getConfiguration().getSeries().get(0).toString());
		// Clicking that slice and its legend entry must not open a call tree.
		for (Object listener : chart.getListeners(PointClickEvent.class)) {
			((PointClickListener) listener).onClick(new PointClickEvent(chart, 0, 5, 0, 0));
		}
		for (Object listener : chart.getListeners(LegendItemClickEvent.class)) {
			((LegendItemClickListener) listener).onClick(new LegendItemClickEvent(chart, chart.getConfiguration().getSeries().get(0), 5));
		}
		assertTrue(findAll(CallTreeView.class).isEmpty());
	}

	@Test
	public void showsTheChosenTelemetriesAndKeepsTheChoice() throws Exception {
		// By default seven telemetries are shown.
		assertEquals(Arrays.asList("Heap used", "Threads", "CPU load", "Heap committed", "GC time", "JDBC statements", "Open orders"), rows("sparklinesTreeTable"));
		find(Button.class, SparklinesSettingsPanel.CONFIGURE_ID).click();
		AbstractSelect types = find(AbstractSelect.class, SparklineDialog.TYPE_SELECT_ID);
		// Keeps only the second type, which is "Threads".
		types.setValue(Arrays.asList(types.getItemIds().toArray()[1]));
		clickOk();
		assertEquals(Arrays.asList("Threads"), rows("sparklinesTreeTable"));
		// A new login shows that the choice was stored on the server under the id "threads:count";
		// OK also closes the dialog.
		assertEquals(Arrays.asList("threads:count"), server.login("admin", "admin", null).getViewSettings().getDashboardSettings().getSparklineIds());
		assertTrue(lastWindow() == null);
	}

	@Test
	public void theOwnJvmCountsOnceInTheSumHoweverOftenItIsRead() {
		DashboardView dashboard = findAll(DashboardView.class).get(0);
		// Five reads must not add the test JVM's threads five times to the sum.
		for (int i = 0; i < 5; i++) {
			dashboard.updateData();
		}
		Grid grid = find(Grid.class, AbstractSparklinesGrid.GRID_ID);
		long threads = grid.getContainerDataSource().getItemIds().stream().map(id -> ((SparklineItem) id).getData())
				.filter(data -> data.getTelemetryType().getName().equals("Threads")).findFirst().get().getCurrentValue();
		// the seed's VMs end with 57, 97 and 92 threads
		assertEquals(246 + ManagementFactory.getThreadMXBean().getThreadCount(), threads, 3);
	}

	@Test
	public void aClickOnATransactionOpensItsCallTree() {
		// The dashboard sits in a tab of a ViewPanel so a click can open the call tree beside it.
		ViewPanel panel = new ViewPanel();
		panel.getTabSheet().addTab(new DashboardView());
		app.setContent(panel);
		Grid grid = find(Grid.class, "dashboardTransactionsGrid");
		Object row = grid.getContainerDataSource().getIdByIndex(0);
		// Sends a click on the name of the first row straight to the grid's listeners.
		for (Object listener : grid.getListeners(ItemClickEvent.class)) {
			((ItemClickEvent.ItemClickListener) listener).itemClick(new ItemClickEvent(grid, grid.getContainerDataSource().getItem(row), row, "name", new MouseEventDetails()));
		}
		CallTreeView callTree = findAll(CallTreeView.class).get(0);
		assertTrue(callTree.isAttached());
		// The call tree opens filtered by the name of the clicked transaction.
		assertEquals("InventoryService.reserve", ((AbstractFilterComponent) callTree.getTree().getFilterComponent()).getTextField().getValue());
	}

	@Test
	public void theTimelineDrawsRatesBelowOnePerMinute() {
		TimelineChart chart = findAll(TimelineChart.class).get(0);
		// 3 transactions in a point of 15 minutes: 0.2 per minute
		chart.showTimeline(new DashboardTimeline(0, 15 * 60000, 0, new long[] { 3 }, FrequencyUnit.PER_MINUTE), SparkLineRange.LAST_DAY, null, TimelineType.ALL);
		// The fourth series holds all transactions, and its rate keeps two decimals, so 0.2 per
		// minute isn't rounded down to 0.
		assertEquals("All transactions: 0.20", findAll(Chart.class).get(0).getConfiguration().getSeries().get(3).toString());
	}
}
