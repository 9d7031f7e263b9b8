/*
 * Shows the chosen JVM, group or pool as an icon and a name, with a button that opens a
 * VmSelectDialog and, in GROUP mode, a button that moves the selection one level up. The selection
 * is held as an Object: either a VM or a label string that stands for the whole hierarchy. Every
 * change repaints the labels and notifies the registered value-change listeners. The VM list comes
 * from the agent service, with only connected VMs or all of them depending on the scope. It is
 * sorted and then reused by the dialog, identifier lookups and parent lookups. The dialog reports
 * the user's pick back through selectionPerformed.
 */
package com.torrenex.web.config.common.vmselect;

import com.google.common.collect.Sets;
import com.torrenex.agent.config.VmType;
import com.torrenex.common.util.PathUtil;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.common.widgets.ActionButton;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.vm.SelectionMode;
import com.torrenex.web.config.vm.VmScope;
import com.vaadin.data.Property;
import com.vaadin.server.FontIcon;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class VmSelector extends VerticalLayout implements ItemListener {
    public static final String UP_BUTTON_ID = "vmUpButton";
    public static final String SELECTOR_ID = "vmSelector";
    public static final String SELECT_BUTTON_ID = "vmSelectButton";
    /**
     * Holds either a VM or a plain string for the whole-hierarchy selection; the constructor
     * replaces this initial text with the mode's label before anything is displayed.
     */
    private Object selected = "All JVMs";
    private List<VM> vms;
    private Label nameLabel;
    private Button selectButton;
    private SelectionMode mode;
    private Set<Property.ValueChangeListener> listeners = Sets.newHashSet();
    private VmScope connectionState;
    private Button upButton;
    private Label iconLabel;

    public VmSelector(SelectionMode mode, VmScope connectionState) {
        this.mode = mode;
        this.connectionState = connectionState;
        setId(SELECTOR_ID);
        selected = mode.getLabel();
        setWidth(100, Unit.PERCENTAGE);
        iconLabel = new Label("", ContentMode.HTML);
        iconLabel.addStyleName("vm-selector");
        nameLabel = new Label();
        selectButton = new Button();
        selectButton.setIcon(Icons.SEARCH);
        selectButton.setId(SELECT_BUTTON_ID);
        // The intersection cast makes the lambda serializable, so the listener can be serialized
        // along with the component.
        selectButton.addClickListener((Button.ClickListener & Serializable) event -> openSelectionDialog());
        upButton = new ActionButton("Move one level up");
        upButton.addStyleName("small-margin-horizontal");
        upButton.setId(UP_BUTTON_ID);
        upButton.addClickListener((Button.ClickListener & Serializable) event -> moveUp());
        // Stays hidden until setSelection stores a non-root VM while in GROUP mode.
        upButton.setVisible(false);
        HorizontalLayout labelLayout = new HorizontalLayout();
        labelLayout.setSpacing(true);
        labelLayout.addStyleName("box");
        labelLayout.setWidth(100, Unit.PERCENTAGE);
        labelLayout.addComponent(Dialogs.prepare(iconLabel));
        labelLayout.setComponentAlignment(iconLabel, Alignment.TOP_LEFT);
        labelLayout.addComponent(nameLabel);
        labelLayout.setExpandRatio(nameLabel, 1);
        HorizontalLayout layout = new HorizontalLayout();
        layout.setWidth(100, Unit.PERCENTAGE);
        layout.setSpacing(true);
        layout.addComponent(labelLayout);
        layout.setExpandRatio(labelLayout, 1);
        layout.addComponent(selectButton);
        addComponent(layout);
        addComponent(upButton);
        // Painting happens before the first load, so the label shows the mode's label even if
        // loading fails; no listeners are registered yet at this point.
        updateDisplay();
        reload();
    }

    public SelectionMode getMode() {
        return mode;
    }

    public void selectVm(VM vm) {
        // Fetches the list again from the agent service before the selection is applied.
        reload();
        setSelection(vm);
    }

    public void selectByIdentifier(VmIdentifier vm) {
        // The lookup runs on the previously loaded list, because the argument is evaluated before
        // selectVm reloads; with no match, null is passed and the selection stays as it was.
        selectVm(findVmByIdentifier(vm));
    }

    private VM findVmByIdentifier(VmIdentifier vmIdentifier) {
        for (VM vm : vms) {
            if (vm.getQualifiedIdentifier().equals(vmIdentifier)) {
                return vm;
            }
        }
        return null;
    }

    public boolean isGroupSelection() {
        // Anything other than a VM, meaning the whole-hierarchy label, counts as a group
        // selection, as does a GROUP VM; a POOL VM does not.
        return !(selected instanceof VM) || ((VM) selected).getType() == VmType.GROUP;
    }

    public boolean isPoolSelection() {
        return selected instanceof VM && ((VM) selected).getType() == VmType.POOL;
    }

    private void setSelection(Object vm) {
        if (vm == null) {
            return;
        }
        // Both the empty string and a VM with a root identifier are stored as the mode's label, so
        // the root is never held as a VM object.
        boolean root = vm.equals("") || (vm instanceof VM && ((VM) vm).getQualifiedIdentifier().isRoot());
        if (root) {
            vm = mode.getLabel();
        }
        // The visibility of the up button is set on every call, even when the selection itself
        // does not change.
        upButton.setVisible(!root && vm instanceof VM && mode == SelectionMode.GROUP);
        // The comparison skips repainting and listener events when the same value is chosen again;
        // VM.equals decides what counts as the same.
        if (!vm.equals(selected)) {
            selected = vm;
            updateDisplay();
        }
    }

    public void reload() {
        loadVms();
    }

    public void addValueChangeListener(Property.ValueChangeListener listener) {
        listeners.add(listener);
    }

    private void updateDisplay() {
        nameLabel.setValue(getDisplayText(selected));
        iconLabel.setValue(IconHelper.toHtml(getIcon(selected)));

        // Listeners get an event whose property is the name label, which carries the new display
        // text.
        Label.ValueChangeEvent e = new Label.ValueChangeEvent(nameLabel);
        for (Property.ValueChangeListener listener : listeners) {
            listener.valueChange(e);
        }
    }

    private String getDisplayText(Object vm) {
        if (vm instanceof VM) {
            StringBuilder buffer = new StringBuilder();
            VM vm2 = (VM) vm;
            // Example: a VM named "worker" in group "prod" shows as "prod/worker", and with an
            // empty group name it shows as just "worker".
            if (!vm2.getGroupName().isEmpty()) {
                buffer.append(vm2.getGroupName());
                buffer.append('/');
            }
            buffer.append(vm2.getName());
            return buffer.toString();
        } else {
            return vm.toString();
        }
    }

    private FontIcon getIcon(Object vm) {
        if (vm instanceof VM) {
            VmTypeIcon icon = VmTypeIcon.fromVmType(((VM) vm).getType());
            // A type that has no VmTypeIcon constant gives a null icon, and string selections get
            // the group folder icon.
            return icon != null ? icon.getIcon() : null;
        } else {
            return VmTypeIcon.GROUP.getIcon();
        }
    }

    private void loadVms() {
        try {
            AgentService agentService = WebApplication.getInstance().getAgentService();
            Collection<VM> loaded;
            // With no agent service the list becomes empty instead of null, so later loops over it
            // still run.
            if (agentService == null) {
                loaded = Collections.emptyList();
            } else {
                if (connectionState == VmScope.CONNECTED) {
                    loaded = agentService.getConnectedVms();
                } else {
                    loaded = agentService.getAllVms();
                }
            }
            List<VM> result = new ArrayList<VM>(loaded);
            // Uses VM's natural ordering, and the dialog and all lookups see the list in this
            // order.
            Collections.sort(result);
            vms = result;
        } catch (RemoteException e) {
            // After a remote failure the previous list stays in place, and it is still null if no
            // load has succeeded yet.
            WebApplication.handleException(e);
        }
    }

    public VM getSelectedVm() {
        if (selected instanceof VM) {
            return (VM) selected;
        }
        return null;
    }

    public boolean isAllSelected() {
        return selected.equals("All JVMs");
    }

    private void openSelectionDialog() {
        // The dialog receives the list from the last load, not a freshly fetched one.
        new VmSelectDialog(this, vms).open();
    }

    @Override
    public void selectionPerformed(List<MethodItem> selection) {
        // An empty selection is ignored and otherwise only the first item counts. A VM with an
        // empty hierarchy path is stored as the "All JVMs" text instead of as the VM.
        if (selection.size() > 0) {
            VM vm = (VM) selection.get(0).getObject();
            if (vm.getHierarchyPath().isEmpty()) {
                setSelection("All JVMs");
            } else {
                setSelection(vm);
            }
        }
    }

    private void moveUp() {
        // Only a VM selection can move up, because a string selection is already the top of the
        // hierarchy.
        if (selected instanceof VM) {
            VM vm = findParentVm((VM) selected);
            if (vm != null) {
                setSelection(vm);
            }
        }
    }

    private VM findParentVm(VM vm) {
        // A null parent path means top level, and that is looked up as the root path "". The first
        // VM with a matching path is returned: for a pooled VM, whose display path ends with its
        // name, the pool, which sorts before its VMs. With no match, moveUp leaves the selection
        // unchanged.
        String path = PathUtil.getParentPath(vm.getDisplayHierarchyPath());
        if (path == null) {
            path = "";
        }
        if (vms == null) {
            return null;
        }
        for (VM v : vms) {
            if (v.getHierarchyPath().equals(path)) {
                return v;
            }
        }
        return null;
    }
}
