/*
 * Supplies the edit form for one MBean telemetry config and binds its name, unit, scale, group
 * averaging and stacking properties to input fields. The name field has a validator that checks
 * the proposed name against every telemetry the owning selector currently holds, so two
 * telemetries cannot share a name.
 */
package com.torrenex.web.config.recording.telemetries;

import com.torrenex.agent.config.telemetry.MBeanTelemetryConfig;
import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.selector.editor.Selector;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.vaadin.data.Validator;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.Collection;

public class TelemetryConfigForm extends Selector<MBeanTelemetryConfig> {

	@Override
	protected void initFields() {
		bindField("name", createNameField());
		Field unitSelect = createEnumSelect("Unit", TelemetryUnit.class);
		bindField("unit", unitSelect);
		
		IntegerField scaleField = createScaleField();
		bindField("scale", scaleField);
		
		Field groupAveragedField = createCheckBox("Average values from all VMs in the group");
		bindField("groupAveraged", groupAveragedField);
		Field stackedField = createCheckBox("Stack all lines in the telemetry and show an area graph");
		bindField("stacked", stackedField);
	}
	
	/**
	 * Negative values are allowed because the scale is the exponent n in 10^-n: a scale of 2 shows
	 * a recorded 1500 as 15, and a scale of -1 shows it as 15000.
	 */
	private IntegerField createScaleField() {
		IntegerField scaleField = createIntegerField("Scale (10^-n)", 2, "Please enter a scale", 
				"Factor in powers of 10 to convert from recorded value to displayed value.<br/>Set the scale to 0 to take the values as they are recorded. If you enter 1,<br/>all values are divided by 10, if you enter -1, all values are multiplied by 10.");
		scaleField.setAllowNegative(true);
		return scaleField;
	}

	private TextField createNameField() {
		return createTextField("Name", "Please enter a name", (Validator & Serializable) v -> {
			if (isDuplicateName((String) v)) {
				throw new Validator.InvalidValueException("A telemetry with this name has already been defined. Please assign a different name.");
			}
		});
	}
	
	private boolean isDuplicateName(String name) {
		// The owner's items must be MBeanTelemetryConfig objects.
		for(MBeanTelemetryConfig telemetryConfig : (Collection<MBeanTelemetryConfig>) getOwner().getItems()) {
			// The identity check skips the item being edited, so saving a telemetry under its
			// unchanged name passes. The equals call is case-sensitive, so "Heap" and "heap" are
			// both accepted.
			if (telemetryConfig != getEditedItem() && telemetryConfig.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getFormWidth() {
		return "50em";
	}

}
