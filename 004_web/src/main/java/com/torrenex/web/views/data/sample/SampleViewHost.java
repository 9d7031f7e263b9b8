package com.torrenex.web.views.data.sample;

import com.torrenex.shared.export.format.ExportData;
import com.torrenex.web.views.data.common.ViewEnvironment;

/**
 * Supplies the view environment and is handed each exporter the sample export button configures.
 */
public interface SampleViewHost {

	void onSampleAction(ExportData exporter);

	ViewEnvironment getViewEnvironment();

}
