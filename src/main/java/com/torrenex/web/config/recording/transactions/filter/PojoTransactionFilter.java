package com.torrenex.web.config.recording.transactions.filter;

import com.torrenex.agent.config.transactions.PojoTransactionDef;
import com.torrenex.web.config.recording.transactions.other.InterceptionTypeForm;
import com.vaadin.ui.Label;

/**
 * The filter of POJO transactions: the class and method are chosen on the pages before, so only
 * the discarding is set here.
 */
public class PojoTransactionFilter extends TransactionFilter {

	private InterceptionTypeForm interceptionTypeForm;
	private Label target;

	public void setInterceptionTypeForm(InterceptionTypeForm interceptionTypeForm) {
		this.interceptionTypeForm = interceptionTypeForm;
	}

	@Override
	protected String getFilterCaption() {
		return null;
	}

	@Override
	protected void addFields() {
		target = new Label();
		addComponent(target);
		super.addFields();
	}

	@Override
	public void onClear() {
		Object value = interceptionTypeForm.getField("interceptionTarget").getValue();
		target.setValue(value == PojoTransactionDef.InterceptionTarget.CLASS ? "The methods of the chosen class are intercepted." : "The chosen method is intercepted.");
	}
}
