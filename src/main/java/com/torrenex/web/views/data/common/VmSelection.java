package com.torrenex.web.views.data.common;

import com.torrenex.data.vmdata.VM;

/**
 * Gives the VM, pool or group that the user has selected.
 */
public interface VmSelection {

	VM getSelectedVm();
}
