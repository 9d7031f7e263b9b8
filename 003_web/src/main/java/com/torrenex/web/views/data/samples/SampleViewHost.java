/*
 * Callbacks SampleView needs from its owner: export notification and the environment for its
 * export controller.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.common.export.base.Exporter;
import com.torrenex.web.views.data.common.ViewEnvironment;

public interface SampleViewHost {
    void onSampleSelected(Exporter data);

    ViewEnvironment getViewEnvironment();
}
