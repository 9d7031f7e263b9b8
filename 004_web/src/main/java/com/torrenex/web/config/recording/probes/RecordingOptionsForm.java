/*
 * Edits the recording options of a settings group: the retransformation type, a switch for
 * periodic heap snapshots with its interval in hours, and a ProbePanel for the probes in the
 * editor panel. Saving runs the base save and then the probe panel's save. The form is only shown
 * for groups other than the root, and only while the owning form reports the recordingOptions key
 * as unused.
 */
package com.torrenex.web.config.recording.probes;

import com.torrenex.agent.config.recording.RecordingOptions;
import com.torrenex.agent.config.recording.RetransformationType;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.events.SelectorListener;
import com.torrenex.web.common.selector.form.Selector;
import com.torrenex.web.config.recording.GroupSettingsForm;
import com.vaadin.data.Property;
import com.vaadin.data.validator.IntegerRangeValidator;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class RecordingOptionsForm extends Selector<RecordingOptions> implements SelectorListener {

	public static final String OPTIONS_CAPTION = "Options";
	
	private GroupSettingsForm form;
	private ProbePanel probePanel;

	public RecordingOptionsForm(GroupSettingsForm form) {
		this.form = form;
	}

	@Override
	protected void buildFields() {
		addField("retransformationType", createEnumField("Retransformation type", RetransformationType.class));
		beginRow();
		addField("recordHeap", (Field) createRecordHeapField());
		addToRow(new Label("every "));
		addField("heapHours", createHeapHoursField());
		addToRow(new Label(" hours"));
		endRow();
		// Run once after the fields exist so the hour field's enabled state matches the checkbox
		// from the start, not only after the first toggle.
		updateHeapHoursEnabled();
	}

	private CheckBox createRecordHeapField() {
		CheckBox field = createCheckBox("Record periodic heap snapshots", (Property.ValueChangeListener)e -> updateHeapHoursEnabled());
		field.setDescription("If periodic heap snapshots are disabled, the memory views will only show manually taken snapshots");
		return field;
	}
	
	private void updateHeapHoursEnabled() {
		boolean value = (Boolean)getField("recordHeap").getValue();
		setFieldEnabled(value, "heapHours");
	}

	private IntegerField createHeapHoursField() {
		IntegerField field = createIntegerField(null, 3, "Enter the number of hours for the period", "Every number of hours as configured here, a heap snapshot is recorded for the memory view.");
		// With the range 1 to Integer.MAX_VALUE, a period of 0 or below is rejected while 1
		// passes.
		field.addValidator(new IntegerRangeValidator("The period must be greater than zero", 1, Integer.MAX_VALUE));
		return field;
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public boolean isSelectionReadOnly() {
		return false;
	}

	@Override
	protected boolean isEditable() {
		return true;
	}

	@Override
	protected void addEditorPanel(VerticalLayout layout) {
		super.addEditorPanel(layout);
		// The probe panel exists only once this has run, so saveSettings relies on the editor
		// panel having been built first.
		probePanel = new ProbePanel(getCurrentItem().getRecordingOptions());
		layout.addComponent(probePanel);
		layout.setExpandRatio(probePanel, 1);
	}
	
	@Override
	public void saveSettings() {
		super.saveSettings();
		probePanel.save();
	}

	@Override
	public boolean shouldDisplay() {
		return !form.getGroupSettings().getGroup().isRoot() && form.isGroupKeyUnused("recordingOptions");
	}

	@Override
	public String getSettingsKey() {
		return "recordingOptions";
	}

}
