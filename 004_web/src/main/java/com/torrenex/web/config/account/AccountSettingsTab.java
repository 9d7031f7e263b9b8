/*
 * Form step captioned "Account Settings" that wraps an AccountForm for the user taken from the web
 * application context. The constructor calls initialize. After the base advance handling, a
 * confirmation notification appears only if the form reports it can save.
 */
package com.torrenex.web.config.account;

import com.torrenex.web.WebApplication;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.ui.Notification;

public class AccountSettingsTab extends AbstractFormStep {
	@Override
	protected String getCaption() {
		return "Account Settings";
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected AbstractForm createField() {
		return new AccountForm(this, WebApplication.getContext().getUser());
	}
	
	@Override
	protected ConfigDescription createInfo() {
		return new ConfigDescription("edit.svg","Edit your account settings.");
	}
	
	public AccountSettingsTab() {
		initialize();
	}
	
	@Override
	protected void onAdvanced() {
		super.onAdvanced();
		if (getForm().canSave())
			Notification.show("Your changes were saved.");
	}
}
