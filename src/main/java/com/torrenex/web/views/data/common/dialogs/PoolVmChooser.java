/*
 * Lists the given VMs in an ItemWindow for a single choice and hands the chosen item, whose value
 * is the VM, to the listener. The constructor sets vms and message before it calls buildWindow, so
 * anything built from them sees their values.
 */
package com.torrenex.web.views.data.common.dialogs;

import com.torrenex.data.vmdata.VM;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.ItemWindow;

import java.util.Collection;

/**
 * Picks one VM of a pool for a view that shows a single VM; the listener gets the chosen item,
 * whose value is the VM.
 */
public class PoolVmChooser extends ItemWindow {

	/**
	 * Each element must be a VM, because addGroups casts every one of them.
	 */
	private final Collection<?> vms;
	private final String message;

	public PoolVmChooser(Collection<?> vms, ItemListener listener, String message) {
		super(listener);
		this.vms = vms;
		this.message = message;
		buildWindow();
	}

	@Override
	protected ItemContainer createTree() {
		return new ItemContainer() {
			{
				// Runs initialize as soon as the anonymous container is constructed, and addGroups
				// reads vms from the enclosing chooser.
				initialize();
			}

			@Override
			protected void addGroups() {
				for (Object vm : vms) {
					// The caption combines name and host, so a VM app1 on host-a shows as "app1
					// (host-a)", and the VM itself is the item's value.
					addItem(((VM) vm).getName() + " (" + ((VM) vm).getHostName() + ")", 0, vm);
				}
			}

			@Override
			protected String getTypeName() {
				return "VM";
			}

			@Override
			public char getSeparator() {
				return '/';
			}
		};
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("browse.svg", message);
	}

	@Override
	protected String getItemName(boolean plural) {
		return plural ? "VMs" : "VM";
	}

	@Override
	protected boolean isMultiSelect() {
		// Only one VM can be chosen.
		return false;
	}
}
