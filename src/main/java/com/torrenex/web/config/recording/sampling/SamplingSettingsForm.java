/*
 * Builds the sampling form of a group: a check box that switches sampling on, and two whole-number
 * fields that accept only values from 1 up. Both the check box listener and the call at the end of
 * buildFields go through updateEnabled, so the two number fields are enabled just while the box is
 * ticked. The form is hidden for the root group.
 */
package com.torrenex.web.config.recording.sampling;

import com.torrenex.agent.config.recording.SamplingOptions;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.selector.form.Selector;
import com.torrenex.web.config.recording.GroupSettingsForm;
import com.vaadin.data.Property;
import com.vaadin.data.validator.IntegerRangeValidator;
import com.vaadin.ui.Label;

import java.io.Serializable;

/**
 * The method sampling settings of a group: whether slow transactions are sampled, the sampling
 * interval and the duration from which a transaction is sampled.
 */
public class SamplingSettingsForm extends Selector<SamplingOptions> {

	private final GroupSettingsForm groupSettings;

	public SamplingSettingsForm(GroupSettingsForm groupSettings) {
		this.groupSettings = groupSettings;
	}

	@Override
	protected void buildFields() {
		addField("recordSamples", createCheckBox("Record method samples of slow transactions",
				(Property.ValueChangeListener & Serializable) event -> updateEnabled()));
		addField("samplingInterval", createPositiveField("Sampling interval", "Please enter the sampling interval"));
		addRow(new Label("The time between two samples of a transaction in milliseconds."));
		addField("minimumDuration", createPositiveField("Minimum duration", "Please enter the minimum duration"));
		addRow(new Label("Transactions that take at least this many milliseconds are sampled."));
		// Sets the starting state from the bound value, since the listener fires only on later
		// changes.
		updateEnabled();
	}

	private IntegerField createPositiveField(String caption, String requiredError) {
		IntegerField field = createIntegerField(caption, 6, requiredError, null);
		// Zero and negative values fail this check, e.g. 0 is rejected and 1 is accepted.
		field.addValidator(new IntegerRangeValidator("The value must be greater than zero", 1, Integer.MAX_VALUE));
		return field;
	}

	private void updateEnabled() {
		boolean record = (Boolean) getField("recordSamples").getValue();
		setFieldEnabled(record, "samplingInterval");
		setFieldEnabled(record, "minimumDuration");
	}

	@Override
	public boolean shouldDisplay() {
		// Shown only below the root and only while the group settings report the samplingOptions
		// key as unused.
		return !getCurrentItem().isRoot() && groupSettings.isGroupKeyUnused("samplingOptions");
	}

	@Override
	public String getSettingsKey() {
		return "samplingOptions";
	}
}
