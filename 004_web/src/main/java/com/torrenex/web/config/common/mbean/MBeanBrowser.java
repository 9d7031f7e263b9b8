/*
 * Shows a split view with the object-name tree of one VM on the left and the selected MBean's
 * details on the right. Each change of tree selection runs refreshDetail, which fetches the
 * MBeanData for the current vm from the AgentService. It shows that data in a detail panel made on
 * first use, or shows a placeholder when no MBean node is selected. setVm reloads the names from
 * the agent. The attribute and operation calls act on the current vm and the selected MBean.
 */
package com.torrenex.web.config.common.mbean;

import com.torrenex.agent.jmx.AttributeResult;
import com.torrenex.agent.jmx.MBeanData;
import com.torrenex.agent.jmx.OperationResult;
import com.torrenex.data.vmdata.VM;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.application.client.ClientActionHandler;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.filter.FilterBar;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.widgets.ContentPanel;
import com.torrenex.web.views.data.common.widgets.InfoLabel;
import com.torrenex.web.views.widgets.AbstractMessagePanel;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanOperationInfo;

public class MBeanBrowser extends CustomComponent implements ClientActionHandler {

	private ObjectNameTree tree;
	private HorizontalSplitPanel splitPanel;
	private VM vm;
	private AbstractMessagePanel placeholder;
	private MBeanDetailPanel detailPanel;
	private ContentPanel detailContainer;
	
	public MBeanBrowser() {
		tree = new ObjectNameTree();
		// The intersection cast makes the lambda Serializable as well as a listener, since the
		// tree component holds on to it.
		tree.addValueChangeListener((Property.ValueChangeListener & Serializable) (e) -> refreshDetail());

		Panel panel = new Panel();
		panel.addStyleName("light");
		panel.setContent(createTreeLayout());
		panel.setSizeFull();
		
		VerticalLayout treeLayout = new VerticalLayout();
		treeLayout.setSizeFull();
		treeLayout.addComponent(panel);
		treeLayout.setExpandRatio(panel, 1f);
		
		FilterBar filterBar = tree.getFilterBar();
		filterBar.addStyleName("small-margin");
		filterBar.setMargin(true);
		treeLayout.addComponent(filterBar);
		
		detailContainer = new ContentPanel();
		splitPanel = new HorizontalSplitPanel(treeLayout, detailContainer);
		splitPanel.setSizeFull();
		splitPanel.setSplitPosition(250, Unit.PIXELS);
		setCompositionRoot(splitPanel);
		setSizeFull();
		
		// Fills the detail side at once; with no node chosen yet this shows the placeholder.
		refreshDetail();
	}

	public MBeanDetailPanel getDetailPanel() {
		return detailPanel;
	}
	
	public String getSelectedName() {
		Object value = tree.getValue();
		if (value instanceof MBeanNode) {
			return ((MBeanNode) value).getObjectName();
		} else {
			return null;
		}
	}
	
	public void refreshDetail() {
		Component component = createDetailComponent();
		detailContainer.showContent(component);
	}
	
	private Component createDetailComponent() {
		SampleRow value =  (SampleRow) this.tree.getValue();
		if (value instanceof MBeanNode) {
			// Made once and reused for later MBeans, so show() can compare each name with the one
			// before.
			if (detailPanel == null) {
				detailPanel = createDetailPanel();
			}
			MBeanNode item = (MBeanNode) value;
			try {
				MBeanData mbean = getRemoteService().getMBean(vm, item.getObjectName(), true, true);
				detailPanel.show(mbean, item.getObjectName());
			} catch (RemoteException e) {
				// The panel is still returned after a failed load, keeping whatever it showed
				// before.
				WebApplication.handleRemoteException(e);
			}
			return detailPanel;
		} else {
			if (placeholder == null) {
				placeholder = new InfoLabel("Please select an MBean");
			}
			return placeholder;
		}
	}
	
	/**
	 * Protected so a subclass can supply its own detail panel.
	 */
	protected MBeanDetailPanel createDetailPanel() {
		return new MBeanDetailPanel(this);
	}
	
	private VerticalLayout createTreeLayout() {
		VerticalLayout layout = new VerticalLayout();
		layout.setWidth("100%");
		layout.setHeightUndefined();
		layout.setMargin(true);
		layout.addStyleName("small-margin");
		layout.addComponent(tree);
		return layout;
	}
	
	/**
	 * Replaces the tree with the object names of the new VM. A refresh of the same VM keeps the
	 * open folders and the open MBean.
	 */
	public void setVm(VM vm) {
		String selectedName = null;
		Set<String> expanded = new HashSet<>();
		// Only a refresh of the same non-null VM records state; any other VM restores no open
		// folders and no selection.
		if (vm != null && vm.equals(this.vm)) {
			selectedName = getSelectedName();
			for (Object itemId : tree.getItemIds()) {
				if (tree.isExpanded(itemId)) {
					// Paths are kept instead of item ids because loadTree makes new node objects
					// through the factory, so the old ids would not match.
					expanded.add(getPath(itemId));
				}
			}
		}
		this.vm = vm;
		loadTree();		
		for (Object itemId : tree.getItemIds()) {
			if (expanded.contains(getPath(itemId))) {
				tree.expandItem(itemId);
			}
			// With no earlier selection selectedName is null, the equals check fails, and nothing
			// is selected.
			if (itemId instanceof MBeanNode && ((MBeanNode) itemId).getObjectName().equals(selectedName)) {
				tree.setValue(itemId);
			}
		}
	}

	private String getPath(Object itemId) {
		// Joins the string forms of the node and its ancestors from the top down. For example,
		// node C whose parent chain is B then A, with nothing above A, gives "/A/B/C". Equal paths
		// match nodes across reloads.
		return itemId == null ? "" : getPath(tree.getParent(itemId)) + "/" + itemId;
	}
	
	private void loadTree() {
		AgentService service = getRemoteService();
		try {
			// A RemoteException leaves the tree as it was, although vm already refers to the new
			// VM.
			tree.setObjectNames(service.getObjectNames(vm, true));
		} catch (RemoteException e) {
			WebApplication.handleRemoteException(e);
		}
	}
	
	private AgentService getRemoteService() {
		return WebApplication.getInstance().getAgentService();
	}

	@Override
	public void clientSideAction(String target, int row) {
		// Forwards to the detail panel, which routes the action to its selected tab.
		detailPanel.clientSideAction(target, row);
	}

	/**
	 * Sends the value for this attribute of the selected MBean to the agent through
	 * setAttributeValue and returns the agent's result. A SecurityException is shown in an error
	 * dialog and a RemoteException goes to the application handler; both cases return null.
	 */
	public AttributeResult getAttributeValue(MBeanAttributeInfo info, Object value) {
		MBeanNode node = (MBeanNode) this.tree.getValue();
		try {
			return getRemoteService().setAttributeValue(vm, node.getObjectName(), info, value);
		} catch (SecurityException e) {
			Dialogs.showError(e);
			return null;
		} catch (RemoteException e) {
			WebApplication.handleRemoteException(e);
			return null;
		}
	}

	public OperationResult invokeOperation(MBeanOperationInfo operation, List<Object> values) {
		String name = getSelectedName();
		try {
			// The value list becomes an array in the same order.
			return getRemoteService().invokeOperation(vm, name, operation, values.toArray(new Object[values.size()]));
		} catch (SecurityException e) {
			Dialogs.showError(e);
			return null;
		} catch (RemoteException e) {
			WebApplication.handleRemoteException(e);
			return null;
		}
	}
	
}
