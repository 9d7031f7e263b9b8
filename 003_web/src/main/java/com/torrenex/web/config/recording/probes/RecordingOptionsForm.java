/*
 * Wizard step form bound to a RecordingOptions bean. It edits the retransformation type and a
 * periodic heap snapshot row, in which the hour field is enabled only while the heap checkbox is
 * ticked. A ProbePanel for the same bean fills the remaining space below the fields. Its settings
 * are written back in afterCommit, after the form fields are committed. The step is skipped for a
 * non-root group that inherits its recording options.
 */
package com.torrenex.web.config.recording.probes;

import com.torrenex.agent.config.recording.RecordingOptions;
import com.torrenex.agent.config.recording.RetransformationType;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.config.recording.RecordingConfigContext;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.wizard.ActivatableStep;
import com.vaadin.data.Property;
import com.vaadin.data.validator.IntegerRangeValidator;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

@SuppressWarnings("serial")
public class RecordingOptionsForm extends BeanForm<RecordingOptions> implements ActivatableStep {

    public static final String OPTIONS_CAPTION = "Options";
    /**
     * Provides the config target and the inheritance check used by isSkipped.
     */
    private RecordingConfigContext parentTab;
    
    private ProbePanel probePanel;


    public RecordingOptionsForm(RecordingConfigContext parentTab) {
        this.parentTab = parentTab;
    }

    @Override
    protected void buildFields() {
        // The first argument of each bindField is a property name on RecordingOptions.
        bindField("retransformationType", createEnumField("Retransformation type", RetransformationType.class));

        beginHorizontalRow();
        // The raw Field cast adapts the CheckBox to bindField's parameter type.
        bindField("recordHeap", (Field) createHeapCheckbox());
        addRowComponent(new Label("every "));
        bindField("heapHours", createHeapIntervalField());
        addRowComponent(new Label(" hours"));
        endGroup();
        // Run once after binding so that the hour field starts in the right enabled state.
        // getField("recordHeap") only works once that field has been bound.
        updateHeapFields();
    }

    private CheckBox createHeapCheckbox() {
        CheckBox checkBox = createCheckBox("Record periodic heap snapshots", new Property.ValueChangeListener() {
            public void valueChange(Property.ValueChangeEvent event) {
                updateHeapFields();
            }
        });
        checkBox.setDescription("If periodic heap snapshots are disabled, the memory views will only show manually taken snapshots");
        return checkBox;
    }

    private void updateHeapFields() {
        // Ticking the heap checkbox enables heapHours, and unticking it disables the field.
        setFieldEnabled((Boolean) getField("recordHeap").getValue(), "heapHours");
    }
    private IntegerField createHeapIntervalField() {
        IntegerField field = createIntegerField(null, 3, "Enter the number of hours for the period", "Every number of hours as configured here, a heap snapshot is recorded for the memory view.");
        // Accepts 1 up to Integer.MAX_VALUE, so an entry of 0 fails with the given message.
        field.addValidator(new IntegerRangeValidator("The period must be greater than zero", 1, Integer.MAX_VALUE));
        return field;
    }

    /**
     * No work is needed when this step is shown.
     */
    public void onStepActivated() {
    }

    public boolean isBranching() {
        return false;
    }

    @Override
    protected boolean isExpanding() {
        return true;
    }

    @Override
    protected void addExtraComponents(VerticalLayout layout) {
        super.addExtraComponents(layout);

        // The panel edits the same bean object held by the form. afterCommit relies on this method
        // having run, since probePanel is only assigned here.
        probePanel = new ProbePanel(getBeanHolder().getBean());

        layout.addComponent(probePanel);
        // Expand ratio 1 gives the probe panel all the vertical space left over.
        layout.setExpandRatio(probePanel, 1);

    }

    @Override
    public void afterCommit() {
        super.afterCommit();
        // Runs after the field commit, so the probe configs and the JDBC flag are written into the
        // bean last.
        probePanel.save();
    }

    public boolean isSkipped() {
        // A root group is never skipped. A child group is skipped only while recordingOptions is
        // inherited from its parent.
        return !parentTab.getConfigTarget().getGroup().isRoot() && parentTab.isInherited("recordingOptions");
    }

    public String getStepTitle() {
        // The same string that isSkipped passes to isInherited.
        return "recordingOptions";
    }
}
