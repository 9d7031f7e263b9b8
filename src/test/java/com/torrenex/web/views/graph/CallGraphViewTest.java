/*
 * This test mounts the full view panel, sets the dashboard range to the last day, switches to the
 * call graph tab and reads its table. Each row joins all of its property values, so a row reads as
 * caller, callee VM, service and count.
 */
package com.torrenex.web.views.graph;

import static org.junit.Assert.assertEquals;

import com.torrenex.data.vmdata.SparkLineRange;
import com.torrenex.web.Components;
import com.torrenex.web.UiTest;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.dashboard.DashboardView;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Table;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class CallGraphViewTest extends UiTest {

	@Test
	public void countsEachCallOnceForTheVmThatServedItInTheDashboardsPeriod() throws Exception {
		app.login("admin", "admin", null);
		ViewPanel panel = new ViewPanel();
		app.setContent(panel);
		// The call graph counts follow the dashboard's range select.
		Components.find(AbstractSelect.class, DashboardView.RANGE_SELECT_ID).setValue(SparkLineRange.LAST_DAY);
		CallGraphView view = Components.findAll(CallGraphView.class).get(0);
		panel.getTabSheet().setSelectedTab(view);
		Table table = Components.find(view, Table.class, null);
		List<String> rows = table.getItemIds().stream().map(id -> table.getItem(id).getItemPropertyIds().stream()
				.map(property -> String.valueOf(table.getContainerProperty(id, property).getValue())).collect(Collectors.joining(" "))).collect(Collectors.toList());
		// Each backend VM gets its own row with 70 calls.
		assertEquals(List.of("Production/shop-1 Production/backend/1 price-service 70", "Production/shop-1 Production/backend/2 price-service 70"), rows);
	}
}
