/*
 * Checks the compare-with-earlier mode of the call tree view, where rows show time differences
 * against the previous period. The first test compares the current period with the one before it.
 * The second steps back to the seed's first period, where the comparison's previous button is
 * disabled, and one step further leaves no data. differences() turns the comparison table's top
 * rows into sorted label-and-difference strings.
 */
package com.torrenex.web.views.data.calltree;

import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.views.data.common.comparison.ComparisonHost;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeComparisonHandler;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeComparisonTable;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;
import com.torrenex.web.views.data.common.transactiontree.items.DiffTreeItem;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CompareWithEarlierTest extends TransactionViewTest {

	@Test
	public void differencesAgainstThePreviousPeriod() {
		CallTreeView view = show(new CallTreeView(environment()));
		find(CheckBox.class, ComparisonHost.COMPARE_CHECK_BOX_ID).setValue(true);
		// The strings are sorted, so the expected order is alphabetical, not the table's order.
		assertEquals(Arrays.asList("/cart -600", "/search -160", "[Error: java.io.IOException] /checkout 0", "[Overdue] /report -9000", "[Slow] /cart -3000"),
				differences());
		assertTrue(find(Button.class, TransactionTreeComparisonHandler.PREVIOUS_BUTTON_ID).isEnabled());
	}

	@Test
	public void theFirstPeriodHasNoEarlierOne() {
		CallTreeView view = show(new CallTreeView(environment()));
		Button previous = find(Button.class, TimeRangeNavigationBar.PREVIOUS_BUTTON_ID);
		previous.click();
		previous.click();
		previous.click();
		assertEquals(Arrays.asList("/cart 300/10", "/search 80/20"), rows(view.getTree(), null));
		find(CheckBox.class, ComparisonHost.COMPARE_CHECK_BOX_ID).setValue(true);
		// With no earlier period, each difference equals the row's own time: /cart at 300 ms gives
		// +300.
		assertEquals(Arrays.asList("/cart +300", "/search +80"), differences());
		assertFalse(find(Button.class, TransactionTreeComparisonHandler.PREVIOUS_BUTTON_ID).isEnabled());

		find(CheckBox.class, ComparisonHost.COMPARE_CHECK_BOX_ID).setValue(false);
		previous.click();
		// The period before the first one has no data: the previous button turns off, the tree
		// detaches and one info label is shown.
		assertFalse(previous.isEnabled());
		assertFalse(view.getTree().isAttached());
		assertEquals(1, findAll(InfoLabel.class).size());
	}

	private static List<String> differences() {
		List<String> rows = new ArrayList<>();
		for (Object itemId : findAll(TransactionTreeComparisonTable.class).get(0).rootItemIds()) {
			DiffTreeItem item = (DiffTreeItem) itemId;
			// Tags are stripped from the label, and a plus is added only for positive values,
			// since negatives carry their minus and zero shows as 0. Nanoseconds become ms, so
			// 300_000_000 gives +300.
			rows.add(((SampleRow) item).getLabel().replaceAll("<[^>]*>", "") + " " + (item.getDiffTime() > 0 ? "+" : "") + item.getDiffTime() / 1_000_000);
		}
		Collections.sort(rows);
		return rows;
	}
}
