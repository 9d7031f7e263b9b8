/*
 * Form that binds the sender address, host, port, encryption and optional authentication of an
 * SmtpConfig bean. The authenticate checkbox enables or disables the user name and password
 * fields. The test button builds a separate SmtpConfig from the current field values and opens
 * SendTestMailPage with it, so a test leaves the edited bean untouched.
 */
package com.torrenex.web.config.update;

import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.config.user.PasswordFields;
import com.torrenex.web.config.user.UserFields;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.PasswordField;
import com.vaadin.ui.TextField;

public class SmtpConfigForm extends AbstractForm<FormListener> {
	public static final String TEST_MAIL_BUTTON = "testMailButton";
	private SmtpConfig smtpConfig;
	private CheckBox authenticateBox;
	private Button sendTestButton;

	public SmtpConfigForm (SmtpConfig smtpConfig, FormListener formListener) {
		this.smtpConfig = smtpConfig;
		setListener(formListener);
	}
	@Override
	protected Item createItem () {
		return new BeanItem<SmtpConfig>(smtpConfig);
	}

	@Override
	protected void buildFields () {
		TextField field = UserFields.createEmailField(true);
		field.setCaption("Sender email");
		bindField("fromEmail", field);
		bindField("host", createTextField("SMTP Host", "Please enter an SMTP host name or IP address"));
		bindField("port", createPortField("SMTP Port"));
		bindField("encryption", createEnumField("Encryption", SmtpConfig.Encryption.class));
		// The checkbox is placed between two form grids, outside both.
		endFormLayout(true);
		
		// Toggling the box enables or disables the credential fields at once.
		authenticateBox = createCheckBox("Authenticate", new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				updateAuthFields();
			}
		});
		bindField("authenticate", authenticateBox);
		
		beginFormLayout();
		
		bindField("userName", createTextField("User Name", "Please enter a user name for authentication"));
		PasswordField passwordField = PasswordFields.createPasswordField();
		passwordField.setWidth("100%");
		bindField("password", passwordField);
		sendTestButton = new Button("Send Test Email");
		sendTestButton.setId(TEST_MAIL_BUTTON);
		sendTestButton.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick (Button.ClickEvent event) {
				// Nothing is sent unless every field validates.
				if (validateFields()) {
					SmtpConfig testConfig = new SmtpConfig();
					// Values are read from the fields rather than the bean, so a test uses what is
					// typed even before any commit.
					testConfig.setFromEmail(getFieldValue("fromEmail", String.class));
					testConfig.setHost(getFieldValue("host", String.class));
					testConfig.setPort(getFieldValue("port", Integer.class));
					testConfig.setEncryption(getFieldValue("encryption", SmtpConfig.Encryption.class));
					testConfig.setAuthenticate(getFieldValue("authenticate", Boolean.class));
					testConfig.setUserName(getFieldValue("userName", String.class));
					testConfig.setPassword(getFieldValue("password", String.class));
					new SendTestMailPage(testConfig).showDialog();
				}
			}
		});
		endFormLayout(true);
		addComponent2(sendTestButton);
		
		beginFormLayout(true);
		// Called once all fields exist, so the credential fields start out matching the loaded
		// authenticate value.
		updateAuthFields();
	}
	
	private void updateAuthFields () {
		// The null check covers a call made before authenticateBox has been assigned.
		if (authenticateBox != null) {
			boolean authenticate = authenticateBox.getValue();
			setFieldEnabled(authenticate, "userName");
			setFieldEnabled(authenticate, "password");
		}
	}
}
