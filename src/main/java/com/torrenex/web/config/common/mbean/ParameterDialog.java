package com.torrenex.web.config.common.mbean;

import com.jprofiler.mbean.ParameterInfo;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.List;
import java.util.function.Consumer;

/**
 * Asks for the values of an operation's parameters or of an attribute; OK hands them on in the
 * order of the parameters once they all convert.
 */
public class ParameterDialog extends ConfigPanel {

	private final String title;
	private final ParameterForm form;
	private final Consumer<List<Object>> action;

	public <A extends Consumer<List<Object>> & Serializable> ParameterDialog(String title, List<ParameterInfo> parameters, A action) {
		this.title = title;
		this.form = new ParameterForm(parameters);
		this.action = action;
		init();
	}

	@Override
	protected void buildContent(VerticalLayout layout) {
		layout.addComponent(form);
	}

	@Override
	protected String getTitle() {
		return title;
	}

	@Override
	public void save() {
		if (form.save()) {
			super.save();
			action.accept(form.getFormContainer());
		}
	}
}
