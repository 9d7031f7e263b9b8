/*
 * Base for password-setup dialogs: the subclass's AuthLayoutForm becomes the dialog content, and
 * the dialog has no title.
 */
package com.torrenex.web.application.login;

import com.torrenex.web.common.form.ActionDialog;
import com.torrenex.web.common.form.BasicForm;

public abstract class PasswordSetupBase extends ActionDialog {
	
	public static final int DEFAULT_WIDTH = 800;

	protected abstract AuthLayoutForm createSetupForm();
	
	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected BasicForm createContentForm() {
		return createSetupForm();
	}

}
