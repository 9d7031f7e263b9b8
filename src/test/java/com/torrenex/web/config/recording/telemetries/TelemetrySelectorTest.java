/*
 * Tests the telemetry page of the group wizard. The first test builds an MBean telemetry with two
 * lines by browsing the MBeans of the VM named "standin", saves the telemetries as a set,
 * finishes, and checks the bean names and attribute paths stored for the group. The second writes
 * such a telemetry into the "Test" group on the server first, then opens that group for editing
 * and checks that the selector paints each row once and in container order.
 */
package com.torrenex.web.config.recording.telemetries;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torrenex.agent.config.telemetry.MBeanLineConfig;
import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;
import com.torrenex.agent.config.telemetry.TelemetrySettings;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.selector.treetable.TreeTableBase;
import com.torrenex.web.common.selector.treetable.TreeTableView;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.common.mbean.MBeanNode;
import com.torrenex.web.config.common.mbean.ObjectNameTree;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeTreeItem;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeValue;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.config.recording.RecordingTest;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Button;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TelemetrySelectorTest extends RecordingTest {

	@Test
	public void recordsAnMBeanValueChosenInTheBrowserOfAConnectedVm() throws Exception {
		open("admin", "admin");
		newGroup("Jmx", "telemetrySettings");
		next();
		// Kept in a variable because later dialogs cover this page, so lastWindow() no longer
		// finds it.
		TelemetrySelector telemetries = find(lastWindow(), TelemetrySelector.class, TelemetrySelector.SELECTOR_ID);
		find(telemetries, Button.class, "addAction").click();
		menu("Telemetry");
		set("name", "Heap");
		click(ButtonBox.OK_ID);
		clickCaption("OK");
		set("lineName", "Used");
		click(TelemetryLineForm.CHOOSE_BUTTON_ID);

		// Picks the VM whose name is "standin"; its MBeans fill the browser that opens after OK.
		click(VmSelector.SELECT_BUTTON_ID);
		ItemContainer vms = find(lastWindow(), ItemContainer.class, null);
		vms.setValue(vms.getItemIds().stream().filter(item -> ((MethodItem) item).getName().equals("standin")).findFirst().get());
		click(ButtonBox.OK_ID);
		ObjectNameTree mbeans = find(lastWindow(), ObjectNameTree.class, ObjectNameTree.TREE_ID);
		// The tree holds rows of other kinds too, so only MBeanNode rows are compared by object
		// name.
		mbeans.setValue(mbeans.getItemIds().stream().filter(row -> row instanceof MBeanNode && ((MBeanNode) row).getObjectName().equals("java.lang:type=Memory")).findFirst().get());
		MBeanAttributeTreeItem attributes = find(lastWindow(), MBeanAttributeTreeItem.class, MBeanAttributeTreeItem.TREE_ID);
		MBeanAttributeValue heap = (MBeanAttributeValue) attributes.rootItemIds().stream().filter(item -> ((MBeanAttributeValue) item).getName().equals("HeapMemoryUsage")).findFirst().get();
		// HeapMemoryUsage is a composite value: after OK the MBean browser must still be the last
		// window, so a composite attribute is not accepted as a line.
		attributes.setValue(heap);
		click(ButtonBox.OK_ID);
		assertSame(mbeans.findAncestor(Window.class), lastWindow());
		// Choosing the child "used" gives the attribute path "HeapMemoryUsage/used" asserted at
		// the end.
		attributes.setValue(attributes.getChildren(heap).stream().filter(item -> ((MBeanAttributeValue) item).getName().equals("used")).findFirst().get());
		click(ButtonBox.OK_ID);
		// The first OK closes the browser, the second the line form.
		click(ButtonBox.OK_ID);

		// The second line reuses the attributes tree already built, since the browser reopens on
		// the same VM and MBean without choosing them again.
		find(telemetries, Button.class, "addAction").click();
		menu("Telemetry line");
		set("lineName", "Committed");
		click(TelemetryLineForm.CHOOSE_BUTTON_ID);
		attributes.setValue(attributes.getChildren(heap).stream().filter(item -> ((MBeanAttributeValue) item).getName().equals("committed")).findFirst().get());
		click(ButtonBox.OK_ID);
		click(ButtonBox.OK_ID);
		// Saving the telemetries as a named set writes them to the server at once, before the
		// wizard is finished.
		find(telemetries, Button.class, "saveSetAction").click();
		set("name", "Memory");
		click(ButtonBox.OK_ID);
		assertEquals("Used", server.getTelemetrySets().get(0).getItems().get(0).getLines().get(0).getLineName());
		finish();

		// Lines come back in the order they were added: "Used" first, "Committed" second.
		List<MBeanLineConfig> lines = saved("Jmx").getTelemetrySettings().getMbeanTelemetries().get(0).getLines();
		assertEquals("java.lang:type=Memory", lines.get(0).getBeanName());
		assertEquals("HeapMemoryUsage/used", lines.get(0).getAttributePath());
		assertEquals("java.lang:type=Memory", lines.get(1).getBeanName());
		assertEquals("HeapMemoryUsage/committed", lines.get(1).getAttributePath());
	}

	@Test
	public void showsTheSavedTelemetriesOfAGroupAgain() throws Exception {
		MBeanLineConfig line = new MBeanLineConfig();
		line.setLineName("Used");
		line.setBeanName("java.lang:type=Memory");
		line.setAttributePath("HeapMemoryUsage/used");
		MBeanTelemetryConfig telemetry = new MBeanTelemetryConfig();
		telemetry.setName("Heap");
		telemetry.setLines(new ArrayList<>(List.of(line)));
		List<GroupConfig> configs = server.getGroupConfigs();
		// get throws if no stored group has the path "Test", which fails the test before the UI is
		// opened.
		TelemetrySettings settings = configs.stream().filter(group -> group.getHierarchyPath().equals("Test")).findFirst().get().getTelemetrySettings();
		settings.setUsed(true);
		settings.setMbeanTelemetries(new ArrayList<>(List.of(telemetry)));
		// Stored before open so the view loads the changed group.
		server.saveGroupConfigs(configs);

		open("admin", "admin");
		select("Test");
		clickGroups(TreeTableBase.EDIT_ACTION_ID);
		TreeTableView<?> tree = find(lastWindow(), TelemetrySelector.class, TelemetrySelector.SELECTOR_ID).getTreeTable();
		List<Object> painted = new ArrayList<>();
		// Walks the rows the way they are painted; one telemetry with one line gives two rows, and
		// the walk must match getItemIds, so no row is skipped or repeated.
		for (Object row = tree.firstItemId(); row != null; row = tree.nextItemId(row)) {
			painted.add(row);
		}
		assertEquals(2, painted.size());
		assertEquals(new ArrayList<>(tree.getItemIds()), painted);
	}
}
