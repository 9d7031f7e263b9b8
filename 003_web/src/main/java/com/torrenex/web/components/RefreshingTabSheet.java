/*
 * Tab sheet whose tabs are TaskLayouts: selecting a tab runs that tab's task.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.Iterator;

public class RefreshingTabSheet extends TabSheet {

    public RefreshingTabSheet() {
        addSelectedTabChangeListener(new SelectedTabChangeListener() {

            @Override
            public void selectedTabChange(SelectedTabChangeEvent event) {
                Component tab = getSelectedTab();
                if (tab instanceof TaskLayout) {
                    ((TaskLayout) tab).runTask();
                }
            }
        });
    }

    public void refreshAll() {
        // Every tab is marked ready, but only the selected one runs now; the others run through
        // the listener when they are next selected.
        for (Iterator<Component> i = iterator(); i.hasNext();) {
            ((TaskLayout)i.next()).setReady();
           
        }

        ((TaskLayout)getSelectedTab()).runTask();
    }   
}
