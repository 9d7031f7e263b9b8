/*
 * Builds the threshold editor and checks its bounds across fields. addFields creates the telemetry
 * choice and, for each bound, a check box, a text value and a unit select; changing the telemetry
 * rebuilds the unit selects from that telemetry's unit labels. The cross-field check runs as a
 * validator of the telemetry field and compares the bounds after converting each to the recorded
 * unit. commit writes the chosen unit levels back to the bean, while the other fields are bound.
 */
package com.torrenex.web.config.recording.thresholds;

import com.torrenex.agent.config.telemetry.TelemetryUnit;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.selector.editor.Selector;
import com.torrenex.web.config.common.telemetry.TelemetryTypeLookup;
import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * The editor of a threshold: the telemetry line it watches, an optional name, and its lower and
 * upper bound, each at a unit level of the telemetry's unit (e.g. MB). At least one bound must be
 * set, and the lower bound must lie below the upper bound.
 */
public class ThresholdItemContainer extends Selector<Threshold> {

	private ComboBox telemetryField;
	/**
	 * One unit select per bound, filled in addFields and iterated in enum order.
	 */
	private final Map<ThresholdBound, NativeSelect> unitFields = new EnumMap<>(ThresholdBound.class);

	@Override
	protected void addFields() {
		telemetryField = new ComboBox("Telemetry");
		telemetryField.setWidth("25em");
		telemetryField.setRequired(true);
		telemetryField.setRequiredError("Please choose a telemetry");
		telemetryField.setImmediate(true);
		for (TelemetryType type : WebApplication.getInstance().getTelemetryTypes().values()) {
			telemetryField.addItem(type.getTelemetryIdentifier());
			telemetryField.setItemCaption(type.getTelemetryIdentifier(), type.getName());
		}
		telemetryField.addValueChangeListener(event -> updateUnits());
		// The validator ignores its value and checks both bounds, so this field carries the whole
		// form's bound check.
		telemetryField.addValidator((Validator & Serializable) value -> checkBounds());
		bindField("telemetryIdentifier", telemetryField);
		bindField("customName", createCheckedStringField("Custom name", "Please enter a name"));
		for (ThresholdBound bound : ThresholdBound.values()) {
			openRow(bound.toString());
			CheckBox enabled = createCheckBox(null);
			enabled.setImmediate(true);
			bindField(bound.getEnabledKey(), enabled);
			TextField value = createTextField(null, "Please enter the " + bound.toString().toLowerCase());
			value.setWidth("8em");
			value.setDescription(bound.getDescription());
			bindField(bound.getValueKey(), value);
			NativeSelect unit = new NativeSelect();
			unit.setNullSelectionAllowed(false);
			unitFields.put(bound, unit);
			addComponent2(unit);
			closeRow();
			enabled.addValueChangeListener(event -> value.setEnabled(enabled.getValue()));
			// Sets the starting state from the bean; the listener above keeps it in step with the
			// check box afterwards.
			value.setEnabled(bound.isEnabled(getBean()));
		}
		updateUnits();
	}

	private TelemetryUnit getUnit() {
		TelemetryType type = TelemetryTypeLookup.lookup((com.torrenex.data.vmdata.TelemetryIdentifier) telemetryField.getValue());
		// Falls back to COUNT when no telemetry is chosen or the lookup finds none.
		return type == null ? TelemetryUnit.COUNT : type.getUnit();
	}

	private void updateUnits() {
		String[] labels = getUnit().getLabels();
		for (Map.Entry<ThresholdBound, NativeSelect> entry : unitFields.entrySet()) {
			NativeSelect unit = entry.getValue();
			unit.removeAllItems();
			for (int level = 0; level < labels.length; level++) {
				unit.addItem(level);
				unit.setItemCaption(level, labels[level]);
			}
			// The stored level is clamped to the last label, e.g. a stored level 2 with two labels
			// selects level 1.
			unit.setValue(Math.min(entry.getKey().getUnitLevel(getBean()), labels.length - 1));
			// Hidden when the unit has a single empty label, which leaves nothing to choose.
			unit.setVisible(labels.length > 1 || !labels[0].isEmpty());
		}
	}

	/**
	 * A bound in the telemetry's recorded unit; NaN while its text is no number.
	 */
	private double toRecorded(ThresholdBound bound) {
		TelemetryUnit unit = getUnit();
		int level = (Integer) unitFields.get(bound).getValue();
		// E.g. for BYTES at level 2, a text of 5 gives 5 * 1024^2 = 5242880; units other than
		// BYTES and MILLISECONDS use a factor of 1, so their level changes nothing.
		double factor = unit == TelemetryUnit.BYTES ? 1024 : unit == TelemetryUnit.MILLISECONDS ? 1000 : 1;
		try {
			Number number = (Number) ((TextField) getField(bound.getValueKey())).getConvertedValue();
			return number == null ? Double.NaN : number.doubleValue() * Math.pow(factor, level);
		} catch (Converter.ConversionException e) {
			return Double.NaN;
		}
	}

	private boolean isChecked(ThresholdBound bound) {
		return (Boolean) getField(bound.getEnabledKey()).getValue();
	}

	private void checkBounds() {
		boolean lower = isChecked(ThresholdBound.LOWER_BOUND);
		boolean upper = isChecked(ThresholdBound.UPPER_BOUND);
		if (!lower && !upper) {
			throw new Validator.InvalidValueException("Please set a lower or an upper bound");
		}
		for (ThresholdBound bound : ThresholdBound.values()) {
			if (isChecked(bound) && toRecorded(bound) < 0) {
				throw new Validator.InvalidValueException("The " + bound.toString().toLowerCase() + " must not be negative");
			}
		}
		// Compared in the recorded unit, e.g. with BYTES a lower bound of 500 at level 1 (512000)
		// lies below an upper bound of 1 at level 2 (1048576); a NaN bound makes these comparisons
		// false and so raises no error here.
		if (lower && upper && toRecorded(ThresholdBound.LOWER_BOUND) >= toRecorded(ThresholdBound.UPPER_BOUND)) {
			throw new Validator.InvalidValueException("The lower bound must be less than the upper bound");
		}
	}

	@Override
	public void commit() {
		for (ThresholdBound bound : ThresholdBound.values()) {
			bound.setUnitLevel((Integer) unitFields.get(bound).getValue(), getBean());
		}
	}

	@Override
	public String getPreferredWidth() {
		return "45em";
	}
}
