/*
 * Dialog step that asks for a recipient address and sends a test email with a given SmtpConfig.
 * The address is held in a SendTestMailConfig bean that the inner form edits, starting from the
 * current user's email when a user is known. When the step is advanced, MailSender sends a fixed
 * subject and body using the given config, and the outcome is shown as a notification.
 */
package com.torrenex.web.config.admin.global;

import com.torrenex.core.mail.MailSender;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.data.user.User;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.config.SendTestMailConfig;
import com.torrenex.web.config.user.UserFieldFactory;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Field;
import com.vaadin.ui.Notification;

public class SmtpTestMailDialog extends AbstractFormStep {

	private static final String mailSubject = "torrenex SMTP check";
	private SendTestMailConfig testMailConfig;
	private SmtpConfig smtpConfig;

	public SmtpTestMailDialog(SmtpConfig smtpConfig) {
		this.smtpConfig = smtpConfig;
		this.testMailConfig = new SendTestMailConfig();
		User user = WebApplication.getInstance().getCurrentUser();
		// Without a current user the address stays unset and must be entered by hand.
		if (user != null) {
			this.testMailConfig.setEmail(user.getEmail());
		}
		this.init();
	}

	@Override
	protected void onAdvanced() {
		super.onAdvanced();
		try {
			// Any exception from sending is caught below and its message is shown, so a failed
			// send never escapes the dialog.
			MailSender.send(this.testMailConfig.getEmail(), mailSubject, "If you receive this email, the SMTP configuration in torrenex is working.", this.smtpConfig, true);
			Notification.show("Test email sent. Please check your inbox.", Notification.Type.WARNING_MESSAGE);
		} catch (Exception exception) {
			Notification.show("The test email could not be sent. Error: " + exception.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
	}

	@Override
	protected AbstractForm<?> createField() {
		return new TestMailForm();
	}

	@Override
	protected String getTitle() {
		return "Send Test Email";
	}

	@Override
	protected void configureButtons(ButtonBar buttonBar) {
		super.configureButtons(buttonBar);
		// Relabels the save button, since advancing this step sends the mail.
		buttonBar.setSaveCaption("Send Email");
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("mail_check.svg", "Send a Test Email", "To check the SMTP config, an email with the subject \"torrenex SMTP check\" will be sent to the specified email address.");
	}

	@Override
	protected String getWidth() {
		return "35em";
	}

	private class TestMailForm extends AbstractForm<Step> {
		private TestMailForm() {
			this.setModel(new EmptyStep());
		}
		@Override
		protected Item createItem() {
			// Binds the form to the dialog's own bean, so the email field edits the address that
			// onAdvanced reads.
			return new BeanItem<SendTestMailConfig>(SmtpTestMailDialog.this.testMailConfig);
		}
		@Override
		protected void addFields() {
			this.bindField("email", (Field) UserFieldFactory.createEmailField(true));
		}
	}
}
