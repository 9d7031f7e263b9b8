package com.torrenex.web.views.data.common;

import com.torrenex.data.vmdata.VM;

/**
 * What a data view learns from the tab that hosts it: the VM, group or pool selected in its VM
 * selector, and whether the view is the one shown. 003 calls it DataViewsHost.
 */
public interface ViewEnvironment extends VmSelection {

	/**
	 * The selected VM, group or pool; null when nothing is selected.
	 */
	@Override
	VM getSelectedVm();

	boolean isAllVmsSelected();

	boolean isGroupSelected();

	boolean isPoolSelected();

	/**
	 * Selects the VM in the selector, which updates the views.
	 */
	void showVm(VM vm);

	boolean isShowing(BaseDataView view);
}
