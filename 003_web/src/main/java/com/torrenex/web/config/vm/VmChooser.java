/*
 * Dialog tree for picking one JVM group or JVM from the list the VmSelector loaded, and for
 * deleting entries from it. In SINGLE mode only non-group VMs can be picked; otherwise the base
 * class decides. Deleting calls the remote VM service and, on success, makes the selector reload
 * its list. Failures appear either as a warning notification or through
 * AppContext.handleException.
 */
package com.torrenex.web.config.vm;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VM;
import com.torrenex.service.remote.VmService;
import com.torrenex.web.AppContext;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.torrenex.web.tree.RemovableTreePanel;
import com.vaadin.ui.Notification;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

public class VmChooser extends RemovableTreePanel
{
	private VmSelector selector;
	private List<VM> vms;

	public VmChooser(VmSelector selector, List<VM> vms)
	{
		super(selector);
		this.selector = selector;
		this.vms = vms;
		buildLayout();
	}

	@Override
	protected HierarchyTreeTable createTree()
	{
		return new VmTree(vms);
	}

	@Override
	protected String getItemName(boolean plural)
	{
		return plural ? "groups or JVMs" : "group or JVM";
	}

	@Override
	protected boolean isMultiSelect()
	{
		return false;
	}

	@Override
	protected boolean isNodeSelectable(HierarchyNode node)
	{
		VM vm = (VM) node.getMemento();
		if (selector.getMode() == SelectionMode.SINGLE)
		{
			// The root node, which has no VM memento, and group nodes are both rejected in SINGLE
			// mode.
			return vm != null && !vm.isGroupNode();
		}
		else
		{
			return super.isNodeSelectable(node);
		}
	}

	@Override
	protected boolean hasSideMenu()
	{
		// The side menu is offered only to users at PROFILER access level or above.
		return AppContext.getInstance().getCurrentUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER);
	}
	
	@Override
	protected boolean canRemove(HierarchyNode node)
	{
		VM vm = (VM) node.getMemento();
		try
		{
			VmService vmService = AppContext.getInstance().getVmService();
			String type = vm.isGroupNode() ? "VM group" : "VM";
			// A false result means the server refused the deletion; the node is kept and the user
			// is told that only disconnected VMs can be deleted.
			if (!vmService.deleteVm(vm))
			{
				String what = vm.isGroupNode() ? "A contained VM was still connected. " : "";
				Notification.show("The selected " + type + " could not be deleted", what + "Only disconnected VMs can be deleted.", Notification.Type.WARNING_MESSAGE);
				return false;
			}
			else
			{
				// Reloading keeps the selector's cached list, used by the chooser and by parent
				// lookup, in step with the server.
				selector.reloadVms();
				return true;
			}
		}
		catch (RemoteException e)
		{
			AppContext.handleException(e);
			return false;
		}
	}
	
	@Override
	protected boolean isSelectionValid(Set nodes)
	{
		// Only the first selected node is checked. A VM with an empty hierarchy path is rejected,
		// as is any non-VM memento, such as the root's null.
		Object memento = ((HierarchyNode) nodes.iterator().next()).getMemento();
		if (memento instanceof VM)
		{
			return !((VM) memento).getHierarchyPath().equals("");
		}
		return false;
	}
}
