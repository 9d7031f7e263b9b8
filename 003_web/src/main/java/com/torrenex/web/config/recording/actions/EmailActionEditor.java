/*
 * Editor for email actions that binds the recipient address, a category and the text body. The
 * category uses an EnumComboBox rather than the enum field of the log editors. Its tooltip tells
 * the user they may type a custom category as well as pick one of the LogCategory values.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.agent.config.base.LogCategory;
import com.torrenex.data.config.triggers.actions.EmailAction;
import com.torrenex.web.config.user.UserFieldFactory;
import com.torrenex.web.components.EnumComboBox;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Field;

public class EmailActionEditor extends TextActionEditor<EmailAction> {

    @Override
    protected void buildFields() {
        bindField("email", UserFieldFactory.createEmailField(true));
        bindField("category", createCategoryField());
        addTextField();
    }

    private Field createCategoryField() {
        ComboBox box = new EnumComboBox("Category", LogCategory.class);
        // The tooltip is HTML, using br tags for line breaks.
        box.setDescription("<html>The category is prepended to the " +
               "subject wrapped in brackets, like [Warning].<br/>This allows you to easily create different email filters " +
               "in your mailbox.<br/>You can enter your own category or choose one of " +
               "the predefined values.</html>");
        return box;
    }

}
