/*
 * Tab sheet that accepts only TabContent components. It reports real selection changes to the
 * current AppContext in a fixed order: the old tab is deselected, then the switch happens, then
 * the new tab is selected.
 */
package com.torrenex.web.components;

import com.torrenex.web.AppContext;
import com.torrenex.web.application.tabs.TabContent;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

public class NotifyingTabSheet extends TabSheet {

    @Override
    public Tab addTab(Component c, int position) {
        // only tab content components may be added
        if (!(c instanceof TabContent)) {
            throw new IllegalStateException();
        }
        return super.addTab(c, position);
    }

    @Override
    public void setSelectedTab(Component c) {
        Component currentTab = getSelectedTab();
        // Only a change to a different tab already in this sheet counts; selecting null, a foreign
        // component or the current tab sends no notification.
        boolean changed = c != null && containsComponent(c) && !c.equals(currentTab);
        if (changed) {
            AppContext.getCurrent().onTabDeselected((TabContent) currentTab);
        }
        super.setSelectedTab(c);
        if (changed) {
            AppContext.getCurrent().onTabSelected((TabContent) c);
        }
    }

    private boolean containsComponent(Component c) {
        // Membership is checked by identity, not by equals.
        for (Component comp : this) {
            if (comp == c) {
                return true;
            }
        }
        return false;
    }
}
