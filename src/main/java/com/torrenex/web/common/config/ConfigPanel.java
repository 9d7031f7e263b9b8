/*
 * Builds a Dialog through the private PanelDialog, whose overrides call back into this panel for
 * the title, header, size, content, buttons and focus. A subclass therefore shapes the dialog only
 * by overriding the panel's hooks. Each hook delegates to the next until one gives a default. For
 * example, getTitle goes to getCaption, then getHeading, then getWindowCaption, which returns "".
 * The dialog exists only after one of the init aliases has run, so open, close, getButtonBar and
 * setOkEnabled all need init first.
 */
package com.torrenex.web.common.config;

import com.torrenex.web.WebApplication;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.dialog.Dialog;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.DialogHeader;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

/**
 * A dialog with a description at the top, the content, and OK and Cancel buttons. A subclass
 * builds it with one of the init methods and shows it with open(). The hooks go by several names
 * in the parts of the UI; each name leads on to the next, so a subclass overrides whichever it
 * knows. OK saves (onSave, onOk, save, apply, applyChanges) and then closes; Cancel, Escape and
 * the window's close button reset (onReset, onCancel) and close.
 */
public abstract class ConfigPanel implements ButtonBar.Listener, Serializable {

	/**
	 * Null until init; each method that reaches the dialog fails with a NullPointerException
	 * before then.
	 */
	private PanelDialog dialog;

	protected void init() {
		dialog = new PanelDialog();
		// The dialog's overrides read this panel's hooks, so any subclass state those hooks use
		// must be set before init runs.
		dialog.buildLayout();
	}

	protected void initialize() {
		init();
	}

	public void initComponents() {
		init();
	}

	public void initDialog() {
		init();
	}

	protected void initContent() {
		init();
	}

	public void open() {
		// onShow runs before the dialog appears, so the status is cleared before the user sees it.
		onShow();
		dialog.show();
	}

	public void show() {
		open();
	}

	public void onShow() {
		clearStatus();
	}

	protected void clearStatus() {
	}

	public ButtonBar getButtonBar() {
		// The cast holds because PanelDialog.createButtonBox always makes a ButtonBar.
		return (ButtonBar) dialog.getButtonBox();
	}

	/**
	 * The application that the dialog works in.
	 */
	public WebApplication getForm() {
		return WebApplication.getInstance();
	}

	public void close() {
		// The dialog is closed first, then the onClose hook runs.
		dialog.dispose();
		onClose();
	}

	protected void onClose() {
	}

	protected void buildContent(VerticalLayout layout) {
		addMainContent(layout);
	}

	protected void addMainContent(VerticalLayout layout) {
		addContent(layout);
	}

	protected void addContent(VerticalLayout layout) {
		configureLayout(layout);
	}

	protected void configureLayout(VerticalLayout layout) {
	}

	protected void configureButtons(ButtonBar buttonBar) {
		configureButtonBar(buttonBar);
	}

	protected void configureButtonBar(ButtonBar buttonBar) {
		configure(buttonBar);
	}

	protected void configure(ButtonBar buttonBar) {
		// This goes to the ButtonBar overload of configureLayout, not the VerticalLayout one,
		// because the argument's static type decides.
		configureLayout(buttonBar);
	}

	protected void configureLayout(ButtonBar buttonBar) {
	}

	protected String getOkCaption() {
		return "OK";
	}

	protected String getTitle() {
		return getCaption();
	}

	protected String getCaption() {
		return getHeading();
	}

	protected String getHeading() {
		return getWindowCaption();
	}

	protected String getWindowCaption() {
		return "";
	}

	protected ConfigDescription getDescription() {
		return createDescription();
	}

	protected ConfigDescription createDescription() {
		return getHelpInfo();
	}

	protected ConfigDescription getHelpInfo() {
		return getInfo();
	}

	protected ConfigDescription getInfo() {
		return createInfo();
	}

	protected ConfigDescription createInfo() {
		// Default description: the "config.svg" icon with the title from the getTitle chain.
		return new ConfigDescription("config.svg", getTitle());
	}

	protected String getWidth() {
		return getDialogWidth();
	}

	protected String getDialogWidth() {
		return getPanelWidth();
	}

	protected String getPanelWidth() {
		return getWindowWidth();
	}

	protected String getWindowWidth() {
		// Default width. The default height below is null.
		return "30em";
	}

	protected String getHeight() {
		return getPanelHeight();
	}

	protected String getPanelHeight() {
		return getWindowHeight();
	}

	protected String getWindowHeight() {
		return null;
	}

	protected Component.Focusable getInitialFocus() {
		return getFocusComponent();
	}

	protected Component.Focusable getFocusComponent() {
		return null;
	}

	@Override
	public void onSave() {
		onOk();
	}

	public void onOk() {
		save();
	}

	public void save() {
		apply();
	}

	public void apply() {
		applyChanges();
	}

	public void applyChanges() {
		saveExportSettings();
	}

	/**
	 * The last step of a save and of a cancel: closes the dialog.
	 */
	public void saveExportSettings() {
		// Both the OK chain and the Cancel chain end here, so an override changes what both do at
		// their end.
		close();
	}

	@Override
	public void onReset() {
		onCancel();
	}

	public void onCancel() {
		saveExportSettings();
	}

	private class PanelDialog extends Dialog {

		@Override
		protected void buildContent(VerticalLayout layout) {
			ConfigPanel.this.buildContent(layout);
		}

		@Override
		protected String getTitle() {
			return ConfigPanel.this.getTitle();
		}

		@Override
		protected DialogHeader getHeader() {
			// The header is the description that the getDescription chain returns.
			return ConfigPanel.this.getDescription();
		}

		@Override
		protected String getDialogWidth() {
			return ConfigPanel.this.getWidth();
		}

		@Override
		protected String getDialogHeight() {
			return ConfigPanel.this.getHeight();
		}

		@Override
		protected ButtonBox createButtonBox() {
			return new ButtonBar(this);
		}

		@Override
		protected void configureButtons(ButtonBox buttonBox) {
			// The OK caption is set before the subclass hook, so the subclass can still change it
			// on the ButtonBar.
			buttonBox.setOkCaption(getOkCaption());
			ConfigPanel.this.configureButtons((ButtonBar) buttonBox);
		}

		@Override
		protected Focusable getInitialFocus() {
			return ConfigPanel.this.getInitialFocus();
		}

		@Override
		public void onOk() {
			onSave();
		}

		@Override
		public void onCancel() {
			onReset();
		}

		void dispose() {
			closeSilently();
		}
	}

	public WebApplication getContext() {
		return WebApplication.getInstance();
	}

	protected void buildPanel() {
		init();
	}

	public WebApplication getAppContext() {
		return getContext();
	}

	public void setOkEnabled(boolean enabled) {
		// Goes through getButtonBar, so it only works after init.
		getButtonBar().setSaveEnabled(enabled);
	}

	public WebApplication getWebApplication() {
		return WebApplication.getInstance();
	}
}
