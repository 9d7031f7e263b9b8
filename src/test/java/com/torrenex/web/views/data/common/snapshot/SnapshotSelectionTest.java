/*
 * Tests SnapshotSelection for heap snapshots of shop-1, with the test class itself acting as the
 * SnapshotContext that supplies the VM and the snapshot type. A listener collects every snapshot
 * passed on. The first test loads the latest snapshot, steps to earlier and later ones and checks
 * the availability flags. The second opens the month calendar window, deletes snapshots there,
 * including one already removed on the server, and picks another with OK.
 */
package com.torrenex.web.views.data.common.snapshot;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.data.snapshot.SnapshotType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemWindow;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Button;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class SnapshotSelectionTest extends UiTest implements SnapshotContext {

	private VM vm;
	private SnapshotSelection selection;
	private final List<Snapshot> shown = new ArrayList<>();

	@Before
	public void selectVm() throws Exception {
		app.login("admin", "admin", null);
		vm = new VM("shop-1", "Production/shop-1", VmType.NAMED);
		selection = new SnapshotSelection(this);
		// Each snapshot that reaches the listener is recorded in shown; the counts asserted below
		// rely on it.
		selection.addListener((snapshot, vmChange) -> shown.add(snapshot));
	}

	@Override
	public VM getSelectedVm() {
		return vm;
	}

	@Override
	public SnapshotType getSnapshotType() {
		return SnapshotType.HEAP;
	}

	@Override
	public void showVm(VM vm) {
		this.vm = vm;
	}

	private long minutesAgo(Snapshot snapshot) {
		// The age is rounded to whole minutes, so the seconds between seeding and the check do not
		// turn 10 into 9.
		return Math.round((System.currentTimeMillis() - snapshot.getTimestamp()) / 60000.0);
	}

	private List<MethodItem> snapshotItems(ItemContainer tree) {
		// Items without data are skipped, so only entries carrying a Snapshot are returned.
		return tree.getItemIds().stream().map(i -> (MethodItem) i).filter(i -> i.getData() != null).collect(Collectors.toList());
	}

	@Test
	public void stepsToThePreviousAndNextSnapshot() {
		selection.loadSnapshotAt(System.currentTimeMillis());
		assertEquals(10, minutesAgo(selection.getSnapshot()));
		assertTrue(selection.getAvailableState().isPreviousAvailable());
		assertFalse(selection.getAvailableState().isNextAvailable());

		selection.loadSnapshotOfType(NavigationDirection.PREVIOUS);
		selection.loadSnapshotOfType(NavigationDirection.PREVIOUS);
		// Two steps back from the 10-minute snapshot reach the 120-minute one, the oldest, so no
		// earlier one is available.
		assertEquals(120, minutesAgo(selection.getSnapshot()));
		assertFalse(selection.getAvailableState().isPreviousAvailable());
		selection.loadSnapshotOfType(NavigationDirection.NEXT);
		assertEquals(60, minutesAgo(selection.getSnapshot()));
		// Four listener calls: the first load, two previous steps and one next step.
		assertEquals(4, shown.size());
	}

	@Test
	public void choosesAndDeletesSnapshotsInTheMonthCalendar() {
		// the calendar lists the current month: the seed's snapshots of the last two hours must lie in it
		assumeTrue(LocalDateTime.now().minusHours(2).getMonth() == LocalDateTime.now().getMonth());
		selection.selectSnapshot();
		ItemContainer tree = findAll(ItemContainer.class).get(0);
		List<MethodItem> items = snapshotItems(tree);
		assertTrue(items.stream().anyMatch(i -> minutesAgo((Snapshot) i.getData()) == 10));

		MethodItem latest = items.stream().filter(i -> minutesAgo((Snapshot) i.getData()) == 10).findFirst().get();
		tree.setValue(latest);
		find(Button.class, ItemWindow.DELETE_BUTTON_ID).click();
		assertFalse(snapshotItems(tree).contains(latest));

		MethodItem gone = snapshotItems(tree).get(0);
		// Deleting the snapshot on the server first means the window's delete meets a missing
		// snapshot. The test still expects the item removed and only one window left open.
		server.deleteSnapshots(List.of((Snapshot) gone.getData()));
		tree.setValue(gone);
		find(Button.class, ItemWindow.DELETE_BUTTON_ID).click();
		assertFalse(snapshotItems(tree).contains(gone));
		assertTrue(app.getWindows().size() == 1);

		MethodItem other = snapshotItems(tree).get(0);
		tree.setValue(other);
		find(Button.class, ButtonBox.OK_ID).click();
		assertEquals(other.getData(), selection.getSnapshot());
		// Only the OK choice reached the listener; neither delete did.
		assertEquals(List.of(other.getData()), shown);
	}
}
