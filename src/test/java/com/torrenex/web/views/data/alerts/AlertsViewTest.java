/*
 * Checks that the alerts view lists the seed's alerts of the chosen time range. The default range
 * shows two, and switching the interval select to eighty minutes leaves one, the heap alert. It
 * reuses the transaction view setup for shop-1.
 */
package com.torrenex.web.views.data.alerts;

import com.torrenex.data.vmdata.TelemetryInterval;
import com.torrenex.web.views.data.common.timerange.TimeRangeNavigationBar;
import com.torrenex.web.views.data.common.transactiontree.TransactionViewTest;
import com.vaadin.ui.NativeSelect;

import static com.torrenex.web.Components.find;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlertsViewTest extends TransactionViewTest {

	@Test
	public void alertsOfTheChosenRange() {
		show(new AlertsView(environment()));
		AlertList alerts = find(AlertList.class, null);
		assertEquals(2, alerts.size());
		find(NativeSelect.class, TimeRangeNavigationBar.INTERVAL_SELECT_ID).setValue(TelemetryInterval.EIGHTY_MINUTES);
		assertEquals(1, alerts.size());
		assertEquals("Heap usage above 80%", alerts.getItem(alerts.firstItemId()).getItemProperty(AlertList.TEXT).getValue());
	}
}
