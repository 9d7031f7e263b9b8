/*
 * Editor for inbox actions that shows only the bound text area.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.InboxAction;

public class InboxActionEditor extends TextActionEditor<InboxAction> {

    @Override
    protected void buildFields() {
        addTextField();
    }

}
