/*
 * This test checks the violations tree, which has thresholds at the root, then groups, then VMs,
 * each with a count. rows joins names and counts and sorts them, so the checks do not depend on
 * container order. Changing the interval and selecting a VM must both recount the tree.
 */
package com.torrenex.web.views.data.threshold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torrenex.web.Components;
import com.torrenex.web.views.data.DataViewsUiTest;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.torrenex.web.views.data.threshold.tree.ThresholdItem;
import com.torrenex.web.views.export.ExportButton;
import com.torrenex.web.views.export.ExportWindow;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;

import java.util.Collection;
import java.util.stream.Collectors;

import org.junit.Test;

public class ThresholdViolationsViewTest extends DataViewsUiTest {

	@Test
	public void treeByThresholdGroupAndVmForTheTimeRange() {
		show(ThresholdViolationsView.HISTORY_ID);
		ThresholdTreeTable table = Components.find(ThresholdTreeTable.class, ThresholdTreeTable.TREE_ID);
		// Within the day range, CPU load was violated 7 times.
		assertEquals("[CPU load 7, Heap high [Heap used] 2]", rows(table.getContainer().rootItemIds()));
		ThresholdItem cpu = (ThresholdItem) table.getContainer().rootItemIds().iterator().next();
		ThresholdItem production = (ThresholdItem) table.getChildren(cpu).iterator().next();
		assertEquals("[Production 7]", rows(table.getChildren(cpu)));
		// The VM counts under Production add up to its 7.
		assertEquals("[backend 4, shop-1 3]", rows(table.getChildren(production)));
		Components.find(AbstractSelect.class, TimeRangeNavigationBar.INTERVAL_SELECT_ID).setValue(ThresholdInterval.WEEK);
		// A week's range raises CPU load to 12, while Heap high stays at 2.
		assertEquals("[CPU load 12, Heap high [Heap used] 2]", rows(table.getContainer().rootItemIds()));
		selectVm("Production/shop-1");
		// Selecting shop-1 narrows CPU load to that VM's 3.
		assertEquals("[CPU load 3, Heap high [Heap used] 2]", rows(table.getContainer().rootItemIds()));
		Components.find(Button.class, ExportButton.EXPORT_BUTTON_ID).click();
		assertNotNull(Components.find(AbstractSelect.class, ExportWindow.EXPORT_FORMAT_ID));
	}

	private static String rows(Collection<?> items) {
		// Sorted text gives a stable order for the comparisons.
		return items.stream().map(item -> ((ThresholdItem) item).getName() + " " + ((ThresholdItem) item).getCount()).sorted()
				.collect(Collectors.toList()).toString();
	}
}
