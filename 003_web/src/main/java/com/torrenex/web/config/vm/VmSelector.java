/*
 * Shows the current JVM or JVM group selection as an icon and a label, with a button that opens a
 * VmChooser and a link that moves one level up. The selection lives in the selected field, which
 * holds either a VM or a non-VM root value. Changes go through setSelected, which normalizes root
 * selections; when the value actually differs, it redraws and notifies the registered value-change
 * listeners. The VM list is fetched from the remote service according to the scope, at
 * construction and on reloadVms. That list is shared with the chooser and with parent lookup.
 */
package com.torrenex.web.config.vm;

import com.google.common.collect.Sets;
import com.torrenex.agent.config.VmType;
import com.torrenex.base.util.PathUtils;
import com.torrenex.data.vmdata.VM;
import com.torrenex.service.remote.VmService;
import com.torrenex.web.AppContext;
import com.torrenex.web.components.LinkButton;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.SelectionListener;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Value selector that displays a JVM or JVM group.
 */
public class VmSelector extends VerticalLayout implements SelectionListener
{
	public static final String VM_SELECTOR_ID = "vmSelector";
	
	public static final String VM_SELECT_BUTTON_ID = "vmSelectButton";
	public static final String VM_UP_BUTTON_ID = "vmUpButton";

	private static final ThemeResource ICON = new ThemeResource("icons/vm_choose_16.png");

	private SelectionMode mode;
	private VmScope scope;
	private Embedded preview;
	private Label label;
	private Button selectButton;
	private Button upButton;
	/**
	 * The constructor overwrites this with the mode's label.
	 */
	private Object selected = "All JVMs";
	private List<VM> vms;
	private Set<Property.ValueChangeListener> listeners = Sets.newHashSet();

	public VmSelector(SelectionMode mode, VmScope scope)
	{
		this.mode = mode;
		this.scope = scope;
		setId(VM_SELECTOR_ID);
		// For GROUP this is "All JVMs", for SINGLE "No JVM selected".
		this.selected = mode.getLabel();
		setWidth("100%");
		
		preview = new Embedded();
		label = new Label();
		selectButton = new Button();
		selectButton.setIcon(ICON);
		selectButton.setId(VM_SELECT_BUTTON_ID);
		selectButton.addClickListener(new Button.ClickListener()
		{
			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				openChooser();
			}
		});
		
		upButton = new LinkButton("Move one level up");
		upButton.addStyleName("small-margin-horizontal");
		upButton.setId(VM_UP_BUTTON_ID);
		upButton.addClickListener(new Button.ClickListener()
		{
			@Override
			public void buttonClick(Button.ClickEvent event)
			{
				selectParent();
			}
		});
		// Hidden until a non-root VM is selected, since the root has no parent to move to.
		upButton.setVisible(false);
		
		HorizontalLayout previewLayout = new HorizontalLayout();
		previewLayout.setSpacing(true);
		previewLayout.addStyleName("box");
		previewLayout.setWidth("100%");
		previewLayout.addComponent(preview);
		previewLayout.setComponentAlignment(preview, Alignment.MIDDLE_CENTER);
		previewLayout.addComponent(label);
		previewLayout.setComponentAlignment(label, Alignment.MIDDLE_CENTER);
		previewLayout.setExpandRatio(label, 1f);
		
		HorizontalLayout innerLayout = new HorizontalLayout();
		innerLayout.setWidth("100%");
		innerLayout.setSpacing(true);

		Component previewPanel = wrapInPanel(previewLayout);
		innerLayout.addComponent(previewPanel);
		innerLayout.setExpandRatio(previewPanel, 1);
		innerLayout.addComponent(selectButton);
		addComponent(innerLayout);
		addComponent(upButton);
		// No listener can be registered yet, so this only fills in the label and icon.
		updateDisplay();
		// Fills the list that openChooser and findParent rely on; if the remote call fails on this
		// first load, the list stays null.
		reloadVms();
	}

	public SelectionMode getMode()
	{
		return mode;
	}

	public void selectVm(VM vm)
	{
		// The list is reloaded first so that the chooser and parent lookup work from current data
		// once this VM is selected.
		reloadVms();
		setSelected(vm);
	}

	public boolean isGroupSelected()
	{
		// True for any non-VM root value as well as for a VM of type GROUP; only a non-group VM
		// gives false.
		return selected instanceof VM == false || ((VM) selected).getType() == VmType.GROUP;
	}

	private Component wrapInPanel(ComponentContainer content)
	{
		Panel panel = new Panel();
		panel.addStyleName("light");
		panel.setWidth("100%");
		panel.addStyleName("box");
		panel.setContent(content);
		return panel;
	}
	
	private void setSelected(Object selected)
	{
		// A null selection is ignored and leaves the current selection unchanged.
		if (selected == null)
		{
			return;
		}
		// Both the empty string and a VM whose qualified identifier is root count as the root, and
		// are replaced by the mode's label.
		boolean root = selected.equals("") || (selected instanceof VM && ((VM) selected).getQualifiedIdentifier().isRoot());
		if (root)
		{
			selected = mode.getLabel();
		}
		// Visibility is updated even when the selection itself does not change.
		upButton.setVisible(!root && selected instanceof VM);
		// An equal value skips both redraw and listener notification, so choosing the same item
		// again fires no event.
		if (!selected.equals(this.selected))
		{
			this.selected = selected;
			updateDisplay();
		}
	}

	public void reloadVms()
	{
		loadVms();
	}

	public void addSelectionListener(Property.ValueChangeListener listener)
	{
		listeners.add(listener);
	}

	private void updateDisplay()
	{
		label.setValue(describe(selected));
		preview.setSource(iconFor(selected));
		// The event's source is the label, not this selector, so listeners must read the new value
		// through getSelectedVm, isGroupSelected or isAllJvms.
		Label.ValueChangeEvent e = new Label.ValueChangeEvent(label);
		for (Property.ValueChangeListener listener: listeners)
		{
			listener.valueChange(e);
		}
	}

	private String describe(Object selected)
	{
		if (selected instanceof VM)
		{
			VM vm = (VM) selected;
			StringBuilder b = new StringBuilder();
			// For example, group "prod" and name "app1" give "prod/app1"; an empty group name
			// gives just "app1".
			if (!vm.getGroupName().isEmpty())
			{
				b.append(vm.getGroupName());
				b.append('/');
			}
			b.append(vm.getName());
			return b.toString();
		}
		else
		{
			// Non-VM values, such as the mode label, are shown through their toString.
			return selected.toString();
		}
	}

	private Resource iconFor(Object selected)
	{
		if (selected instanceof VM)
		{
			return VmIcon.fromVmType(((VM) selected).getType()).getResource();
		}
		else
		{
			return VmIcon.GROUP.getResource();
		}
	}

	private void loadVms()
	{
		try
		{
			VmService vmService = AppContext.getInstance().getVmService();
			Collection<VM> source;
			// Without a service the list becomes empty rather than staying null.
			if (vmService == null)
			{
				source = Collections.emptyList();
			}
			else if (scope == VmScope.CONNECTED)
			{
				source = vmService.getConnectedVms();
			}
			else
			{
				// VM scope ALL
				source = vmService.getVms();
			}
			List<VM> list = new ArrayList<VM>(source);
			// Sorted by the VM's natural ordering, which is the order the chooser receives.
			Collections.sort(list);
			vms = list;
		}
		catch (RemoteException e)
		{
			// On failure vms keeps its previous value.
			AppContext.handleException(e);
		}
	}

	/**
	 * Returns the VM object that is currently selected.
	 * Returns null if the current selection is not a VM object, e.g. the root label.
	 */
	public VM getSelectedVm()
	{
		if (selected instanceof VM)
		{
			return (VM) selected;
		}
		else
		{
			return null;
		}
	}

	public boolean isAllJvms()
	{
		// True only when the selection equals the string "All JVMs", which is GROUP mode's label
		// and also the value set when the root node is chosen.
		return selected.equals("All JVMs");
	}

	private void openChooser()
	{
		new VmChooser(this, vms).showDialog();
	}

	@Override
	public void onSelectionChanged(List<HierarchyNode> items)
	{
		if (items.size() > 0)
		{
			VM vm = (VM) items.get(0).getMemento();
			// The root node has no VM memento; it and any VM with an empty hierarchy path become
			// the "All JVMs" value, which also hides the up button.
			if (vm == null || vm.getHierarchyPath().isEmpty())
			{
				setSelected("All JVMs");
			}
			else
			{
				setSelected(vm);
			}
		}
	}

	private void selectParent()
	{
		if (selected instanceof VM)
		{
			VM vm = findParent((VM) selected);
			if (vm != null)
			{
				setSelected(vm);
			}
		}
	}

	private VM findParent(VM vm)
	{
		String path = PathUtils.getParentPath(vm.getHierarchyPath());
		// A null parent path is treated as the empty path, so the search then looks for the entry
		// whose hierarchy path is empty.
		if (path == null)
		{
			path = "";
		}
		if (vms == null)
		{
			return null;
		}
		// Linear search; the first VM with a matching path wins, and null is returned if none
		// matches.
		for (VM vm2: vms)
		{
			if (vm2.getHierarchyPath().equals(path))
			{
				return vm2;
			}
		}
		return null;
	}
}
