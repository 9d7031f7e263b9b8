/*
 * Restricts a transaction definition to one group name through an optional text field bound to
 * "group", and adds an HTML help label below the parent's layout content.
 */
package com.torrenex.web.config.recording.transactions.other;

import com.torrenex.web.config.recording.transactions.TransactionDefSelector;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class GroupForm extends TransactionDefSelector {

    @Override
    protected void addFields() {
        bindField("group", createOptionalTextField("Restrict to group name",
                "Please enter a fully qualified group name"));
    }

    @Override
    protected void addLayoutContent(VerticalLayout layout) {
        // The parent's content is added first, so the explanation appears after it.
        super.addLayoutContent(layout);
        // HTML mode is needed so the <b> and <br> tags render as formatting.
        layout.addComponent(new Label(
                "The torrenex DevOps transaction annotations like \"MethodTransaction\" or \"ClassTransaction\" have a <b>group</b> parameter that can be set for each annotation.<br><br>In this way you can create different transaction categories for which policies can be set with a single configuration entry.",
                ContentMode.HTML));
    }

}
