package com.torrenex.web.config.recording.telemetries;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torrenex.agent.config.telemetry.MBeanLineConfig;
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

import org.junit.Test;

public class TelemetrySelectorTest extends RecordingTest {

	@Test
	public void recordsAnMBeanValueChosenInTheBrowserOfAConnectedVm() throws Exception {
		open("admin", "admin");
		newGroup("Jmx", "telemetrySettings");
		next();
		TelemetrySelector telemetries = find(lastWindow(), TelemetrySelector.class, TelemetrySelector.SELECTOR_ID);
		find(telemetries, Button.class, "addAction").click();
		menu("Telemetry");
		set("name", "Heap");
		click(ButtonBox.OK_ID);
		clickCaption("OK");
		set("lineName", "Used");
		click(TelemetryLineForm.CHOOSE_BUTTON_ID);

		click(VmSelector.SELECT_BUTTON_ID);
		ItemContainer vms = find(lastWindow(), ItemContainer.class, null);
		vms.setValue(vms.getItemIds().stream().filter(item -> ((MethodItem) item).getName().equals("standin")).findFirst().get());
		click(ButtonBox.OK_ID);
		ObjectNameTree mbeans = find(lastWindow(), ObjectNameTree.class, ObjectNameTree.TREE_ID);
		mbeans.setValue(mbeans.getItemIds().stream().filter(row -> row instanceof MBeanNode && ((MBeanNode) row).getObjectName().equals("java.lang:type=Memory")).findFirst().get());
		MBeanAttributeTreeItem attributes = find(lastWindow(), MBeanAttributeTreeItem.class, MBeanAttributeTreeItem.TREE_ID);
		MBeanAttributeValue heap = (MBeanAttributeValue) attributes.rootItemIds().stream().filter(item -> ((MBeanAttributeValue) item).getName().equals("HeapMemoryUsage")).findFirst().get();
		attributes.setValue(heap);
		click(ButtonBox.OK_ID);
		assertSame(mbeans.findAncestor(Window.class), lastWindow());
		attributes.setValue(attributes.getChildren(heap).stream().filter(item -> ((MBeanAttributeValue) item).getName().equals("used")).findFirst().get());
		click(ButtonBox.OK_ID);
		click(ButtonBox.OK_ID);
		find(telemetries, Button.class, "saveSetAction").click();
		set("name", "Memory");
		click(ButtonBox.OK_ID);
		assertEquals("Used", server.getTelemetrySets().get(0).getItems().get(0).getLines().get(0).getLineName());
		finish();

		MBeanLineConfig line = saved("Jmx").getTelemetrySettings().getMbeanTelemetries().get(0).getLines().get(0);
		assertEquals("java.lang:type=Memory", line.getBeanName());
		assertEquals("HeapMemoryUsage/used", line.getAttributePath());
	}
}
