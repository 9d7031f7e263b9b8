package com.torrenex.web.common.dialog;

import com.torrenex.web.dialog.ButtonDialog;

/**
 * The window of a dialog with OK and Cancel buttons, as ConfigPanel opens it.
 */
public abstract class Dialog extends ButtonDialog {

	/**
	 * Opens the dialog, or brings it to the front when it is open already.
	 */
	public void show() {
		if (getParent() == null) {
			showDialog();
		} else {
			bringToFront();
		}
	}
}
