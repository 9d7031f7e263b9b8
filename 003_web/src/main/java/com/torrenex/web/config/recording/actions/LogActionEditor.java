/*
 * Editor for log actions, using the category-plus-text form with a severity-filter tooltip.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.LogAction;

public class LogActionEditor extends CategorizedActionEditor<LogAction> {

    @Override
    protected String getCategoryDescription() {
        return "The category allows you to filter messages in the log by severity";
    }

}
