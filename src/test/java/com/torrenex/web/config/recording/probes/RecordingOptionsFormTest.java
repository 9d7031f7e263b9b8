/*
 * Creates a group that overrides both the sampling and the recording options, fills one wizard
 * page for each, and checks that the configuration stored on the server carries the typed values.
 * The text fields get strings, so the asserts also show that "10" and "12" reach the saved options
 * as ints.
 */
package com.torrenex.web.config.recording.probes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrenex.agent.config.recording.RecordingOptions;
import com.torrenex.agent.config.recording.RetransformationType;
import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.config.recording.RecordingTest;

import org.junit.Test;

public class RecordingOptionsFormTest extends RecordingTest {

	@Test
	public void savesSamplingOptionsAndProbes() throws Exception {
		open("admin", "admin");
		newGroup("Batch", "samplingOptions", "recordingOptions");
		// The first page after the name is the sampling page, the second the recording page, in
		// the order the overrides enable them.
		next();
		set("samplingInterval", "10");
		next();
		set("retransformationType", RetransformationType.NEXT_START);
		set("heapHours", "12");
		set("mongodb", false);
		set("jdbcResolveStatementsCheckbox", true);
		finish();

		GroupConfig group = saved("Batch");
		assertEquals(10, group.getSamplingOptions().getSamplingInterval());
		RecordingOptions options = group.getRecordingOptions();
		assertEquals(RetransformationType.NEXT_START, options.getRetransformationType());
		assertEquals(12, options.getHeapHours());
		// Only the MongoDB probe was switched off; JDBC must still be recorded, and its statement
		// resolution set on.
		assertFalse(options.getProbeConfigs().get(TorrenexProbe.MONGO_DB).isRecord());
		assertTrue(options.getProbeConfigs().get(TorrenexProbe.JDBC).isRecord());
		assertTrue(options.isJdbcResolveStatements());
	}
}
