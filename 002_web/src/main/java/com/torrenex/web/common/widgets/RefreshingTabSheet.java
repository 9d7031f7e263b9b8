package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

/**
 * Custom TabSheet that refreshes its content when the selected tab is changed.
 */
public class RefreshingTabSheet extends TabSheet {
  
  public RefreshingTabSheet() {
    addSelectedTabChangeListener(e -> {
      Component selectedTab = getSelectedTab();
      // Only tabs that implement RefreshableTab are refreshed; other tabs are switched to without
      // refreshing.
      if (selectedTab instanceof RefreshableTab) {
        ((RefreshableTab)selectedTab).refresh();
      }
    });
  }
  
  /**
   * Every tab must be a RefreshableTab, or the cast throws. All tabs are invalidated but only the
   * selected one is refreshed now; the others refresh when they are selected.
   */
  public void refreshAll() {
    for (Component oc : this) {
      ((RefreshableTab)oc).invalidate();
    }
    ((RefreshableTab)getSelectedTab()).refresh();
  }
}
