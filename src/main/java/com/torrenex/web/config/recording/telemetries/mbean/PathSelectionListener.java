package com.torrenex.web.config.recording.telemetries.mbean;

import java.io.Serializable;

/**
 * Told of the MBean value chosen in the TelemetrySelectionState dialog.
 */
public interface PathSelectionListener extends Serializable {

	/**
	 * @param path the attribute and the items of its composite value, separated by slashes
	 */
	void pathSelected(String objectName, String path);
}
