package com.torrenex.report.export;

import com.torrenex.agent.payload.SamplePayload;
import com.torrenex.common.export.ProbeExporter;

import java.util.Collection;

/**
 * The probe export under the name of the sample view.
 */
public class ProbeSampleExport extends ProbeExporter {
	public ProbeSampleExport(Collection<SamplePayload> payloads, int probeType) {
		super(payloads, probeType);
	}
}
