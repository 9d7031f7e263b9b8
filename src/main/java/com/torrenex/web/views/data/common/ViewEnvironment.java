package com.torrenex.web.views.data.common;

import com.torrenex.data.vmdata.VM;

/**
 * What a data view is shown in: the selected VM.
 */
public interface ViewEnvironment extends VmSelection {

	@Override
	VM getSelectedVm();
}
