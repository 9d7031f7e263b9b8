/*
 * Drives the data views tab opened by DataViewsUiTest through its view tree and its VM selector.
 * The first test checks that the tree's captions include the listed views and that each ViewNode
 * builds its view. It then checks that an already shown heap view follows later VM selections,
 * showing seed values for one VM and the no-data notice for another. The second test walks the up
 * button from a pooled VM through its pool and group to the all-JVMs selection, where the button
 * hides.
 */
package com.torrenex.web.views.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.Components;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.ui.Button;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class DataViewTest extends DataViewsUiTest {

	@Test
	public void treeListsTheViewsAndTheShownViewFollowsTheVmSelection() {
		ViewSelector selector = dataView.getViewSelector();
		List<String> captions = selector.getItemIds().stream().map(selector::getItemCaption).collect(Collectors.toList());
		assertTrue(captions.toString(), captions.containsAll(List.of("Transactions", "Call Tree", "Probe Hot Spots", "Telemetries", "Heap", "JDBC",
				"Custom Telemetries", "Open orders", "Method Sampling", "Threshold Violations", "Alerts", "Memory", "MBean Browser", "Snapshot Files")));
		for (Object node : selector.getItemIds()) {
			// Items that are not ViewNode pass without a check; each ViewNode must yield a view
			// for this data view.
			assertTrue(!(node instanceof ViewNode) || ((ViewNode) node).getOrCreateView(dataView) != null);
		}
		BaseDataView heap = show("telemetryheap");
		assertTrue(dataView.isShowing(heap));
		// The VM changes through the selector dialog, not on the view, so the shown heap view must
		// pick up the new VM by itself.
		selectVm("Production/shop-1");
		assertEquals("Production/shop-1", heap.getSelectedVm().getDisplayHierarchyPath());
		assertTrue(shownText(), shownText().contains("Heap used: 2"));
		selectVm("Test/test-1");
		assertTrue(shownText(), shownText().contains("There is no previously recorded data"));
	}

	@Test
	public void movingOneLevelUpGoesFromAPooledVmToItsPoolAndFromTheTopToAllJvms() {
		VmSelector vms = dataView.getVmSelector();
		Button up = Components.find(Button.class, VmSelector.UP_BUTTON_ID);
		selectVm("Production/backend/1");
		up.click();
		assertEquals("Production/backend", vms.getSelectedVm().getDisplayHierarchyPath());
		up.click();
		assertEquals("Production", vms.getSelectedVm().getDisplayHierarchyPath());
		up.click();
		assertTrue(vms.isAllSelected());
		assertFalse(up.isVisible());

		// "standin" has no group in its path, so a single step up reaches all JVMs.
		selectVm("standin");
		up.click();
		assertTrue(vms.isAllSelected());
	}
}
