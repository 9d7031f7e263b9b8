/*
 * Dialog that lets the signed-in user edit their own account, using a UserProfileForm bound to the
 * current user taken from AppContext.
 */
package com.torrenex.web.config.account;

import com.torrenex.web.AppContext;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.ValidatingForm;

public class AccountSettingsView extends ValidatingForm {

	public AccountSettingsView () {
		buildLayout();
	}
	
	@Override
	protected String getTitle () {
		return "Account Settings";
	}
	
	@Override
	protected AbstractForm createForm () {
		return new UserProfileForm(this, AppContext.getInstance().getCurrentUser());
	}
	
	@Override
	protected DialogHeader getHeader () {
		return new DialogHeader("account_settings_48.png", "Edit your account settings.");
	}
	
	@Override
	protected void beforeSave () {
		super.beforeSave();
		// The dialog closes with a confirmation only when the parent's save step left the dialog
		// factory committed; otherwise it stays open.
		if (getDialogFactory().isCommitted()) {
			closeWithMessage("Your changes were saved.");
		}
	}
}
