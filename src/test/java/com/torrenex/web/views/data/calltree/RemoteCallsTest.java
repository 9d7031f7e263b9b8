/*
 * Follows remote calls from the call tree view. The showRemoteCall action on /cart opens a window
 * whose tree lists the called VM with its transactions, and showRemoteOrigin on a called
 * transaction switches that tree to the calling VM. The window's back button restores the previous
 * content.
 */
package com.torrenex.web.views.data.calltree;

import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.views.data.common.transactiontree.AbstractTransactionTreeTable;
import com.torrenex.web.views.data.common.transactiontree.PolicyTree;
import com.torrenex.web.views.data.common.transactiontree.RemoteTransactionsWindow;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;
import com.vaadin.ui.Button;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class RemoteCallsTest extends TransactionViewTest {

	@Test
	public void remoteCallsAndTheirOriginsDrilledIntoAndBack() {
		CallTreeView view = show(new CallTreeView(environment()));
		view.getTree().clientSideAction("showRemoteCall", row(view.getTree(), "/cart").getItemId());
		// The window's tree is found by id in the last opened window. The same instance is then
		// checked after each drill and after the back step.
		PolicyTree<?> remote = find(lastWindow(), PolicyTree.class, AbstractTransactionTreeTable.TREE_TABLE_ID);
		assertEquals(Arrays.asList("Production/backend/2 500/50"), rows(remote, null));
		SampleRow priceService = row(remote, "price-service");
		assertEquals(Arrays.asList("PriceCalculator.compute 350/50"), rows(remote, priceService));

		remote.clientSideAction("showRemoteOrigin", priceService.getItemId());
		assertEquals(Arrays.asList("Production/shop-1 1500/50"), rows(remote, null));
		assertEquals(Arrays.asList("/cart 1500/50"), rows(remote, row(remote, "Production/shop-1")));

		find(Button.class, RemoteTransactionsWindow.BACK_BUTTON_ID).click();
		assertEquals(Arrays.asList("Production/backend/2 500/50"), rows(remote, null));
	}
}
