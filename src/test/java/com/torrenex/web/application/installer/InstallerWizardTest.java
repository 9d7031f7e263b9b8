/*
 * Drives the installer wizard through its steps on a server that starts with no users, as a
 * browser would, by setting fields found by id and clicking the navigation buttons. JUnit runs the
 * superclass's openUi before findWizard, so the app and its windows exist when the wizard is
 * looked up. Validation is checked by clicking Next and reading the first visible form error. The
 * finish test walks account, recording options and mail steps. It then checks the user, the saved
 * configuration and the events that the app fired.
 */
package com.torrenex.web.application.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.standin.Seed;
import com.torrenex.web.Components;
import com.torrenex.web.UiTest;
import com.torrenex.web.application.events.AppEventType;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.wizard.StepWizard;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class InstallerWizardTest extends UiTest {

	private InstallerWizard wizard;
	private StepWizard steps;

	@Override
	protected Seed seed() {
		// An empty seed means no users, which is what makes the app open the installer instead of
		// the login panel.
		return new Seed();
	}

	@Before
	public void findWizard() {
		// The installer is taken to be the last window opened during openUi.
		wizard = (InstallerWizard) Components.lastWindow();
		steps = wizard.getWizard();
	}

	@Test
	public void opensInsteadOfTheLoginOnAServerWithoutUsers() {
		assertNull(app.getContent());
		assertEquals(InstallerWizard.LICENSE_STEP_NAME, currentStep());
	}

	@Test
	public void licenseStepGetsNoKeyFromTheRefusingLicenseServer() throws Exception {
		// Next with the default license choice asks for the automatic evaluation key; its failure
		// message window is closed so that later lastWindow calls see the next message instead.
		steps.getNextButton().click();
		assertTrue(text(Components.lastWindow()).contains("The automatic evaluation key could not be acquired"));
		Components.lastWindow().close();

		field("licenseEntryType").setValue(LicenseType2.DEVELOPMENT);
		steps.getNextButton().click();
		// The evaluation answer arrives from a background thread through UI access, so the loop
		// polls up to 100 times every 50 ms (about 5 seconds), running the pending access tasks
		// each time.
		for (int i = 0; i < 100 && !text(Components.lastWindow()).contains("refused"); i++) {
			Thread.sleep(50);
			runPendingAccess();
		}
		assertTrue(text(Components.lastWindow()).contains("The licence server refused the evaluation request"));
		assertEquals(InstallerWizard.LICENSE_STEP_NAME, currentStep());
	}

	@Test
	public void licenseStepRefusesAPastedKeyThatTheDecoderCannotRead() {
		field("licenseEntryType").setValue(LicenseType2.ENTER);
		field("keyText").setValue("AAAA-BBBB-CCCC");
		assertEquals("The license key \"AAAA-BBBB-CCCC\" cannot be read: its format is not supported by this installation", nextError());
		assertEquals(InstallerWizard.LICENSE_STEP_NAME, currentStep());
	}

	@Test
	public void accountStepAsksForNamePasswordTwiceAndAValidEmail() {
		// Each Next reports only the first failing check, so every step fixes one field and the
		// assertions follow the order in which the form checks them.
		beginAtAccountStep();
		assertEquals("Please enter a user name", nextError());
		field("loginName").setValue("b");
		assertEquals("User name must be 2-25 characters", nextError());
		field("loginName").setValue("boss");
		field("password").setValue("abc");
		assertEquals("Passwords must be at least 5 characters long", nextError());
		field("password").setValue("secret1");
		field("confirmPassword").setValue("secret2");
		assertEquals("The passwords do not match", nextError());
		field("confirmPassword").setValue("secret1");
		field("email").setValue("boss@example");
		assertEquals("The email address is invalid", nextError());
		assertEquals(InstallerWizard.USER_ACCOUNT_STEP_NAME, currentStep());
	}

	@Test
	public void recordingOptionsWizardKeepsAnEditedValueForTheFinish() {
		// Jumps straight to the third step, where the recording options button must be found,
		// skipping the license and account checks.
		steps.activateStep(steps.getSteps().get(2));
		openRecordingOptionsAtSampling();
		field("samplingInterval").setValue("20");
		// FINISH_ID closes the recording options sub-wizard; the installer's own finish is
		// steps.getFinishButton().
		Components.find(Button.class, WizardNavigator.FINISH_ID).click();

		// Reopening must show the value kept from the earlier finish, not the default.
		openRecordingOptionsAtSampling();
		assertEquals("20", field("samplingInterval").getValue());
	}

	@Test
	public void finishCreatesTheAdministratorWithTheSmtpServerAndRecordingOptionsAndLogsIn() throws Exception {
		List<AppEventType> events = new ArrayList<>();
		app.addAppListener(event -> events.add(event.getType()));
		beginAtAccountStep();
		field("loginName").setValue("boss");
		field("password").setValue("secret1");
		field("confirmPassword").setValue("secret1");
		field("fullName").setValue("Big Boss");
		steps.getNextButton().click();
		openRecordingOptionsAtSampling();
		field("samplingInterval").setValue("20");
		Components.find(Button.class, WizardNavigator.FINISH_ID).click();
		// After the recording options sub-wizard closes, Next moves on to the step with the mail
		// settings fields.
		steps.getNextButton().click();
		field("conditionalCheckBox").setValue(true);
		field("fromEmail").setValue("monitor@example.com");
		field("host").setValue("mail.example.com");
		steps.getNextButton().click();
		steps.getFinishButton().click();

		assertEquals(AccessLevel.ADMIN, app.getUser().getAccessLevel());
		assertEquals("Big Boss", app.getUser().getFullName());
		assertEquals("mail.example.com", server.getGlobalConfig(false).getSmtpConfig().getHost());
		assertEquals(20, server.getGroupConfigs().get(0).getSamplingOptions().getSamplingInterval());
		// Exactly these two events and in this order: the licenses are updated before the login.
		assertEquals(List.of(AppEventType.LICENSES_UPDATED, AppEventType.LOGGED_IN), events);
		assertFalse(app.getWindows().contains(wizard));
		assertFalse(server.isInstallMode());
	}

	/**
	 * The license server refuses every key, so a try of the later steps starts behind the license
	 * step.
	 */
	private void beginAtAccountStep() {
		// With the license step removed, the account step becomes index 0 and is activated
		// directly.
		steps.removeStep(steps.getSteps().get(0));
		steps.activateStep(steps.getSteps().get(0));
	}

	private static void openRecordingOptionsAtSampling() {
		Components.find(Button.class, RecordingOptionsStep.BUTTON_ID).click();
		Components.find(Button.class, WizardNavigator.NEXT_ID).click();
	}

	private String currentStep() {
		// get() throws when no step is active, which fails the test.
		return steps.getSteps().stream().filter(steps::isActive).findFirst().get().getCaption();
	}

	@SuppressWarnings("unchecked")
	private static AbstractField<Object> field(String id) {
		return Components.find(AbstractField.class, id);
	}

	private String nextError() {
		steps.getNextButton().click();
		// Only a visible error label counts; get() fails the test when none is shown.
		return Components.findAll(FormErrorLabel.class).stream().filter(Label::isVisible).findFirst().get().getValue();
	}

	private static String text(Window window) {
		// Joins the values of all labels whose Window ancestor is the given window, one per line,
		// so a contains() check can find text in any of them.
		return Components.findAll(Label.class).stream().filter(label -> window.equals(label.findAncestor(Window.class)))
				.map(Label::getValue).collect(Collectors.joining("\n"));
	}
}
