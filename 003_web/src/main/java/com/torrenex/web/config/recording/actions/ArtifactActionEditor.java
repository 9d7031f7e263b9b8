/*
 * Shared form for actions that produce a snapshot. It binds the snapshot name field and a
 * send-to-inbox checkbox. Subclasses only supply a noun for the kind of snapshot, which is spliced
 * into the name field's tooltip.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.ArtifactAction;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

public abstract class ArtifactActionEditor<T extends ArtifactAction> extends TriggerActionEditor<T> {

    protected ArtifactActionEditor() {
    }

    /**
     * The noun is inserted into the name tooltip; "memory snapshot", for example, yields "...to
     * locate the memory snapshot under this name."
     */
    public abstract String getSnapshotType();

    @Override
    protected void buildFields() {
        bindField("artifactName", createNameField());
        beginHorizontalRow();
        bindField("createInboxItem", createInboxField());
        addComponent(new Label(" (for all users with viewing rights)"));
        endGroup();
    }

    private Field createNameField() {
        TextField field = createTextField("Snapshot name", "Please enter a name for the snapshot");
        field.setDescription("After completion, you can go to the \"snapshots\" data view, to locate the " + getSnapshotType() +
               " under this name.");
        return field;
    }

    private Field createInboxField() {
        CheckBox box = createCheckBox("Send to inbox");
        box.setDescription("If selected, a message will be delivered to the inbox of all users that have viewing rights for " +
               "the associated JVM. The user can download the snapshot directly from the inbox.");
        return box;
    }

}
