/*
 * Base for actions that carry text; addTextField binds the "text" property to a text area.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.TextAction;

public abstract class TextActionEditor<T extends TextAction> extends TriggerActionEditor<T> {

    protected TextActionEditor() {
    }

    protected void addTextField() {
        bindField("text", createTextArea("Text", "Please enter some text"));
    }

    /**
     * Returns false for every text action editor, since none of the shown subclasses overrides it.
     */
    @Override
    public boolean canCommit() {
        return false;
    }

}
