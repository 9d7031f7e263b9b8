/*
 * Opens a dialog with one read-only field showing the logged-in user's API key, fetched from the
 * agent service while the dialog is built.
 */
package com.torrenex.web.config.account;

import com.torrenex.web.WebApplication;
import com.torrenex.web.common.dialog.BaseDialog;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

/**
 * Shows the key with which the logged-in user calls the server's API.
 */
public class ApiKeyDialog extends BaseDialog {

	public static final String API_KEY_FIELD_ID = "apiKeyField";

	public ApiKeyDialog() {
		init();
		TextField keyField = new TextField("Your API key");
		keyField.setId(API_KEY_FIELD_ID);
		keyField.setWidth("360px");
		try {
			WebApplication app = WebApplication.getInstance();
			// If the remote call fails, the error goes to the application's handler and the field
			// is still shown, without a key.
			keyField.setValue(app.getAgentService().getApiKey(app.getUser()));
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
		// Set only after setValue, because a read-only field rejects setValue.
		keyField.setReadOnly(true);
		VerticalLayout layout = new VerticalLayout(keyField);
		layout.setMargin(true);
		setContent(layout);
	}

	@Override
	protected String title() {
		return "API Key";
	}
}
