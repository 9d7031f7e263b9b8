/*
 * These tests check the overdue transactions view, and the end-user view with a group selected,
 * through the tree rows of TransactionViewTest.
 */
package com.torrenex.web.views.data.transactions;

import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;
import com.torrenex.web.views.data.enduser.EndUserMonitoringView;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class OverdueAndEndUserTest extends TransactionViewTest {

	@Test
	public void overdueTransactionsOfThePeriod() {
		OverdueTransactionsView view = show(new OverdueTransactionsView(environment()));
		assertEquals(Arrays.asList("[Overdue] /report 9000/1"), rows(view.getTree(), null));
	}

	@Test
	public void endUserRequestsOfAGroupLeaveOutRemoteCalls() {
		// Selecting the Production group is done through the inherited selected field before the
		// view is built.
		selected = new VM("Production", "Production/", VmType.GROUP);
		EndUserMonitoringView view = show(new EndUserMonitoringView(environment()));
		// Per the test name, the list must leave out remote calls.
		assertEquals(Arrays.asList("[Overdue] /report 9000/1", "/cart 1500/50", "[Slow] /cart 1500/1", "/search 400/100"), rows(view.getTree(), null));
	}
}
