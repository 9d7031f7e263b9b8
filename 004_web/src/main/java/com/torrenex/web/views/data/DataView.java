/*
 * Builds the data tab as a split panel, with a VM selector and a view tree on the left and a view
 * holder on the right, and routes events between them. The ViewSelector decides which view fills
 * the holder. DataView answers environment queries (selected VM, group, pool, all) by asking the
 * VmSelector. It forwards refreshes, tab hiding, client actions and history lookups to the view
 * the tree currently selects. A change of VM selection first notifies every view created so far,
 * then refreshes the one on screen.
 */
package com.torrenex.web.views.data;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.application.history.HistoryTarget;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.ViewHolder;
import com.torrenex.web.config.common.vmselect.VmSelector;
import com.torrenex.web.config.vm.SelectionMode;
import com.torrenex.web.config.vm.VmScope;
import com.torrenex.web.views.TabView;
import com.torrenex.web.views.ViewPanel;
import com.torrenex.web.views.data.common.BaseDataView;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.vaadin.data.Property;
import com.vaadin.server.FontIcon;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

public class DataView extends BaseDataView implements ClientActionHandler, TabView, ViewEnvironment {

  public static final String SELECTOR_PANEL_ID = "selectorPanel";
  public static final String VIEW_HOLDER_ID = "viewHolder";
  public static final String TITLE = "VM Data Views";
  public static final String DATA_VIEW_ID = "dataView";
  private ViewHolder viewHolder;
  private VmSelector vmSelector;
  private ViewSelector viewSelector;

  public DataView(ViewPanel viewPanel) {
    super(TITLE);
    VerticalLayout vl = new VerticalLayout();
    vl.setSizeFull();
    HorizontalSplitPanel layout = createContent(viewPanel);
    vl.addComponent(layout);
    vl.setExpandRatio(layout, 1);
    setContent(vl);
    // Puts the selected node's view, or the placeholder, into the holder. This has to come after
    // createContent, because showComponent writes into viewHolder.
    viewSelector.refreshSelection();
  }

  public ViewSelector getViewSelector() {
    return viewSelector;
  }

  public ViewHolder getViewHolder() {
    return viewHolder;
  }

  public VmSelector getVmSelector() {
    return vmSelector;
  }

  private HorizontalSplitPanel createContent(ViewPanel viewPanel) {
    HorizontalSplitPanel hsp = new HorizontalSplitPanel();
    hsp.setSizeFull();
    hsp.addComponent(createSelectorPanel());
    viewHolder = new ViewHolder();
    viewHolder.setSizeFull();
    viewHolder.setId(VIEW_HOLDER_ID);
    viewHolder.addCallbackBlocker(viewPanel.getTabSheet());
    hsp.addComponent(viewHolder);
    // Fixes the left selector column at 250 pixels wide; the view holder takes the rest of the
    // width.
    hsp.setSplitPosition(250, Sizeable.Unit.PIXELS);
    return hsp;
  }

  private VerticalLayout createSelectorPanel() {
    VerticalLayout selectorPanel = new VerticalLayout();
    selectorPanel.setId(SELECTOR_PANEL_ID);
    selectorPanel.setSizeFull();
    selectorPanel.setSpacing(true);
    selectorPanel.setMargin(true);
    selectorPanel.addStyleName("small-margin");

    vmSelector = new VmSelector(SelectionMode.GROUP, VmScope.ALL);
    selectorPanel.addComponent(vmSelector);
    // Every change of VM, group or pool selection goes through onSelectorChanged.
    vmSelector.addValueChangeListener(this::onSelectorChanged);

    viewSelector = new ViewSelector(this);
    Panel p = new Panel();
    p.addStyleName("light");
    p.setSizeFull();
    p.setContent(viewSelector);
    selectorPanel.addComponent(p);
    // Lets the tree panel take all the vertical space left below the VM selector.
    selectorPanel.setExpandRatio(p, 1f);
    return selectorPanel;
  }

  @Override
  public void updateData() {
    // The tree is rebuilt only if the custom telemetry identifiers changed. Then the VM list
    // reloads, and only the visible view is refreshed. Other views get updateData when they are
    // next shown, through showComponent.
    viewSelector.refreshNodes();
    vmSelector.reload();
    BaseDataView currentView = viewSelector.getCurrentView();
    if (currentView != null) {
      currentView.refreshTriggered();
    }
  }

  @Override
  public void tabVisibilityChanged(boolean visible) {
    if (!visible) {
      // Only hiding is handled here; the tab becoming visible again triggers nothing.
      viewSelector.deactivateCurrentView();
    }
  }

  @Override
  public VM getSelectedVm() {
    return vmSelector.getSelectedVm();
  }

  @Override
  public boolean isAllVmsSelected() {
    return vmSelector.isAllSelected();
  }

  @Override
  public boolean isGroupSelected() {
    return vmSelector.isGroupSelection();
  }

  @Override
  public boolean isPoolSelected() {
    return vmSelector.isPoolSelection();
  }

  @Override
  public void showVm(VM vm) {
    vmSelector.selectVm(vm);
  }

  @Override
  public FontIcon getViewIcon() {
    return Icons.CHART;
  }

  /** This implements {@link ClientActionHandler} by delegating to the correct view. */
  @Override
  public void clientSideAction(String action, int sessionId) {
    // The action is dropped when no view node is selected or when the current view does not handle
    // client actions.
    BaseDataView view = viewSelector.getCurrentView();
    if (view instanceof ClientActionHandler) {
      ((ClientActionHandler)view).clientSideAction(action, sessionId);
    }
  }

  @Override
  public String getHistoryTargetId() {
    return DATA_VIEW_ID;
  }

  @Override
  public boolean isReplaceHistoryTarget(HistoryTarget target) {
    // Any DataView counts as replaceable, whichever sub-view it currently shows.
    return target instanceof DataView;
  }

  @Override
  public boolean isShowing(BaseDataView view) {
    return viewSelector.getCurrentView() == view;
  }

  @Override
  public HistoryTarget getDelegateHistoryTarget() {
    // History points at the selected sub-view when there is one; otherwise the base class decides.
    BaseDataView currentView = viewSelector.getCurrentView();
    if (currentView != null) {
      return currentView;
    } else {
      return super.getDelegateHistoryTarget();
    }
  }

  private void onSelectorChanged(Property.ValueChangeEvent evt) {
    // The view is read before notifying, so the refresh goes to the view that was selected when
    // the change happened. notifyVmSelectionChanged reaches every created view, including hidden
    // ones, but only this one is asked to update.
    BaseDataView currentView = viewSelector.getCurrentView();
    viewSelector.notifyVmSelectionChanged();
    if (currentView != null) {
      currentView.updateData();
    }
  }
}
