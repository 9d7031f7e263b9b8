/*
 * Editor for dashboard alert actions that reuses the category-plus-text form and presents the
 * category as a severity.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.data.config.triggers.actions.DashboardAlertAction;

public class DashboardAlertEditor extends CategorizedActionEditor<DashboardAlertAction> {

    @Override
    protected String getCategoryDescription() {
        return "The category allows you to assign a severity to the alert.";
    }

}
