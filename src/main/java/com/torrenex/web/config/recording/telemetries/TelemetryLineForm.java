package com.torrenex.web.config.recording.telemetries;

import com.torrenex.agent.config.telemetry.MBeanLineConfig;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.selector.editor.Selector;
import com.vaadin.ui.Button;
import com.vaadin.ui.TextField;

/**
 * The form of a telemetry line: its name and the MBean value that it polls, chosen in the MBean
 * browser of a connected VM or entered by hand.
 */
public class TelemetryLineForm extends Selector<MBeanLineConfig> {

	public static final String CHOOSE_BUTTON_ID = "chooseMBeanValue";

	private final TelemetrySelector selector;

	public TelemetryLineForm(TelemetrySelector selector) {
		this.selector = selector;
	}

	@Override
	protected void initFields() {
		bindField("lineName", createTextField("Line name", "Please enter a line name"));
		TextField beanName = createTextField("MBean name", "Please enter the name of an MBean");
		beanName.setWidth("100%");
		Button choose = new Button("Choose...", event -> selector.getSelectionState().setPathListener((objectName, path) -> {
			Dialogs.setFieldValue(getField("beanName"), objectName);
			Dialogs.setFieldValue(getField("attributePath"), path);
		}));
		choose.setId(CHOOSE_BUTTON_ID);
		addLinkedComponent(beanName, choose);
		bindField("beanName", beanName);
		TextField attributePath = createTextField("Attribute path", "Please enter the attribute path");
		attributePath.setWidth("100%");
		bindField("attributePath", attributePath);
	}

	@Override
	public String getFormWidth() {
		return "50em";
	}
}
