/*
 * Global settings tab that loads one GlobalConfig and shares that same object with the retention,
 * frequency-unit and update forms. It also has an SMTP section that is edited through a dialog.
 * Because every form edits the same instance, saveSettings commits each form and then stores that
 * instance once through AppContext. When the SMTP dialog saves a change, the status label is
 * updated and the owner is refreshed.
 */
package com.torrenex.web.config.update;

import com.common.util.ui.Refreshable;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.form.AbstractForm;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

public class GlobalSettingsPanel extends Panel {
	public static final String SMTP_CONFIG_BUTTON = "smtpConfigButton";
	public static final String SMTP_STATUS_LABEL = "smtpStatusLabel";
	private RetentionForm retentionForm;
	private FrequencyUnitForm frequencyForm;
	private GlobalConfig config;
	private Refreshable owner;
	private Label statusLabel;
	private Button configureButton;
	private UpdatePage updateForm;

	public GlobalSettingsPanel(Refreshable owner) {
		this.owner = owner;
		try {
			config = settingsPage().getConfigService().getGlobalConfig(false);
		} catch (RemoteException e) {
			// A remote failure is handed to AppContext and construction goes on with whatever
			// config holds.
			AppContext.handleRemoteException(e);
		}
		// All three forms receive the same config instance, so one save picks up edits from each
		// of them.
		retentionForm = new RetentionForm(owner, config);
		frequencyForm = new FrequencyUnitForm(owner, config);
		updateForm = new UpdatePage(owner, config);
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setMargin(true);
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(buildMailPanel());
		verticalLayout.addComponent(wrapSection(retentionForm, "Data Consolidation"));
		verticalLayout.addComponent(wrapSection(frequencyForm, "Global display options"));
		verticalLayout.addComponent(wrapSection(updateForm, "Update options"));
		
		setContent(verticalLayout);
	}
	
	private Panel buildMailPanel () {
		statusLabel = new Label("", ContentMode.HTML);
		statusLabel.setId(SMTP_STATUS_LABEL);
		refreshSmtpStatus();
		configureButton = new Button("Configure");
		configureButton.setId(SMTP_CONFIG_BUTTON);
		configureButton.addClickListener(new Button.ClickListener() {
			
			@Override
			public void buttonClick(Button.ClickEvent event) {
				openSmtpConfig();
			}
		});
		Panel panel = new Panel("Sending E-Mails");
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.setMargin(true);
		UiUtils.addCentered((Component) new Label("SMTP server:"), layout);
		UiUtils.addCentered((Component) statusLabel, layout);
		UiUtils.addCentered(configureButton, layout);
		panel.setContent(layout);
		return panel;
	}

	private Panel wrapSection (AbstractForm form, String title) {
		Panel result = new Panel(title);
		VerticalLayout verticalLayout = new VerticalLayout();
		verticalLayout.setSpacing(true);
		verticalLayout.setMargin(true);
		verticalLayout.addComponent(form);
		result.setContent(verticalLayout);
		return result;
	}
	
	private void refreshSmtpStatus () {
		// The label is in HTML mode, so the SMTP config's verbose text is rendered as HTML.
		statusLabel.setValue(config.getSmtpConfig().getVerbose());
	}

	private void openSmtpConfig () {
		// The dialog edits this panel's SmtpConfig in place; its callback first updates this
		// panel's status label and then refreshes the owner.
		new SmtpConfigDialog(config.getSmtpConfig(), new Refreshable() {
			@Override
			public void refresh() {
				refreshSmtpStatus();
				owner.refresh();
			}
		}).showDialog();
	}

	public void saveSettings() {
		// Each form is committed before the config is saved, so the stored object carries the
		// values just entered in all three.
		retentionForm.commit(true);
		frequencyForm.commit(true);
		updateForm.commit(true);
		settingsPage().saveGlobalConfig(config);
	}

	private AppContext settingsPage() {
		return AppContext.getInstance();
	}
}
