/*
 * Form that lets the user choose how the profiling agent's listening port is picked: assigned
 * automatically or typed in. The radio group decides whether the port field is enabled, and
 * getPort turns the current choice into the port value, with 0 for automatic assignment. The
 * form's bean is its own DetachParameters instance, which is bound to the port field.
 */
package com.torrenex.web.views.profiler;

import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.form.BasicForm;
import com.torrenex.web.common.form.FieldFactory;
import com.torrenex.web.common.form.FormContext;
import com.torrenex.web.common.widgets.Spacer;
import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Label;
import com.vaadin.ui.RadioButtonGroup;

import java.util.Arrays;

public class DetachForJProfilerForm extends BasicForm {
	public static final String PORT_KEY = "port";
	private DetachParameters parameters = new DetachParameters();
	private RadioButtonGroup<PortMode> modeSelector;
	private IntegerField portField;

	public DetachForJProfilerForm() {
		setContext(new FormContext());
	}

	protected DetachParameters getParameters() {
		return parameters;
	}

	@Override
	protected void createFields() {
		modeSelector = new RadioButtonGroup<>(null, Arrays.asList(PortMode.values()));
		// The default is set before the listener is added, so no callback fires while portField is
		// still null.
		modeSelector.setValue(PortMode.AUTO);
		modeSelector.addValueChangeListener((HasValue.ValueChangeListener<PortMode>) (e) -> {
			this.updatePortField();
		});
		this.endSection();
		this.addFormComponent(new Spacer());
		this.addFormComponent(new Label("The profiling agent will listen on a specific port that you have to specify in the JProfiler GUI."));
		this.startSection();
		this.addFormComponent(modeSelector);
		this.startRow("");
		// Sets only the left margin, which indents the port field under the radio buttons.
		this.getCurrentLayout().setMargin(new MarginInfo(false, false, false, true));
		this.portField = FieldFactory.createIntegerField(PORT_KEY, null, this, DetachParameters::getPort, DetachParameters::setPort);
		this.endRow();
		this.addSpacer();
		// Applies the initial state: with AUTO selected, the port field starts disabled.
		updatePortField();
	}

	private void updatePortField() {
		setFieldEnabled(portField, getMode() == PortMode.MANUAL);
	}

	private PortMode getMode() {
		return modeSelector.getValue();
	}

	// 0 requests an automatically assigned port
	public int getPort() {
		return switch (getMode()) {
			case AUTO -> 0;
			// For example, MANUAL with 8849 entered returns 8849.
			case MANUAL -> portField.getNumberValue();
		};
	}

	@Override
	protected Object createBean() {
		return getParameters();
	}

	enum PortMode {
		AUTO("Automatic assignment. You will get an inbox message with the port number"), MANUAL("Manually enter a port number");
		private final String description;

		private PortMode(String description) {
			this.description = description;
		}

		@Override
		public String toString() {
			return description;
		}
	}
}
