/*
 * Dialog that edits an SmtpConfig in place through SmtpConfigForm and calls its callback on save
 * only if a property changed. It listens to the config's property change events from construction
 * until it closes. Each event sets a flag that beforeSave checks.
 */
package com.torrenex.web.config.update;

import com.common.util.ui.Refreshable;
import com.torrenex.data.config.SmtpConfig;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.ValidatingForm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SmtpConfigDialog extends ValidatingForm implements PropertyChangeListener {
	private SmtpConfig smtpConfig;
	private Refreshable callback;
	private boolean changed = false;

	public SmtpConfigDialog (SmtpConfig smtpConfig, Refreshable callback) {
		this.smtpConfig = smtpConfig;
		smtpConfig.addPropertyChangeListener(this);
		this.callback = callback;
		buildLayout();
	}
	@Override
	protected AbstractForm createForm() {
		return new SmtpConfigForm(smtpConfig, this);
	}
	
	@Override
	protected String getTitle () {
		return "SMTP Configuration";
	}
	
	@Override
	protected DialogHeader getHeader () {
		return new DialogHeader("email_server_48.png", "Configure the SMTP server", "A valid SMTP server configuration is required for sending emails");
	}
	@Override
	protected void beforeSave () {
		super.beforeSave();
		// If no property changed, saving skips the callback, so the owner's status label and page
		// are not refreshed.
		if (changed) {
			callback.refresh();
		}
	}
	@Override
	protected void closeSilently () {
		super.closeSilently();
		// Removing the listener here keeps the shared SmtpConfig from holding on to this dialog
		// after it closes.
		smtpConfig.removePropertyChangeListener(this);
	}
	
	@Override
	public void propertyChange (PropertyChangeEvent evt) {
		// The flag is never reset, so any change during the dialog's lifetime counts.
		changed = true;
	}
}
