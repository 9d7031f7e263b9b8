/*
 * Form bound to an SmtpConfig bean that edits the sender address, host, port, encryption and
 * optional credentials. The authenticate checkbox sits in its own section and enables or disables
 * the user name and password fields. A test button validates the form and sends a test mail with a
 * separate SmtpConfig built from the current field values, so the bound config is not changed by
 * testing.
 */
package com.torrenex.web.config.admin.global;

import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.config.user.PasswordFieldFactory;
import com.torrenex.web.config.user.UserFieldFactory;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;

public class SmtpConfigForm extends AbstractForm<Step> {

	public static final String testMailButtonId = "testMailButton";
	private SmtpConfig smtpConfig;
	private CheckBox authenticateCheckBox;
	private Button testMailButton;

	public SmtpConfigForm(SmtpConfig smtpConfig, Step step) {
		this.smtpConfig = smtpConfig;
		this.setModel(step);
	}

	@Override
	protected Item createItem() {
		return new BeanItem<SmtpConfig>(this.smtpConfig);
	}

	@Override
	protected void addFields() {
		TextField textField = UserFieldFactory.createEmailField(true);
		textField.setCaption("Sender email");
		this.bindField("fromEmail", (Field) textField);
		this.bindField("host", (Field) this.createTextField("SMTP Host", "Please enter an SMTP host name or IP address"));
		this.bindField("port", this.createPortField("SMTP Port"));
		this.bindField("encryption", this.createEnumField("Encryption", SmtpConfig.Encryption.class));
		// The section is closed and reopened so the authenticate checkbox stands apart from the
		// server fields above and the credential fields below.
		this.closeFormSection(true);
		this.authenticateCheckBox = this.createCheckBox("Authenticate", event -> this.updateAuthenticationFields());
		this.bindField("authenticate", (Field) this.authenticateCheckBox);
		this.openFormSection();
		this.bindField("userName", (Field) this.createTextField("User Name", "Please enter a user name for authentication"));
		PasswordField passwordField = PasswordFieldFactory.createPasswordField();
		passwordField.setWidth("100%");
		this.bindField("password", (Field) passwordField);
		this.testMailButton = new Button("Send Test Email");
		this.testMailButton.setId(testMailButtonId);
		this.testMailButton.addClickListener(event -> {
			// The test runs only when every field validates; the values are copied into a fresh
			// SmtpConfig, so unsaved edits can be tried without writing them into the bound
			// config.
			if (this.validateAll()) {
				SmtpConfig smtpConfig = new SmtpConfig();
				smtpConfig.setFromEmail(this.getTypedValue("fromEmail", String.class));
				smtpConfig.setHost(this.getTypedValue("host", String.class));
				smtpConfig.setPort(this.getTypedValue("port", Integer.class));
				smtpConfig.setEncryption(this.getTypedValue("encryption", SmtpConfig.Encryption.class));
				smtpConfig.setAuthenticate(this.getTypedValue("authenticate", Boolean.class));
				smtpConfig.setUserName(this.getTypedValue("userName", String.class));
				smtpConfig.setPassword(this.getTypedValue("password", String.class));
				new SmtpTestMailDialog(smtpConfig).open();
			}
		});
		this.closeFormSection(true);
		this.addFormComponent(this.testMailButton);
		this.openFormSection(true);
		// Sets the credential fields' initial enabled state from the bound authenticate value.
		this.updateAuthenticationFields();
	}

	// user name and password are only editable when authentication is enabled
	private void updateAuthenticationFields() {
		// Guards against being called before addFields has created the checkbox.
		if (this.authenticateCheckBox != null) {
			boolean authenticate = this.authenticateCheckBox.getValue();
			this.setFieldEnabled(authenticate, "userName");
			this.setFieldEnabled(authenticate, "password");
		}
	}
}
