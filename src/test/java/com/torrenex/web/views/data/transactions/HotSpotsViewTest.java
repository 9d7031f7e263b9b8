/*
 * These tests open hot spot views through TransactionViewTest's show and environment. The
 * inherited rows helper lists a tree level as text; a null parent gives the top level. row finds
 * an item by name. The tests cover back traces, remote calls opened from a back trace, errors in
 * an earlier range, and JDBC probe hot spots with their full statement text.
 */
package com.torrenex.web.views.data.transactions;

import com.torrenex.web.application.windows.AbstractWindow;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.torrenex.web.views.data.common.transactiontree.AbstractTransactionTreeTable;
import com.torrenex.web.views.data.common.transactiontree.PolicyTree;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class HotSpotsViewTest extends TransactionViewTest {

	@Test
	public void hotSpotsWithBackTraces() {
		HotSpotsView view = show(new HotSpotsView(environment()));
		// The list includes overdue and slow transactions marked by their policy.
		assertEquals(Arrays.asList("[Overdue] /report 9000/1", "[Slow] /cart 1500/1", "/cart 900/50", "CartService.load 600/50", "/search 400/100"),
				rows(view.getTree(), null));
		// The back trace of CartService.load leads to /cart.
		assertEquals(Arrays.asList("/cart 600/50"), rows(view.getTree(), row(view.getTree(), "CartService.load")));
	}

	@Test
	public void hotSpotsKeepTheErrorAndTheRemoteCallsOfTheirTransactions() {
		HotSpotsView view = show(new HotSpotsView(environment()));
		SampleRow backTrace = (SampleRow) view.getTree().getChildren(row(view.getTree(), "CartService.load")).iterator().next();
		// Sends the "showRemoteCall" action for the back trace item. This opens a window with the
		// remote call's tree.
		view.getTree().clientSideAction("showRemoteCall", backTrace.getItemId());
		PolicyTree<?> remote = find(lastWindow(), PolicyTree.class, AbstractTransactionTreeTable.TREE_TABLE_ID);
		assertEquals(Arrays.asList("Production/backend/2 500/50"), rows(remote, null));
		// Closes the window so that later lookups do not find components inside it.
		lastWindow().close();

		find(Button.class, TimeRangeNavigationBar.PREVIOUS_BUTTON_ID).click();
		// The earlier range holds an error transaction; its time divided by 1,000,000 must be 400.
		assertEquals(400, ((AbstractTreeItem) row(view.getTree(), "[Error: java.io.IOException] /checkout")).getTime() / 1_000_000);
	}

	@Test
	public void probeHotSpotsShowTheEntireEvent() {
		ProbeHotspotsView view = show(new ProbeHotspotsView(environment(), ProbeType.JDBC));
		String statement = "SELECT ID, ITEM, AMOUNT FROM CART_ITEM WHERE CART_ID = ? ORDER BY ITEM";
		assertEquals(Arrays.asList(statement + " 250/50", "SELECT NAME, PRICE FROM PRODUCT WHERE NAME LIKE ? 150/50"), rows(view.getTree(), null));
		SampleRow event = row(view.getTree(), statement);
		assertEquals(Arrays.asList("/cart 250/50"), rows(view.getTree(), event));

		// The "show" action opens a window whose text label holds the entire statement.
		view.getTree().clientSideAction("show", event.getItemId());
		assertEquals(statement, find(Label.class, AbstractWindow.TEXT_ID).getValue());
	}
}
