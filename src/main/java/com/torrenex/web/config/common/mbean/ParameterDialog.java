package com.torrenex.web.config.common.mbean;

import com.jprofiler.mbean.ParameterInfo;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.List;

/**
 * Asks for the values of an MBean attribute or of the parameters of an operation.
 */
public class ParameterDialog extends ConfigPanel {

	public interface Listener extends Serializable {
		/**
		 * @return whether the dialog closes
		 */
		boolean valuesEntered(List<Object> values);
	}

	private final String title;
	private final ParameterForm form;
	private final Listener listener;

	public ParameterDialog(String title, List<ParameterInfo> parameters, Listener listener) {
		this.title = title;
		this.listener = listener;
		form = new ParameterForm(parameters);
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
		if (form.save() && listener.valuesEntered(form.getFormContainer())) {
			super.save();
		}
	}
}
