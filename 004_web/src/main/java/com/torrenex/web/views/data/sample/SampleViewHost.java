/*
 * What SampleView needs from its owner: an exporter hook and the view environment.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.common.data.export.ExportData;
import com.torrenex.web.views.data.common.ViewEnvironment;

public interface SampleViewHost {

	void onSampleAction(ExportData exporter);

	ViewEnvironment getViewEnvironment();

}
