/*
 * Shows a fixed-size wait window with an indeterminate progress bar, a 10px spacer and the message
 * in one horizontal row, under the title returned by title().
 */
package com.torrenex.web.application.progress;

import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.BaseDialog;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.ProgressBar;

@SuppressWarnings("serial")
public class ProgressDialog extends BaseDialog {

	private String message;

	public ProgressDialog(String message) {
		// Must be assigned before init() runs, since init() reads it to build the label.
		this.message = message;
		init();
	}

	@Override
	public void init() {
		super.init();
		setResizable(false);
		setClosable(false);
		setImmediate(true);

		HorizontalLayout layout = new HorizontalLayout();
		layout.setMargin(true);

		ProgressBar progressBar = new ProgressBar();
		progressBar.setIndeterminate(true);
		Dialogs.add(progressBar, layout);

		Dialogs.add(new LayoutStyler().spacer("10px"), layout);

		Dialogs.add(new Label(message), layout);

		setContent(layout);
	}

	@Override
	protected String title() {
		return "Please wait";
	}

}
