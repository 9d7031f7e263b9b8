/*
 * Dialog that sends one SMTP check email to an address the user can edit, using the SmtpConfig
 * passed in rather than a stored one. The address field edits a SendTestMailConfig that is
 * prefilled with the current user's email. The send happens in beforeSave, after the parent's
 * step, and its outcome is reported only as a notification.
 */
package com.torrenex.web.config.update;

import com.torrenex.core.mail.MailSender;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.data.user.User;
import com.torrenex.web.AppContext;
import com.torrenex.web.config.SendTestMailConfig;
import com.torrenex.web.config.user.UserFields;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.torrenex.web.form.ValidatingForm;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Notification;

/**
 * Page presented to users after clicking "send test email".
 */
public class SendTestMailPage extends ValidatingForm {
	private static final String SMTP_CHECK_SUBJECT = "torrenex SMTP check";
	private SendTestMailConfig testConfig;
	private SmtpConfig smtpConfig;

	public SendTestMailPage (SmtpConfig smtpConfig) {
		this.smtpConfig = smtpConfig;
		testConfig = new SendTestMailConfig();
		User currentUser = AppContext.getInstance().getCurrentUser();
		if (currentUser != null) {
			// With no current user the address keeps SendTestMailConfig's initial value.
			testConfig.setEmail(currentUser.getEmail());
		}
		buildLayout();
	}
	
	@Override
	protected void beforeSave() {
		super.beforeSave();
		try {
			MailSender.sendMail(testConfig.getEmail(), SMTP_CHECK_SUBJECT, "If you receive this email, the SMTP configuration in torrenex is working.", smtpConfig, true);
			Notification.show("Test email sent. Please check your inbox.", Notification.Type.WARNING_MESSAGE);
		} catch (Exception e) {
			Notification.show("The test email could not be sent. Error: " + e.getMessage(), Notification.Type.ERROR_MESSAGE);
		}
	}

	@Override
	protected AbstractForm createForm() {
		return new TestMailForm();
	}
	
	@Override
	protected String getTitle () {
		return "Send Test Email";
	}
	
	@Override
	protected void configureButtons (ButtonBox buttonBox) {
		super.configureButtons(buttonBox);
		// Only the OK caption changes; all other button setup comes from the parent.
		buttonBox.setOkCaption("Send Email");
	}
	
	@Override
	protected DialogHeader getHeader () {
		return new DialogHeader("mail_check_48.png", "Send a Test Email", 
				"To check the SMTP config, an email with the subject \"" + SMTP_CHECK_SUBJECT + "\" will be sent to the specified email address.");
	}
	
	@Override
	protected String getDialogWidth () {
		return "35em";
	}

	/**
	 * Inner form, so it can bind directly to the page's testConfig; its listener is a no-op
	 * because the page's beforeSave does the sending.
	 */
	private class TestMailForm extends AbstractForm<FormListener> {
		
		private TestMailForm () {
			setListener(new NoOpFormListener());
		}
		
		@Override
		protected Item createItem () {
			return new BeanItem<SendTestMailConfig>(testConfig);
		}

		@Override
		protected void buildFields () {
			bindField("email", UserFields.createEmailField(true));
		}
	}
}
