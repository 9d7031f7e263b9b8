/*
 * Exercises the VMs view through its components. Before each test, openVmsTab logs in as admin,
 * shows a new VmsView, and keeps only the first sparkline type in the columns dialog. Helpers
 * flatten the tree table into rows so tests can find a row by name, fire a client-side action on
 * it, and click a button by caption. Snapshot tests point torrenex.home at a per-test temporary
 * folder, which resetHome clears afterwards, and read the results back from the server's inbox.
 */
package com.torrenex.web.views.vms;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.config.triggers.TimeUnit;
import com.torrenex.data.file.SnapshotFileType;
import com.torrenex.data.user.InboxItem;
import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.data.vmdata.VmFilter;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.data.common.sparklines.SparklineDialog;
import com.torrenex.web.views.vms.tree.AbstractVmItem;
import com.torrenex.web.views.vms.tree.VmItem;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.TextField;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vaadin.hene.popupbutton.PopupButton;

public class VmsViewTest extends UiTest {

	/**
	 * Used both as a sparkline key and as a sort property id of the tree table.
	 */
	static final String HEAP = "heap:used";

	/**
	 * Set only in openVmsTab; action() and updateData go through this instance, not through views
	 * created later in a test.
	 */
	VmsView view;

	@Before
	public void openVmsTab() throws Exception {
		app.login("admin", "admin", null);
		view = new VmsView();
		app.setContent(view);
		find(Button.class, VmsView.COLUMNS_BUTTON_ID).click();
		AbstractSelect types = find(AbstractSelect.class, SparklineDialog.TYPE_SELECT_ID);
		// The select takes a collection, so the value is a one-element list holding the first item
		// id.
		types.setValue(Arrays.asList(types.getItemIds().toArray()[0]));
		find(Button.class, ButtonBox.OK_ID).click();
	}

	/**
	 * Rows come in depth-first pre-order: each item is followed by all of its descendants before
	 * its next sibling, which is the order names() is compared against.
	 */
	static List<AbstractVmItem> rows() {
		VmTreeTable table = find(VmTreeTable.class, VmTreeTable.TREE_ID);
		List<AbstractVmItem> rows = new ArrayList<>();
		collect(table, table.rootItemIds(), rows);
		return rows;
	}

	private static void collect(VmTreeTable table, Collection<?> ids, List<AbstractVmItem> rows) {
		for (Object id : ids) {
			rows.add((AbstractVmItem) id);
			if (table.hasChildren(id)) {
				collect(table, table.getChildren(id), rows);
			}
		}
	}

	static AbstractVmItem row(String name) {
		// The first pre-order match wins when names repeat (the tree has two rows named "1"), and
		// get() throws if no row has the name.
		return rows().stream().filter(row -> name.equals(row.getName())).findFirst().get();
	}

	private static List<String> names() {
		List<String> names = new ArrayList<>();
		rows().forEach(row -> names.add(row.getName()));
		return names;
	}

	@Test
	public void showsTheVmTreeWithTheChosenSparklinesFilterRangeAndScale() throws Exception {
		assertEquals(Arrays.asList("", "Production", "backend", "1", "2", "shop-1", "Test", "workers", "1", "test-1", "standin"), names());
		assertEquals(12, row("shop-1").getSparkLine(HEAP).getData().getScaledData().size());
		assertEquals(Arrays.asList("heap:used"), Arrays.asList(table().getVisibleColumns()).subList(2, 3));

		// Depends on the view's field order: the first EnumOptions is the VM filter and the second
		// is the sparkline range.
		findAll(EnumOptions.class).get(0).setValue(VmFilter.CONNECTED);
		findAll(EnumOptions.class).get(1).setValue(SparkLineRange.LAST_DAY);
		assertEquals(Arrays.asList("", "Production", "backend", "1", "shop-1", "standin"), names());
		assertEquals(16, row("shop-1").getSparkLine(HEAP).getData().getScaledData().size());

		// The scale field lives in the popup, so the popup is opened before the field is looked up
		// and closed afterwards.
		PopupButton options = findAll(PopupButton.class).get(0);
		options.setPopupVisible(true);
		findAll(EnumOptions.class).stream().filter(field -> "Sparklines are scaled".equals(field.getCaption())).findFirst().get()
				.setValue(SparkLineScale.COMMON);
		options.setPopupVisible(false);
		// With a common scale, the shop-1 row's scale must equal exactly (delta 0) the scaled
		// maximum of the root row, whose name is "".
		assertEquals(row("").getSparkLine(HEAP).getData().getScaledMaxDisplayValue(), row("shop-1").getSparkLine(HEAP).getScale(), 0);
		// A fresh server login reads the stored view settings, which shows that the sparkline
		// choice was persisted as one memento.
		assertEquals(1, server.login("admin", "admin", null).getViewSettings().getVmPanelSettings().getSparkLineMementos().size());
	}

	@Test
	public void keepsTheSortOrder() {
		table().setSortContainerPropertyId(HEAP);
		// Choosing HEAP as the sort column gives descending order. The assertions after the new
		// view show that both the column and the direction are restored.
		assertFalse(table().isSortAscending());
		app.setContent(new VmsView());
		assertEquals(HEAP, table().getSortContainerPropertyId());
		assertFalse(table().isSortAscending());
	}

	/**
	 * Searches again on each call instead of caching, so it finds the table of whichever view is
	 * currently shown.
	 */
	static VmTreeTable table() {
		return find(VmTreeTable.class, VmTreeTable.TREE_ID);
	}

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@After
	public void resetHome() {
		System.clearProperty("torrenex.home");
	}

	private void action(String vm, String action) {
		view.clientSideAction(action, row(vm).getItemId());
	}

	private static void click(String caption) {
		// reduce((a, b) -> b) keeps the last button with that caption in findAll order. get()
		// throws if there is none.
		findAll(Button.class).stream().filter(button -> caption.equals(button.getCaption())).reduce((a, b) -> b).get().click();
	}

	/**
	 * The content of the snapshot of that name that was delivered to the user's inbox, null if none.
	 */
	private String delivered(SnapshotFileType type, String name) throws Exception {
		// Returns the first inbox item that matches both the type and the name. For types where
		// isExpanded is true, the file is gzip-decompressed first, and the bytes are decoded with
		// the platform's default charset.
		for (InboxItem item : server.getInboxItems()) {
			if (item.getSnapshotFileType() == type && item.getName().equals(name)) {
				File file = server.getSnapshot(item.getSnapshotFileId()).getFile();
				return new String(type.isExpanded() ? new GZIPInputStream(Files.newInputStream(file.toPath())).readAllBytes() : Files.readAllBytes(file.toPath()));
			}
		}
		return null;
	}

	@Test
	public void dumpsThreadsAndHeapOfTheConnectedJvmOnConfirmation() throws Exception {
		System.setProperty("torrenex.home", home.getRoot().getPath());
		action("standin", "thread");
		click("Proceed");
		// The thread dump of the standin row must name the running test thread, in quotes.
		assertTrue(delivered(SnapshotFileType.THREAD_DUMP, "Thread dump of standin").contains("\"" + Thread.currentThread().getName() + "\""));
		action("standin", "heap");
		click("Cancel");
		// Cancel must deliver nothing, so the later Proceed is the only source of the heap dump
		// checked next.
		assertNull(delivered(SnapshotFileType.HEAP_DUMP, "Heap dump of standin"));
		action("standin", "heap");
		click("Proceed");
		// An HPROF heap dump file starts with the text "JAVA PROFILE".
		assertTrue(delivered(SnapshotFileType.HEAP_DUMP, "Heap dump of standin").startsWith("JAVA PROFILE"));
	}

	@Test
	public void detachesOnAManualPortOrTellsWhereToInstallTheProfiler() throws Exception {
		System.setProperty("torrenex.home", home.getRoot().getPath());
		action("standin", "profile");
		// With no folder of that name under the home folder, the action only shows an explanatory
		// window, which is closed before the retry.
		assertEquals("No JProfiler Installation found", lastWindow().getCaption());
		lastWindow().close();

		new File(home.getRoot(), "jprofiler").mkdir();
		action("standin", "profile");
		// Picks the second option of the first option group, then enters 9000. OK is looked up by
		// id rather than by caption.
		findAll(OptionGroup.class).get(0).setValue(findAll(OptionGroup.class).get(0).getItemIds().toArray()[1]);
		findAll(IntegerField.class).get(0).setValue("9000");
		findAll(Button.class).stream().filter(button -> ButtonBox.OK_ID.equals(button.getId())).findFirst().get().click();
		view.updateData();
		// Once the data is updated, the run-GC label is gone from the standin name cell, whereas
		// it is present for a connected VM (see the test below).
		assertFalse(String.valueOf(row("standin").getValue(AbstractVmItem.NAME_KEY)).contains(VmItem.RUN_GC_LABEL));
	}

	@Test
	public void offersNoActionsForAVmThatIsNotConnectedAndTheServerRefusesThem() throws Exception {
		System.setProperty("torrenex.home", home.getRoot().getPath());
		// The test-1 row shows no actions marker, while the standin row shows the run-GC label.
		assertFalse(String.valueOf(row("test-1").getValue(AbstractVmItem.NAME_KEY)).contains("[actions]"));
		assertTrue(String.valueOf(row("standin").getValue(AbstractVmItem.NAME_KEY)).contains(VmItem.RUN_GC_LABEL));
		action("test-1", "thread");
		click("Proceed");
		// Forcing the action on test-1 and confirming still delivers no dump under its
		// "Test/test-1" name.
		assertNull(delivered(SnapshotFileType.THREAD_DUMP, "Thread dump of Test/test-1"));
	}

	@Test
	public void recordsDataOfTheConnectedJvmForTheChosenTime() throws Exception {
		System.setProperty("torrenex.home", home.getRoot().getPath());
		action("standin", "cpu");
		// A recording time of 1 second, with the unit select found by its SECONDS item.
		findAll(IntegerField.class).get(0).setValue("1");
		findAll(AbstractSelect.class).stream().filter(field -> field.containsId(TimeUnit.SECONDS)).findFirst().get().setValue(TimeUnit.SECONDS);
		click("Next");
		findAll(TextField.class).stream().filter(field -> "Snapshot name".equals(field.getCaption())).findFirst().get().setValue("slow checkout");
		click("Finish");
		// The recording finishes asynchronously, so this polls up to 100 times at 100 ms, about 10
		// seconds in all, for the snapshot to arrive.
		for (int i = 0; i < 100 && delivered(SnapshotFileType.JPS, "slow checkout") == null; i++) {
			Thread.sleep(100);
		}
		assertTrue(delivered(SnapshotFileType.JPS, "slow checkout").contains("java.lang.Thread"));
	}
}
