/*
 * Tests two config fields on their own: GroupSelect, filled from the server's groups, and the
 * telemetry chooser bound in a one-field BeanForm. The group test relies on the listed order, with
 * All JVMs first and Production/backend third.
 */
package com.torrenex.web.config.fields;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.UiTest;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.forms.SingleBeanContext;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.vaadin.ui.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FieldsTest extends UiTest {

	@Test
	public void groupSelectListsTheGroupsByPathAndSelectsTheGivenOne() throws Exception {
		GroupConfig test = server.getGroupConfigs().stream().filter(group -> group.getHierarchyPath().equals("Test")).findFirst().get();
		// Built with the Test group's id as a string, which becomes the initial selection.
		GroupSelect select = new GroupSelect(test.getId().toString());
		List<?> items = new ArrayList<>(select.getItemIds());
		assertEquals("All JVMs", select.getItemCaption(items.get(0)));
		assertEquals("Production/backend", select.getItemCaption(items.get(2)));
		assertEquals("Test", select.getItemCaption(select.getValue()));
		select.setValue(null);
		// With no group selected the field is invalid; selectDefault then picks the first item,
		// All JVMs.
		assertFalse(select.isValid());
		select.selectDefault();
		assertEquals(items.get(0), select.getValue());
	}

	@Test
	public void groupSelectValidatesTheSelectedGroup() throws Exception {
		GroupSelect select = new GroupSelect();
		select.selectDefault();
		assertTrue(select.isValid());
	}

	@Test
	public void telemetryFieldTakesTheChosenTelemetry() throws Exception {
		Threshold threshold = new Threshold();
		BeanForm<Threshold> form = new BeanForm<Threshold>() {
			@Override
			protected void buildFields() {
				// The form's only bound field; the test opens its chooser through the button with
				// id telemetryIdentifier_0.
				bindField("telemetryIdentifier", TelemetryFieldFactory.createTelemetryField(this));
			}
		};
		form.setContext(new SingleBeanContext<>(threshold, FormMessage.EMPTY));
		app.setContent(form);
		find(Button.class, "telemetryIdentifier_0").click();
		HierarchyTreeTable tree = find(lastWindow(), HierarchyTreeTable.class, HierarchyTreeTable.TABLE_ID);
		// Picks the first node of the chooser's tree, whose memento is read below as the
		// TelemetryType.
		HierarchyNode node = (HierarchyNode) tree.getItemIds().iterator().next();
		tree.setValue(node);
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();
		TelemetryType type = (TelemetryType) node.getMemento();
		// The field shows the telemetry's name, but commit writes the telemetry identifier into
		// the bean.
		assertEquals(type.getName(), form.getField("telemetryIdentifier").getValue());
		form.commit();
		assertEquals(type.getTelemetryIdentifier(), threshold.getTelemetryIdentifier());
	}
}
