package com.torrenex.web.views.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.Components;
import com.torrenex.web.UiTest;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.config.common.vmselect.VmTree;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.telemetry.TelemetryView;
import com.vaadin.ui.Button;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class DataViewTest extends UiTest {

	protected DataView dataView;

	@Before
	public void openDataViews() throws Exception {
		app.login("admin", "admin", null);
		ViewPanel panel = new ViewPanel();
		app.setContent(panel);
		dataView = panel.getDataView();
	}

	/**
	 * Picks the group or VM with the display path in the VM selector's dialog.
	 */
	protected void selectVm(String path) {
		Components.find(Button.class, VmSelector.SELECT_BUTTON_ID).click();
		VmTree tree = Components.findAll(VmTree.class).get(0);
		Object item = tree.getItemIds().iterator().next();
		for (String part : path.split("/")) {
			item = tree.getChildren(item).stream().filter(id -> id.toString().endsWith(part)).findFirst().orElseThrow(AssertionError::new);
		}
		tree.setValue(item);
		Components.find(Components.lastWindow(), Button.class, ButtonBox.OK_ID).click();
	}

	@Test
	public void treeListsTheViewsAndTheSelectedViewFollowsTheVm() {
		ViewSelector selector = dataView.getViewSelector();
		List<String> captions = selector.getItemIds().stream().map(selector::getItemCaption).collect(Collectors.toList());
		assertTrue(captions.toString(), captions.containsAll(List.of("Transactions", "Probe Hot Spots", "Telemetries", "Custom Telemetries",
				"Method Sampling", "Threshold Violations", "Alerts", "Memory", "MBean Browser", "Snapshot Files", "Heap", "JDBC")));
		TelemetryView heap = (TelemetryView) selector.showView(TelemetryView.class);
		assertNotNull(heap);
		selectVm("Production/shop-1");
		assertEquals("Production/shop-1", dataView.getSelectedVm().getDisplayHierarchyPath());
	}
}
