/*
 * Builds the policy form: two time fields that accept only values from 1 up, a cross-field check
 * that very slow lies above slow, and the exception check box. Subclasses add failure fields
 * through addFailures, which runs after the common fields.
 */
package com.torrenex.web.config.recording.transactions.policies;

import com.torrenex.agent.config.transactions.TransactionPolicy;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.selector.base.Selector;
import com.vaadin.data.Validator;
import com.vaadin.data.validator.IntegerRangeValidator;

import java.io.Serializable;

/**
 * The policy page of a business transaction definition: from which time an invocation is slow or
 * very slow, and when it fails.
 */
public class PolicySelector extends Selector<TransactionPolicy> {

	@Override
	protected void buildFields() {
		IntegerField slow = createTimeField("Slow from (ms)");
		IntegerField verySlow = createTimeField("Very slow from (ms)");
		verySlow.addValidator((Validator & Serializable) value -> {
			Object slowTime = slow.getConvertedValue();
			// Skipped while either time is empty; e.g. slow 500 with very slow 500 is rejected,
			// and 501 passes.
			if (value != null && slowTime != null && ((Integer) value) <= ((Integer) slowTime)) {
				throw new Validator.InvalidValueException("The very slow time must be greater than the slow time");
			}
		});
		bindField("slowTime", slow);
		bindField("verySlowTime", verySlow);
		bindField("failOnException", createCheckBox("An invocation that throws an exception fails"));
		// Called last, so a subclass's failure fields come after the common ones.
		addFailures();
	}

	private IntegerField createTimeField(String caption) {
		IntegerField field = createIntegerField(caption, 7, "Please enter a time", null);
		field.addValidator(new IntegerRangeValidator("The time must be greater than zero", 1, Integer.MAX_VALUE));
		return field;
	}

	protected void addFailures() {
	}

	@Override
	public String getSettingsKey() {
		return "policies";
	}
}
