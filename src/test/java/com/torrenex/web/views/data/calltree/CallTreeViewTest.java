/*
 * Exercises the call tree view on the seed's data for shop-1, reading rows as label, time in ms
 * and count through TransactionViewTest.rows. The first test checks the top level and one child
 * level of the current period, then steps one period back. It narrows the rows by a text filter
 * and then by a policy event type, and finally triggers the count action on a row to read the
 * transaction chart's series. The second test checks that a VM without data detaches the tree and
 * shows one info label, and that a filter matching nothing leaves an empty top level.
 */
package com.torrenex.web.views.data.calltree;

import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.filter.AbstractFilterComponent;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.torrenex.web.views.data.common.transactiontree.PolicyEventTypeFilter;
import com.torrenex.web.views.data.common.transactiontree.PolicyTree;
import com.torrenex.web.views.data.common.transactiontree.TransactionChart;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;
import com.vaadin.ui.Button;
import com.vaadin.ui.NativeSelect;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class CallTreeViewTest extends TransactionViewTest {

	@Test
	public void stepsThroughPeriodsFiltersAndShowsTimeLines() {
		CallTreeView view = show(new CallTreeView(environment()));
		PolicyTree<?> tree = view.getTree();
		assertEquals(Arrays.asList("[Overdue] /report 9000/1", "/cart 1500/50", "[Slow] /cart 1500/1", "/search 400/100"), rows(tree, null));
		SampleRow cart = row(tree, "/cart");
		assertEquals(Arrays.asList("CartService.load 600/50"), rows(tree, cart));

		find(Button.class, TimeRangeNavigationBar.PREVIOUS_BUTTON_ID).click();
		assertEquals(Arrays.asList("/cart 1200/40", "[Error: java.io.IOException] /checkout 400/2", "/search 320/80"), rows(tree, null));

		// The mixed-case text still matches /search, so the text filter ignores case.
		find(AbstractFilterComponent.class, null).getTextField().setValue("sEArch");
		assertEquals(Arrays.asList("/search 320/80"), rows(tree, null));
		// The text is cleared first, so only the event type filter acts on the next rows.
		find(AbstractFilterComponent.class, null).getTextField().setValue("");
		find(NativeSelect.class, PolicyEventTypeFilter.POLICY_EVENT_TYPE_DROP_DOWN).setValue(PolicyEventType.ERROR);
		assertEquals(Arrays.asList("[Error: java.io.IOException] /checkout 400/2"), rows(tree, null));

		SampleRow checkout = row(tree, "[Error: java.io.IOException] /checkout");
		tree.clientSideAction(TransactionTreeValueType.COUNT.name(), checkout.getItemId());
		long[] counts = findAll(TransactionChart.class).get(0).getData().getRootNode().getData().get(0).getData();
		// Only the three newest buckets of the count series are compared, so the check does not
		// depend on how many buckets the series holds.
		assertEquals(Arrays.asList(0L, 2L, 2L), Arrays.asList(counts[counts.length - 3], counts[counts.length - 2], counts[counts.length - 1]));
	}

	@Test
	public void aVmWithoutDataAndAFilterThatHidesEveryNode() {
		// environment() reads selected on each call, so a view built after this line sees test-1.
		selected = new VM("test-1", "Test/test-1", VmType.NAMED);
		CallTreeView empty = show(new CallTreeView(environment()));
		assertFalse(empty.getTree().isAttached());
		assertEquals(1, findAll(InfoLabel.class).size());

		selected = SHOP;
		CallTreeView view = show(new CallTreeView(environment()));
		find(AbstractFilterComponent.class, null).getTextField().setValue("no such transaction");
		assertEquals(Arrays.asList(), rows(view.getTree(), null));
	}
}
