/*
 * Dialog step that edits an SmtpConfig in place through SmtpConfigForm. While open it listens for
 * property changes on that config; when the step is advanced it tells the modification listener,
 * but only if some property changed, and on close it stops listening.
 */
package com.torrenex.web.config.admin.global;

import com.ejt.framework.event.ModificationListener;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SmtpConfigDialog extends AbstractFormStep implements PropertyChangeListener {

	private SmtpConfig smtpConfig;
	private ModificationListener modificationListener;
	private boolean modified = false;

	public SmtpConfigDialog(SmtpConfig smtpConfig, ModificationListener modificationListener) {
		this.smtpConfig = smtpConfig;
		// Registered before init, so changes made through the form are recorded.
		this.smtpConfig.addPropertyChangeListener(this);
		this.modificationListener = modificationListener;
		this.init();
	}

	@Override
	protected AbstractForm<?> createField() {
		return new SmtpConfigForm(this.smtpConfig, this);
	}

	@Override
	protected String getTitle() {
		return "SMTP Configuration";
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("email_server.svg", "Configure the SMTP server", "A valid SMTP server configuration is required for sending emails");
	}

	@Override
	protected void onAdvanced() {
		super.onAdvanced();
		// Advancing without any property change leaves the listener untouched, so opening and
		// confirming without edits does not mark the caller modified.
		if (this.modified) {
			this.modificationListener.modified();
		}
	}

	@Override
	protected void onClose() {
		super.onClose();
		// Removes the listener so the config does not keep calling this dialog once it is closed.
		this.smtpConfig.removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		this.modified = true;
	}
}
