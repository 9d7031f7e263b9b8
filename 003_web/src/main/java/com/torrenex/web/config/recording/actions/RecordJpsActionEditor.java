/*
 * Editor for the CPU recording action. It optionally shows the inherited snapshot name and inbox
 * fields, then the recording time with its unit, an HTML note on what happens during recording,
 * and a split-transactions checkbox placed outside the form layout. A JVMTI warning is appended
 * below the form. A static name field lets other code edit the snapshot name of the recording
 * action held in the VM panel settings.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.agent.config.base.BeanConstructor;
import com.torrenex.data.config.triggers.TimeUnit;
import com.torrenex.data.config.triggers.actions.RecordJpsAction;
import com.torrenex.web.AppContext;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.components.WarningLabel;
import com.vaadin.data.util.MethodProperty;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

public class RecordJpsActionEditor extends ArtifactActionEditor<RecordJpsAction> {

    /**
     * Static so it can be used without an editor instance; addExtraComponents uses it as well.
     */
    public static WarningLabel createWarningLabel() {
        return new WarningLabel("<b>Warning:</b> This action will switch on the <b>JVMTI profiling interface</b> in one of the VMs that caused the trigger to fire. This carries an inherent stability risk and is only intended for solving immediate problems.", ContentMode.HTML);
    }

    /**
     * Set only at construction; true leaves out the inherited snapshot name and inbox fields.
     */
    private boolean skipDefaults;

    /**
     * ActionKind.createEditor instantiates through this no-argument constructor, so editors
     * created for triggers always include the name and inbox fields.
     */
    @BeanConstructor
    public RecordJpsActionEditor() {
        this(false);
    }

    public RecordJpsActionEditor(boolean skipDefaults) {
        this.skipDefaults = skipDefaults;
    }

    @Override
    protected void buildFields() {
        // When set, the snapshot name and inbox fields are left out
        if (!skipDefaults) {
            super.buildFields();
        }
        beginHorizontalRow();
        bindField("time", createIntegerField("Recording time", 3, "Please enter a recording time", "The time for which data is to be recorded. After that time, a data snapshot will be saved to the inbox."));
        // The null caption leaves the unit selector unlabelled, next to the time field in the same
        // row.
        bindField("timeUnit", createEnumField(null, TimeUnit.class));
        endGroup();
        addComponent(new Label("During recording:<ul>" +
               "<li>there will be no progress information</li>" +
               "<li>the profiled VM will be specially marked as being profiled</li>" +
               "<li>no data will shown in torrenex for the profiled VM</li>" +
               "</ul>", ContentMode.HTML));
        // The form layout is closed before the checkbox and spacer and reopened afterwards with
        // beginFormLayout(false), so those two sit outside the form layout. The end and begin
        // calls must stay paired.
        endFormLayout();
        bindField("splitTransactions", createSplitBox());
        addComponent(new SpacerLabel().smallText());
        beginFormLayout(false);
    }

    private CheckBox createSplitBox() {
        CheckBox box = createCheckBox("Split the call tree for each transaction");
        box.setDescription("Enable this option, if you need to see information for each " +
                "transaction separately. This adds additional " +
               "overhead and may clutter the call tree depending on your transaction definitions.");
        return box;
    }

    @Override
    protected void addExtraComponents(VerticalLayout layout) {
        // The superclass components are added first, so the warning comes after them.
        super.addExtraComponents(layout);
        layout.addComponent(createWarningLabel());
    }

    @Override
    public String getSnapshotType() {
        return "data snapshot";
    }

    @Override
    public String getPreferredWidth() {
        return "45em";
    }

    /**
     * The snapshot name of the data recording that the VM panel settings hold, the action that the
     * record-data wizard edits and starts.
     */
    public static Field createNameField() {
        TextField field = createTextField("Snapshot name", "Please enter a name for the snapshot");
        // Binds straight to the artifactName property of the record action in the current view
        // settings, so edits write to that object rather than to a form bean.
        // AppContext.getCurrent() must return a context when this is called.
        field.setPropertyDataSource(new MethodProperty<String>(AppContext.getCurrent().getViewSettings().getVmPanelSettings().getRecordJpsAction(), "artifactName"));
        return field;
    }
}
