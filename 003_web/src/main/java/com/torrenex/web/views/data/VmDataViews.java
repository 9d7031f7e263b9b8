/*
 * Provides the "VM Data Views" tab. The left side holds a VM selector above a ViewTree, and the
 * right side holds a view holder where the tree places the selected view. As DataViewsHost it
 * answers VM-selection questions by delegating to the selector. Client actions and history
 * navigation are forwarded to the inner view that is currently selected, when there is one. Data
 * refreshes reload the VM list and then the current view.
 */
package com.torrenex.web.views.data;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.application.client.ClientActionListener;
import com.torrenex.web.application.tabs.TabContent;
import com.torrenex.web.config.vm.SelectionMode;
import com.torrenex.web.config.vm.VmScope;
import com.torrenex.web.config.vm.VmSelector;
import com.torrenex.web.components.ComponentPanel;
import com.torrenex.web.views.data.common.DataView;
import com.torrenex.web.views.data.common.DataViewsHost;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalLayout;

public class VmDataViews extends DataView implements ClientActionListener, DataViewsHost {
	public static final String SELECTOR_PANEL_ID = "selectorPanel";
	public static final String VIEW_HOLDER_ID = "viewHolder";
	public static final Resource VIEW_ICON = new ThemeResource("icons/views_16.png");
	public static final String TITLE = "VM Data Views";
	public static final String DATA_VIEW_ID = "dataView";

	private ComponentPanel viewHolder;
	private VmSelector vmSelector;
	private ViewTree viewTree;
	
	public VmDataViews() {
		super(TITLE);
		
		VerticalLayout rootLayout = new VerticalLayout();
		rootLayout.setSizeFull();
		
		HorizontalSplitPanel splitPanel = createSplitPanel();
		rootLayout.addComponent(splitPanel);
		rootLayout.setExpandRatio(splitPanel, 1.0f);
		setContent(rootLayout);
		
		// This call needs the split panel already built, because showView writes into viewHolder.
		// With nothing selected yet, it shows the empty view.
		viewTree.refreshView();
	}
	
	public ViewTree getViewTree() {
		return viewTree;
	}

	public ComponentPanel getViewHolder() {
		return viewHolder;
	}
	
	public VmSelector getVmSelector() {
		return vmSelector;
	}
	
	private HorizontalSplitPanel createSplitPanel() {
		HorizontalSplitPanel splitPanel = new HorizontalSplitPanel();
		splitPanel.setSizeFull();
		
		splitPanel.addComponent(createSelectorPanel());
		viewHolder = new ComponentPanel();
		viewHolder.setSizeFull();
		viewHolder.setId(VIEW_HOLDER_ID);
		splitPanel.addComponent(viewHolder);

		splitPanel.setSplitPosition(250, Sizeable.Unit.PIXELS);
		
		return splitPanel;
	}

	private VerticalLayout createSelectorPanel() {
		VerticalLayout layout = new VerticalLayout();
		layout.setId(SELECTOR_PANEL_ID);
		layout.setSizeFull();
		layout.setSpacing(true);
		layout.setMargin(true);
		layout.addStyleName("small-margin");

		vmSelector = new VmSelector(SelectionMode.GROUP, VmScope.ALL);
		layout.addComponent(vmSelector);
		// The current view is taken before all created views are notified, and only that view
		// reloads its data.
		vmSelector.addSelectionListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				DataView view = viewTree.getCurrentView();
				viewTree.notifyVmSelectionChanged();
				if (view != null) {
					view.updateData();
				}
			}
		});

		// The tree is created before viewHolder exists. Its constructor does not show a view, so
		// the holder is first used by the refreshView call in the constructor.
		viewTree = new ViewTree(this);
		layout.addComponent(viewTree);
		layout.setExpandRatio(viewTree, 1.0f);
		return layout;
	}

	/**
	 * Reloads the VM list, then asks only the current view to refresh, through refreshTriggered
	 * rather than updateData.
	 */
	@Override
	public void updateData() {
		vmSelector.reloadVms();
		DataView view = viewTree.getCurrentView();
		if (view != null) {
			view.refreshTriggered();
		}
	}

	@Override
	public VM getSelectedVm() {
		return vmSelector.getSelectedVm();
	}
	
	@Override
	public boolean isAllVmsSelected() {
		return vmSelector.isAllJvms();
	}
	
	@Override
	public boolean isGroupSelected() {
		return vmSelector.isGroupSelected();
	}
	
	@Override
	public void showVm(VM vm) {
		vmSelector.selectVm(vm);
	}
	
	@Override
	public Resource getViewIcon() {
		return VIEW_ICON;
	}
	
	/**
	 * The action is dropped when no view is selected or the current view does not listen for
	 * client actions.
	 */
	@Override
	public void clientSideAction(String action, int row) {
		DataView view = viewTree.getCurrentView();
		if (view instanceof ClientActionListener) {
			((ClientActionListener) view).clientSideAction(action, row);
		}
	}

	@Override
	public String getHistoryTargetId() {
		return DATA_VIEW_ID;
	}

	/**
	 * A newer VmDataViews replaces an older one in history instead of being stacked on top of it.
	 */
	@Override
	public boolean isReplaceHistoryTarget(TabContent oldContent) {
		return oldContent instanceof VmDataViews;
	}
	
	/**
	 * The selected inner view stands in for this tab in history; with no view selected, the
	 * superclass decides.
	 */
	@Override
	public TabContent getDelegateHistoryTarget() {
		DataView view = viewTree.getCurrentView();
		if (view != null) {
			return view;
		}
		return super.getDelegateHistoryTarget();
	}

}
