/*
 * Validating dialog around a prebuilt BeanForm. The FormMessage supplies caption and header, the
 * form may override the dialog width, and the FormListener is called before each save and each
 * time fields are built.
 */
package com.torrenex.web.forms;

import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.ValidatingForm;

public class FormPanel extends ValidatingForm {

	private FormMessage state;

	private BeanForm form;

	private FormListener presenter;

	public FormPanel(BeanForm form, FormMessage state, FormListener presenter) {
		this.state = state;
		this.form = form;
		this.presenter = presenter;
		// buildLayout runs last so the overridden getters below already see all three fields
		// assigned.
		buildLayout();
	}

	@Override
	protected void beforeSave() {
		super.beforeSave();
		presenter.onOk();
	}

	@Override
	public void buildFields() {
		presenter.onCancel();
		super.buildFields();
	}

	@Override
	protected AbstractForm createForm() {
		return form;
	}

	@Override
	protected String getTitle() {
		return state.getCaption();
	}

	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader(state);
	}

	@Override
	protected String getDialogWidth() {
		String width = form.getPreferredWidth();
		if (width != null) {
			return width;
		}
		return super.getDialogWidth();
	}

}
