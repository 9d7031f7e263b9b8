/*
 * Checks two ways of placing the call tree view before it is shown. One is a policy filter with an
 * interval, as an event on the dashboard would set; the other is a time near which a period with
 * data is picked.
 */
package com.torrenex.web.views.data.calltree;

import com.torrenex.agent.config.VmType;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.util.Arrays;

import org.junit.Test;

public class LandingTest extends TransactionViewTest {

	@Test
	public void aPolicyEventOfTheDashboardOpensItsTransactionInTheInterval() {
		CallTreeView view = new CallTreeView(environment());
		view.setPolicyFilter("/checkout", PolicyEventType.ERROR);
		// Both setters run before show, so the first data update already uses the /checkout error
		// filter and the hour interval.
		view.setInterval(TransactionTreeInterval.HOUR);
		show(view);
		assertEquals(Arrays.asList("[Error: java.io.IOException] /checkout 800/4"), rows(view.getTree(), null));
	}

	@Test
	public void aTimeOfTheTelemetryChartOpensThePeriodWithDataNearIt() {
		CallTreeView view = new CallTreeView(environment());
		assertTrue(view.selectTimeNear(Instant.parse("2026-03-02T09:52:00Z").toEpochMilli(), DataInterval.TEN_MINUTES));
		show(view);
		assertEquals(Arrays.asList("/cart 300/10", "/search 80/20"), rows(view.getTree(), null));

		selected = new VM("test-1", "Test/test-1", VmType.NAMED);
		// For the VM without seed data there is no period to pick, and selectTimeNear reports
		// false.
		assertFalse(new CallTreeView(environment()).selectTimeNear(Instant.parse("2026-03-02T09:52:00Z").toEpochMilli(), DataInterval.TEN_MINUTES));
	}
}
