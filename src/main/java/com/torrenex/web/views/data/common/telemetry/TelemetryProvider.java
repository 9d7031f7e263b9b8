package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.data.vmdata.VM;

/**
 * The owner of a telemetry panel: the VM whose telemetry it shows.
 */
public interface TelemetryProvider {

	VM getSelectedVm();
}
