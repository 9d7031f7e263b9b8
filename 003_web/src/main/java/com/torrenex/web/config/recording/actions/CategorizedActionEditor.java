/*
 * Form base for log-style actions: a category chosen from LogCategory followed by the text area.
 * Subclasses supply only the category tooltip.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.agent.config.base.LogCategory;
import com.torrenex.data.config.triggers.actions.LogAction;
import com.torrenex.web.components.EnumField;
import com.vaadin.ui.Field;

public abstract class CategorizedActionEditor<T extends LogAction> extends TextActionEditor<T> {

    protected CategorizedActionEditor() {
    }

    protected abstract String getCategoryDescription();

    @Override
    protected void buildFields() {
        bindField("category", createCategoryField());
        addTextField();
    }

    private Field createCategoryField() {
        EnumField categoryField = createEnumField("Category", LogCategory.class);
        categoryField.setDescription(getCategoryDescription());
        return categoryField;
    }

}
