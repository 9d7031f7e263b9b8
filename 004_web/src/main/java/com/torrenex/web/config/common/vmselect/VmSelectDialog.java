/*
 * Shows the VM list of a VmSelector as a single-pick tree dialog in which a group or VM can be
 * chosen and, for users with at least profiler access, deleted. The selector passed in is both the
 * dialog's target field and the source of the selection mode. After a successful delete it reloads
 * its own VM list so that later dialogs see the change. createContainer wraps the list given to
 * the constructor in a VmTree.
 */
package com.torrenex.web.config.common.vmselect;

import com.torrenex.data.user.AccessLevel;
import com.torrenex.data.vmdata.VM;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.common.tree.SelectionDialog;
import com.torrenex.web.config.vm.SelectionMode;
import com.vaadin.ui.Notification;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

public class VmSelectDialog extends SelectionDialog {
    private List<VM> vms;
    private VmSelector selector;

    public VmSelectDialog(VmSelector field, List<VM> vms) {
        super(field);
        this.selector = field;
        this.vms = vms;
        // Called last so that vms and selector are already assigned if the base setup calls back
        // into createContainer or isSelectable.
        initDialog();
    }

    @Override
    protected ItemContainer createContainer() {
        return new VmTree(vms);
    }

    @Override
    protected String getItemName(boolean plural) {
        return plural ? "groups or VMs" : "group or VM";
    }

    @Override
    protected boolean isMultiSelect() {
        return false;
    }

    @Override
    protected boolean isSelectable(MethodItem item) {
        VM vm = (VM) item.getObject();
        // In SINGLE mode only a concrete VM is selectable, so rows without a VM object and group
        // nodes are rejected; other modes use the base rule.
        if (selector.getMode() == SelectionMode.SINGLE) {
            return vm != null && !vm.isGroupNode();
        } else {
            return super.isSelectable(item);
        }
    }

    @Override
    protected boolean isDeleteAllowed() {
        return WebApplication.getInstance().getUser().getAccessLevel().isAtLeast(AccessLevel.PROFILER);
    }

    @Override
    protected boolean deleteItem(MethodItem item) {
        VM vm = (VM) item.getObject();
        try {
            AgentService agentService = WebApplication.getInstance().getAgentService();
            String vmDescriptor = vm.isGroupNode() ? "VM group" : "VM";
            // deleteVm answers false instead of throwing when the VM is still connected, or when a
            // group still holds a connected VM; returning false tells the base dialog that nothing
            // was deleted.
            if (!agentService.deleteVm(vm)) {
                String descriptionText = vm.isGroupNode() ? "A contained VM was still connected. " : "";
                Notification.show("The selected " + vmDescriptor + " could not be deleted", descriptionText + "Only disconnected VMs can be deleted.", Notification.Type.WARNING_MESSAGE);
                return false;
            }
            // Refreshes the selector's list so the next dialog and parent lookups no longer
            // contain the deleted entry.
            selector.reload();
            return true;
        } catch (RemoteException e) {
            WebApplication.handleException(e);
            return false;
        }
    }

    @Override
    protected boolean isDeletable(Set selection) {
        // Only the first selected item is examined, which fits the single-select setting; an entry
        // that is not a VM, or whose hierarchy path is empty, is not deletable.
        Object selectedValue = ((MethodItem) selection.iterator().next()).getObject();
        if ((selectedValue instanceof VM)) {
            return !((VM) selectedValue).getHierarchyPath().equals("");
        }
        return false;
    }
}
