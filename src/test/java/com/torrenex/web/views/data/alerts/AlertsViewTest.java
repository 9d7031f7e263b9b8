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
		AlertsView view = show(new AlertsView(environment()));
		assertEquals(2, view.getAlerts().size());
		find(NativeSelect.class, TimeRangeNavigationBar.INTERVAL_SELECT_ID).setValue(TelemetryInterval.EIGHTY_MINUTES);
		assertEquals(1, view.getAlerts().size());
		assertEquals("Heap usage above 80%", view.getAlerts().getItem(view.getAlerts().firstItemId()).getItemProperty(AlertList.TEXT).getValue());
	}
}
