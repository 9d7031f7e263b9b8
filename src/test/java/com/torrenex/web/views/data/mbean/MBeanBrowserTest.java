/*
 * Runs the MBean browser of the data views tab on the VM listed as "standin", whose MBeans are the
 * running JVM's own, as the check through ManagementFactory shows. The tests edit an attribute and
 * invoke an operation through their dialogs. They check that a panel refresh keeps the open MBean,
 * its expanded parent, the chosen operation and its result. They also check that a value which
 * does not convert leaves a window open, and that a pool selection asks for one of its VMs. The
 * private helpers pick items by name and find the input field in the last window.
 */
package com.torrenex.web.views.data.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrenex.web.Components;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.config.common.mbean.MBeanNode;
import com.torrenex.web.config.common.mbean.ObjectNameTree;
import com.torrenex.web.config.common.mbean.attributes.MBeanAttributeTreeItem;
import com.torrenex.web.config.common.mbean.attributes.MBeanObjectTree;
import com.torrenex.web.config.common.mbean.operations.OperationsView;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.DataViewsUiTest;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.ui.Label;
import com.vaadin.ui.Table;

import java.lang.management.ManagementFactory;

import javax.management.MBeanOperationInfo;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.junit.Test;

public class MBeanBrowserTest extends DataViewsUiTest {

	@Test
	public void browsesSetsAttributesAndInvokesOperationsOfTheOwnJvm() {
		selectVm("standin");
		show(MBeanBrowser.HISTORY_TARGET_ID);
		selectMBean("java.lang:type=Threading");
		select(Components.find(MBeanAttributeTreeItem.class, MBeanAttributeTreeItem.TREE_ID), "ThreadContentionMonitoringEnabled");
		Components.find(Button.class, MBeanObjectTree.EDIT_ID).click();
		((CheckBox) fieldIn(Components.lastWindow())).setValue(true);
		clickOk();
		try {
			assertTrue(ManagementFactory.getThreadMXBean().isThreadContentionMonitoringEnabled());
		} finally {
			ManagementFactory.getThreadMXBean().setThreadContentionMonitoringEnabled(false);
		}

		Table operations = Components.find(Table.class, OperationsView.TABLE_ID);
		// Operations are matched on the table's signature column, where parameters are named p0
		// and onward.
		operations.setValue(operations.getItemIds().stream().filter(op -> operations.getContainerProperty(op, "signature").getValue()
				.toString().equals("long getThreadCpuTime(long p0)")).findFirst().get());
		Components.find(Button.class, OperationsView.INVOKE_ID).click();
		// The invoke dialog's first field takes the thread id argument as text.
		field().setValue("1");
		clickOk();
		assertTrue(Components.find(Label.class, OperationsView.RESULT_ID).getValue().startsWith("Result: "));
	}

	@Test
	public void aRefreshKeepsTheOpenMBean() {
		selectVm("standin");
		show(MBeanBrowser.HISTORY_TARGET_ID);
		selectMBean("java.lang:type=Memory");
		ObjectNameTree tree = Components.find(ObjectNameTree.class, ObjectNameTree.TREE_ID);
		// Expanding the parent before the refresh lets the test check that the expansion survives,
		// not only the selection.
		tree.expandItem(tree.getParent(tree.getValue()));
		Components.findAll(ViewPanel.class).get(0).refreshTriggered();
		assertEquals("java.lang:type=Memory", ((MBeanNode) tree.getValue()).getObjectName());
		assertTrue(tree.isExpanded(tree.getParent(tree.getValue())));
		assertFalse(shownText().contains("Please select an MBean"));
	}

	@Test
	public void aRefreshKeepsTheChosenOperationAndItsResult() {
		selectVm("standin");
		show(MBeanBrowser.HISTORY_TARGET_ID);
		selectMBean("java.lang:type=Threading");
		Table operations = Components.find(Table.class, OperationsView.TABLE_ID);
		operations.setValue(operations.getItemIds().stream().filter(op -> ((MBeanOperationInfo) op).getName().equals("resetPeakThreadCount")).findFirst().get());
		Components.find(Button.class, OperationsView.INVOKE_ID).click();
		Components.findAll(ViewPanel.class).get(0).refreshTriggered();
		assertEquals("resetPeakThreadCount", ((MBeanOperationInfo) operations.getValue()).getName());
		// resetPeakThreadCount returns nothing, so the label reads "Result: null".
		assertEquals("Result: null", Components.find(Label.class, OperationsView.RESULT_ID).getValue());
		selectMBean("java.lang:type=Memory");
		// Choosing another MBean clears the result label.
		assertEquals("", Components.find(Label.class, OperationsView.RESULT_ID).getValue());
	}

	@Test
	public void valueThatDoesNotConvertIsNotSet() {
		selectVm("standin");
		show(MBeanBrowser.HISTORY_TARGET_ID);
		// The first memory pool's name is taken from the running JVM, so the test relies on no
		// fixed pool name.
		selectMBean(ManagementFactory.getMemoryPoolMXBeans().get(0).getObjectName().toString());
		select(Components.find(MBeanAttributeTreeItem.class, MBeanAttributeTreeItem.TREE_ID), "UsageThreshold");
		Components.find(Button.class, MBeanObjectTree.EDIT_ID).click();
		// "many" does not convert to a number, so the edit is refused and a window stays open.
		field().setValue("many");
		clickOk();
		assertNotNull(Components.lastWindow());
	}

	@Test
	public void poolAsksForOneOfItsVms() {
		selectVm("Production/backend");
		show(MBeanBrowser.HISTORY_TARGET_ID);
		// The captionless button whose grandparent is the MBeanPoolDisplay is the one clicked to
		// choose a VM.
		Components.findAll(Button.class).stream().filter(b -> b.getCaption() == null && b.getParent().getParent() instanceof MBeanPoolDisplay)
				.findFirst().get().click();
		// The opened chooser holds a single item.
		assertEquals(1, Components.findAll(ItemContainer.class).get(0).size());
	}

	private void selectMBean(String objectName) {
		ObjectNameTree tree = Components.find(ObjectNameTree.class, ObjectNameTree.TREE_ID);
		// Both names are parsed into ObjectName, so ObjectName equality decides the match and key
		// order in the string does not matter.
		tree.setValue(tree.getItemIds().stream().filter(id -> id instanceof MBeanNode && name(((MBeanNode) id).getObjectName()).equals(name(objectName)))
				.findFirst().get());
	}

	private static ObjectName name(String objectName) {
		try {
			return new ObjectName(objectName);
		} catch (MalformedObjectNameException e) {
			// A malformed name fails the test as an unchecked AssertionError.
			throw new AssertionError(e);
		}
	}

	private static void select(Table table, String name) {
		// Rows match on their item's toString, here the attribute name.
		table.setValue(table.getItemIds().stream().filter(id -> id.toString().equals(name)).findFirst().get());
	}

	@SuppressWarnings("unchecked")
	private static AbstractField<Object> field() {
		return (AbstractField<Object>) fieldIn(Components.lastWindow());
	}

	private static Component fieldIn(Component component) {
		if (component instanceof AbstractField) {
			return component;
		}
		Component found = null;
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				// The first match in child order is kept; later children are still visited but
				// ignored. The result is null when no field is found.
				found = found != null ? found : fieldIn(child);
			}
		}
		return found;
	}

	private static void clickOk() {
		// OK is looked up only in the last opened window, so it hits the dialog just opened rather
		// than any other OK button.
		Components.find(Components.lastWindow(), Button.class, ButtonBox.OK_ID).click();
	}
}
