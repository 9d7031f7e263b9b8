/*
 * Edits global settings on the general settings tab as admin and checks the server's stored
 * configuration after Apply or a confirmed dialog. button finds a button by caption, limited to
 * one subtree, so a caption that also appears in another window does not pick the wrong button.
 */
package com.torrenex.web.config.admin.global;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.findAll;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.UiTest;
import com.torrenex.web.application.shell.ApplyDiscardPanel;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.shared.communication.PushMode;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Slider;
import com.vaadin.ui.TwinColSelect;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class GlobalSettingsTabTest extends UiTest {

	@Before
	public void openSettings() throws Exception {
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
	}

	private static Button button(Component root, String caption) {
		// Scans every button and keeps the first whose caption matches and whose parent chain
		// reaches root; get() throws if no button qualifies.
		return findAll(Button.class).stream().filter(b -> caption.equals(b.getCaption()) && isIn(b, root)).findFirst().get();
	}

	private static boolean isIn(Component component, Component root) {
		// Walks up through getParent until it meets root (true) or runs out of parents (false).
		return component == root || component.getParent() != null && isIn(component.getParent(), root);
	}

	@Test
	public void savesRetentionAndFrequencyOnApply() throws Exception {
		find(Slider.class, "heapMonths").setValue(12.0);
		// The reset runs after heap months was set to 12, so the saved value is the GlobalConfig
		// default. The sample-days change made afterwards survives.
		find(Button.class, ConsolidationForm.RESET_DEFAULT_BUTTON_ID).click();
		find(Slider.class, "sampleDays").setValue(20.0);
		find(AbstractSelect.class, "frequencyUnit").setValue(FrequencyUnit.values()[1]);
		find(Button.class, ApplyDiscardPanel.applyButtonId).click();

		GlobalConfig config = server.getGlobalConfig(false);
		assertEquals(20, config.getSampleDays());
		assertEquals(new GlobalConfig().getHeapMonths(), config.getHeapMonths());
		assertEquals(FrequencyUnit.values()[1], config.getFrequencyUnit());
	}

	@Test
	public void resetsReachedCaps() throws Exception {
		assertTrue(findAll(Label.class).stream().anyMatch(l -> "[cap reached]".equals(l.getValue())));
		find(Button.class, CapLimitForm.RESET_CAPS_BUTTON_ID).click();
		// Resetting asks for confirmation in a new window, and Proceed there performs the reset.
		button(lastWindow(), "Proceed").click();

		assertTrue(server.getReachedCaps().isEmpty());
	}

	@Test
	public void hidesDevopsTelemetries() throws Exception {
		button(app, "Configure Hidden Devops Telemetries").click();
		find(lastWindow(), TwinColSelect.class, null).setValue(Collections.singleton("Queue length"));
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();

		assertEquals(Collections.singletonList("Queue length"), server.getHiddenTelemetries());
	}

	@Test
	public void showsAvailableUpdate() throws Exception {
		button(app, "Check For Updates Now").click();
		// the progress dialog shows while the check runs in the background, and closes before the result shows
		assertEquals("Please wait", lastWindow().getCaption());
		// what the check's thread changes through access() is pushed to the browser when it ends, with no poll
		assertEquals(PushMode.AUTOMATIC, app.getPushConfiguration().getPushMode());
		// Gives the background check time to finish before its queued access() tasks are run by
		// hand, as the session would run them before a push.
		Thread.sleep(1500);
		runPendingAccess();
		assertFalse(app.getWindows().stream().anyMatch(w -> "Please wait".equals(w.getCaption())));

		assertTrue(findAll(Label.class).stream().anyMatch(l -> "1.1".equals(l.getValue())));
	}
}
