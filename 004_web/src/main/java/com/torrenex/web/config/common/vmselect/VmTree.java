/*
 * Builds the tree container for the VM dialog from a flat VM list, placing each VM by its display
 * hierarchy path with '/' as the separator, under a selectable root named "All JVMs". Top-level
 * rows and GROUP VMs become group items, and all other VMs become ordinary items. The path is the
 * only visible column, and it is drawn as the type's icon followed by the escaped value. The list
 * is assigned before initialize is called, so it is in place for the setup that follows.
 */
package com.torrenex.web.config.common.vmselect;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.agent.config.VmType;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.tree.GroupItem;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.vaadin.data.Property;

import java.util.List;

public class VmTree extends ItemContainer {
    private List<VM> vms;

    public VmTree(List<VM> vms) {
        this.vms = vms;
        initialize();
    }

    @Override
    protected void configureColumns() {
        super.configureColumns();
        setVisibleColumns(new Object[] {PATH_PROPERTY});
    }

    @Override
    protected void addGroups() {
        for (VM vm : vms) {
            String idPath;
            if (vm.getType() == VmType.POOLED) {
                idPath = vm.getHierarchyPath() + vm.getName();
            } else {
                idPath = vm.getHierarchyPath();
            }
            // Each VM is keyed by its display hierarchy path and carries the VM itself as the item
            // object.
            addItem(vm.getDisplayHierarchyPath(), 1, vm);
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Root items are added only after the base initialization has set the container up.
        addRootItems();
    }

    @Override
    protected String getTypeName() {
        return "Groups And JVMs";
    }

    @Override
    public char getSeparator() {
        return '/';
    }

    @Override
    protected String getRootName() {
        return "All JVMs";
    }

    @Override
    protected boolean isRootSelectable() {
        return true;
    }

    @Override
    protected MethodItem createItem(String caption, Object id, boolean isTopLevel) {
        VM vm = (VM) id;
        // Top-level entries and GROUP VMs become GroupItems that hold the VM; everything else uses
        // the base item type.
        if (isTopLevel || vm.getType() == VmType.GROUP) {
            return new GroupItem(caption, vm);
        } else {
            return super.createItem(caption, id, false);
        }
    }

    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property property) {
        if (PATH_PROPERTY.equals(colId)) {
            StringBuilder buffer = new StringBuilder();
            VM vm = (VM) ((MethodItem) rowId).getObject();
            // A row with no VM gets the group icon. Example: a POOL row renders as the pool icon's
            // HTML followed by its HTML-escaped property value.
            VmTypeIcon.appendIcon(buffer, vm != null ? vm.getType() : VmType.GROUP);
            Object value = property.getValue();
            if (value != null) {
                HtmlUtil.appendEscaped(buffer, value.toString());
            }
            return buffer.toString();
        } else {
            return super.formatPropertyValue(rowId, colId, property);
        }
    }
}
