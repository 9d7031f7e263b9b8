package com.torrenex.web.common.dialog;

import com.torrenex.web.common.form.FormModel;
import com.torrenex.web.dialog.ButtonBox;

/**
 * The OK and Cancel buttons at the bottom of a ConfigPanel. The OK button is the save button, the
 * Cancel button the close button. Settings take effect when the bar is built, after the panel's
 * configureButtons.
 */
public class ButtonBar extends ButtonBox {

	/**
	 * Receives the save and the reset (cancel) of a dialog.
	 */
	public interface Listener extends FormModel {
		void onSave();

		void onReset();
	}

	public ButtonBar(DialogButtonListener listener) {
		super(listener);
	}

	public void setSaveVisible(boolean visible) {
		setShowOk(visible);
	}

	public void setOkVisible(boolean visible) {
		setShowOk(visible);
	}

	/**
	 * The bar has no apply button apart from OK, so there is nothing to hide.
	 */
	public void setApplyVisible(boolean visible) {
	}

	public void setCloseVisible(boolean visible) {
		setShowCancel(visible);
	}

	public void setCancelButtonVisible(boolean visible) {
		setShowCancel(visible);
	}

	public void setSaveCaption(String caption) {
		setOkCaption(caption);
	}

	public void setSaveEnabled(boolean enabled) {
		setOkEnabled(enabled);
	}

	/**
	 * The bar of a dialog has no back and next buttons, so there is nothing to hide.
	 */
	public void setNavigationVisible(boolean visible) {
	}
}
