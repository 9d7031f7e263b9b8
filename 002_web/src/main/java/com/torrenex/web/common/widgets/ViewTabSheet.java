package com.torrenex.web.common.widgets;

import com.torrenex.vaadin.CustomTabSheet;
import com.torrenex.web.TorrenexApp;
import com.torrenex.web.application.tabs.ViewTab;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.Iterator;

/**
 * Custom tab sheet to render content as views.
 */
public class ViewTabSheet extends CustomTabSheet {

  /**
   * Adds a tab to the TabSheet at the given position. The tab is constructed
   * around a component, which must be a view tab.
   *
   * @param c
   *          The component to be added to the TabSheet
   * @param position
   *          The position of the component in the tab sheet
   * @return the new Tab
   */
  @Override
  public TabSheet.Tab addTab(Component c, int position) {
    // Only view tabs are accepted because setSelectedTab casts both the old and the new tab to
    // ViewTab.
    if (!(c instanceof ViewTab)) {
      throw new IllegalStateException();
    }
    return super.addTab(c, position);
  }

  @Override
  public void setSelectedTab(Component newSelectedTab) {
    Component selectedTab = getSelectedTab();
    // Notifications fire only when a different tab of this sheet is selected. Null, a foreign
    // component or reselecting the current tab is passed on without notifications.
    boolean selectionChanged = newSelectedTab != null && containsTab(newSelectedTab) && !newSelectedTab.equals(selectedTab);
    if (selectionChanged) {
      // The old tab is reported hidden before the switch and the new tab shown after it.
      TorrenexApp.getCurrent().tabHidden((ViewTab) selectedTab);
    }
    super.setSelectedTab(newSelectedTab);
    if (selectionChanged) {
      TorrenexApp.getCurrent().tabShown((ViewTab) newSelectedTab);
    }
  }

  /**
   * Tells whether this tab sheet contains the given tab or not.
   */
  private boolean containsTab(Component newSelectedTab) {
    for (Iterator<Component> iterator = iterator(); iterator.hasNext();) {
      Component t = iterator.next();
      // Matches by identity, while the reselect check above uses equals.
      if (t == newSelectedTab) {
        return true;
      }
    }
    return false;
  }
}
