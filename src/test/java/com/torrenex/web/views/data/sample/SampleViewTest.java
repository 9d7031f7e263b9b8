/*
 * These tests run SampleViewModel against this test class, which serves as its ViewEnvironment.
 * The selected VM lives in the vm field: open sets it, showVm changes it, and null means all VMs.
 * open mounts a new view, picks a transaction by its string in the chooser dialog and confirms
 * with OK. The tests then read the trees, tabs, chart selection, VM chooser and export dialog
 * through components found by id or type. A mock server records the sample requests made by the
 * view.
 */
package com.torrenex.web.views.data.sample;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.data.sampling.SampleTransactionNameSource;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.widgets.StyledTabSheet;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.ui.search.SearchBar;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transaction.TransactionChooser;
import com.torrenex.web.views.data.sample.items.SampleItem;
import com.vaadin.addon.charts.Chart;
import com.vaadin.addon.charts.ChartSelectionEvent;
import com.vaadin.addon.charts.ChartSelectionListener;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.web.download.TempFileResource;
import com.torrenex.web.views.export.ExportButton;
import com.torrenex.web.views.export.ExportWindow;
import com.vaadin.server.FileDownloader;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.Window;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SampleViewTest extends UiTest implements ViewEnvironment {

	/**
	 * One minute in milliseconds; the time arithmetic in averagesTheSamplesInTheChosenRange uses
	 * it.
	 */
	private static final long MINUTE = 60000;
	/**
	 * The VM that the environment reports as selected. open and showVm replace it, and null stands
	 * for all VMs.
	 */
	private VM vm = new VM("shop-1", "Production/shop-1", VmType.NAMED);

	@Before
	public void openView() throws Exception {
		// Every test needs a logged-in session before a view is created.
		app.login("admin", "admin", null);
	}

	private SampleViewModel open(VM selected, String transaction) {
		// The field is set before the view is built, so the environment already reports this VM to
		// the new view and its chooser.
		vm = selected;
		SampleViewModel view = new SampleViewModel(this);
		app.setContent(view);
		find(Button.class, TransactionChooser.CHOOSE_BUTTON_ID).click();
		ItemContainer list = findAll(ItemContainer.class).get(0);
		// Picks the transaction whose string equals the given name exactly; get throws if the
		// chooser does not list it.
		list.setValue(list.getItemIds().stream().filter(i -> i.toString().equals(transaction)).findFirst().get());
		find(Button.class, ButtonBox.OK_ID).click();
		return view;
	}

	@Override
	public VM getSelectedVm() {
		return vm;
	}

	@Override
	public boolean isAllVmsSelected() {
		// A null selection is how this environment represents all VMs.
		return vm == null;
	}

	@Override
	public boolean isGroupSelected() {
		// Null-safe: with all VMs selected this is false.
		return vm != null && vm.getType() == VmType.GROUP;
	}

	@Override
	public boolean isPoolSelected() {
		return vm != null && vm.getType() == VmType.POOL;
	}

	@Override
	public void showVm(VM vm) {
		// Records the VM the view switched to, so a test can check it through the vm field.
		this.vm = vm;
	}

	@Override
	public boolean isShowing(BaseDataView view) {
		// Reports the view as always visible.
		return true;
	}

	private static List<String> rows(AbstractSampleTree tree) {
		List<String> rows = new ArrayList<>();
		// Collects the row names in the tree's item order.
		tree.getItemIds().forEach(row -> rows.add(((SampleRow) row).getName()));
		return rows;
	}

	/**
	 * Collects the captions of the first styled tab sheet in tab order.
	 */
	private static List<String> tabs() {
		List<String> tabs = new ArrayList<>();
		StyledTabSheet sheet = findAll(StyledTabSheet.class).get(0);
		sheet.forEach(tab -> tabs.add(sheet.getTab(tab).getCaption()));
		return tabs;
	}

	@Test
	public void stepsThroughTheSamplesOfATransactionWithThePackageFilter() {
		open(vm, "GET /orders");
		AbstractSampleTree callTree = findAll(AbstractSampleTree.class).get(0);
		assertEquals(List.of("com.shop.web.OrderServlet.doGet (line: 42)"), rows(callTree));
		assertEquals(List.of("Call Tree", "Hot Spots"), tabs());
		// The hot spots tab shows the DAO call that the call tree has only as a descendant.
		assertTrue(rows(findAll(HotSpotsView.class).get(0)).contains("com.shop.db.OrderDao.query (line: 88)"));

		// The previous sample of this transaction also has JDBC data, so a third tab appears.
		// Stepping forward removes it again.
		find(Button.class, SampleNavigationBar.TRANSACTION_PREVIOUS_BUTTON_ID).click();
		assertEquals(List.of("Call Tree", "Hot Spots", "JDBC"), tabs());
		find(Button.class, SampleNavigationBar.TRANSACTION_NEXT_BUTTON_ID).click();
		assertEquals(List.of("Call Tree", "Hot Spots"), tabs());
		// Next is disabled on the sample reached by stepping back forward.
		assertTrue(!find(Button.class, SampleNavigationBar.TRANSACTION_NEXT_BUTTON_ID).isEnabled());

		// The filter takes comma-separated entries, here a package and a class. After applying it,
		// only calls from those entries remain as rows.
		find(TextField.class, SearchBar.FILTER_FIELD_ID).setValue("com.shop.db, com.shop.web.Renderer");
		find(Button.class, SearchBar.APPLY_BUTTON_ID).click();
		assertEquals(List.of("com.shop.db.OrderDao.query (line: 88)", "com.shop.web.Renderer.render (line: 12)"), rows(callTree));
	}

	@Test
	public void aPolicyTypeWithoutTheChosenNameSourceListsTheTransactionsOfItsFirstOne() {
		// No transaction is picked here, because only the chooser's drop-downs are under test.
		app.setContent(new SampleViewModel(this));
		find(Button.class, TransactionChooser.CHOOSE_BUTTON_ID).click();
		AbstractSelect nameSource = find(AbstractSelect.class, SampleTransactionChooserWindow.NAME_SOURCE_DROP_DOWN_ID);
		nameSource.setValue(SampleTransactionNameSource.LAST_MONTH);
		find(AbstractSelect.class, SampleTransactionChooserWindow.POLICY_EVENT_TYPE_DROP_DOWN_ID).setValue(PolicyEventType.SLOW);
		// Choosing the SLOW policy event type moves the name source from LAST_MONTH back to
		// LAST_HOUR, and the transaction list is then empty.
		assertEquals(SampleTransactionNameSource.LAST_HOUR, nameSource.getValue());
		assertEquals(0, findAll(ItemContainer.class).get(0).size());
	}

	@Test
	public void choosesAmongTheTransactionsOfAllVmsWhenNoneIsSelected() {
		// With no VM selected, the chooser offers the transactions of all VMs.
		open(null, "GET /orders");
		assertEquals(List.of("com.shop.web.OrderServlet.doGet (line: 42)"), rows(findAll(AbstractSampleTree.class).get(0)));
	}

	@Test
	public void recordsMoreSamplesForAConnectedVmOfAPool() {
		VM pooled = new VM("1", "Production/backend/", VmType.POOLED);
		open(new VM("backend", "Production/backend/", VmType.POOL), "OrderService.process");
		// The request button first asks for a VM of the pool. The first one listed is chosen, and
		// the view then calls showVm with it.
		find(Button.class, SampleNavigationBar.REQUEST_SAMPLES_BUTTON_ID).click();
		ItemContainer vms = findAll(ItemContainer.class).get(0);
		vms.setValue(vms.getItemIds().iterator().next());
		find(Button.class, ButtonBox.OK_ID).click();
		assertEquals(pooled, vm);

		// The second dialog asks for the number of samples; the mock server must record exactly
		// that count for the pooled VM.
		find(TextField.class, "count").setValue("5");
		find(Button.class, ButtonBox.OK_ID).click();
		assertEquals(5, server.getRequestedSamples(pooled, new TransactionInfo("OrderService.process", TransactionType.SPRING)));
	}

	@Test
	public void averagesTheSamplesInTheChosenRange() {
		SampleViewModel view = open(vm, "GET /orders");
		long latest = view.getCursor().getTime();
		// Goes back one hour from the latest sample and rounds down to a whole hour. For a latest
		// time of 10,000,000 ms this gives 6,400,000 minus 2,800,000, which is 3,600,000.
		long hourOf90 = latest - 60 * MINUTE - Math.floorMod(latest - 60 * MINUTE, 60 * MINUTE);
		find(Button.class, SampleNavigationBar.SHOW_AVERAGE_BUTTON_ID).click();
		// The sample count is the label styled "value-label".
		Label count = findAll(Label.class).stream().filter(l -> l.getStyleName().contains("value-label")).findFirst().get();
		Chart chart = findAll(Chart.class).get(0);
		// The average tree is the one shown inside a window, which keeps it apart from the main
		// call tree.
		AbstractSampleTree average = findAll(AbstractSampleTree.class).stream().filter(t -> t.findAncestor(Window.class) != null).findFirst().get();

		// A range from 15 to 8 hours before the latest sample holds no samples, so the count is
		// "0" and the tree is empty.
		select(chart, latest - 15 * 60 * MINUTE, latest - 8 * 60 * MINUTE);
		assertEquals("0", count.getValue());
		assertEquals(List.of(), rows(average));

		// A range from three hours before hourOf90 to one millisecond past its end takes in two
		// samples.
		select(chart, hourOf90 - 3 * 60 * MINUTE, hourOf90 + 60 * MINUTE + 1);
		assertEquals("2", count.getValue());
		SampleItem top = (SampleItem) average.getItemIds().iterator().next();
		assertEquals("com.shop.web.OrderServlet.doGet (line: 42)", top.getName());
		// The top call's time is the mean of 200 and 1200, which is 700 by integer division.
		assertEquals((200 + 1200) / 2, top.getTime());
	}

	private static void select(Chart chart, long start, long end) {
		// Calls every selection listener directly with the start and end as doubles, as a drag on
		// the client chart would.
		for (Object listener : chart.getListeners(ChartSelectionEvent.class)) {
			((ChartSelectionListener) listener).onSelection(new ChartSelectionEvent(chart, (double) start, (double) end));
		}
	}

	@Test
	public void exportsTheCallTreeAndKeepsTheChosenFormat() throws Exception {
		open(vm, "GET /orders");
		find(Button.class, ExportButton.EXPORT_BUTTON_ID).click();
		String json = download();
		// JSON is the default format; it names the transaction and the DAO call.
		assertTrue(json.contains("\"transaction\": \"GET /orders\"") && json.contains("\"name\": \"com.shop.db.OrderDao.query\""));

		find(OptionGroup.class, ExportWindow.EXPORT_FORMAT_ID).setValue(ExportData.Format.CSV);
		// The first check box changes the CSV content, which then starts with a
		// semicolon-separated header and CRLF line ends.
		findAll(CheckBox.class).get(0).setValue(true);
		assertTrue(download().startsWith("level;name;line;time;description\r\n0;com.shop.web.OrderServlet.doGet;42;100;"));
		find(Button.class, ButtonBox.CANCEL_ID).click();

		// Reopening the dialog after cancelling must keep both the CSV format and the check box
		// value.
		find(Button.class, ExportButton.EXPORT_BUTTON_ID).click();
		assertEquals(ExportData.Format.CSV, find(OptionGroup.class, ExportWindow.EXPORT_FORMAT_ID).getValue());
		assertTrue(findAll(CheckBox.class).get(0).getValue());
	}

	private static String download() throws Exception {
		// The OK button's first extension is the file downloader that serves the export.
		FileDownloader downloader = (FileDownloader) find(Button.class, ButtonBox.OK_ID).getExtensions().iterator().next();
		TempFileResource file = (TempFileResource) downloader.getFileDownloadResource();
		String content = new String(file.getStream().getStream().readAllBytes(), StandardCharsets.UTF_8);
		// The content is read before the temporary files are deleted.
		file.deleteTempFiles();
		return content;
	}
}
