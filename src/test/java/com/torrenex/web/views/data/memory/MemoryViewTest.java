/*
 * These tests drive the memory view through its UI components, found by id, and read the heap
 * table back as text. Each test picks a VM by path with selectVm and opens the view with show. It
 * then clicks snapshot or heap buttons and checks the table through rows, which joins each item's
 * class name with one chosen column. The checks cover snapshot stepping, a baseline difference,
 * the class filter, a live snapshot of the running JVM, a refused snapshot and a pool with no
 * connected VM.
 */
package com.torrenex.web.views.data.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.Components;
import com.torrenex.web.common.filter.ClassFilter;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.views.data.DataViewsUiTest;
import com.torrenex.web.views.data.common.snapshot.SnapshotControls;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;
import com.vaadin.ui.TextField;

import com.torrenex.data.snapshot.heap.HeapData;

import java.lang.ref.Reference;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.stream.Collectors;

import org.junit.Test;

public class MemoryViewTest extends DataViewsUiTest {

	@Test
	public void classTableFilterAndDifferenceAgainstABaseline() {
		selectVm("Production/shop-1");
		MemoryView view = (MemoryView) show(MemoryView.HISTORY_TARGET_ID);
		// The counts expected below belong to the snapshot that the PREVIOUS_ID button steps to,
		// not to the one shown on opening.
		click(SnapshotControls.PREVIOUS_ID);
		assertEquals("[byte[] 61000, java.lang.String 50500, com.shop.Order 3400, com.shop.Cart 800]", rows(SingleHeapContainer.COUNT));
		// Sends the count column's client-side action with the value 2, as the browser would. The
		// view must then report that count in its shown text.
		view.clientSideAction(SingleHeapContainer.COUNT, 2);
		assertTrue(shownText().contains("Instance count: 2"));
		// Making the current snapshot the baseline and then stepping back again switches the table
		// to differences against that baseline.
		click(SnapshotControls.BASELINE_ID);
		click(SnapshotControls.PREVIOUS_ID);
		Label compared = Components.findAll(Label.class).stream().filter(label -> label.getValue().startsWith("Compared with ")).findFirst().get();
		// The comparison label must take the whole spare width of its row, which is an expand
		// ratio of exactly 1 with no tolerance.
		assertEquals(1f, ((HorizontalLayout) compared.getParent()).getExpandRatio(compared), 0);
		// Rows keep the table's own item order; the expected list fixes that order as well as the
		// values.
		assertEquals("[com.shop.Cart -25600, java.lang.String -60000, com.shop.Order -105600, byte[] -7000000]", rows(DiffHeapContainer.SIZE_DIFF));
		// Cart has no instances in this snapshot and a count difference of -800, so the baseline
		// held 800 Cart instances.
		assertTrue(rows(SingleHeapContainer.COUNT).contains("com.shop.Cart 0") && rows(DiffHeapContainer.COUNT_DIFF).contains("com.shop.Cart -800"));
		// The filter text is upper case while the class is com.shop.Order, so this expects a
		// case-insensitive match.
		Components.find(TextField.class, ClassFilter.FILTER_ID).setValue("ORDER");
		assertEquals("[com.shop.Order -105600]", rows(DiffHeapContainer.SIZE_DIFF));
		Components.find(TextField.class, ClassFilter.FILTER_ID).setValue("no such class");
		// A filter that matches no class leaves the table empty, which rows renders as "[]".
		assertEquals("[]", rows(DiffHeapContainer.SIZE_DIFF));
	}

	@Test
	public void snapshotOfTheOwnJvmHasItsClassHistogramAndNoDifferenceToItself() throws Exception {
		selectVm("standin");
		show(MemoryView.HISTORY_TARGET_ID);
		// a class of a second class loader: the histogram lists its name twice
		try (URLClassLoader loader = new URLClassLoader(new URL[] { HeapData.class.getProtectionDomain().getCodeSource().getLocation() }, null)) {
			// Loads HeapData again from the same code location, with a null parent loader, so it
			// becomes a second class with the same name. The instance keeps that class reachable
			// while the snapshot is taken.
			Object twin = loader.loadClass(HeapData.class.getName()).getConstructor().newInstance();
			click(HeapControls.TAKE_SNAPSHOT_ID);
			// Polls up to 100 times at 50 ms, about 5 s, until the heap table has rows.
			// runPendingAccess runs the UI updates queued by the background snapshot work.
			for (int i = 0; i < 100 && Components.findAll(Table.class).stream().noneMatch(t -> HeapTable.TABLE_ID.equals(t.getId()) && t.size() > 0); i++) {
				Thread.sleep(50);
				runPendingAccess();
			}
			// Keeps the twin reachable until the snapshot has been taken, so its class cannot be
			// collected earlier.
			Reference.reachabilityFence(twin);
		}
		assertTrue(rows(SingleHeapContainer.COUNT).contains("java.lang.String "));
		// Splitting on the name followed by a space gives one more piece than there are matches.
		// Two entries give three pieces, which counts as 2.
		assertEquals(2, rows(SingleHeapContainer.COUNT).split(HeapData.class.getName() + " ").length - 1);
		click(SnapshotControls.BASELINE_ID);
		// The regex removes every "name 0" entry together with the ", " or "]" after it; the
		// leading "[" goes with the first name. The result is empty only when every difference
		// against the same snapshot is 0.
		assertEquals("", rows(DiffHeapContainer.COUNT_DIFF).replaceAll("\\S+ 0(, |])", ""));
		assertEquals("", rows(DiffHeapContainer.SIZE_DIFF).replaceAll("\\S+ 0(, |])", ""));
	}

	@Test
	public void aSnapshotThatTheAgentRefusesLeavesTheButtonEnabled() throws Exception {
		selectVm("Production/shop-1");
		show(MemoryView.HISTORY_TARGET_ID);
		Button take = Components.find(Button.class, HeapControls.TAKE_SNAPSHOT_ID);
		take.click();
		// Waits up to about 5 s for the button to become enabled again. If it stays disabled, the
		// assert below fails.
		for (int i = 0; i < 100 && !take.isEnabled(); i++) {
			Thread.sleep(50);
			runPendingAccess();
		}
		assertTrue(take.isEnabled());
	}

	@Test
	public void poolWithoutConnectedVmOffersNoVm() {
		selectVm("Test/workers");
		show(MemoryView.HISTORY_TARGET_ID);
		// This button is found by its caption rather than by id.
		Components.findAll(Button.class).stream().filter(b -> "take a snapshot".equals(b.getCaption())).findFirst().get().click();
		// The first item container is the VM list that the button opened; for this pool it has no
		// entries.
		assertEquals(0, Components.findAll(ItemContainer.class).get(0).size());
	}

	private static void click(String id) {
		Components.find(Button.class, id).click();
	}

	/**
	 * Returns the table's items as a list string in table order, such as "[byte[] 61000,
	 * java.lang.String 50500]". The table is looked up only inside dataView.
	 */
	private String rows(String column) {
		Table table = Components.find(dataView, Table.class, HeapTable.TABLE_ID);
		return table.getItemIds().stream().map(id -> table.getContainerProperty(id, SingleHeapContainer.CLASS_NAME).getValue() + " "
				+ table.getContainerProperty(id, column).getValue()).collect(Collectors.toList()).toString();
	}
}
