/*
 * Form step that asks how many more samples to record for a sample source and, when the step
 * advances, passes the number to recordMoreSamples. createField creates the count property, which
 * starts at 1, and the inner form binds an integer field to it and adds a warning about policy
 * types. open shows that warning only when the source has a policy type set.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;
import com.torrenex.web.common.form.Step;
import com.torrenex.web.common.widgets.WarningLabel;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.data.Item;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.shared.ui.label.ContentMode;

public class RecordMoreSamplesWindow extends AbstractFormStep {

	private static final String COUNT_PROPERTY = "count";

	private ObjectProperty<Integer> countProperty;
	private SampleViewModel sampleSource;
	private RecordSamplesForm form;

	public RecordMoreSamplesWindow(final SampleViewModel sampleSource) {
		this.sampleSource = sampleSource;
		initialize();
	}

	@Override
	protected void onAdvanced() {
		super.onAdvanced();
		// Reads the value bound to the form field, so it is the number the user entered.
		sampleSource.recordMoreSamples(countProperty.getValue());
	}

	@Override
	protected AbstractForm createField() {
		// Created before the form, because the form's item binds this property.
		countProperty = new ObjectProperty<>(1);
		form = new RecordSamplesForm(this);
		return form;
	}

	@Override
	protected String getTitle() {
		return "Record More Samples";
	}

	@Override
	protected ConfigDescription createDescription() {
		return new ConfigDescription("record_data.svg", "Record more samples",
				"torrenex will record more samples for the selected transaction as they become available.");
	}

	@Override
	protected String getWindowWidth() {
		return "40em";
	}

	@Override
	public void open() {
		// the warning is only relevant while a policy type filter is active
		form.getFormContainer().setVisible(sampleSource.getPolicyType() != null);
		super.open();
	}

	private class RecordSamplesForm extends AbstractForm<Step> {

		private WarningLabel warningLabel;

		private RecordSamplesForm(final Step window) {
			super(window);
		}

		/**
		 * Returns the warning label that open shows or hides.
		 */
		public WarningLabel getFormContainer() {
			return warningLabel;
		}

		@Override
		protected Item createItem() {
			final PropertysetItem item = new PropertysetItem();
			// Binds the shared count property, so onAdvanced reads the field's value directly.
			item.addItemProperty(COUNT_PROPERTY, countProperty);
			return item;
		}

		@Override
		protected void addFields() {
			warningLabel = new WarningLabel("<b>Warning:</b> the selected policy type may filter out newly recorded samples. Set the policy type to \"All types\" to make sure that the new samples are shown.",
					ContentMode.HTML);
			bindField(COUNT_PROPERTY, createIntegerField("Number of samples to be recorded", 2, "Please enter a sample count", null));
			// The warning is added between closing one form section and opening the next.
			closeFormSection(true);
			addFormComponent(warningLabel);
			openFormSection();
		}
	}
}
