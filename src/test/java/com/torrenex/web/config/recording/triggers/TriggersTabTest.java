/*
 * Creates a group through its wizard, adds a threshold on the threshold page, and on the next page
 * a trigger with an email action. The threshold dialog must refuse an empty lower bound and a
 * lower bound above the upper one before accepting 80 to 90. The action is saved as a set and the
 * set is then added back, so the stored trigger has two actions while the server has one action
 * set.
 */
package com.torrenex.web.config.recording.triggers;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.config.triggers.Trigger;
import com.torrenex.data.config.triggers.actions.EmailAction;
import com.torrenex.web.config.recording.RecordingTest;
import com.torrenex.web.config.recording.thresholds.ThresholdSelector;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.sets.AddSetAction;
import com.torrenex.web.sets.SetSelector;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Table;
import com.vaadin.ui.Window;

import org.junit.Test;

public class TriggersTabTest extends RecordingTest {

	/**
	 * Throws NoSuchElementException when the select has no items.
	 */
	private static void selectFirst(AbstractSelect select) {
		select.setValue(select.getItemIds().iterator().next());
	}

	@Test
	public void definesThresholdsAndTriggersWithTheirActions() throws Exception {
		open("admin", "admin");
		// No overrides are passed, so the wizard opens on its first settings page right after the
		// name.
		newGroup("Alerting");
		next();
		find(findAll(ThresholdSelector.class).get(0), Button.class, "addAction").click();
		selectFirst(find(lastWindow(), ComboBox.class, "telemetryIdentifier"));
		set("lowerBoundEnabled", true);
		set("lowerBound", "");
		click(ButtonBox.OK_ID);
		assertEquals("Add threshold", lastWindow().getCaption());
		set("lowerBound", "80");
		set("upperBound", "50");
		click(ButtonBox.OK_ID);
		assertEquals("Add threshold", lastWindow().getCaption());
		set("upperBound", "90");
		click(ButtonBox.OK_ID);
		next();

		clickCaption("Add");
		click("thresholdIdentifier_0");
		// Takes the first select inside the newest window, the list of thresholds the trigger can
		// watch.
		selectFirst(findAll(AbstractSelect.class).stream().filter(table -> table.findAncestor(Window.class) == lastWindow()).findFirst().get());
		click(ButtonBox.OK_ID);
		click("addAction");
		menu("Send email");
		set("email", "ops@example.com");
		set("category", "Warning");
		set("text", "The heap is full");
		click(ButtonBox.OK_ID);
		// Saving the action list as the set "Ops" keeps the action in the trigger, so adding the
		// set below appends a second copy.
		click("SaveSetAction");
		set("name", "Ops");
		click(ButtonBox.OK_ID);
		click(AddSetAction.ID);
		Table sets = findAll(Table.class).stream().filter(table -> table.findAncestor(SetSelector.class) != null).findFirst().get();
		// The set chooser shows only the name column and allows one set at a time.
		assertArrayEquals(new Object[] { "name" }, sets.getVisibleColumns());
		assertFalse(sets.isMultiSelect());
		selectFirst(sets);
		click(ButtonBox.OK_ID);
		// The first OK closes the set chooser, the second the trigger dialog.
		click(ButtonBox.OK_ID);
		finish();

		GroupConfig group = saved("Alerting");
		Threshold threshold = group.getThresholdSettings().getThresholds().get(0);
		assertEquals(80, threshold.getLowerBound());
		assertEquals(90, threshold.getUpperBound());
		Trigger trigger = group.getTriggerSettings().getTriggers().get(0);
		assertEquals("ops@example.com", ((EmailAction) trigger.getTriggerActions().get(0)).getEmail());
		assertEquals("Warning", ((EmailAction) trigger.getTriggerActions().get(0)).getCategory());
		assertEquals(1, server.getActionSets().size());
		assertEquals(2, trigger.getTriggerActions().size());
	}
}
