/*
 * Builds the global settings tab, whose forms and SMTP panel all edit a single GlobalConfig
 * fetched from the agent service when the tab is created. The consolidation, overload, display and
 * update forms each get the shared modification listener and the same config object, and each sits
 * in its own captioned panel. The SMTP panel shows the SMTP config's verbose text and opens
 * SmtpConfigDialog to edit it in place. saveAll first lets every form write its fields into the
 * shared config, then hands that config to the application to persist.
 */
package com.torrenex.web.config.admin.global;

import com.ejt.framework.event.ModificationListener;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.form.AbstractForm;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

public class GlobalSettingsTab extends Panel {

	public static final String smtpStatusLabelId = "smtpStatusLabel";
	public static final String smtpConfigButtonId = "smtpConfigButton";
	private ConsolidationForm consolidationForm;
	private CapLimitForm capLimitForm;
	private DisplayForm displayForm;
	private GlobalConfig globalConfig;
	private ModificationListener modificationListener;
	private Label smtpStatusLabel;
	private Button smtpConfigButton;
	private UpdatesForm updatesForm;

	public GlobalSettingsTab(ModificationListener modificationListener) {
		this.modificationListener = modificationListener;
		try {
			// Fetched once; all four forms and the SMTP dialog change this same object in place,
			// so saveAll only has to save it.
			this.globalConfig = this.getApp().getAgentService().getGlobalConfig(false);
		} catch (RemoteException remoteException) {
			WebApplication.handleError(remoteException);
		}
		this.consolidationForm = new ConsolidationForm(modificationListener, this.globalConfig);
		this.capLimitForm = new CapLimitForm(modificationListener, this.globalConfig);
		this.displayForm = new DisplayForm(modificationListener, this.globalConfig);
		this.updatesForm = new UpdatesForm(modificationListener, this.globalConfig);
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setMargin(true);
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(this.createSmtpPanel());
		verticalLayout.addComponent(this.createFormPanel(this.consolidationForm, "Data Consolidation"));
		verticalLayout.addComponent(this.createFormPanel(this.capLimitForm, "Overload Protection"));
		verticalLayout.addComponent(this.createFormPanel(this.displayForm, "Global display options"));
		verticalLayout.addComponent(this.createFormPanel(this.updatesForm, "Update options"));
		this.setContent(verticalLayout);
	}

	private Panel createSmtpPanel() {
		this.smtpStatusLabel = new Label("", ContentMode.HTML);
		this.smtpStatusLabel.setId(smtpStatusLabelId);
		// Has to come after the label is created, because updateSmtpStatus writes into it.
		this.updateSmtpStatus();
		this.smtpConfigButton = new Button("Configure");
		this.smtpConfigButton.setId(smtpConfigButtonId);
		this.smtpConfigButton.addClickListener(event -> this.configureSmtp());
		Panel panel = new Panel("Sending E-Mails");
		HorizontalLayout horizontalLayout = new HorizontalLayout();
		horizontalLayout.setSpacing(true);
		horizontalLayout.setMargin(true);
		Dialogs.addToLayout((Component) new Label("SMTP server:"), horizontalLayout);
		Dialogs.addToLayout((Component) this.smtpStatusLabel, horizontalLayout);
		Dialogs.addToLayout(this.smtpConfigButton, horizontalLayout);
		panel.setContent(horizontalLayout);
		return panel;
	}

	/**
	 * Wraps one form in its own panel, with string as the panel caption.
	 */
	private Panel createFormPanel(AbstractForm<?> form, String string) {
		Panel panel = new Panel(string);
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		verticalLayout.addComponent(form);
		panel.setContent(verticalLayout);
		return panel;
	}

	private void updateSmtpStatus() {
		// The label is in HTML mode, so the verbose text is rendered as markup.
		this.smtpStatusLabel.setValue(this.globalConfig.getSmtpConfig().getVerbose());
	}

	private void configureSmtp() {
		// The dialog edits the config's SmtpConfig directly; this callback runs when the dialog
		// reports a change, refreshing the status label and flagging the tab as modified.
		new SmtpConfigDialog(this.globalConfig.getSmtpConfig(), () -> {
			this.updateSmtpStatus();
			this.modificationListener.modified();
		}).open();
	}

	public void saveAll() {
		// Forms are saved before saveGlobalConfig so the config object carries the latest field
		// values when it is persisted.
		this.consolidationForm.save(true);
		this.capLimitForm.save(true);
		this.displayForm.save(true);
		this.updatesForm.save(true);
		this.getApp().saveGlobalConfig(this.globalConfig);
	}

	private WebApplication getApp() {
		return WebApplication.getInstance();
	}
}
